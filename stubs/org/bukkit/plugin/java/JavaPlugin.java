// Stand-in for Bukkit's JavaPlugin: the base of a plug-in, given its data folder, server and
// declared commands by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin
{
    private Server server;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    public void init(Server server, File dataFolder, Map<String, PluginCommand> commands)
    {
        this.server = server;
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public Server getServer()
    {
        return server;
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    public PluginCommand getCommand(String name)
    {
        return commands.get(name);
    }

    /**
     * Reads only config.yml in the data folder, whereas Bukkit also takes defaults from the
     * config.yml packed in the plug-in jar.
     */
    public FileConfiguration getConfig()
    {
        if (config == null)
        {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }
}
