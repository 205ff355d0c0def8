package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player. An op holds every permission, other players the nodes given to
 * them; what they are sent is printed on the console with their name in front.
 */
public class Player extends OfflinePlayer implements CommandSender {

    private final Set<String> permissions = new HashSet<>();
    private boolean op;
    private String playerListName;

    public Player(String name) {
        super(name);
        playerListName = name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + getName() + "] " + message);
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String name) {
        playerListName = name;
    }
}
