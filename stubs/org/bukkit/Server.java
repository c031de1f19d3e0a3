// Stand-in for a Bukkit game server: loads the plug-in that plugin.yml names, then reads console
// lines (join, quit, op, list, commands, stop) and prints what players and the console are told.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Server is an interface implemented by the server software. This stub is a class that
 * also drives play itself, reading console lines in run until stop or the end of input.
 */
public class Server
{
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();

    public Server(File folder, PrintStream out)
    {
        this.folder = folder;
        this.out = out;
    }

    public static void main(String[] args) throws Exception
    {
        new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8))
                .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    @SuppressWarnings("unchecked")
    public void run(BufferedReader in) throws Exception
    {
        // Only each command's usage is read from plugin.yml, whereas Bukkit also registers the
        // aliases, descriptions and permissions declared there.
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((name, entry) -> commands.put(name, new PluginCommand(name, entry.get("usage"))));
        Bukkit.setServer(this);
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
        CommandSender console = message -> out.println("CONSOLE: " + message);
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
        {
            if (line.isBlank())
            {
                continue;
            }
            String[] words = line.trim().split("\\s+");
            Player sender = players.get(words[0]);
            if (words.length == 2 && words[0].equals("join"))
            {
                join(player(words[1]));
            } else if (words.length == 2 && words[0].equals("quit"))
            {
                player(words[1]).setOnline(false);
            } else if (words.length == 2 && words[0].equals("op"))
            {
                player(words[1]).setOp(true);
            } else if (line.trim().equals("list"))
            {
                players.values().stream().filter(Player::isOnline)
                        .forEach(p -> out.println(p.getName() + " | " + p.getDisplayName() + " | " + p.getPlayerListName()));
            } else if (words[0].startsWith("/"))
            {
                dispatch(console, words, 0);
            } else if (words.length > 1 && words[1].startsWith("/") && sender != null && sender.isOnline())
            {
                dispatch(sender, words, 1);
            } else
            {
                out.println("Unknown line: " + line);
            }
        }
        plugin.onDisable();
    }

    private Player player(String name)
    {
        return players.computeIfAbsent(name, login -> new Player(login, out));
    }

    private void join(Player player) throws ReflectiveOperationException
    {
        player.setOnline(true);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + player.getName() + " joined the game.");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null)
        {
            out.println(event.getJoinMessage());
        }
    }

    private void dispatch(CommandSender sender, String[] words, int at)
    {
        String label = words[at].substring(1);
        PluginCommand command = commands.get(label.toLowerCase());
        if (command == null)
        {
            sender.sendMessage("Unknown command: " + label);
        } else if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, at + 1, words.length)))
        {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public OfflinePlayer getOfflinePlayer(String name)
    {
        Player player = players.get(name);
        return player != null && player.isOnline() ? player : new OfflinePlayer(name);
    }
}
