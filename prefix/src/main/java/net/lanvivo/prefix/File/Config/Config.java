/*
 * Holds the plugin's settings in one mutable object: chat and tab format strings, permission
 * templates and on/off switches. Values enter only through the constructor and are then read or
 * replaced through getters and setters. Nothing is checked or defaulted here, so a null passed in
 * comes back unchanged from its getter.
 */
package net.lanvivo.prefix.File.Config;

public class Config {


    private String chat_format;
    /**
     * Template with %prefix%, %color% and %player% placeholders; PrefixEditor.updatePrefix fills
     * them in and only then turns & codes into §.
     */
    private String tab_format;
    private String permission;
    private boolean chat;
    private boolean tab;
    private String prefix;
    /**
     * Contains %prefix_name%, which PrefixEditor replaces with the new prefix's name to build its
     * permission node.
     */
    private String permission_prefix;
    /**
     * Contains %categorie_name%, which CategorieEditor replaces with the category name, so a
     * template like x.%categorie_name% becomes x.vip for category vip.
     */
    private String permission_categorie;
    private boolean isPermission;
    private boolean essential;
    private boolean essential_chat;
    private boolean essential_tab;
    private boolean bstats;

    /**
     * Arguments are positional, and permission_categorie comes last here although its field is
     * declared earlier, so callers must follow this parameter order.
     */
    public Config(String chat_format, String tab_format, String permission, boolean chat, boolean tab, String prefix, String permission_prefix, boolean isPermission, boolean essential, boolean essential_chat, boolean essential_tab, boolean bstats,String permission_categorie) {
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
        this.permission_categorie = permission_categorie;
    }

    public String getPermission_categorie() {
        return permission_categorie;
    }

    public void setPermission_categorie(String permission_categorie) {
        this.permission_categorie = permission_categorie;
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
     * This overload sets the isPermission flag; the String overload further down sets the
     * permission node, and the argument type decides which one runs.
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
