package net.lanvivo.prefix.Listener.Essential;

import net.lanvivo.prefix.Data.PlayerData;
import net.lanvivo.prefix.File.Config.Config;
import net.lanvivo.prefix.Main;
import net.ess3.api.events.NickChangeEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Rebuilds the tab-list name from the tab template when an Essentials nickname changes.
 */
public class NickNameChange implements Listener{

    @SuppressWarnings("deprecation")
	@EventHandler
    public void nickchange(NickChangeEvent event) {
        Player player = event.getAffected().getBase();
        // Read on each event, so a reload's Config is used.
        Config config = Main.getInstance().getFileManager().getConfiguration();

        if (config.isTab()) {
            String format = config.getTab_format();
            PlayerData playerdata = Main.getInstance().getPlayerdataMap().get(player.getUniqueId());
            format = format.replace("%prefix%",playerdata.getPrefix().getTabPrefix());
            format = format.replace("%color%",playerdata.getPrefix().getColor());

            if(config.isEssential()){
                // Takes the new nickname from the event, and only the isEssential flag is checked
                // here; isEssential_tab is not consulted. A removed nickname has no value and shows
                // the player's name.
                format = format.replace("%player%",event.getValue() == null ? player.getName() : event.getValue().replaceFirst("~",""));
            } else {
                format = format.replace("%player%",player.getName());
            }
            format = format.replace("&","§");

            player.setPlayerListName(format);
        }
    }
}
