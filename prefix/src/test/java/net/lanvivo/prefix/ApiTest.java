/*
 * Drives the static Prefix API the way another plug-in would call it, starting each test from a
 * fresh run with "Steve" joined. The first test creates a prefix, edits its four fields, gives it
 * to Steve and makes it active, reads the tab list, then removes and deletes it. The second test
 * checks that an unknown prefix name or player UUID changes nothing and makes the getters return
 * null.
 */
package net.lanvivo.prefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.lanvivo.prefix.API.Prefix;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/**
 * The static API, called as another plug-in would, with the plug-in running in the stand-in server.
 */
class ApiTest {

    @Test
    void anotherPluginManagesPrefixesAndPlayersThroughTheApi() throws Exception {
        PluginRun run = PluginRun.fresh();
        run.run("join Steve");
        UUID steve = Bukkit.getOfflinePlayer("Steve").getUniqueId();

        Prefix.createPrefix("vip");
        Prefix.editChatPrefix("vip", "&6VIP");
        Prefix.editTabPrefix("vip", "&6[VIP]");
        Prefix.editColorPrefix("vip", "&e");
        Prefix.editPermissionPrefix("vip", "rank.vip");
        // The four values are joined with "|" so a single assertion checks chat, tab, colour and
        // permission in that order.
        assertEquals("&6VIP|&6[VIP]|&e|rank.vip", String.join("|", Prefix.getPrefixByName("vip").getPrefix(),
                Prefix.getPrefixByName("vip").getTabPrefix(), Prefix.getPrefixByName("vip").getColor(), Prefix.getPrefixByName("vip").getPermission()));

        Prefix.addPrefixPlayer(steve, "vip");
        Prefix.setPrefixPlayer(steve, "vip");
        assertTrue(Prefix.playerPrefix(steve).contains(Prefix.getPrefixByName("vip")));
        assertEquals("vip", Prefix.getPrefixNamePlayer(steve));
        // The expected list name uses the tab prefix "&6[VIP]" and the colour "&e", with every "&"
        // turned into "§".
        assertTrue(run.run("list").contains("Steve: §6[VIP] §eSteve"));

        Prefix.removePrefixPlayer(steve, "vip");
        // Taking away the active prefix puts the player back on "default".
        assertEquals("default", Prefix.getPrefixPlayer(steve).getName());
        assertTrue(run.run("list").contains("Steve: §7[Player] §7Steve"));

        Prefix.DeletePrefix("vip");
        assertNull(Prefix.getPrefixByName("vip"));
        // After "vip" is deleted, only the "default" entry is left in the prefix list.
        assertEquals(1, Prefix.prefixList().size());
    }

    @Test
    void unknownPlayersAndPrefixesChangeNothing() throws Exception {
        PluginRun.fresh().run("join Steve");
        UUID steve = Bukkit.getOfflinePlayer("Steve").getUniqueId();
        UUID nobody = UUID.randomUUID();

        // An unknown prefix name is ignored, so Steve keeps "default" and still owns exactly one
        // prefix.
        Prefix.setPrefixPlayer(steve, "nothing");
        Prefix.addPrefixPlayer(steve, "nothing");
        assertEquals("default", Prefix.getPrefixNamePlayer(steve));
        assertEquals(1, Prefix.playerPrefix(steve).size());

        // For a UUID that never joined, these calls must not throw, and every getter below returns
        // null.
        Prefix.setPrefixPlayer(nobody, "default");
        Prefix.addPrefixPlayer(nobody, "default");
        Prefix.removePrefixPlayer(nobody, "default");
        assertNull(Prefix.getPrefixNamePlayer(nobody));
        assertNull(Prefix.getPrefixPlayer(nobody));
        assertNull(Prefix.playerPrefix(nobody));
    }
}
