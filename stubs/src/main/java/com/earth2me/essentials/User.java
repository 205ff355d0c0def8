package com.earth2me.essentials;

import org.bukkit.entity.Player;

/**
 * Stand-in for an Essentials user: a player and the nickname set with the console's "nick".
 */
public class User {

    private final Player base;
    private String nickname;

    public User(Player base) {
        this.base = base;
    }

    public Player getBase() {
        return base;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * "~" and the nickname where one is set, else the player's name.
     */
    public String getNick(boolean longNick) {
        return nickname == null ? base.getName() : "~" + nickname;
    }
}
