/*
 * Supplies tab completion for the maprefix command when a player is typing it. Each argument
 * position builds a list of candidates and then keeps only those that start with the word typed so
 * far, ignoring case. The first word offers the subcommands the sender has permission for. The
 * second word offers prefix names for equip, delete, edit and infoprefix. The third word offers
 * edit targets, or every prefix name for add, remove and set.
 */
package net.lanvivo.prefix.commands;

import java.util.ArrayList;
import java.util.List;

import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.File.Config.Config;
import net.lanvivo.prefix.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabCompletorPrefix implements TabCompleter {

    /**
     * Read once when this object is built, so Main's instance and file manager must already exist
     * before this completer is created.
     */
    private Config config = Main.getInstance().getFileManager().getConfiguration();

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
        // Only the maprefix command is handled, and only player senders get suggestions; anything
        // else falls through to the final null.
        if (command.getName().equalsIgnoreCase("maprefix")) {
            if (commandSender instanceof Player) {
                Player player = (Player) commandSender;
                List<String> arg = new ArrayList<>();
                // Activity to add command via permissions
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "create"))) {
                    arg.add("create");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "equip"))) {
                    arg.add("equip");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "list"))) {
                    arg.add("list");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "edit"))) {
                    arg.add("edit");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "add"))) {
                    arg.add("add");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "remove"))) {
                    arg.add("remove");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "set"))) {
                    arg.add("set");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "info"))) {
                    arg.add("info");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "infoprefix"))) {
                    arg.add("infoprefix");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "listprefix"))) {
                    arg.add("listprefix");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "delete"))) {
                    arg.add("delete");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "reload"))) {
                    arg.add("reload");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "mysql"))) {
                    arg.add("mysql");
                }
                if (commandSender.hasPermission(config.getPermission().replace("%args%", "help"))) {
                    arg.add("help");
                }
                // The length includes the word still being typed, so a length of 1 means the
                // player is on the first word.
                if (args.length == 1) {

                    // An empty word means nothing is typed yet, so every permitted subcommand is
                    // offered unfiltered.
                    if (args[0].equals("")) {
                        return arg;
                    }
                    List<String> matches = new ArrayList<>();
                    for (String s : arg) {
                        // Both sides are lowercased, so typing "Ed" keeps "edit" and drops the
                        // rest.
                        if (s.toLowerCase().startsWith(args[0].toLowerCase())) {
                            matches.add(s);
                        }
                    }
                    return matches;

                } else if (args.length == 2) {

                    // Other subcommands at this position get no match here and end at the final
                    // null.
                    if (args[0].equalsIgnoreCase("equip") || args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("edit") || args[0].equalsIgnoreCase("infoprefix")) {
                        List<String> prefix = new ArrayList<>();
                        // Starts with every prefix whose permission the player holds.
                        for (PrefixData prefixData : Main.getInstance().getPrefixdataMap().values()) {
                            if (player.getPlayer().hasPermission(prefixData.getPermission())) {
                                prefix.add(prefixData.getName());
                            }
                        }
                        // Then adds the prefixes stored in this player's data, skipping names
                        // already listed so each name appears once. This needs an entry for the
                        // player's UUID in the player data map.
                        Main.getInstance().getPlayerdataMap().get(player.getUniqueId()).getPrefixList().forEach(playerPrefix -> {
                            if (!prefix.contains(playerPrefix.getName())) {
                                prefix.add(playerPrefix.getName());
                            }
                        });
                        // Nothing typed yet, so the whole merged list is returned.
                        if (args[1].equalsIgnoreCase("")) {
                            return prefix;
                        }
                        List<String> matches = new ArrayList<>();
                        for (String s : prefix) {
                            if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
                                matches.add(s);
                            }
                        }
                        return matches;
                    }
                } else if (args.length == 3) {
                    if (args[0].equalsIgnoreCase("edit")) {
                        List<String> matches = new ArrayList<>();
                        // Fixed choices for the part of a prefix that edit changes.
                        matches.add("chat");
                        matches.add("tab");
                        matches.add("color");
                        // With nothing typed, all three choices are offered; otherwise "c" narrows
                        // the list to "chat" and "color".
                        if (args[2].equalsIgnoreCase("")) {

                            return matches;
                        } else {
                            List<String> returner = new ArrayList<>();
                            for (String s : matches) {
                                if (s.toLowerCase().startsWith(args[2].toLowerCase())) {
                                    returner.add(s);
                                }
                            }
                            return returner;
                        }
                    } else if (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("set")) {
                        List<String> prefix = new ArrayList<>();
                        // Unlike the second-word list, every known prefix name is offered here
                        // without any permission check.
                        Main.getInstance().getPrefixdataMap().values().forEach(prefixData -> prefix.add(prefixData.getName()));

                        if (args[2].equalsIgnoreCase("")) {
                            return prefix;
                        }
                        List<String> returner = new ArrayList<>();
                        prefix.forEach(s -> {
                            if (s.toLowerCase().startsWith(args[2].toLowerCase())) {
                                returner.add(s);
                            }
                        });
                        return returner;
                    }
                }
            }
        }
        // Reached for non-player senders, other commands, unmatched subcommands, or more than
        // three words. Returning null lets Bukkit fall back to its default completion of online
        // player names.
        return null;
    }
}
