/*
 * Holds one prefix category: its name, the prefixes it groups and the permission string tied to
 * it. FileManager builds it from categorie.yml and writes each grouped prefix back by name.
 */
package net.lanvivo.prefix.Data;

import java.util.List;

public class CategoriesData {

    private String categories_name;
    private List<PrefixData> prefixList;
    private String permission;

    public CategoriesData(String categories_name, List<PrefixData> prefixList, String permission){

        this.categories_name = categories_name;
        // The list reference is stored as given, so edits made through getPrefixList change this
        // category directly.
        this.prefixList = prefixList;
        this.permission = permission;

    }

    public List<PrefixData> getPrefixList() {
        return prefixList;
    }

    public String getCategories_name() {
        return categories_name;
    }

    public String getPermission() {
        return permission;
    }

    public void setCategories_name(String categories_name) {
        this.categories_name = categories_name;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
