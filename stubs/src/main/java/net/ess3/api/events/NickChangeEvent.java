package net.ess3.api.events;

import com.earth2me.essentials.User;

import org.bukkit.event.Event;

/**
 * Stand-in for Essentials' NickChangeEvent: fired when a player's nickname is set, or removed, the
 * value then being null.
 */
public class NickChangeEvent extends Event {

    private final User affected;
    private final String value;

    public NickChangeEvent(User affected, String value) {
        this.affected = affected;
        this.value = value;
    }

    public User getAffected() {
        return affected;
    }

    public String getValue() {
        return value;
    }
}
