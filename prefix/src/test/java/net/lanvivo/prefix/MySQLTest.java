/*
 * Runs the plug-in with MySQL storage and reads the database directly over JDBC to check what it
 * wrote. fresh drops both tables before each test, so every test starts from an empty database.
 * rows turns a query's result into strings for comparison.
 */
package net.lanvivo.prefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * MySQL storage against the MariaDB that .ci/run starts: database maprefix, user maprefix.
 */
class MySQLTest {

    static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:mysql://localhost/maprefix", "maprefix", "maprefix");
    }

    static PluginRun fresh() throws Exception {
        try (Connection connection = connect()) {
            connection.createStatement().execute("DROP TABLE IF EXISTS Prefix, Player");
        }
        return PluginRun.fresh("MySQL:", "  Connection: true", "  password: maprefix");
    }

    /**
     * The rows of a query, their columns joined by '|'.
     */
    static List<String> rows(String query) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection connection = connect();
             ResultSet result = connection.createStatement().executeQuery(query)) {
            while (result.next()) {
                List<String> row = new ArrayList<>();
                // JDBC columns are numbered from 1. Each row's values are joined with '|', so
                // "vip|&6[VIP]" is the name followed by the tab prefix.
                for (int i = 1; i <= result.getMetaData().getColumnCount(); i++) {
                    row.add(result.getString(i));
                }
                rows.add(String.join("|", row));
            }
        }
        return rows;
    }

    @Test
    void tablesAreMadeAndWhatWasSavedComesBackFromThem() throws Exception {
        PluginRun run = fresh();
        // The tables exist as soon as the plug-in is enabled, before any command runs.
        assertEquals(List.of("Player", "Prefix"), rows("SHOW TABLES"));
        run.run("join Steve", "op Steve", "cmd Steve maprefix create vip", "cmd Steve maprefix edit vip tab &6[VIP]",
                "cmd Steve maprefix add Steve vip", "cmd Steve maprefix equip vip");
        run.restart();

        // The tab prefix is stored as it was typed, with &, whereas the tab list shows §6.
        assertEquals(List.of("default|&7[Player]", "vip|&6[VIP]"), rows("SELECT name, prefix_tab FROM Prefix ORDER BY name"));
        // The owned prefixes are kept in one column, separated by "//".
        assertEquals(List.of("vip|default//vip"), rows("SELECT prefixequip, prefixlist FROM Player"));
        // In MySQL mode, no prefix.yml is written.
        assertFalse(new File(PluginRun.DATA, "prefix/prefix.yml").exists());
        String out = run.run("join Steve", "op Steve", "list", "cmd Steve maprefix list");
        assertTrue(out.contains("Steve: §6[VIP] §fSteve"), out);
        assertTrue(out.contains("[Steve] - default\n[Steve] - vip\n"), out);
    }

    @Test
    void deleteRemovesTheRowAtOnce() throws Exception {
        PluginRun run = fresh();
        run.run("join Steve", "op Steve", "cmd Steve maprefix create vip");
        run.restart();
        run.run("join Steve", "op Steve", "cmd Steve maprefix delete vip");
        // The row is gone before any restart or stop, so the delete is written at once.
        assertEquals(List.of("default"), rows("SELECT name FROM Prefix"));
        run.restart();
        assertFalse(run.run("join Steve", "op Steve", "cmd Steve maprefix listprefix").contains("vip"));
    }

    @Test
    void mysqlReportsTheConnectionAndTheRequestsOfTheStart() throws Exception {
        String out = fresh().run("join Steve", "op Steve", "cmd Steve maprefix mysql");
        // Only the start has run before this, and it counts 4 requests.
        assertTrue(out.contains("Information mysql: connected\n[Steve] §6[MaPrefix]§f Number of requests made by the plugin: 4\n"), out);
    }

    @Test
    void changesBeforeAndAfterTheReconnectReachTheTables() throws Exception {
        PluginRun run = fresh();
        // 144000 ticks are two hours at 20 ticks per second. gold is created and given after them,
        // and the tables must hold both prefixes once stop has run.
        run.run("join Steve", "op Steve", "cmd Steve maprefix create vip", "tick 144000", "cmd Steve maprefix create gold",
                "cmd Steve maprefix add Steve gold", "stop");
        assertEquals(List.of("default", "gold", "vip"), rows("SELECT name FROM Prefix ORDER BY name"));
        assertEquals(List.of("default//gold"), rows("SELECT prefixlist FROM Player"));
    }

    @Test
    void reloadSavesAndLoadsWithoutLoss() throws Exception {
        PluginRun run = fresh();
        String out = run.run("join Steve", "op Steve", "cmd Steve maprefix create vip", "cmd Steve maprefix add Steve vip",
                "cmd Steve maprefix reload", "cmd Steve maprefix list");
        assertTrue(out.contains("[Steve] - default\n[Steve] - vip\n"), out);
        assertEquals(List.of("default", "vip"), rows("SELECT name FROM Prefix ORDER BY name"));
    }
}
