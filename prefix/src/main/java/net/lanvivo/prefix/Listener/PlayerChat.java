/*
 * Sets the format of each chat message, when chat formatting is enabled, from the configured
 * template filled with the sender's name or nickname, equipped prefix, colour and message text.
 */
package net.lanvivo.prefix.Listener;

import com.earth2me.essentials.User;

import net.lanvivo.prefix.Data.PlayerData;
import net.lanvivo.prefix.File.Config.Config;
import net.lanvivo.prefix.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChat implements Listener{
	
    @EventHandler
    public void chat(AsyncPlayerChatEvent event){
        Player player = event.getPlayer();

        Config config = Main.getInstance().getFileManager().getConfiguration();
        if(config.isChat()){
            PlayerData playerData = Main.getInstance().getPlayerdataMap().get(player.getUniqueId());
            String format = config.getChat_format();
            // The nickname is used only when both the Essentials flag and its chat flag are on,
            // and only the first '~' in the nickname is removed.
            if(config.isEssential() && config.isEssential_chat()){
                User iUser = Main.getInstance().getEss().getUser(player);
                String nick_name = iUser.getNick(true);
                format = format.replace("%player%", nick_name.replaceFirst("~",""));
            } else {
                format = format.replace("%player%",player.getName());
            }
            format = format.replace("%prefix%",playerData.getPrefix().getPrefix());
            format = format.replace("%color%",playerData.getPrefix().getColor());
            // The chat format is passed through String.format, so literal '%' in the message must be escaped
            format = format.replace("%message%", event.getMessage().replace("%", "%%"));

            // This runs after every placeholder is filled, so '&' codes in the prefix, the
            // nickname and the player's own message all become '§' colour codes.
            format = format.replace("&", "§");

            event.setFormat(format);
        }
    }
}
