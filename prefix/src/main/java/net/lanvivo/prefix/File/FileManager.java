/*
 * Loads the plugin settings, the prefixes, each player's owned and equipped prefixes, and the
 * prefix categories into the shared maps on Main. It writes those maps back either to YAML files
 * under the data folder or through the SQL helpers. The constructor reads config.yml first, which
 * also registers a "default" prefix. Only in non-SQL mode does it then load prefix.yml, player.yml
 * and categorie.yml, in that order. The order matters because players and categories store prefix
 * names and resolve them against the prefix map, silently dropping any name not loaded yet. The
 * save methods branch on Main.isSQL to choose file or database storage.
 */
package net.lanvivo.prefix.File;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lanvivo.prefix.Data.CategoriesData;
import net.lanvivo.prefix.Data.PlayerData;
import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.File.Config.Config;
import net.lanvivo.prefix.Main;
import net.lanvivo.prefix.SQL.PlayerSQL;
import net.lanvivo.prefix.SQL.PrefixSQL;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileManager {

    /**
     * Set only when every key in the first block of loadConfig is read without an exception;
     * otherwise it keeps its previous value, which is null on first load.
     */
    private Config configuration;

    public FileManager(){
        loadConfig();
        if(!Main.getInstance().isSQL()) {
            // Prefixes must be loaded before players and categories, since both look up prefix
            // names in the prefix map.
            loadPrefix();
            loadPlayer();
            loadCategories();
        }
    }

    public void loadConfig(){
        Configuration config = Main.getInstance().getConfig();

        try{
            String chat_format = config.getString("chat.format");
            boolean prefix_chat = config.getBoolean("chat.prefix");
            String tab_format = config.getString("tablist.format");
            boolean prefix_tab = config.getBoolean("tablist.prefix");
            String permission = config.getString("plugin.permission");
            // getString returns null for a missing key, so a config without "plugin.prefix plugin"
            // throws here and lands in the catch below; '&' is turned into the '§' colour-code
            // character.
            String prefix_plugin = config.getString("plugin.prefix plugin").replace("&", "§");
            String permission_prefix = config.getString("prefix.permission prefix");
            boolean isPermission = config.getBoolean("plugin.with permission");
            boolean essential = config.getBoolean("plugin.essentialX");
            boolean essential_chat = config.getBoolean("chat.essential nickname");
            boolean essential_tab = config.getBoolean("tab.essential nickname");
            boolean bstats = config.getBoolean("plugin.bstats");
            String permission_categorie = config.getString("prefix.permission categorie");

            configuration = new Config(chat_format, tab_format, permission, prefix_chat, prefix_tab, prefix_plugin, permission_prefix, isPermission, essential, essential_chat, essential_tab, bstats, permission_categorie);

        }catch(Exception e){
            System.out.println("An error has been detected in the config, please remove it and reload your server or Contact support");
            Bukkit.broadcastMessage("An error has been detected in the config, please remove it and reload your server");
        }

        // Kept separate from the block above so the default prefix is still registered even if the
        // settings failed to load; any failure here is ignored.
        try{
            String prefix = config.getString("prefix.default prefix chat");
            String tab_prefix = config.getString("prefix.default prefix tab");
            String color = config.getString("prefix.default color");
            // Arguments follow the order chat prefix, tab prefix, colour, permission, name, as in
            // loadPrefix; an empty permission is used for the default.
            PrefixData prefixdata = new PrefixData(prefix, tab_prefix, color, "", "default");
            Main.getInstance().getPrefixdataMap().put("default", prefixdata);
        }catch(Exception e){

        }
    }

    public void savePlayer(){

        if(!Main.getInstance().isSQL()){
            // The existing file is loaded first, so entries for players no longer in the map stay
            // in it; only players in the map are overwritten.
            File file = new File(Main.getInstance().getDataFolder(), "/player/player.yml");
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
            for(PlayerData playerData : Main.getInstance().getPlayerdataMap().values()){
                // Expects every PlayerData to have an equipped prefix, since getName is called on
                // it directly.
                yml.set("player."+playerData.getPlayer()+".prefix equip", playerData.getPrefix().getName());
                List<String> prefix = new ArrayList<>();
                for(PrefixData prefixData : playerData.getPrefixList()){
                    prefix.add(prefixData.getName());
                }
                yml.set("player."+playerData.getPlayer()+".prefix list", prefix);
            }

            save(file, yml);

        }else{
            PlayerSQL playerSQL = Main.getInstance().getSql().getPlayerSQL();
            for(PlayerData playerData : Main.getInstance().getPlayerdataMap().values()){
                // The existence check chooses between inserting a new row and updating the stored
                // one.
                if(!playerSQL.hasPlayerexist(playerData.getPlayer())){
                    playerSQL.createAccount(playerData);
                }
                else{
                    playerSQL.savePlayer(playerData);
                }
            }
        }

    }

    public void savePrefix(){
        // Only the SQL store is written; in YAML mode this method does nothing and prefix.yml is
        // only rewritten by loadPrefix.
        if(Main.getInstance().isSQL()){
            PrefixSQL prefixSQL = Main.getInstance().getSql().getPrefixSQL();

            for(PrefixData prefixData : Main.getInstance().getPrefixdataMap().values()){
                if(!prefixSQL.hasPrefixExist(prefixData.getName())){
                    prefixSQL.createPrefix(prefixData);
                }else{
                    prefixSQL.savePrefix(prefixData);
                }
            }
        }
    }

    public void saveCategorie(){

        if(!Main.getInstance().isSQL()){
            File file = new File(Main.getInstance().getDataFolder(), "/player/categorie.yml");
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
            // With no categories the file is still saved, unchanged from what was loaded.
            if(!Main.getInstance().getCategoriesDataMap().isEmpty()){
                for(CategoriesData categoriesData : Main.getInstance().getCategoriesDataMap().values()){

                    List<String> prefix = new ArrayList<>();

                    for(PrefixData prefixData : categoriesData.getPrefixList()){

                        prefix.add(prefixData.getName());

                    }

                    // Each category is written as categorie.<name>.prefix (a list of prefix names)
                    // and categorie.<name>.permission, the layout loadCategories reads back.
                    yml.set("categorie."+categoriesData.getCategories_name()+".prefix", prefix);
                    yml.set("categorie."+categoriesData.getCategories_name()+".permission", categoriesData.getPermission());

                }
            }

            save(file, yml);

        }

    }

    public void loadPrefix(){
        File repertorie = new File(Main.getInstance().getDataFolder(), "prefix");
        if(!repertorie.exists()) repertorie.mkdir();

        File file = new File(Main.getInstance().getDataFolder(), "/prefix/prefix.yml");
        try{
            // An IOException here is only logged; loading continues and reads an empty
            // configuration if the file is missing.
            if(!file.exists()) file.createNewFile();

        }catch(IOException e){
            System.out.println("An error was detected while loading prefix, please contact suppor");
        }
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = yml.getConfigurationSection("prefix");
        if(section == null){
            System.out.println("No prefix has been found");
            return;
        }
        for(String prefix : section.getKeys(false)){
            // The check ignores case, but the entry is stored under the key as written, so
            // "Default" stays a separate map key from "default". It skips the null check and
            // replaces the default prefix built from config.yml.
            if(prefix.equalsIgnoreCase("default")){
                String color = yml.getString("prefix."+prefix+".color");
                String prefix_chat = yml.getString("prefix."+prefix+".prefix chat");
                String prefix_tab = yml.getString("prefix."+prefix+".prefix tab");
                String permission = yml.getString("prefix."+prefix+".permission");
                PrefixData prefixData = new PrefixData(prefix_chat, prefix_tab, color, permission, prefix);
                Main.getInstance().getPrefixdataMap().put(prefix, prefixData);
                continue;
            }
            String color = yml.getString("prefix."+prefix+".color");
            String prefix_chat = yml.getString("prefix."+prefix+".prefix chat");
            String prefix_tab = yml.getString("prefix."+prefix+".prefix tab");
            String permission = yml.getString("prefix."+prefix+".permission");
            // A prefix missing its colour, chat or tab value stops the whole loop. For example,
            // with keys a, b, c and b incomplete, a stays loaded, c is skipped and the file is not
            // saved.
            if(color == null || prefix_chat == null || prefix_tab == null){
                System.out.println("A null value has been detected in the prefix "+prefix);
                System.out.println("The other prefixes could not be loaded");
                return;
            }
            PrefixData prefixData = new PrefixData(prefix_chat, prefix_tab, color, permission, prefix);
            Main.getInstance().getPrefixdataMap().put(prefix, prefixData);

        }
        // Writes the loaded YAML back to the same file; on a fresh install this saves an empty
        // file.
        save(file, yml);
    }
    public void loadPlayer(){
        File repertorie = new File(Main.getInstance().getDataFolder(), "player");
        if(!repertorie.exists()) repertorie.mkdir();

        File file = new File(Main.getInstance().getDataFolder(), "/player/player.yml");
        try{
            if(!file.exists()) file.createNewFile();

        }catch(IOException e){
            System.out.println("An error was detected while loading players, please contact suppor");
        }
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = yamlConfiguration.getConfigurationSection("player");
        if(section == null){
            System.out.println("No player has been found");
            return;
        }
        // Each key must be a UUID string; UUID.fromString throws IllegalArgumentException on
        // anything else, and nothing here catches it.
        for(String player : section.getKeys(false)){
            List<PrefixData> prefix_player = new ArrayList<>();
            List<String> prefix_list = yamlConfiguration.getStringList("player."+player+".prefix list");
            if(!prefix_list.isEmpty()){

                for(String prefix : prefix_list){
                    // Names with no loaded prefix are dropped, so they disappear from player.yml
                    // the next time savePlayer runs.
                    if(!Main.getInstance().getPrefixdataMap().containsKey(prefix)) continue;
                    prefix_player.add(Main.getInstance().getPrefixdataMap().get(prefix));
                }

            }
            String prefix_equiped = yamlConfiguration.getString("player."+player+".prefix equip");
            // As in PlayerSQL, an equipped name that is not loaded falls back to "default".
            PrefixData prefixdata = Main.getInstance().getPrefixdataMap().getOrDefault(prefix_equiped, Main.getInstance().getPrefixdataMap().get("default"));
            PlayerData playerdata = new PlayerData(prefixdata, prefix_player, UUID.fromString(player));
            Main.getInstance().getPlayerdataMap().put(UUID.fromString(player), playerdata);

        }

        // Rewrites the file with the data just read.
        save(file, yamlConfiguration);
    }

    public void loadCategories(){

        File repertorie = new File(Main.getInstance().getDataFolder(), "prefix");
        if(!repertorie.exists()) repertorie.mkdir();

        File file = new File(Main.getInstance().getDataFolder(), "/player/categorie.yml");
        try{
            if(!file.exists()) file.createNewFile();

        }catch(IOException e){
            System.out.println("An error was detected while loading players, please contact suppor");
        }
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
        ConfigurationSection section = yamlConfiguration.getConfigurationSection("categorie");
        if(section == null){
            System.out.println("No categorie has been found");
            return;
        }
        // Paths are read relative to the "categorie" section, so name + ".prefix" resolves to
        // categorie.<name>.prefix.
        for(String name : section.getKeys(false)){

            List<PrefixData> prefixDataList = new ArrayList<>();
            List<String> dataList = section.getStringList(name + ".prefix");
            if(!dataList.isEmpty()){

                for(String s : dataList){

                    if(!Main.getInstance().getPrefixdataMap().containsKey(s)) continue;

                    prefixDataList.add(Main.getInstance().getPrefixdataMap().get(s));

                }

            }

            // Null when the category has no permission key; it is passed into CategoriesData as it
            // is.
            String permission = section.getString(name + ".permission");

            CategoriesData categoriesData = new CategoriesData(name, prefixDataList, permission);

            Main.getInstance().getCategoriesDataMap().put(name, categoriesData);


        }

    }

    /**
     * An IOException is only printed, so callers cannot tell that a save failed.
     */
    public void save(File file, YamlConfiguration config){
        try{
            config.save(file);
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null if loadConfig has never completed its first block.
     */
    public Config getConfiguration(){
        return configuration;
    }
}
