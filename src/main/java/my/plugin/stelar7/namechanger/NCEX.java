/*
 * Handles three player-only commands that set your own display name, set another player's, and
 * look up a stored name. Arguments are joined with spaces, "&x" colour codes become section-sign
 * codes, and white is appended so the name's colour does not run into the text after it. Both
 * setters follow the same steps: optionally add " [FAKE]", optionally copy the result into the tab
 * list (coloured or stripped, cut to 15 characters), then, when storage is on, write to the shared
 * users YAML and save it at once. The flags and the users store are static fields of the plugin
 * class, filled when it is enabled.
 */
package my.plugin.stelar7.namechanger;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class NCEX implements CommandExecutor
{

    /**
     * Returning false makes the server print the command's usage. That happens for a non-player
     * sender, missing arguments, a missing permission, or an unknown command name.
     */
    public boolean onCommand(CommandSender sndr, Command cmd, String commandLabel, String[] args)
    {
        if (!(sndr instanceof Player))
        {
            return false;
        }

        Player sender = (Player) sndr;
        if (cmd.getName().equalsIgnoreCase("name") && sender.hasPermission("name.change"))
        {
            if (args.length > 0)
            {
                // For args ["&cSir","Bob"] this gives "§cSir Bob§f": the words are joined, the
                // colour codes translated, and white appended.
                String name = colorText(ArrayToString(args)) + ChatColor.WHITE;

                if (namechanger.showfakes)
                {
                    sender.setDisplayName(name + " [FAKE]");
                    if (namechanger.tabuse)
                    {
                        // The 15-character cut counts each colour code as two characters, so a
                        // coloured name loses visible letters sooner than a stripped one.
                        if (namechanger.tabcolor)
                        {
                            sender.setPlayerListName(cut(name + " [FAKE]", 15));
                        } else
                        {
                            sender.setPlayerListName(cut(ChatColor.stripColor(name + " [FAKE]"), 15));
                        }
                    }
                } else
                {
                    sender.setDisplayName(name);
                    if (namechanger.tabuse)
                    {
                        if (namechanger.tabcolor)
                        {
                            sender.setPlayerListName(cut(name, 15));
                        } else
                        {
                            sender.setPlayerListName(cut(ChatColor.stripColor(name), 15));
                        }
                    }
                }

                if (namechanger.storenames)
                {
                    try
                    {
                        // The stored value is read back from the display name, so with show-fakes
                        // on it includes " [FAKE]" and ends in a second white code.
                        namechanger.users.set(sender.getName(), colorText(sender.getDisplayName()) + ChatColor.WHITE);
                        namechanger.users.save(namechanger.playernamefile);
                    }
                    catch (IOException e)
                    {
                        // A failed save is only logged; the in-game name stays changed and the
                        // confirmation is still sent.
                        e.printStackTrace();
                    }
                }

                sender.sendMessage(ChatColor.GREEN + "You changed your name to: " + ChatColor.WHITE + sender.getDisplayName());
                return true;
            } else
            {
                return false;
            }
        }
        if (cmd.getName().equalsIgnoreCase("rename") && sender.hasPermission("name.other.change"))
        {
            if (args.length >= 1)
            {

                // args[0] is the target's login name; the remaining arguments form the new name.
                OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
                if (player == null)
                {
                    sender.sendMessage(ChatColor.RED + "There is no such player");
                    return true;
                }

                // An offline target gets no in-game change here. Its name is still stored below
                // when storage is on, and the join listener applies it at its next login.
                if (player.isOnline())
                {
                    Player pl = (Player) player;
                    // If only the target is given, the new name is empty apart from the white
                    // code.
                    String name = colorText(ArrayToStringSkipFirst(args)) + ChatColor.WHITE;
                    if (namechanger.showfakes)
                    {
                        pl.setDisplayName(name + " [FAKE]");
                        if (namechanger.tabuse)
                        {
                            if (namechanger.tabcolor)
                            {
                                pl.setPlayerListName(cut(name + " [FAKE]", 15));
                            } else
                            {
                                pl.setPlayerListName(cut(ChatColor.stripColor(name + " [FAKE]"), 15));
                            }
                        }
                    } else
                    {
                        pl.setDisplayName(name);
                        if (namechanger.tabuse)
                        {
                            if (namechanger.tabcolor)
                            {
                                pl.setPlayerListName(cut(name, 15));
                            } else
                            {
                                pl.setPlayerListName(cut(ChatColor.stripColor(name), 15));
                            }
                        }
                    }
                }

                if (namechanger.storenames)
                {
                    try
                    {
                        // Unlike /name, the stored value is built from the arguments rather than
                        // the display name, so it never includes " [FAKE]".
                        namechanger.users.set(player.getName(), colorText(ArrayToStringSkipFirst(args)) + ChatColor.WHITE);
                        namechanger.users.save(namechanger.playernamefile);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                sender.sendMessage(ChatColor.GREEN + "You changed " + ChatColor.WHITE + player.getName() + ChatColor.GREEN + " to " + colorText(ArrayToStringSkipFirst(args)) + ChatColor.WHITE);
                return true;
            } else
            {
                return false;
            }
        } else
            if (cmd.getName().equalsIgnoreCase("realname") && sender.hasPermission("name.other.check"))
            {
                // The single argument is a login name, used as the key in the users store; any
                // other argument count falls through to return false.
                if (args.length == 1)
                {
                    if (namechanger.users.contains(args[0]))
                    {
                        // Anyone who has joined has an entry even without a custom name, and then
                        // this prints their login name followed by the white code.
                        sender.sendMessage(args[0] + " is named " + namechanger.users.getString(args[0]));
                    } else
                    {
                        sender.sendMessage(args[0] + " does not have a custom name!");
                    }
                    return true;

                }
            }
        return false;
    }

    public static String colorText(String string)
    {
        // Matches "&" plus one colour or format code (0-9, a-f, k-o, r) in either case and swaps
        // the ampersand for the section sign. So "&aHi &Lthere" becomes "§aHi §Lthere", and other
        // ampersands are left alone.
        return string.replaceAll("(?i)&([a-fk-or0-9])", "\u00A7$1");
    }

    // Shortens text to at most the given number of characters
    static String cut(String text, int length)
    {
        // "§cAlexander§f" (13 characters) fits in 15, but with " [FAKE]" added (20 characters) it
        // is cut inside the tag.
        return text.length() > length ? text.substring(0, length) : text;
    }

    /**
     * An empty array gives "".
     */
    public String ArrayToString(String[] args)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++)
        {
            sb.append(args[i] + " ");
        }
        // Each element gets a trailing space and trim drops the last one, so ["Sir","Bob"] gives
        // "Sir Bob".
        return sb.toString().trim();
    }

    public String ArrayToStringSkipFirst(String[] args)
    {
        StringBuilder sb = new StringBuilder();
        // Starting at index 1 skips the target name, so ["Steve","Sir","Bob"] gives "Sir Bob" and
        // a one-element array gives "".
        for (int i = 1; i < args.length; i++)
        {
            sb.append(args[i] + " ");
        }
        return sb.toString().trim();
    }
}
