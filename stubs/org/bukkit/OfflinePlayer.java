// Stand-in for Bukkit's OfflinePlayer: a player known by name who is not on the server.
package org.bukkit;

public class OfflinePlayer
{
    private final String name;

    public OfflinePlayer(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public boolean isOnline()
    {
        return false;
    }
}
