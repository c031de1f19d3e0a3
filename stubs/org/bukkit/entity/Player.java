// Stand-in for Bukkit's Player: a player of the stand-in server. Ops hold every permission, and
// messages print with the player's name in front.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender
{
    private final PrintStream out;
    private boolean online;
    private boolean op;
    private String displayName;
    private String playerListName;

    public Player(String name, PrintStream out)
    {
        super(name);
        this.out = out;
    }

    // Each login or logout starts the names afresh from the login name.
    public void setOnline(boolean online)
    {
        this.online = online;
        displayName = getName();
        playerListName = getName();
    }

    @Override
    public boolean isOnline()
    {
        return online;
    }

    public void setOp(boolean op)
    {
        this.op = op;
    }

    public boolean hasPermission(String permission)
    {
        return op;
    }

    @Override
    public void sendMessage(String message)
    {
        out.println(getName() + ": " + message);
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String name)
    {
        displayName = name;
    }

    public String getPlayerListName()
    {
        return playerListName;
    }

    public void setPlayerListName(String name)
    {
        playerListName = name;
    }
}
