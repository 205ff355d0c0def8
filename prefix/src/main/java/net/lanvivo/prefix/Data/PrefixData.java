package net.lanvivo.prefix.Data;

/**
 * One prefix: the text shown in chat and in the tab list, the colour put before the player's name,
 * the permission that grants it, and its name, the key of the prefix map.
 */
public class PrefixData {

    private String prefix;
    private String tabPrefix;
    private String color;
    private String permission;
    private String name;

    public PrefixData(String prefix, String tabPrefix, String color, String permission, String name){

        this.prefix = prefix;
        this.tabPrefix = tabPrefix;
        this.color = color;
        this.permission = permission;
        this.name = name;

    }

    public String getPrefix() {
        return prefix;
    }

    public String getTabPrefix() {
        return tabPrefix;
    }

    public String getColor() {
        return color;
    }

    public String getPermission() {
        return permission;
    }

    public String getName() {
        return name;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setTabPrefix(String tabPrefix) {
        this.tabPrefix = tabPrefix;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
