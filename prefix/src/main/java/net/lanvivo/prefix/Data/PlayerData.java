/*
 * Holds one player's prefix state, keyed by UUID: the equipped prefix and the prefixes they own.
 * FileManager fills it from player.yml or writes it back through SQL.
 */
package net.lanvivo.prefix.Data;

import java.util.List;
import java.util.UUID;

public class PlayerData {

    private PrefixData prefix;
    private List<PrefixData> prefixList;
    private UUID player;

    public PlayerData(PrefixData prefix, List<PrefixData> prefixdata, UUID player){

        this.prefix = prefix;
        this.prefixList = prefixdata;
        this.player = player;

    }


    public UUID getPlayer() {
        return player;
    }

    public List<PrefixData> getPrefixList() {
        return prefixList;
    }

    public PrefixData getPrefix() {
        return prefix;
    }

    public void setPrefix(PrefixData prefix) {
        this.prefix = prefix;
    }

}
