/*
 * The plugin's entry point. It prepares the data folder, creates or loads config.yml and
 * users.yml, and publishes the settings and the users store through static fields that the command
 * executor and the join listener read. Every flag stays false until enabling reads it from config,
 * and the users store is null until then.
 */
package my.plugin.stelar7.namechanger;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class namechanger extends JavaPlugin
{

    public static Plugin p;
    public static boolean storenames = false;
    public static boolean changejoinmsg = false;
    public static boolean showfakes = false;
    public static boolean tabcolor = false;
    public static boolean tabuse = false;
    private NCPL joinListener = new NCPL();
    private NCEX commandExecutor = new NCEX();
    public static FileConfiguration config;
    /**
     * Maps login names to the display strings written by the commands and the listener; each write
     * is followed by a save to playernamefile.
     */
    public static FileConfiguration users;
    public static File configfile;
    public static File playernamefile;

    @Override
    public void onDisable()
    {
    }

    @Override
    public void onEnable()
    {
        configfile = new File(getDataFolder(), "config.yml");
        playernamefile = new File(getDataFolder(), "users.yml");
        // The folder must exist before createNewFile, because createNewFile does not create parent
        // directories.
        getDataFolder().mkdirs();
        try
        {
            if (!configfile.exists())
            {
                configfile.createNewFile();
            }
            if (!playernamefile.exists())
            {
                playernamefile.createNewFile();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Loading a freshly created, empty file gives an empty store.
        users = YamlConfiguration.loadConfiguration(playernamefile);
        config = getConfig();

        config.options().header("change-join-msg will change the join message to the chatname instead of the normal name\n"
                + "store-new-names will store the name when a player changes it (not reset on relog)\n"
                + "show-fakes adds a [FAKE] after the displayname");
        config.addDefault("options.store-new-names", false);
        config.addDefault("options.change-join-msg", false);
        config.addDefault("options.show-fakes", false);
        config.addDefault("TAB.colors", false);
        config.addDefault("TAB.change", false);
        // copyDefaults makes every missing key take its default, so the save below fills in a new
        // or partial config.yml.
        config.options().copyDefaults(true);

        try
        {
            users.save(playernamefile);
            config.save(configfile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The flags are read only after the defaults have been copied, so a key absent from the
        // file reads as its default, false.
        storenames = config.getBoolean("options.store-new-names");
        changejoinmsg = config.getBoolean("options.change-join-msg");
        showfakes = config.getBoolean("options.show-fakes");
        tabcolor = config.getBoolean("TAB.colors");
        tabuse = config.getBoolean("TAB.change");

        // Registration comes last, so no handler runs before users and the flags have been set.
        getServer().getPluginManager().registerEvents(joinListener, this);
        getCommand("name").setExecutor(commandExecutor);
        getCommand("rename").setExecutor(commandExecutor);
        getCommand("realname").setExecutor(commandExecutor);
    }
}
