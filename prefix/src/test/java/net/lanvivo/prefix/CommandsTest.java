/*
 * Drives the plug-in through console lines in YAML storage and checks the printed text, where a
 * player's replies begin "[name] ", the console's "[console] ", and "list" shows each online
 * player's tab name. Each test starts from a fresh data folder, and the tests that restart check
 * what was kept on disk. Because run clears the captured output first, an assertion only sees the
 * lines of the run call it follows.
 */
package net.lanvivo.prefix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.lanvivo.prefix.API.Prefix;

import org.junit.jupiter.api.Test;

/**
 * /maprefix, the listeners and the tab completion in YAML mode, run from the stand-in console.
 */
class CommandsTest {

    /**
     * Every reply checked here puts a space after this tag, except the help header, which follows
     * it directly.
     */
    static final String P = "§6[MaPrefix]§f";

    @Test
    void enablesAndCreatesAPrefix() throws Exception {
        String out = PluginRun.fresh().run("join Steve", "op Steve", "cmd Steve maprefix create vip", "cmd Steve maprefix listprefix");
        assertTrue(out.contains("[Steve] " + P + " You have just created the prefix vip"), out);
        assertTrue(out.contains("[Steve] - vip"), out);
        // A command with the right arguments must not fall back to printing the usage help.
        assertFalse(out.contains("/maprefix help"), out);
    }

    @Test
    void prefixesTheirEditsAndTheDefaultsAreAsTheyWereAfterARestart() throws Exception {
        PluginRun run = PluginRun.fresh();
        run.run("join Steve", "op Steve", "cmd Steve maprefix create vip", "cmd Steve maprefix create gold",
                "cmd Steve maprefix edit vip chat &6VIP", "cmd Steve maprefix edit vip tab &6[VIP]",
                "cmd Steve maprefix edit vip color &e", "cmd Steve maprefix edit vip permission rank.vip",
                "cmd Steve maprefix edit default color &8", "cmd Steve maprefix edit default tab &8[P]",
                "cmd Steve maprefix add Steve vip", "cmd Steve maprefix add Steve gold", "cmd Steve maprefix equip vip");
        // Run alone so that its reply is checked apart from the lines above.
        String deleted = run.run("cmd Steve maprefix delete gold");
        assertTrue(deleted.contains(P + " You have removed the prefix gold"), deleted);
        // restart calls onDisable through "stop" and loads the plug-in into a new Server, which
        // forgets players and op, so Steve joins and is made op again.
        run.restart();

        String out = run.run("join Steve", "op Steve", "cmd Steve maprefix infoprefix vip", "cmd Steve maprefix list",
                "cmd Steve maprefix infoprefix default", "list");
        // Chat and tab prefixes come back with & turned into §, but the colour prints as it was
        // typed.
        assertTrue(out.contains("Chat prefix: §6VIP\n[Steve] Tab prefix: §6[VIP]\n[Steve] Color prefix: &e\n[Steve] Permission prefix: rank.vip"), out);
        assertTrue(out.contains("[Steve] - default\n[Steve] - vip\n"), out);
        assertFalse(out.contains("gold"), out);
        assertTrue(out.contains("Tab prefix: §8[P]\n[Steve] Color prefix: &8"), out);
        // Tab name traced: the tab prefix §6[VIP], a space, the colour &e as §e, then the name.
        assertTrue(out.contains("Steve: §6[VIP] §eSteve"), out);
    }

    @Test
    void theConsoleGivesSetsAndRemovesPrefixesOfOfflinePlayers() throws Exception {
        PluginRun run = PluginRun.fresh();
        // Alex joins once and quits, so the server knows him while he is offline.
        run.run("join Steve", "op Steve", "cmd Steve maprefix create vip", "join Alex", "quit Alex");
        String out = run.run("cmd console maprefix add Alex vip", "cmd console maprefix set Alex vip", "cmd Steve maprefix info Alex");
        assertTrue(out.contains("[console] " + P + " You have just given the prefix 'vip' to Alex"), out);
        assertTrue(out.contains("[console] " + P + " You just equip the vip prefix to the player Alex"), out);
        assertTrue(out.contains("[Steve] List of the player's prefix Alex:\n[Steve] - default\n[Steve] - vip"), out);
        // vip was never edited, so Alex's tab name shows "vip" and §f instead of the default's
        // parts.
        assertTrue(run.run("join Alex", "list").contains("Alex: vip §fAlex"));

        out = run.run("cmd console maprefix remove Alex vip", "list");
        // Alex has been online since the run call above, so he is told of the removal.
        assertTrue(out.contains("[Alex] " + P + " Your vip prefix has been removed"), out);
        assertTrue(out.contains("Alex: §7[Player] §7Alex"), out);
    }

    @Test
    void reloadHelpMysqlAndAnyOtherArgumentCount() throws Exception {
        PluginRun run = PluginRun.fresh();
        String out = run.run("join Steve", "op Steve", "cmd Steve maprefix reload", "cmd Steve maprefix mysql", "cmd console maprefix a b c d e");
        assertTrue(out.contains(P + " You have just reloaded the plugin"), out);
        assertTrue(out.contains(P + " §cThe storage system is not on MySQL"), out);
        assertTrue(out.contains("[console] §f/§cmaprefix §ereload"), out);

        // The trailing space leaves an empty last argument, as the server splits with limit -1.
        // With only maprefix.help, Alex is offered just help.
        out = run.run("join Alex", "perm Alex maprefix.help", "cmd Alex maprefix help", "tab Alex maprefix ");
        assertTrue(out.contains("[Alex] " + P + "Here are all the commands of MaPrefixManager: "), out);
        assertTrue(out.contains("[help]"), out);
    }

    @Test
    void joinAndChatFollowTheirFormats() throws Exception {
        // The "%" checks that the message is a format argument rather than part of the format. The
        // "&a" must turn into §a.
        String out = PluginRun.fresh().run("join Steve", "list", "chat Steve 100% sure &aok");
        assertTrue(out.contains("Steve: §7[Player] §7Steve"), out);
        assertTrue(out.contains("§7[Player] §7Steve§f: 100% sure §aok"), out);
    }

    @Test
    void playersOnADeletedOrUnloadedPrefixFallBackToDefault() throws Exception {
        PluginRun run = PluginRun.fresh();
        run.run("join Steve", "op Steve", "cmd Steve maprefix create vip", "cmd Steve maprefix add Steve vip",
                "cmd Steve maprefix equip vip", "quit Steve", "join Alex", "op Alex", "cmd Alex maprefix delete vip");
        assertTrue(run.run("join Steve", "chat Steve hi").contains("§7[Player] §7Steve§f: hi"));

        run.run("op Steve", "cmd Steve maprefix create gold", "cmd Steve maprefix add Steve gold", "cmd Steve maprefix equip gold");
        // Empties the stored prefixes while gold is equipped, so gold is not loaded after the
        // restart.
        Files.writeString(new File(PluginRun.DATA, "prefix/prefix.yml").toPath(), "prefix: {}\n");
        run.restart();
        String out = run.run("join Steve", "chat Steve hi", "stop");
        assertTrue(out.contains("§7[Player] §7Steve§f: hi"), out);
        // The fallback is saved to the player file, not only shown.
        assertTrue(PluginRun.read("player/player.yml").contains("prefix equip: default"));
    }

    @Test
    void tabCompletesSubcommandsPrefixesAndEditParts() throws Exception {
        PluginRun run = PluginRun.fresh();
        String out = run.run("join Steve", "op Steve", "cmd Steve maprefix create VIP", "tab Steve maprefix e",
                "tab Steve maprefix equip V", "tab Steve maprefix edit VIP Co", "tab Steve maprefix info ");
        // Each tab line prints one list: "e" gives equip then edit, "V" gives VIP, "Co" gives
        // color, and an empty argument after info gives the online names.
        assertTrue(out.contains("[equip, edit]\n[VIP]\n[color]\n[Steve]\n"), out);
    }

    @Test
    void afterAReloadTheTabNamesAreRewrittenEverySecond() throws Exception {
        PluginRun run = PluginRun.fresh();
        run.run("join Steve", "op Steve", "cmd Steve maprefix create vip", "cmd Steve maprefix add Steve vip",
                "cmd Steve maprefix equip vip", "cmd Steve maprefix reload");
        // Changes the colour on the prefix object with no command, so the tab name only changes
        // once ticks run; 20 ticks make one second.
        Prefix.getPrefixByName("vip").setColor("&c");
        assertTrue(run.run("list").contains("Steve: vip §fSteve"));
        assertTrue(run.run("tick 20", "list").contains("Steve: vip §cSteve"));
    }

    @Test
    void refusals() throws Exception {
        PluginRun run = PluginRun.fresh();
        String out = run.run("join Alex", "cmd Alex maprefix create x", "cmd console maprefix create x");
        assertTrue(out.contains("[Alex] " + P + " §cYou do not have permission to do this"), out);
        assertTrue(out.contains("Only a player can execute this command"), out);

        // Each line draws one refusal, in the order of the messages below. Steve never holds vip
        // when he tries to equip it.
        out = run.run("join Steve", "op Steve", "cmd Steve maprefix create default", "cmd Steve maprefix create &cred",
                "cmd Steve maprefix delete nothing", "cmd Steve maprefix delete default", "cmd Steve maprefix equip nothing",
                "cmd Steve maprefix create vip", "cmd Steve maprefix equip vip", "cmd Steve maprefix edit vip permission novalue",
                "cmd Steve maprefix add Nobody vip");
        for (String refusal : new String[] {"§cPrefix 'default' already exists", "§cYou must edit the prefix to put the colors once it is created",
                "§cPrefix 'nothing' does not exist", "§cYou can not delete the prefix default", "§cThis prefix does not exist",
                "§cYou do not have this prefix", "§cPlease put a valid permission", "§cThe player Nobody is never connected"}) {
            assertTrue(out.contains(P + " " + refusal), refusal + " in " + out);
        }
    }

    @Test
    void withPermissionModeAPermittedPrefixIsListedAndEquipped() throws Exception {
        PluginRun run = PluginRun.fresh("plugin:", "  with permission: true");
        run.run("join Steve", "op Steve", "cmd Steve maprefix create vip", "cmd Steve maprefix create gold");
        // Alex has maprefix.prefix.vip but nothing for gold, so vip is listed and gold is refused.
        String out = run.run("join Alex", "perm Alex maprefix.equip", "perm Alex maprefix.list", "perm Alex maprefix.prefix.vip",
                "cmd Alex maprefix list", "cmd Alex maprefix equip vip", "cmd Alex maprefix equip gold");
        assertTrue(out.contains("[Alex] - vip"), out);
        assertTrue(out.contains("[Alex] " + P + " You have just equipped the prefix 'vip'"), out);
        assertTrue(out.contains("[Alex] " + P + " §cYou do not have this prefix"), out);
    }
}
