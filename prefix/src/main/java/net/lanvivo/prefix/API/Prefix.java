/*
 * Static facade over the plugin's in-memory prefix and player maps, reached through Main's
 * singleton. Player methods look up PlayerData by UUID and PrefixData by name, then read or change
 * the player's current prefix or owned list. A change to the current prefix also rewrites an
 * online player's tab name through updateTabPrefix. Prefix-level methods check whether the name is
 * in the prefix map and hand the rest of the work to PrefixEditor.
 */
package net.lanvivo.prefix.API;

import java.util.Collection;
import java.util.UUID;

import net.lanvivo.prefix.Data.PlayerData;
import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.Main;
import net.lanvivo.prefix.Utils.prefix.PrefixEditor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Prefix {

    // Each lookup always raises its exception; the work is done in the handler. An unknown player
    // or prefix changes nothing, and the getters return null for an unknown player.
    public static void setPrefixPlayer(UUID uuid, String prefix){
        PlayerData playerData = null;
        try {
            playerData = Main.getInstance().getPlayerdataMap().get(uuid);
            throw new ErrorPlayer("Player not found");
        } catch (ErrorPlayer errorPlayer) {
            PrefixData prefixData = null;
            try {
                prefixData = Main.getInstance().getPrefixdataMap().get(prefix);
                throw new ErrorPrefix("Prefix not found");
            } catch (ErrorPrefix errorPrefix) {
                if (playerData == null || prefixData == null) {
                    return;
                }
                // The prefix becomes current whether or not it is in the player's owned list;
                // addPrefixPlayer is the method that puts it in that list.
                playerData.setPrefix(prefixData);

                // Bukkit.getOfflinePlayer resolves any UUID; only an online player has a tab entry
                // to rewrite, so an offline player keeps the change in PlayerData alone.
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
                if (offlinePlayer.isOnline()) {

                    updateTabPrefix(prefixData, offlinePlayer.getPlayer());

                }
            }
        }
    }
    /**
     * An unknown name gives null, because HashMap.get returns null and the handler returns
     * whatever was read.
     */
    public static PrefixData getPrefixByName(String prefix){
        PrefixData prefixData = null;
        try {
            prefixData = Main.getInstance().getPrefixdataMap().get(prefix);
            throw new ErrorPrefix("Prefix not found");
        }catch (ErrorPrefix errorPrefix){
            return prefixData;
        }
    }
    public static String getPrefixNamePlayer(UUID uuid){
        PlayerData playerData = null;
        try {
            playerData = Main.getInstance().getPlayerdataMap().get(uuid);
            throw new ErrorPlayer("Player not found");
        }catch (ErrorPlayer errorPlayer){
            return playerData == null ? null : playerData.getPrefix().getName();
        }
    }
    public static PrefixData getPrefixPlayer(UUID uuid){
        PlayerData playerData = null;
        try {
            playerData = Main.getInstance().getPlayerdataMap().get(uuid);
            throw new ErrorPlayer("Player not found");
        }catch (ErrorPlayer errorPlayer){
            return playerData == null ? null : playerData.getPrefix();
        }
    }
    /**
     * Returns the HashMap's live values view, not a copy, so prefixes created or deleted later
     * show up in it.
     */
    public static Collection<PrefixData> prefixList(){
        return Main.getInstance().getPrefixdataMap().values();
    }
    /**
     * Returns the player's owned-prefix collection, or null for an unknown UUID; addPrefixPlayer
     * and removePrefixPlayer change that list through getPrefixList.
     */
    public static Collection<PrefixData> playerPrefix(UUID uuid){
        PlayerData playerData = null;
        try {
            playerData = Main.getInstance().getPlayerdataMap().get(uuid);
            throw new ErrorPlayer("Player not found");
        }catch (ErrorPlayer errorPlayer){
            return playerData == null ? null : playerData.getPrefixList();
        }
    }
    public static void addPrefixPlayer(UUID uuid, String prefix){
        PlayerData playerData = null;
        try {
            playerData = Main.getInstance().getPlayerdataMap().get(uuid);
            throw new ErrorPlayer("Player not found");
        }catch (ErrorPlayer errorPlayer){
            PrefixData prefixData = null;
            try {
                prefixData = Main.getInstance().getPrefixdataMap().get(prefix);
                throw new ErrorPrefix("Prefix not found");
            }catch (ErrorPrefix e){
                // The contains check stops a player from owning the same prefix twice; adding does
                // not change the current prefix or the tab name.
                if (playerData == null || prefixData == null || playerData.getPrefixList().contains(prefixData)){
                    return;
                }
                playerData.getPrefixList().add(prefixData);
            }
        }
    }
    public static void removePrefixPlayer(UUID uuid, String prefix){
        PlayerData playerData = null;
        try {
            playerData = Main.getInstance().getPlayerdataMap().get(uuid);
            throw new ErrorPlayer("Player not found");
        }catch (ErrorPlayer e){
            PrefixData prefixData = null;
            try {
                prefixData = Main.getInstance().getPrefixdataMap().get(prefix);
                throw new ErrorPrefix("Prefix not found");
            }catch (ErrorPrefix errorPrefix){
                // Only a prefix the player already owns is removed.
                if (playerData == null || !playerData.getPrefixList().contains(prefixData)){
                    return;
                }
                playerData.getPrefixList().remove(Main.getInstance().getPrefixdataMap().get(prefix));
                // The current prefix always falls back to "default", even when the removed prefix
                // was not current. For example, a player who owns vip and mod and is wearing mod
                // drops to default when vip is removed.
                playerData.setPrefix(Main.getInstance().getPrefixdataMap().get("default"));

                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
                if (offlinePlayer.isOnline()){

                    updateTabPrefix(Main.getInstance().getPrefixdataMap().get("default"), offlinePlayer.getPlayer());

                }
            }
        }
    }

    /**
     * Creates only when the name is free; the delete and edit methods below do the opposite and
     * act only on an existing name.
     */
    public static void createPrefix(String prefix){
        if (Main.getInstance().getPrefixdataMap().containsKey(prefix)){
            return;
        }
        PrefixEditor.createPrefix(prefix);
    }
    public static void DeletePrefix(String prefix){
        if (!Main.getInstance().getPrefixdataMap().containsKey(prefix)){
            return;
        }
        PrefixEditor.deletePrefixEdit(prefix);
    }
    public static void editPermissionPrefix(String prefix, String permission){
        if (!Main.getInstance().getPrefixdataMap().containsKey(prefix)){
            return;
        }
        // PrefixEditor takes the new value first and the prefix name second, the reverse of this
        // method's parameter order.
        PrefixEditor.editPermission(permission, prefix);
    }
    public static void editChatPrefix(String prefix, String chatEdit){
        if (!Main.getInstance().getPrefixdataMap().containsKey(prefix)){
            return;
        }
        PrefixEditor.chatPrefixEdit(chatEdit, prefix);
    }
    public static void editTabPrefix(String prefix, String tabEdit){
        if (!Main.getInstance().getPrefixdataMap().containsKey(prefix)){
            return;
        }
        PrefixEditor.tabPrefixEdit(tabEdit, prefix);
    }
    public static void editColorPrefix(String prefix, String color){
        if (!Main.getInstance().getPrefixdataMap().containsKey(prefix)){
            return;
        }
        PrefixEditor.editColor(color, prefix);
    }
    /**
     * Unlike Main's one-second timer, this always uses the account name, never an Essentials
     * nickname, and it does not check whether the tab feature is on.
     */
    public static void updateTabPrefix(PrefixData prefixData, Player player){
        String format = Main.getInstance().getFileManager().getConfiguration().getTab_format();
        format = format.replace("%prefix%", prefixData.getTabPrefix());
        format = format.replace("%color%", prefixData.getColor());
        format = format.replace("%player%", player.getName());
        // Colour codes are converted last, so an & inside the prefix, the colour or the name also
        // becomes §. For example, format "&7[%prefix%] %color%%player%" with tab prefix VIP,
        // colour &a and player Steve gives "§7[VIP] §aSteve".
        format = format.replace("&", "§");
        player.setPlayerListName(format);
    }

}
