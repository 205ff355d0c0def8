package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's AsyncPlayerChatEvent: the line shown is String.format(format, name, message).
 */
public class AsyncPlayerChatEvent extends Event {

    private final Player player;
    /**
     * This stays final with no setter, unlike Bukkit's event, which has setMessage.
     */
    private final String message;
    private String format = "<%1$s> %2$s";

    public AsyncPlayerChatEvent(Player player, String message) {
        this.player = player;
        this.message = message;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
