/*
 * On join, a player with no entry in the player map gets an in-memory PlayerData whose equipped
 * prefix and only owned prefix are both "default". Then, when tab formatting is enabled, the
 * player's tab-list name is set from the tab template. The entry must exist before the tab step,
 * because that step reads it back by UUID.
 */
package net.lanvivo.prefix.Listener;

import com.earth2me.essentials.User;

import java.util.ArrayList;
import java.util.List;

import net.lanvivo.prefix.Data.PlayerData;
import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.File.Config.Config;
import net.lanvivo.prefix.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener{

    private Main main;

    public PlayerJoin(){
        this.main = Main.getInstance();
    }

    @EventHandler
    public void Join(PlayerJoinEvent event){
        Player player = event.getPlayer();

        Config config = Main.getInstance().getFileManager().getConfiguration();

        // Players loaded from the database at startup already have an entry and keep it, so only
        // unknown UUIDs get the default prefix.
        if(!main.getPlayerdataMap().containsKey(player.getUniqueId())){
            PrefixData prefixData = Main.getInstance().getPrefixdataMap().get("default");
            List<PrefixData> prefixDataList = new ArrayList<>();
            prefixDataList.add(main.getPrefixdataMap().get("default"));
            PlayerData playerData = new PlayerData(prefixData,prefixDataList, player.getUniqueId());
            main.getPlayerdataMap().put(player.getUniqueId(),playerData);
        }

        if(config.isTab()){
            PlayerData playerdata = Main.getInstance().getPlayerdataMap().get(player.getUniqueId());
            String format = config.getTab_format();
            format = format.replace("%prefix%",playerdata.getPrefix().getTabPrefix());
            format = format.replace("%color%",playerdata.getPrefix().getColor());

            // The nickname fills %player% only when both the Essentials flag and its tab flag are
            // set, and its first '~' is removed; otherwise the account name is used.
            if(config.isEssential() && config.isEssential_tab()){
                User iUser = main.getEss().getUser(player);
                format = format.replace("%player%",iUser.getNick(true).replaceFirst("~",""));
            } else {
                format = format.replace("%player%",player.getName());
            }
            format = format.replace("&","§");

            player.setPlayerListName(format);
        }
    }
}
