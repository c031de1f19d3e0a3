// Stand-in for Bukkit's static entry point: hands the plug-in's calls on to the stand-in server.
package org.bukkit;

public final class Bukkit
{
    private static Server server;

    public static void setServer(Server running)
    {
        server = running;
    }

    public static OfflinePlayer getOfflinePlayer(String name)
    {
        return server.getOfflinePlayer(name);
    }
}
