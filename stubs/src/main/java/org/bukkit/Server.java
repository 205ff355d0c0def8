/*
 * Turns console lines into joins, quits, chat, commands, tab completions, nickname changes and
 * scheduler ticks for the loaded plug-ins, printing the results to one stream.
 */
package org.bukkit;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.ess3.api.events.NickChangeEvent;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Minecraft server that hosts Bukkit plug-ins. Started in a run folder, it loads
 * each jar in plugins/, enables it, then reads console lines until "stop":
 * join, quit, op, perm, chat, cmd, tab, nick, list, tick and stop (see the README).
 * Essentials is always there as a plug-in of the server's own.
 */
public class Server implements CommandSender {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Essentials essentials = new Essentials();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        System.setOut(out);
        Bukkit.setServer(this);
        pluginManager.addPlugin(essentials);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.loadPlugins();
        server.print("Ready: join, quit, op, perm, chat, cmd, tab, nick, list, tick, stop");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = console.readLine();
        } while (server.run(line == null ? "stop" : line));
    }

    public void loadPlugins() throws Exception {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
            }
        }
    }

    /**
     * Loads the plug-in whose plugin.yml the class loader holds, registers its commands and enables
     * it; a plug-in that fails to enable is reported, as on a server.
     */
    public void load(ClassLoader loader) throws Exception {
        ConfigurationSection description;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        }
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        ConfigurationSection declared = description.getConfigurationSection("commands");
        for (String command : declared == null ? new ArrayList<String>() : declared.getKeys(false)) {
            commands.put(command.toLowerCase(), new PluginCommand(command, declared.getString(command + ".usage")));
        }
        pluginManager.addPlugin(plugin);
        print("Enabling " + name);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
    }

    /**
     * Runs one console line; false once the server has stopped.
     */
    public boolean run(String line) {
        String[] words = line.split(" ", -1);
        try {
            switch (words[0]) {
                case "join":
                    Player player = players.computeIfAbsent(words[1].toLowerCase(), name -> new Player(words[1]));
                    online.put(words[1].toLowerCase(), player);
                    // Unlike Bukkit, which broadcasts the join message that PlayerJoinEvent leaves
                    // set, this line is printed before the event and ignores it.
                    print(player.getName() + " joined the game");
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                    break;
                case "quit":
                    // Unlike Bukkit, quitting fires no PlayerQuitEvent here; the player just
                    // leaves the online map.
                    print(online(words[1]).getName() + " left the game");
                    online.remove(words[1].toLowerCase());
                    break;
                case "op":
                    online(words[1]).setOp(true);
                    break;
                case "perm":
                    online(words[1]).addPermission(words[2]);
                    break;
                case "chat":
                    String message = String.join(" ", Arrays.copyOfRange(words, 2, words.length));
                    // Unlike Bukkit, which fires this event asynchronously, it runs here on the
                    // calling thread.
                    AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(online(words[1]), message);
                    pluginManager.callEvent(chat);
                    // Unlike Bukkit, which formats with the player's display name and the event's
                    // message and skips a cancelled event, this line uses the plain name and the
                    // typed message and always prints.
                    print(String.format(chat.getFormat(), chat.getPlayer().getName(), message));
                    break;
                case "cmd":
                    command(words[2]).execute(sender(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
                    break;
                case "tab":
                    print(command(words[2]).tabComplete(sender(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length)).toString());
                    break;
                case "nick":
                    User user = essentials.getUser(online(words[1]));
                    String nickname = words.length > 2 ? words[2] : null;
                    user.setNickname(nickname);
                    pluginManager.callEvent(new NickChangeEvent(user, nickname));
                    break;
                case "list":
                    for (Player each : online.values()) {
                        print(each.getName() + ": " + each.getPlayerListName());
                    }
                    break;
                case "tick":
                    scheduler.tick(Long.parseLong(words[1]));
                    break;
                case "stop":
                    for (Plugin plugin : pluginManager.getPlugins()) {
                        if (plugin instanceof JavaPlugin) {
                            print("Disabling " + plugin.getName());
                            try {
                                ((JavaPlugin) plugin).onDisable();
                            } catch (RuntimeException e) {
                                e.printStackTrace(out);
                            }
                        }
                    }
                    return false;
                default:
                    print("Unknown console line: " + line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("Cannot run '" + line + "': " + e);
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
        return true;
    }

    private Player online(String name) {
        Player player = online.get(name.toLowerCase());
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private CommandSender sender(String name) {
        return name.equals("console") ? this : online(name);
    }

    private PluginCommand command(String name) {
        PluginCommand command = commands.get(name.toLowerCase());
        if (command == null) {
            throw new IllegalArgumentException("unknown command " + name);
        }
        return command;
    }

    public void print(String line) {
        out.println(line);
    }

    /**
     * The console: it holds every permission.
     */
    public CommandSender getConsole() {
        return this;
    }

    @Override
    public void sendMessage(String message) {
        print("[console] " + message);
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public String getName() {
        return "console";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        // This is a copy taken now, unlike Bukkit's live unmodifiable view.
        return new ArrayList<>(online.values());
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = players.get(name.toLowerCase());
        return player != null ? player : new OfflinePlayer(name);
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return new OfflinePlayer(null, uuid);
    }
}
