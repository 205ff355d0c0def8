/*
 * Turns on the Essentials hook and the bStats chart through config lines, then checks the tab
 * name, the chat line and the printed chart values.
 */
package net.lanvivo.prefix;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The Essentials nickname hook and the bStats chart, both switched on in config.yml.
 */
class HooksTest {

    @Test
    void chatAndTabUseTheEssentialsNickname() throws Exception {
        PluginRun run = PluginRun.fresh("plugin:", "  essentialX: true", "chat:", "  essential nickname: true", "tab:", "  essential nickname: true");
        assertTrue(run.run("join Steve", "list").contains("Steve: §7[Player] §7Steve"));
        String out = run.run("nick Steve Bob", "list", "chat Steve hi");
        assertTrue(out.contains("Steve: §7[Player] §7Bob"), out);
        assertTrue(out.contains("§7[Player] §7Bob§f: hi"), out);
        // A nick line with no name clears the nickname, and the plain name returns in the tab
        // list.
        assertTrue(run.run("nick Steve", "list").contains("Steve: §7[Player] §7Steve"));
    }

    @Test
    void theChartCountsThisServerAndItsPlayers() throws Exception {
        String out = PluginRun.fresh("plugin:", "  bstats: true").run("join Steve", "join Alex", "tick 20");
        assertTrue(out.contains("[Metrics] players_and_servers {servers=1, players=2}"), out);
    }
}
