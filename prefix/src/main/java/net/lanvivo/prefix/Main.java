/*
 * Plugin entry point and holder of shared state: the prefix, player and category maps, the
 * FileManager and, with MySQL on, the SQL connection, all reached through a static instance set in
 * onEnable. Enabling runs in a fixed order: it creates the maps, loads config and data, registers
 * listeners and the maprefix command, then gives each online player data and a per-second tab-name
 * timer. reloadFileManager saves and then repeats the loading steps. onDisable saves and closes,
 * and a repeating task reopens the database connection every two hours.
 */
package net.lanvivo.prefix;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import net.lanvivo.prefix.Data.CategoriesData;
import net.lanvivo.prefix.Data.PlayerData;
import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.File.Config.Config;
import net.lanvivo.prefix.File.FileManager;
import net.lanvivo.prefix.Listener.Essential.NickNameChange;
import net.lanvivo.prefix.Listener.PlayerChat;
import net.lanvivo.prefix.Listener.PlayerJoin;
import net.lanvivo.prefix.SQL.SQL;
import net.lanvivo.prefix.Utils.Metrics;
import net.lanvivo.prefix.commands.MaPrefix;
import net.lanvivo.prefix.commands.TabCompletorPrefix;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    /**
     * Set in onEnable before any loading, so Prefix and other callers can reach the plugin through
     * getInstance during startup.
     */
    private static Main instance;
    private Map<String, PrefixData> prefixdataMap;
    private Map<UUID, PlayerData> playerdataMap;
    private Map<String, CategoriesData> categoriesDataMap;
    private FileManager fileManager;
    private SQL sql;
    private boolean isSQL;
    public Essentials ess;
    private NickNameChange nickNameChange;

    public void onEnable(){
        // Defaults are copied and saved before loadData reads MySQL.Connection and the connection
        // keys.
        getConfig().options().copyDefaults(true);
        saveConfig();
        instance = this;
        // The maps are created first. loadPlayerInGame must come after loadData because it reads
        // the "default" prefix from the prefix map.
        loadMap();
        loadData();
        loadListener();
        loadCommands();
        loadPlayerInGame();
        if (fileManager.getConfiguration().isBstats()){
            loadMetrics();
        }
    }
    public void loadMap(){
        prefixdataMap = new HashMap<>();
        // The chat listener reads players on the async chat thread while joins add them.
        playerdataMap = new ConcurrentHashMap<>();
        categoriesDataMap = new HashMap<>();
    }
    public void loadMetrics(){
        final Metrics metrics = new Metrics(this);
        // Each time the chart is polled it reports one server and the current online player count.
        metrics.addCustomChart(new Metrics.MultiLineChart("players_and_servers", new Callable<Map<String, Integer>>() {
            @Override
            public Map<String, Integer> call() throws Exception {
                Map<String, Integer> valueMap = new HashMap<>();
                valueMap.put("servers", 1);
                valueMap.put("players", Bukkit.getOnlinePlayers().size());
                return valueMap;
            }
        }));
    }
    /**
     * Runs from onEnable and again from reloadFileManager; each call builds a new FileManager and,
     * with MySQL enabled, replaces the connection.
     */
    private void loadData(){
        isSQL = getConfig().getBoolean("MySQL.Connection");
        fileManager = new FileManager();
        if (isSQL){
            loadSQL();
        }
        // The tab timer reads ess when both essential options are on; getPlugin returns null if no
        // plugin named Essentials is loaded.
        if (fileManager.getConfiguration().isEssential()){
            ess = (Essentials) getServer().getPluginManager().getPlugin("Essentials");
            // Registered once; a reload would otherwise add another listener.
            if (nickNameChange == null) {
                nickNameChange = new NickNameChange();
                getServer().getPluginManager().registerEvents(nickNameChange, this);
            }
        }
    }
    public void loadPlayerInGame(){
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Only players without data get a fresh record, with "default" as both the current
            // prefix and the single owned prefix; records that already exist at reload are kept.
            if (!getPlayerdataMap().containsKey(player.getUniqueId())) {
                PrefixData prefixData = getInstance().getPrefixdataMap().get("default");
                List<PrefixData> prefixDataList = new ArrayList<>();
                prefixDataList.add(getPrefixdataMap().get("default"));
                PlayerData playerData = new PlayerData(prefixData, prefixDataList, player.getUniqueId());
                getPlayerdataMap().put(player.getUniqueId(), playerData);
            }
            // Refresh the player's tab list name every second
            Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
                @Override
                public void run() {
                    // Config is fetched on every run, so a new FileManager from reloadFileManager
                    // takes effect at the next tick. With tab off, the task still runs but changes
                    // nothing.
                    Config config = getFileManager().getConfiguration();
                    if (config.isTab()) {
                        String format = config.getTab_format();
                        PlayerData playerdata = getInstance().getPlayerdataMap().get(player.getUniqueId());
                        format = format.replace("%prefix%", playerdata.getPrefix().getTabPrefix());
                        format = format.replace("%color%" , playerdata.getPrefix().getColor());
                        if (config.isEssential() && config.isEssential_tab()) {
                            User user = ess.getUser(player.getUniqueId());
                            // Only the first tilde is removed, so a nickname "~Bob" becomes "Bob".
                            format = format.replace("%player%", user.getNick(false).replaceFirst("~", ""));
                        } else {
                            format = format.replace("%player%", player.getName());
                        }
                        format = format.replace("&", "§");
                        player.setPlayerListName(format);
                    }
                }
            }, 20, 20);
        }
    }
    public void reloadFileManager(){
        // The old FileManager writes out the in-memory data before loadData replaces it with a new
        // one.
        fileManager.savePlayer();
        fileManager.savePrefix();
        fileManager.saveCategorie();
        loadData();
        // Gives data to online players who still lack it and schedules a tab timer for each online
        // player.
        loadPlayerInGame();
    }
    public void onDisable(){
        // Read again so the close below follows the current config.
        isSQL = getConfig().getBoolean("MySQL.Connection");
        fileManager.savePlayer();
        fileManager.savePrefix();
        fileManager.saveCategorie();
        if (isSQL) {
            sql.disconect();
        }
    }
    private void loadSQL(){
        FileConfiguration configuration = this.getConfig();

        // A reload closes the connection it replaces; the reconnect task is scheduled only once.
        boolean reload = sql != null;
        if (reload) {
            sql.disconect();
        }
        this.sql = new SQL("jdbc:mysql://", configuration.getString("MySQL.ip"), configuration.getString("MySQL.database"), configuration.getString("MySQL.user"), configuration.getString("MySQL.password"));
        this.sql.connection();
        this.sql.loadData();

        // Periodically reopen the database connection
        if (!reload) Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.instance, new Runnable() {
            @Override
            public void run() {

                // Saves through the old connection, so the load through the new one loses nothing.
                if (sql.isConnected()) {
                    // Only players and prefixes are saved here; categories are saved on reload or
                    // disable.
                    fileManager.savePlayer();
                    fileManager.savePrefix();
                    sql.disconect();
                }

                // At 20 ticks per second, the 144000-tick delay and period mean the first run
                // comes two hours after enable and then one every two hours. Config is read on
                // each run, so changed MySQL settings apply at the next reconnect.
                FileConfiguration configuration = getConfig();
                sql = new SQL("jdbc:mysql://", configuration.getString("MySQL.ip"), configuration.getString("MySQL.database"), configuration.getString("MySQL.user"), configuration.getString("MySQL.password"));
                sql.connection();
                sql.loadData();
            }
        }, 144000, 144000);
    }
    private void loadListener(){
        getServer().getPluginManager().registerEvents(new PlayerJoin(), this);
        getServer().getPluginManager().registerEvents(new PlayerChat(), this);
    }
    private void loadCommands(){
        // getCommand returns null when plugin.yml declares no maprefix command; both the completer
        // and the executor are set on it.
        getCommand("maprefix").setTabCompleter(new TabCompletorPrefix());
        getCommand("maprefix").setExecutor(new MaPrefix());
    }

    /**
     * Returns the live map, so Prefix and the listeners change player data in place.
     */
    public Map<UUID, PlayerData> getPlayerdataMap() {
        return playerdataMap;
    }

    public Map<String, PrefixData> getPrefixdataMap() {
        return prefixdataMap;
    }

    public static Main getInstance() {
        return instance;
    }

    public boolean isSQL() {
        return isSQL;
    }

    public SQL getSql() {
        return sql;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public Essentials getEss() {
        return ess;
    }

    public Map<String, CategoriesData> getCategoriesDataMap() {
        return categoriesDataMap;
    }
}
