/*
 * Applies prefix edits to Main's prefix map and, outside SQL mode, to prefix/prefix.yml. The
 * default prefix's chat, tab and color values are written to the plugin's main config instead.
 * Each editor loads the YAML fresh, sets one key, saves it, and then changes the PrefixData held
 * in the map; the color and tab edits also rebuild the list names of online holders. Deleting a
 * prefix moves its holders to the default entry before the map entry is dropped. The file and
 * config fields are read when the class first loads.
 */
package net.lanvivo.prefix.Utils.prefix;

import java.io.File;
import java.io.IOException;

import net.lanvivo.prefix.Data.PlayerData;
import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.File.Config.Config;
import net.lanvivo.prefix.Main;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PrefixEditor {

    private static File file = new File(Main.getInstance().getDataFolder(), "/prefix/prefix.yml");

    private static Config config = Main.getInstance().getFileManager().getConfiguration();


    /**
     * The name serves as chat prefix, tab prefix and map key, with &f as the starting color; for
     * example, with a template p.%prefix_name%, createPrefix("vip") stores permission p.vip. An
     * existing entry of the same name is replaced both in the YAML and in the map.
     */
    public static void createPrefix(String prefix) {
        if(!Main.getInstance().isSQL()) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                System.out.println("An error was detected while create prefix file, please contact suppor");
            }

            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);

            yml.set("prefix." + prefix + ".color", "&f");
            yml.set("prefix." + prefix + ".prefix chat", prefix);
            yml.set("prefix." + prefix + ".prefix tab", prefix);
            yml.set("prefix." + prefix + ".permission", config.getPermission_prefix().replace("%prefix_name%",prefix));

            save(file, yml);

        }
        PrefixData prefixData = new PrefixData(prefix,prefix,"&f",config.getPermission_prefix().replace("%prefix_name%",prefix),prefix);

        Main.getInstance().getPrefixdataMap().put(prefix,prefixData);

    }

    public static void editColor(String color, String prefix) {
        if(!Main.getInstance().isSQL()) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                System.out.println("An error was detected while create prefix file, please contact suppor");
            }
            // The check ignores case and sends the default prefix's color to config.yml under
            // prefix.default color instead of prefix.yml.
            if(prefix.equalsIgnoreCase("default")) {
                Main.getInstance().getConfig().set("prefix.default color", color);
                Main.getInstance().saveConfig();
            }else {
                YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                yml.set("prefix." + prefix + ".color", color);
                save(file,yml);
            }

        }

        // prefix must be a key of the map, or the next line throws NullPointerException; in SQL
        // mode this in-memory change is the only effect of the method.
        PrefixData prefixData = Main.getInstance().getPrefixdataMap().get(prefix);
        prefixData.setColor(color);
        // The color is part of the player list name too, so holders' names are rebuilt.
        updatePrefix(prefixData);
    }

    public static void editPermission(String permission, String prefix) {
        if(!Main.getInstance().isSQL()) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                System.out.println("An error was detected while create prefix file, please contact suppor");
            }

            // For default in YAML mode the method returns before the map is touched, so the
            // in-memory permission stays unchanged; in SQL mode this branch is skipped and the map
            // entry is updated.
            if(prefix.equalsIgnoreCase("default")) {
                return;
            }else {
                YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                yml.set("prefix." + prefix + ".permission", permission);
                save(file,yml);
            }

        }

        PrefixData prefixData = Main.getInstance().getPrefixdataMap().get(prefix);
        prefixData.setPermission(permission);
    }

    /**
     * The new text comes first and the prefix name second. No list name refresh follows, because
     * updatePrefix builds names from the tab prefix and color only.
     */
    public static void chatPrefixEdit(String prefix, String name) {
        if(!Main.getInstance().isSQL()) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                System.out.println("An error was detected while create prefix file, please contact suppor");
            }
            if(name.equalsIgnoreCase("default")) {
                Main.getInstance().getConfig().set("prefix.default prefix chat", prefix);
                Main.getInstance().saveConfig();
            }else {
                YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                yml.set("prefix." + name + ".prefix chat", prefix);
                save(file,yml);
            }

        }

        PrefixData prefixData = Main.getInstance().getPrefixdataMap().get(name);
        prefixData.setPrefix(prefix);
    }

    /**
     * Same argument order as the chat edit; the refresh at the end is needed because the tab
     * prefix appears in player list names.
     */
    public static void tabPrefixEdit(String tab_prefix, String name) {
        if(!Main.getInstance().isSQL()) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                System.out.println("An error was detected while create prefix file, please contact suppor");
            }
            if(name.equalsIgnoreCase("default")) {
                Main.getInstance().getConfig().set("prefix.default prefix tab", tab_prefix);
                Main.getInstance().saveConfig();
            }else {
                YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                yml.set("prefix." + name + ".prefix tab", tab_prefix);
                save(file,yml);
            }
        }

        PrefixData prefixData = Main.getInstance().getPrefixdataMap().get(name);
        prefixData.setTabPrefix(tab_prefix);

        updatePrefix(prefixData);
    }

    public static void deletePrefixEdit(String prefix) {
        if(!Main.getInstance().isSQL()) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                System.out.println("An error was detected while create prefix file, please contact suppor");
            }

            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
            yml.set("prefix." + prefix,null);
            save(file,yml);
        }

        // Both calls need the map entry, so removal from the map comes last; removing first would
        // pass null. The row is deleted in SQL mode only, as YAML mode has no connection.
        if(Main.getInstance().isSQL()) {
            Main.getInstance().getSql().getPrefixSQL().deletePrefix(Main.getInstance().getPrefixdataMap().get(prefix));
        }

        updateAllPrefix(Main.getInstance().getPrefixdataMap().get(prefix));

        Main.getInstance().getPrefixdataMap().remove(prefix);
    }

    // Moves players, offline ones too, off a removed prefix back to the default one
    public static void updateAllPrefix(PrefixData prefixData) {
        for(PlayerData playerData : Main.getInstance().getPlayerdataMap().values()) {
            // Compared by reference, so a player matches only when holding the very object from
            // the map.
            if(playerData.getPrefix() == prefixData) {
                playerData.setPrefix(Main.getInstance().getPrefixdataMap().get("default"));

                // Rebuilds names for every online default holder, once for each moved player, so
                // the player who was just moved gets the default list name if online.
                updatePrefix(Main.getInstance().getPrefixdataMap().get("default"));
            }
            // remove drops one occurrence of the prefix from the player's owned list.
            if(playerData.getPrefixList().contains(prefixData)) {
                playerData.getPrefixList().remove(prefixData);
            }
        }
    }


    // Refreshes the tab list name of every online player using this prefix
    public static void updatePrefix(PrefixData prefixData) {
        for(Player player: Bukkit.getOnlinePlayers()) {
            // Every online player needs an entry in the player map; a missing entry makes
            // getPrefix throw on null.
            PlayerData playerData = Main.getInstance().getPlayerdataMap().get(player.getUniqueId());
            if(playerData.getPrefix() == prefixData) {
                // Example: format %color%%prefix% %player% with color &c, tab prefix [VIP] and
                // player Steve gives &c[VIP] Steve, which becomes §c[VIP] Steve.
                String format = config.getTab_format();
                format = format.replace("%prefix%",playerData.getPrefix().getTabPrefix());
                format = format.replace("%color%",playerData.getPrefix().getColor());
                format = format.replace("%player%",player.getName());

                // The & replacement runs after the substitutions, so & codes inside the prefix,
                // color or name are converted too.
                format = format.replace("&", "§");
                player.setPlayerListName(format);
            }
        }
    }

    /**
     * IOException is printed and not rethrown; the in-memory edit that follows the save still
     * happens.
     */
    public static void save(File file, YamlConfiguration config) {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
