// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, written as the section sign plus a code.
package org.bukkit;

public enum ChatColor
{
    GREEN('a'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code)
    {
        this.code = code;
    }

    @Override
    public String toString()
    {
        return "\u00A7" + code;
    }

    public static String stripColor(String text)
    {
        return text.replaceAll("(?i)\u00A7[0-9a-fk-or]", "");
    }
}
