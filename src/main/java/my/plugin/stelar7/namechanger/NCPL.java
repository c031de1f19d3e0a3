/*
 * Restores each player's stored name when they join. A first join seeds the shared users store
 * with the login name plus white and saves it. Later joins translate the stored value's colour
 * codes and set it as the display name, with the same [FAKE] and tab-list options as the commands,
 * except that the tab-list cut here is 16 characters. With change-join-msg on, the join message
 * shows the stored value.
 */
package my.plugin.stelar7.namechanger;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class NCPL implements Listener
{
    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerJoin(PlayerJoinEvent e)
    {
        try
        {
            // The key is set before the save, so every joining player has an entry afterwards, and
            // the join message below reads it without a check.
            if (!namechanger.users.contains(e.getPlayer().getName()))
            {
                namechanger.users.set(e.getPlayer().getName(), e.getPlayer().getName() + ChatColor.WHITE);
                namechanger.users.save(namechanger.playernamefile);
            } else
            {
                String name = NCEX.colorText(namechanger.users.getString(e.getPlayer().getName()));
                // Adds [FAKE] only when the stored name differs from the login name plus white, the
                // form the first join writes, and, ignoring colours, doesn't already end with the
                // tag. Names saved with the tag are not tagged twice.
                if (!namechanger.users.getString(e.getPlayer().getName()).equals(e.getPlayer().getName() + ChatColor.WHITE)
                        && namechanger.showfakes
                        && !ChatColor.stripColor(namechanger.users.getString(e.getPlayer().getName())).endsWith("[FAKE]"))
                {
                    e.getPlayer().setDisplayName(name + " [FAKE]");
                    if (namechanger.tabuse)
                    {
                        if (namechanger.tabcolor)
                        {
                            e.getPlayer().setPlayerListName(NCEX.cut(name + " [FAKE]", 16));
                        } else
                        {
                            e.getPlayer().setPlayerListName(NCEX.cut(ChatColor.stripColor(name + " [FAKE]"), 16));
                        }
                    }
                } else
                {
                    e.getPlayer().setDisplayName(name);
                    if (namechanger.tabuse)
                    {
                        if (namechanger.tabcolor)
                        {
                            e.getPlayer().setPlayerListName(NCEX.cut(name, 16));
                        } else
                        {
                            e.getPlayer().setPlayerListName(NCEX.cut(ChatColor.stripColor(name), 16));
                        }
                    }
                }
            }
            if (namechanger.changejoinmsg)
            {
                // The stored string is used as saved, without a second colour translation.
                e.setJoinMessage(namechanger.users.getString(e.getPlayer().getName()) + ChatColor.YELLOW + " joined the game.");
            }
        }
        catch (Exception ex)
        {
            // Any failure, such as a save error, is logged and the rest of this handler is
            // skipped, but the player still joins.
            ex.printStackTrace();
        }
    }
}
