package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Essentials plug-in, which the stand-in server registers as "Essentials": it
 * keeps one User, with its nickname, per player.
 */
public class Essentials implements Plugin {

    private final Map<UUID, User> users = new HashMap<>();

    @Override
    public String getName() {
        return "Essentials";
    }

    public User getUser(Player player) {
        return users.computeIfAbsent(player.getUniqueId(), uuid -> new User(player));
    }

    /**
     * Null for a player who is not online.
     */
    public User getUser(UUID uuid) {
        Player player = Bukkit.getOfflinePlayer(uuid).getPlayer();
        return player == null ? null : getUser(player);
    }
}
