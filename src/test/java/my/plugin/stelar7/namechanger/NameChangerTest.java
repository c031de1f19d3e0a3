/*
 * Tests the name-changing plug-in end to end: each test feeds console lines to the Server class
 * and checks the printed lines and the config.yml and users.yml files in a temporary folder. Every
 * run call builds a fresh server and plug-in over the same folder. Files therefore carry over from
 * one run to the next, while online players and their names do not. Options must be set before the
 * run they should affect.
 */
package my.plugin.stelar7.namechanger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the stand-in server with console lines, so the plug-in runs as the server joins it.
 */
class NameChangerTest
{
    /**
     * A non-static TempDir field is a new empty folder for each test, so no test sees another
     * test's files.
     */
    @TempDir
    File dir;

    /**
     * With no lines the input is empty, so the run only enables and disables the plug-in. That is
     * how options gets config.yml written.
     */
    private List<String> run(String... lines) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new Server(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8))
                .run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return bytes.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private Path file(String name)
    {
        // Matches the folder the Server builds from the name in plugin.yml, so this expects that
        // name to be namechanger.
        return dir.toPath().resolve("plugins/namechanger/" + name);
    }

    // Starts once so config.yml is written, then turns on the options named by their last key.
    private void options(String... on) throws Exception
    {
        run();
        String config = Files.readString(file("config.yml"));
        for (String option : on)
        {
            // The leading space matches only indented keys. An option name that is not in the file
            // is left as it is, with no error.
            config = config.replace(" " + option + ": false", " " + option + ": true");
        }
        Files.writeString(file("config.yml"), config);
    }

    @Test
    void enableWritesDefaultsAndReadsEditedOptions() throws Exception
    {
        run();
        String config = Files.readString(file("config.yml"));
        assertTrue(config.startsWith("# change-join-msg will change the join message"));
        // Five options default to false, and the tests below switch on five distinct option names.
        assertEquals(5, config.lines().filter(line -> line.endsWith(": false")).count());
        assertTrue(Files.exists(file("users.yml")));
        options("show-fakes");
        assertTrue(run("join Alice", "op Alice", "Alice /name Al").contains("Alice: §aYou changed your name to: §fAl§f [FAKE]"));
    }

    @Test
    void joinRecordsPlayerThenAppliesStoredName() throws Exception
    {
        run("join Alice");
        assertTrue(Files.readString(file("users.yml")).contains("Alice: Alice§f"));
        options("store-new-names", "change-join-msg", "change");
        // Quit followed by join resets the player's display and tab names to the login name, so
        // the list line checks what the second join applied. The expected tab name has no colour
        // codes and is 16 characters long.
        List<String> out = run("join Alice", "op Alice", "Alice /name &cAlexandra the Great", "quit Alice", "join Alice", "list");
        assertTrue(out.contains("§cAlexandra the Great§f§f§e joined the game."));
        assertTrue(out.contains("Alice | §cAlexandra the Great§f§f | Alexandra the Gr"));
    }

    @Test
    void nameSetsDisplayAndTabNamesWithoutStoring() throws Exception
    {
        options("show-fakes", "colors", "change");
        List<String> out = run("join Alice", "op Alice", "Alice /name &cAl &lIce", "list");
        assertTrue(out.contains("Alice: §aYou changed your name to: §f§cAl §lIce§f [FAKE]"));
        assertTrue(out.contains("Alice | §cAl §lIce§f [FAKE] | §cAl §lIce§f [F"));
        assertTrue(Files.readString(file("users.yml")).contains("Alice: Alice§f"));
    }

    @Test
    void renameChangesOnlineTargetAndConfirmsForOffline() throws Exception
    {
        // Carl quits before the rename, so the Server's getOfflinePlayer gives a plain
        // OfflinePlayer for him. After he joins again he is listed as Carl§f, not Carlos.
        List<String> out = run("join Alice", "op Alice", "join Bob", "join Carl", "quit Carl", "Alice /rename Bob &9Bobby",
                "Alice /rename Carl Carlos", "Alice /rename", "join Carl", "list");
        assertTrue(out.contains("Alice: §aYou changed §fBob§a to §9Bobby§f"));
        assertTrue(out.contains("Alice: §aYou changed §fCarl§a to Carlos§f"));
        assertTrue(out.contains("Alice: /rename <player> <new name>"));
        assertTrue(out.contains("Bob | §9Bobby§f | Bob"));
        assertTrue(out.contains("Carl | Carl§f | Carl"));
    }

    @Test
    void realnameShowsEntryOrNone() throws Exception
    {
        List<String> out = run("join Alice", "op Alice", "Alice /realname Alice", "Alice /realname Zed");
        assertTrue(out.contains("Alice: Alice is named Alice§f"));
        assertTrue(out.contains("Alice: Zed does not have a custom name!"));
    }

    @Test
    void consoleAndPlayersWithoutPermissionGetUsage() throws Exception
    {
        // assertEquals on the whole output also fixes the order of lines and rules out any other
        // line. Bob is never made op, so each of his commands answers with its usage.
        assertEquals(List.of("§eBob joined the game.", "CONSOLE: /name <new name>", "Bob: /name <new name>",
                "Bob: /rename <player> <new name>", "Bob: /realname <player>", "Bob | Bob | Bob"),
                run("join Bob", "/name X", "Bob /name X", "Bob /rename Bob X", "Bob /realname Bob", "list"));
    }

    @Test
    void renameStoresTargetsNewNameForTheNextJoin() throws Exception
    {
        options("store-new-names", "show-fakes", "colors", "change");
        List<String> out = run("join Alice", "op Alice", "join Bob", "Alice /rename Bob &cRobert", "quit Bob", "join Bob",
                "list", "Alice /realname Bob");
        assertTrue(out.contains("Bob | §cRobert§f [FAKE] | §cRobert§f [FAKE"));
        assertTrue(out.contains("Alice: Bob is named §cRobert§f"));
    }

    @Test
    void returningPlayerWithoutNewNameIsNotFake() throws Exception
    {
        options("show-fakes");
        // The expected list line has no [FAKE], although show-fakes is on.
        assertTrue(run("join Alice", "quit Alice", "join Alice", "list").contains("Alice | Alice§f | Alice"));
    }
}
