/*
 * Keeps prefix definitions in step across three stores: prefix.yml under the plugin data folder
 * (written only when the plugin is not in SQL mode), the main plugin config for the "default"
 * prefix, and the in-memory map of PrefixData keyed by prefix name. Each edit method first writes
 * to disk when not in SQL mode, creating the file if absent, and then changes the shared
 * PrefixData object held in the map. Players hold references to these same objects, so
 * updatePrefix compares by identity and rebuilds the player list name of each online holder.
 * updateAllPrefix moves holders of a removed prefix onto the "default" entry.
 */
package net.lanvivo.prefix.Utils;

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

    /**
     * Both fields are resolved once, when the class is first used, so Main's instance and its file
     * manager must already exist by then.
     */
    private static File file = new File(Main.getInstance().getDataFolder(), "/prefix/prefix.yml");
    private static Config config = Main.getInstance().getFileManager().getConfiguration();

    /**
     * A new prefix starts with color "&f", the name itself as both chat and tab text, and a
     * permission made by filling %prefix_name% in the configured pattern; for example, pattern
     * "prefix.%prefix_name%" and name "vip" give "prefix.vip". Any map entry under the same name
     * is replaced.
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
            // Loading the whole file and saving it back keeps the other prefixes' sections while
            // only this one's keys are set.
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
            yml.set("prefix." + prefix + ".color", "&f");
            yml.set("prefix." + prefix + ".prefix chat", prefix);
            yml.set("prefix." + prefix + ".prefix tab", prefix);
            yml.set("prefix." + prefix + ".permission", config.getPermission_prefix().replace("%prefix_name%", prefix));
            save(file, yml);
        }
        // The map entry is created in both modes; in SQL mode nothing is written to disk by this
        // method.
        PrefixData prefixData = new PrefixData(prefix, prefix, "&f",config.getPermission_prefix().replace("%prefix_name%", prefix), prefix);
        Main.getInstance().getPrefixdataMap().put(prefix, prefixData);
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
            // "default" is matched without regard to case and is stored in the main plugin config
            // rather than in prefix.yml.
            if (prefix.equalsIgnoreCase("default")) {
                Main.getInstance().getConfig().set("prefix.default color", color);
                Main.getInstance().saveConfig();
            } else{
                YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
                yml.set("prefix." + prefix + ".color", color);
                save(file, yml);
            }
        }
        // The lookup uses the exact name given, so the map must already hold an entry under that
        // key, including "default".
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
            // For "default" in file mode the method returns here, so neither disk nor the map
            // changes; in SQL mode the map is still updated.
            if(prefix.equalsIgnoreCase("default")) return;
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
            yml.set("prefix." + prefix + ".permission", permission);
            save(file, yml);
        }
        PrefixData prefixData = Main.getInstance().getPrefixdataMap().get(prefix);
        prefixData.setPermission(permission);
    }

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
                save(file, yml);
            }
        }
        // Only the chat text changes; the player list name is built from the tab text and color,
        // so no rebuild is done here.
        PrefixData prefixData = Main.getInstance().getPrefixdataMap().get(name);
        prefixData.setPrefix(prefix);
    }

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
                save(file, yml);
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
            // Setting the section to null drops the whole "prefix.<name>" block with all its keys.
            yml.set("prefix." + prefix, null);
            save(file, yml);
        }
        // Holders are reassigned before the entry is removed, while the object can still be
        // fetched from the map for the identity checks.
        updateAllPrefix(Main.getInstance().getPrefixdataMap().get(prefix));
        Main.getInstance().getPrefixdataMap().remove(prefix);
    }

    /**
     * Walks all loaded player data, not only online players. A player whose active prefix is this
     * exact object gets the "default" entry, and default holders' list names are rebuilt once per
     * such player; the prefix is also dropped from each player's owned list.
     */
    public static void updateAllPrefix(PrefixData prefixData) {
        for(PlayerData playerData : Main.getInstance().getPlayerdataMap().values()) {
            if(playerData.getPrefix() == prefixData) {
                playerData.setPrefix(Main.getInstance().getPrefixdataMap().get("default"));
                updatePrefix(Main.getInstance().getPrefixdataMap().get("default"));
            }
            if(playerData.getPrefixList().contains(prefixData)) {
                playerData.getPrefixList().remove(prefixData);
            }
        }
    }

    /**
     * For example, format "%color%%prefix% %player%" with color "&c", tab text "VIP" and player
     * Steve gives "&cVIP Steve", then "&" becomes "§" for "§cVIP Steve". Each online player needs
     * an entry in the player data map.
     */
    public static void updatePrefix(PrefixData prefixData) {
        for(Player player : Bukkit.getOnlinePlayers()) {
            PlayerData playerData = Main.getInstance().getPlayerdataMap().get(player.getUniqueId());
            if(playerData.getPrefix() == prefixData) {
                String format = config.getTab_format();
                format = format.replace("%prefix%" , playerData.getPrefix().getTabPrefix());
                format = format.replace("%color%", playerData.getPrefix().getColor());
                format = format.replace("%player%", player.getName());
                format = format.replace("&", "§");
                player.setPlayerListName(format);
            }
        }
    }

    /**
     * Write failures are printed and not rethrown, so callers go on to update the map even when
     * the file was not saved.
     */
    public static void save(File file, YamlConfiguration config) {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
