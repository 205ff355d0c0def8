package net.lanvivo.prefix.File.Config;

/**
 * Values read by FileManager.loadConfig from the plugin config. The constructor arguments follow
 * the same order loadConfig passes them in.
 */
public class Config {

    private String chat_format;
    private String tab_format;
    private String permission;
    private boolean chat;
    private boolean tab;
    /**
     * The plugin message prefix from "plugin.prefix plugin", with "&" already replaced by "§".
     */
    private String prefix;
    private String permission_prefix;
    /**
     * Read from "plugin.with permission". It is separate from the permission node held in
     * permission.
     */
    private boolean isPermission;
    private boolean essential;
    private boolean essential_chat;
    /**
     * Read from "tab.essential nickname", not from the "tablist" section that supplies tab_format.
     */
    private boolean essential_tab;
    private boolean bstats;

    public Config(String chat_format, String tab_format, String permission, boolean chat, boolean tab, String prefix, String permission_prefix, boolean isPermission, boolean essential, boolean essential_chat, boolean essential_tab, boolean bstats){

        this.chat_format = chat_format;
        this.tab_format = tab_format;
        this.permission = permission;
        this.chat = chat;
        this.tab = tab;
        this.prefix = prefix;
        this.permission_prefix = permission_prefix;
        this.isPermission = isPermission;
        this.essential = essential;
        this.essential_chat = essential_chat;
        this.essential_tab = essential_tab;
        this.bstats = bstats;

    }

    public boolean isBstats() {
        return bstats;
    }

    public void setBstats(boolean bstats) {
        this.bstats = bstats;
    }

    public boolean isEssential_chat() {
        return essential_chat;
    }

    public boolean isEssential_tab() {
        return essential_tab;
    }

    public boolean isChat() {
        return chat;
    }

    public boolean isTab() {
        return tab;
    }

    public String getChat_format() {
        return chat_format;
    }

    public String getTab_format() {
        return tab_format;
    }

    public String getPermission() {
        return permission;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isPermission() {
        return isPermission;
    }

    /**
     * Sets the isPermission flag. The String overload further down sets the permission node.
     */
    public void setPermission(boolean permission) {
        isPermission = permission;
    }

    public String getPermission_prefix() {
        return permission_prefix;
    }

    public boolean isEssential() {
        return essential;
    }

    public void setPermission_prefix(String permission_prefix) {
        this.permission_prefix = permission_prefix;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public void setChat_format(String chat_format) {
        this.chat_format = chat_format;
    }

    public void setTab(boolean tab) {
        this.tab = tab;
    }

    public void setTab_format(String tab_format) {
        this.tab_format = tab_format;
    }
}
