/*
 * Handles every /maprefix subcommand. It picks a branch first by how many arguments there are (2,
 * 1, 4 or 3, with any other count showing help) and then by the first word, compared without
 * regard to case. All branches read and change two maps held by the Main instance: prefix
 * definitions keyed by exact name, and player data keyed by UUID. Prefix definitions are changed
 * only through PrefixEditor, while owned prefixes and the equipped prefix are set directly on
 * PlayerData. updateTabPrefix builds the tab-list name from the configured format and is called
 * after each change to an online player's equipped prefix.
 */
package net.lanvivo.prefix.commands;

import com.earth2me.essentials.User;

import java.util.ArrayList;
import java.util.List;

import net.lanvivo.prefix.Data.PlayerData;
import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.File.Config.Config;
import net.lanvivo.prefix.Main;
import net.lanvivo.prefix.Utils.prefix.PrefixEditor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MaPrefix implements CommandExecutor {

    private Main main;
    private Config config;

    /**
     * The Main instance and its Config are looked up once, here, so this executor must be built
     * after Main.getInstance() returns the plugin and its file manager is loaded. The config field
     * keeps whatever object getConfiguration returned at that moment and is never fetched again,
     * not even by the reload subcommand below.
     */
    public MaPrefix() {
        this.main = Main.getInstance();
        config = main.getFileManager().getConfiguration();
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // cmd.getName() is the registered command name, not the typed label, so aliases of
        // maprefix also reach this code.
        if(cmd.getName().equalsIgnoreCase("maprefix")) {
            // Two arguments cover create, equip, info, infoprefix and delete. Each one requires a
            // Player sender and its own permission node.
            if(args.length == 2) {
                //----------------------------------------------------------------------------
                //              create  - equip  - info  - infoprefix  - delete
                //--------------------------------------------------------------------------
                if(args[0].equalsIgnoreCase("create")) {
                    // Console senders are turned away with a line on standard output, not a
                    // message to the sender.
                    if(!(sender instanceof Player)) {
                        System.out.println("Only a player can execute this command");
                        return true;
                    }

                    Player player = (Player) sender;
                    // The permission node comes from the configured template with %args% replaced
                    // by the subcommand word. For a template such as ma.prefix.%args% this checks
                    // ma.prefix.create.
                    if(!player.hasPermission(config.getPermission().replace("%args%", "create"))) {
                        player.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    String prefix_name = args[1];
                    // Prefix names are map keys matched exactly, so "Gold" and "gold" count as two
                    // different prefixes. A name already in the map is refused before anything is
                    // created.
                    if(Main.getInstance().getPrefixdataMap().containsKey(prefix_name)) {
                        player.sendMessage(config.getPrefix() + " §cPrefix '" +prefix_name+ "' already exists");
                        return true;
                    }
                    // Names that contain & are refused at creation. Colour codes are meant to go
                    // into the chat, tab and color fields through the edit subcommand.
                    if(prefix_name.contains("&")) {
                        player.sendMessage(config.getPrefix() + " §cYou must edit the prefix to put the colors once it is created");
                        return true;
                    }
                    PrefixEditor.createPrefix(prefix_name);
                    player.sendMessage(config.getPrefix() + " You have just created the prefix "+prefix_name);

                } else if(args[0].equalsIgnoreCase("equip")) {

                    if(!(sender instanceof Player)) {
                        System.out.println("Only a player can execute this command");
                        return true;
                    }

                    Player player = (Player) sender;

                    if(!player.hasPermission(config.getPermission().replace("%args%", "equip"))) {
                        player.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }
                    String prefix_name = args[1];

                    if(!Main.getInstance().getPrefixdataMap().containsKey(prefix_name)) {
                        player.sendMessage(config.getPrefix() + " §cThis prefix does not exist");
                        return true;
                    }

                    // The sender's PlayerData is taken from the map without a presence check, so
                    // an entry for the online player is expected to exist.
                    PlayerData playerData = Main.getInstance().getPlayerdataMap().get(player.getUniqueId());
                    PrefixData prefixData = main.getPrefixdataMap().get(prefix_name);


                    // Equipping works in three cases. If the prefix is in the player's owned list,
                    // it is equipped at once. If it is not owned, it can be equipped only when
                    // permission mode is on and the player has the node from the permission_prefix
                    // template with %prefix_name% replaced. In every other case the player is told
                    // they lack the prefix. This path uses the config template, while list and
                    // info check each prefix's own getPermission.
                    if(!playerData.getPrefixList().contains(main.getPrefixdataMap().get(prefix_name))){
                        if(config.isPermission()) {

                            if(player.hasPermission(config.getPermission_prefix().replace("%prefix_name%", prefix_name))) {
                                playerData.setPrefix(prefixData);
                                player.sendMessage(config.getPrefix() + " You have just equipped the prefix '"+prefix_name+"'");

                                // The list name is first set to the raw tab prefix, and
                                // updateTabPrefix then overwrites it with the formatted text. When
                                // tab formatting is off, the raw value stays, with & left
                                // untranslated.
                                player.setPlayerListName(prefixData.getTabPrefix());

                                updateTabPrefix(prefixData, player);

                                return true;
                            }
                        }

                        player.sendMessage(config.getPrefix() + " §cYou do not have this prefix");
                        return true;
                    }
                    playerData.setPrefix(prefixData);
                    player.sendMessage(config.getPrefix() + " You have just equipped the prefix '"+prefix_name+"'");

                    player.setPlayerListName(prefixData.getTabPrefix());

                    updateTabPrefix(prefixData, player);

                    return true;
                }else if(args[0].equalsIgnoreCase("info")) {

                    if(!(sender instanceof Player)) {
                        System.out.println("Only a player can execute this command");
                        return true;
                    }

                    Player player = (Player) sender;

                    if(!player.hasPermission(config.getPermission().replace("%args%", "info"))) {
                        player.sendMessage(config.getPrefix() + " §cYou do not have permission to do this");
                        return true;
                    }

                    // The target is found by name through Bukkit. Whether they have ever joined is
                    // decided only by their UUID being present in the player-data map.
                    OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);

                    if(!main.getPlayerdataMap().containsKey(target.getUniqueId())) {
                        player.sendMessage(config.getPrefix() + " §cThe player " + target.getName() + " is never connected");
                        return true;
                    }

                    player.sendMessage("List of the player's prefix " + target.getName() + ":");

                    PlayerData playerData = main.getPlayerdataMap().get(target.getUniqueId());

                    List<PrefixData> hasprefix = new ArrayList<>();

                    // Prefixes granted by permission can be checked only while the target is
                    // online, because hasPermission needs a live Player. For offline targets, or
                    // when permission mode is off, only the stored list is shown.
                    if(target.isOnline() && config.isPermission()) {
                        for(PrefixData prefixData : Main.getInstance().getPrefixdataMap().values()) {

                            if(target.getPlayer().hasPermission(prefixData.getPermission())) {
                                player.sendMessage("- "+ prefixData.getName());
                                hasprefix.add(prefixData);
                            }

                        }
                    }

                    // hasprefix keeps a prefix that is both granted and stored from being shown
                    // twice. With granted {vip} and stored {vip, gold}, the lines are "- vip" then
                    // "- gold".
                    playerData.getPrefixList().forEach(prefixData -> {
                        if(!hasprefix.contains(prefixData)) {
                            player.sendMessage("- " +prefixData.getName());
                        }
                    });

                }else if(args[0].equalsIgnoreCase("infoprefix")) {
                    if(!(sender instanceof Player)) {
                        System.out.println("Only a player can execute this command");
                        return true;
                    }

                    Player player = (Player) sender;
                    if(!player.hasPermission(config.getPermission().replace("%args%", "infoprefix"))) {
                        player.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    String prefix_name = args[1];
                    if(!main.getPrefixdataMap().containsKey(prefix_name)) {
                        player.sendMessage(config.getPrefix()+ "  §cThis prefix does not exist");
                        return true;
                    }

                    PrefixData prefixData = main.getPrefixdataMap().get(prefix_name);

                    player.sendMessage(config.getPrefix() + " Infomartion of the prefix " + prefix_name);
                    // The chat and tab prefixes have & turned into § so they show in colour. Color
                    // and permission are sent as stored.
                    player.sendMessage("Chat prefix: " + prefixData.getPrefix().replace("&", "§"));
                    player.sendMessage("Tab prefix: " + prefixData.getTabPrefix().replace("&", "§"));
                    player.sendMessage("Color prefix: " + prefixData.getColor());
                    player.sendMessage("Permission prefix: " + prefixData.getPermission());

                }else if(args[0].equalsIgnoreCase("delete")) {

                    if(!(sender instanceof Player)) {
                        System.out.println("Only a player can execute this command");
                        return true;
                    }

                    Player player = (Player) sender;
                    if(!player.hasPermission(config.getPermission().replace("%args%", "delete"))) {
                        player.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    String prefix_name = args[1];

                    if(!Main.getInstance().getPrefixdataMap().containsKey(prefix_name)) {
                        player.sendMessage(config.getPrefix() + " §cPrefix '" +prefix_name+ "' does not exist");
                        return true;
                    }
                    // This check runs only after the existence check and ignores case, so
                    // "Default" is also protected. remove relies on a map entry named exactly
                    // "default" being present.
                    if(prefix_name.equalsIgnoreCase("default")) {
                        player.sendMessage(config.getPrefix() + " §cYou can not delete the prefix default");
                        return true;
                    }
                    PrefixEditor.deletePrefixEdit(prefix_name);
                    player.sendMessage(config.getPrefix() + " You have removed the prefix " + prefix_name);
                }else {
                    sender.sendMessage(config.getPrefix()+" §cYour arguments are invalid!");
                }


                // ------------------------------------------------------------------
                //          list  -  listprefix  -  reload  -  help  -  mysql
                //---------------------------------------------------------------------
            }else if(args.length == 1) {
                // Every one-argument option, reload and mysql included, needs a Player sender. The
                // console gets only the standard-output line.
                if(!(sender instanceof Player)) {
                    System.out.println("Only a player can execute this command");
                    return true;
                }

                Player player = (Player) sender;

                String option = args[0];
                if(option.equalsIgnoreCase("list")) {
                    if(!player.hasPermission(config.getPermission().replace("%args%", "list"))) {
                        player.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    // As with equip, the sender's PlayerData is read without a presence check.
                    PlayerData playerData = Main.getInstance().getPlayerdataMap().get(player.getUniqueId());
                    player.sendMessage(config.getPrefix() + " Here is the list of prefixes you have:");

                    List<PrefixData> hasprefix = new ArrayList<>();

                    // This works like info, but for the sender. Each prefix's own permission is
                    // tested, and the prefix is recorded so the stored-list pass below skips it.
                    if(config.isPermission()) {

                        for(PrefixData prefixData : Main.getInstance().getPrefixdataMap().values()) {

                            if(player.hasPermission(prefixData.getPermission())) {
                                player.sendMessage("- "+ prefixData.getName());
                                hasprefix.add(prefixData);
                            }

                        }
                    }
                    playerData.getPrefixList().forEach(prefixData -> {
                        if(!hasprefix.contains(prefixData)) {
                            player.sendMessage("- " +prefixData.getName());
                        }
                    });
                }else if(args[0].equalsIgnoreCase("listprefix")) {
                    if(!player.hasPermission(config.getPermission().replace("%args%", "listprefix"))) {
                        player.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    player.sendMessage(config.getPrefix() + " List of prefixes:");
                    // Every defined prefix name is listed, in whatever order the map's values come
                    // back.
                    for(PrefixData prefixData : main.getPrefixdataMap().values()) {
                        player.sendMessage("- " + prefixData.getName());
                    }
                }else if(args[0].equalsIgnoreCase("reload")) {
                    if(!player.hasPermission(config.getPermission().replace("%args%", "reload"))) {
                        player.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    // The file manager is reloaded, but this executor's config field still points
                    // to the object it captured in the constructor.
                    main.reloadFileManager();

                    player.sendMessage(config.getPrefix() + " You have just reloaded the plugin");
                }else if(args[0].equalsIgnoreCase("help")) {

                    if(!player.hasPermission(config.getPermission().replace("%args%", "help"))) {
                        player.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    player.sendMessage(config.getPrefix() +"Here are all the commands of MaPrefixManager: ");
                    player.sendMessage("§f/§cmaprefix §ehelp");
                    player.sendMessage("§f/§cmaprefix §ecreate §f<§6prefix_name§f>");
                    player.sendMessage("§f/§cmaprefix §edelete §f<§6prefix_name§f>");
                    player.sendMessage("§f/§cmaprefix §eequip §f<§6prefix_name§f>");
                    player.sendMessage("§f/§cmaprefix §elist");
                    player.sendMessage("§f/§cmaprefix §eedit §f<§6prefix_name§f> <§6chat§f/§6color§f/§6tab§f> <§6edition§f>");
                    player.sendMessage("§f/§cmaprefix §eadd §f<§6player§f> <§6prefix_name§f>");
                    player.sendMessage("§f/§cmaprefix §eremove §f<§6player§f> <§6prefix_name§f>");
                    player.sendMessage("§f/§cmaprefix §eset §f<§6player§f> <§6prefix_name§f>");
                    player.sendMessage("§f/§cmaprefix §einfo §f<§6player§f>");
                    player.sendMessage("§f/§cmaprefix §einfoprefix §f<§6prefix_name§f>");
                    player.sendMessage("§f/§cmaprefix §elistprefix");
                    player.sendMessage("§f/§cmaprefix §ereload");
                    player.sendMessage("§f/§cmaprefix §emysql");
                } else if(args[0].equalsIgnoreCase("mysql")) {

                    if(!player.hasPermission(config.getPermission().replace("%args%", "mysql"))) {
                        player.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    // The mysql option answers only when the plugin reports SQL storage.
                    if(!main.isSQL()) {
                        player.sendMessage(config.getPrefix() + " §cThe storage system is not on MySQL");
                        return true;
                    }
                    // "connected" is fixed text. No connection test happens here. The number sent
                    // next is the request counter kept by the SQL handler.
                    player.sendMessage(config.getPrefix() +  " Information mysql: connected");
                    player.sendMessage(config.getPrefix() + " Number of requests made by the plugin: " + main.getSql().getRequete());
                }else {
                    player.sendMessage(config.getPrefix()+" §cYour arguments are invalid!");
                }
                //------------------------------------------------------------------------
                //                        edit
                //------------------------------------------------------------------------
            }else if(args.length == 4) {

                // Four arguments are used only by edit. A Player sender is needed even before the
                // first word is checked.
                if(!(sender instanceof Player)) {
                    System.out.println("Only a player can execute this command");
                    return true;
                }

                Player player = (Player) sender;

                if(args[0].equalsIgnoreCase("edit")) {

                    if(!player.hasPermission(config.getPermission().replace("%args%", "edit"))) {
                        player.sendMessage(config.getPrefix() + " §cYou do not have permission to do this");
                        return true;
                    }

                    String prefix_name = args[1];

                    // Only the prefix name is checked for existence. The edited value is passed on
                    // as given.
                    if(!Main.getInstance().getPrefixdataMap().containsKey(prefix_name)) {
                        player.sendMessage(config.getPrefix() + " §cThis prefix does not exist");
                        return true;
                    }

                    String edition = args[2];

                    // The third argument picks which field gets the fourth argument. An edition
                    // word outside chat, tab, color and permission falls through, and the sender
                    // gets no reply.
                    if(edition.equalsIgnoreCase("chat")) {
                        String prefix = args[3];
                        PrefixEditor.chatPrefixEdit(prefix, prefix_name);
                        // The echo turns & into § to preview the result. PrefixEditor gets the
                        // text with & still in it.
                        player.sendMessage(config.getPrefix() + " You just set as prefix in the chat " +prefix.replace("&", "§"));
                    } else if(edition.equalsIgnoreCase("tab")) {

                        String tab_prefix = args[3];
                        PrefixEditor.tabPrefixEdit(tab_prefix, prefix_name);
                        player.sendMessage(config.getPrefix() + " You have just set prefix in the tab " +tab_prefix.replace("&", "§"));

                    }else if(edition.equalsIgnoreCase("color")) {
                        String color = args[3];
                        PrefixEditor.editColor(color, prefix_name);
                        player.sendMessage(config.getPrefix() + " You have just set the color "+color.replace("&", "§"));
                    }else if(edition.equalsIgnoreCase("permission")) {
                        String permission = args[3];

                        // The only check on a permission is that it contains a dot:
                        // "ma.prefix.chat" passes and "admin" is refused.
                        if(!permission.contains(".")) {
                            player.sendMessage(config.getPrefix() +" §cPlease put a valid permission");
                            player.sendMessage("Example: ma.prefix.chat");
                            return true;
                        }
                        PrefixEditor.editPermission(permission, prefix_name);
                        player.sendMessage(config.getPrefix() +  " You have just set the "+permission+ " permission for the prefix " + prefix_name);

                    }
                }else {
                    sender.sendMessage(config.getPrefix()+" §cYour arguments are invalid!");
                }

                // ------------------------------------------------------------------
                //                              add - Remove - set
                //--------------------------------------------------------------------
            } else if(args.length == 3) {
                if(args[0].equalsIgnoreCase("add")){
                    if(!sender.hasPermission(config.getPermission().replace("%args%", "add"))) {
                        sender.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    // Targets are found by name, and the check for having joined uses the UUID key
                    // in the player map, the same way info does.
                    OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                    if(!main.getPlayerdataMap().containsKey(target.getUniqueId())) {
                        sender.sendMessage(config.getPrefix() + " §cThe player " +target.getName()+ " is never connected");
                        return true;
                    }
                    String prefix_name = args[2];
                    if(!main.getPrefixdataMap().containsKey(prefix_name)) {
                        sender.sendMessage(config.getPrefix() + " §cThe prefix " + prefix_name +" does not exist");
                        return true;
                    }

                    PlayerData playerData = main.getPlayerdataMap().get(target.getUniqueId());

                    // Ownership is tested with the PrefixData instance from the prefix map. The
                    // owned list therefore has to hold entries that compare equal to those map
                    // values.
                    if(playerData.getPrefixList().contains(main.getPrefixdataMap().get(prefix_name))) {
                        sender.sendMessage(config.getPrefix() + " §cThe player "+target.getName() + " already has the prefix '"+prefix_name+"'");
                        return true;
                    }
                    // The confirmation messages go out before the list is changed. The change
                    // itself is a direct add on the target's PlayerData list.
                    sender.sendMessage(config.getPrefix() + " You have just given the prefix '"+prefix_name+ "' to "+target.getName());

                    if(target.isOnline()){
                        target.getPlayer().sendMessage(config.getPrefix() + " You have just received the prefix '"+prefix_name+"'");
                    }

                    playerData.getPrefixList().add(main.getPrefixdataMap().get(prefix_name));
                }else if(args[0].equalsIgnoreCase("remove")) {
                    if(!sender.hasPermission(config.getPermission().replace("%args%", "remove"))) {
                        sender.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }
                    OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                    if(!main.getPlayerdataMap().containsKey(target.getUniqueId())) {
                        sender.sendMessage(config.getPrefix() + " §cThe player " +target.getName()+ " is never connected");
                        return true;
                    }
                    String prefix_name = args[2];
                    if(!main.getPrefixdataMap().containsKey(prefix_name)) {
                        sender.sendMessage(config.getPrefix() + "The prefix " + prefix_name +" does not exist");
                        return true;
                    }
                    PlayerData playerData = main.getPlayerdataMap().get(target.getUniqueId());

                    if(!playerData.getPrefixList().contains(main.getPrefixdataMap().get(prefix_name))) {
                        sender.sendMessage(config.getPrefix() + " The player "+target.getName() + " does not have the prefix '"+prefix_name+"'");
                        return true;
                    }

                    sender.sendMessage(config.getPrefix() + "You have removed the prefix "+prefix_name+" to the player " +target.getName());
                    if(target.isOnline()) {
                        target.getPlayer().sendMessage(config.getPrefix() + " Your " + prefix_name+ " prefix has been removed");
                    }
                    // After the prefix is removed from the list, the target's equipped prefix is
                    // reset to the "default" entry. This happens even when the removed prefix was
                    // not the one equipped.
                    playerData.getPrefixList().remove(main.getPrefixdataMap().get(prefix_name));
                    playerData.setPrefix(main.getPrefixdataMap().get("default"));
                    if(target.isOnline()) {
                        // Only an online target's tab name is refreshed. An offline target's
                        // stored prefix changes, and nothing else is updated.
                        updateTabPrefix(main.getPrefixdataMap().get("default"), target.getPlayer());
                    }

                }else if(args[0].equalsIgnoreCase("set")) {
                    if(!sender.hasPermission(config.getPermission().replace("%args%", "set"))) {
                        sender.sendMessage(config.getPrefix()+ " §cYou do not have permission to do this");
                        return true;
                    }

                    OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                    if(!main.getPlayerdataMap().containsKey(target.getUniqueId())) {
                        sender.sendMessage(config.getPrefix() + " §cThe player " +target.getName()+ " is never connected");
                        return true;
                    }

                    String prefix_name = args[2];
                    if(!main.getPrefixdataMap().containsKey(prefix_name)) {
                        sender.sendMessage(config.getPrefix() + "The prefix " + prefix_name +" does not exist");
                        return true;
                    }
                    PlayerData playerData = main.getPlayerdataMap().get(target.getUniqueId());
                    PrefixData prefixData = main.getPrefixdataMap().get(prefix_name);

                    // set does not check the owned list and does not add to it, so it can equip a
                    // prefix the target does not own.
                    playerData.setPrefix(prefixData);
                    if(target.isOnline()) {
                        target.getPlayer().sendMessage(config.getPrefix() + " Your have been equipped with the prefix " +prefix_name);
                        updateTabPrefix(prefixData,target.getPlayer());

                    }
                    sender.sendMessage(config.getPrefix() + " You just equip the "+prefix_name + " prefix to the player "+target.getName());
                }else {
                    sender.sendMessage(config.getPrefix() + " §cYour arguments are invalid!");
                }
            }else {
                // Any other argument count, zero included, gets the full command list. That list
                // is sent to the sender, so the console can see it too.
                sender.sendMessage(config.getPrefix() +"Here are all the commands of MaPrefixManager: ");
                sender.sendMessage("§f/§cmaprefix §ehelp");
                sender.sendMessage("§f/§cmaprefix §ecreate §f<§6prefix_name§f>");
                sender.sendMessage("§f/§cmaprefix §edelete §f<§6prefix_name§f>");
                sender.sendMessage("§f/§cmaprefix §eequip §f<§6prefix_name§f>");
                sender.sendMessage("§f/§cmaprefix §elist");
                sender.sendMessage("§f/§cmaprefix §eedit §f<§6prefix_name§f> <§6chat§f/§6color§f/§6tab§f> <§6edition§f>");
                sender.sendMessage("§f/§cmaprefix §eadd §f<§6player§f> <§6prefix_name§f>");
                sender.sendMessage("§f/§cmaprefix §eremove §f<§6player§f> <§6prefix_name§f>");
                sender.sendMessage("§f/§cmaprefix §eset §f<§6player§f> <§6prefix_name§f>");
                sender.sendMessage("§f/§cmaprefix §einfo §f<§6player§f>");
                sender.sendMessage("§f/§cmaprefix §einfoprefix §f<§6prefix_name§f>");
                sender.sendMessage("§f/§cmaprefix §elistprefix");
                sender.sendMessage("§f/§cmaprefix §ereload");
                sender.sendMessage("§f/§cmaprefix §emysql");
            }
        }
        // Branches that do not return earlier end here. Each has already answered the sender, so
        // true keeps Bukkit from also sending the usage text from plugin.yml.
        return true;
    }

    /**
     * The placeholders are filled in a fixed order: %prefix%, then %color%, then %player%. A
     * placeholder appearing inside the tab prefix or the colour text is therefore replaced as
     * well. Example: the format "%color%%prefix% %player%" with tab prefix "&6[VIP]", colour "&e"
     * and name Steve becomes "&e&6[VIP] Steve", then "§e§6[VIP] Steve".
     */
    public void updateTabPrefix(PrefixData prefixData, Player player) {
        // With tab formatting off, the player's list name is left as it is.
        if(!config.isTab()) {
            return;
        }

        String format = config.getTab_format();
        format = format.replace("%prefix%", prefixData.getTabPrefix());
        format = format.replace("%color%", prefixData.getColor());
        // The Essentials nickname is used only when both Essentials flags are on. Otherwise the
        // account name is used.
        if(config.isEssential() && config.isEssential_tab()) {
            User iUser = main.getEss().getUser(player);
            format = format.replace("%player%", iUser.getNick(false));
        }else {
            format = format.replace("%player%", player.getName());
        }

        // & is translated after the name is inserted, so an & in a nickname also becomes a colour
        // code.
        format = format.replace("&","§");

        player.setPlayerListName(format);
    }

}
