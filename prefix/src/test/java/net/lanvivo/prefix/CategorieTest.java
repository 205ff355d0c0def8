/*
 * Tests CategorieEditor in both storage modes. In file mode, a category's prefixes and permission
 * are written to player/categorie.yml and come back after a restart, and deleting the category
 * removes it from both the map and the file. In SQL mode, only the in-memory category map changes
 * and no YAML file is created.
 */
package net.lanvivo.prefix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import net.lanvivo.prefix.Data.CategoriesData;
import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.Utils.prefix.CategorieEditor;

import org.junit.jupiter.api.Test;

/**
 * Categories through CategorieEditor, with the plug-in running in the stand-in server.
 */
class CategorieTest {

    @Test
    void aCategoryKeepsItsPrefixesAcrossRestartsUntilDeleted() throws Exception {
        PluginRun run = PluginRun.fresh();
        run.run("join Steve", "op Steve", "cmd Steve maprefix create vip", "cmd Steve maprefix create gold");
        Map<String, PrefixData> prefixes = Main.getInstance().getPrefixdataMap();
        // Both "vip" and "gold" are added and "gold" is then removed, so only "vip" should be
        // saved.
        CategorieEditor.createCategorie("ranks");
        CategorieEditor.addPrefix("ranks", prefixes.get("vip"));
        CategorieEditor.addPrefix("ranks", prefixes.get("gold"));
        CategorieEditor.removePrefix("ranks", prefixes.get("gold"));
        // The restart reloads the categories from disk, so the assertions after it check what was
        // actually saved.
        run.restart();

        CategoriesData ranks = Main.getInstance().getCategoriesDataMap().get("ranks");
        // The prefixes are compared by name, so the check does not depend on which PrefixData
        // object the reload produced.
        assertEquals(prefixes.get("vip").getName(), ranks.getPrefixList().get(0).getName());
        assertEquals(1, ranks.getPrefixList().size());
        // The exact file text also checks the permission built from the category name,
        // "maprefix.categorie.ranks".
        assertEquals("categorie:\n  ranks:\n    permission: maprefix.categorie.ranks\n    prefix:\n    - vip\n", PluginRun.read("player/categorie.yml"));

        CategorieEditor.deleteCategorie("ranks", ranks);
        assertFalse(Main.getInstance().getCategoriesDataMap().containsKey("ranks"));
        assertFalse(PluginRun.read("player/categorie.yml").contains("ranks"));
        run.restart();
        assertFalse(Main.getInstance().getCategoriesDataMap().containsKey("ranks"));
        // Once the category is deleted and the plug-in restarted, adding a prefix to it throws
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> CategorieEditor.addPrefix("ranks", Main.getInstance().getPrefixdataMap().get("vip")));
    }

    @Test
    void inSqlModeOnlyTheMapChanges() throws Exception {
        MySQLTest.fresh();
        CategorieEditor.createCategorie("ranks");
        CategorieEditor.addPrefix("ranks", Main.getInstance().getPrefixdataMap().get("default"));
        assertTrue(Main.getInstance().getCategoriesDataMap().get("ranks").getPrefixList().contains(Main.getInstance().getPrefixdataMap().get("default")));
        // In SQL mode, no categorie.yml file is written.
        assertFalse(new File(PluginRun.DATA, "player/categorie.yml").exists());
    }
}
