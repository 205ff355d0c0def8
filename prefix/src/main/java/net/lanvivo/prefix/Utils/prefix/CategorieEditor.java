/*
 * Creates and deletes prefix categories and edits their prefix lists. Main's category map changes
 * in both storage modes, and outside SQL mode the file player/categorie.yml is updated as well.
 * Each YAML category holds a permission built from the configured template and a list of prefix
 * names. The file and config fields are resolved when the class first loads, so Main and its file
 * manager must be ready by then.
 */
package net.lanvivo.prefix.Utils.prefix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lanvivo.prefix.Data.CategoriesData;
import net.lanvivo.prefix.Data.PrefixData;
import net.lanvivo.prefix.File.Config.Config;
import net.lanvivo.prefix.Main;

import org.bukkit.configuration.file.YamlConfiguration;

public class CategorieEditor {

    private static File file = new File(Main.getInstance().getDataFolder() + "/player/categorie.yml");

    private static Config config = Main.getInstance().getFileManager().getConfiguration();


    /**
     * Both the YAML entry and the map get a fresh empty prefix list, so creating an existing
     * category again clears its prefixes.
     */
    public static void createCategorie(String name) {
        if(!Main.getInstance().isSQL()) {

            try {
                if (!file.exists()) {
                    // createNewFile throws if the player folder is missing. The message is printed
                    // and the method still loads and saves the YAML.
                    file.createNewFile();
                }
            } catch (IOException e) {
                System.out.println("An error was detected while create prefix file, please contact suppor");
            }

            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);

            List<String> prefix = new ArrayList<>();

            // With a template x.%categorie_name% and name vip the stored permission is x.vip; the
            // same string is built again for the map entry below.
            yml.set("categorie." + name + ".permission",config.getPermission_categorie().replace("%categorie_name%",name));
            yml.set("categorie." + name + ".prefix",prefix);
            save(file,yml);
        }
        List<PrefixData> dataList = new ArrayList<>();

        CategoriesData categoriesData = new CategoriesData(name,dataList,config.getPermission_categorie().replace("%categorie_name%",name));

        Main.getInstance().getCategoriesDataMap().put(name,categoriesData);

    }

    /**
     * Setting the section to null removes it from the YAML. The map entry is removed by name in
     * either mode.
     */
    public static void deleteCategorie(String categorie_name, CategoriesData categoriesData) {
        if(!Main.getInstance().isSQL()) {
            YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
            yml.set("categorie." + categorie_name, null);
            save(file,yml);
        }
        Main.getInstance().getCategoriesDataMap().remove(categorie_name);
    }


    /**
     * The category must already be in the map, otherwise get returns null and the next line
     * throws. A list accepts duplicates, so adding the same prefix twice lists its name twice.
     */
    public static void addPrefix(String categorie_name ,PrefixData prefixData) {
        CategoriesData categoriesData = Main.getInstance().getCategoriesDataMap().get(categorie_name);
        categoriesData.getPrefixList().add(prefixData);

        if(!Main.getInstance().isSQL()) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                System.out.println("An error was detected while create prefix file, please contact suppor");
            }

            updateFile(YamlConfiguration.loadConfiguration(file),categoriesData);
        }
    }

    public static void removePrefix(String categorie_name, PrefixData prefixData) {
        CategoriesData categoriesData = Main.getInstance().getCategoriesDataMap().get(categorie_name);
        // List.remove drops only the first matching element and does nothing if the prefix is
        // absent.
        categoriesData.getPrefixList().remove(prefixData);

        if(!Main.getInstance().isSQL()) {
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                System.out.println("An error was detected while create prefix file, please contact suppor");
            }
            updateFile(YamlConfiguration.loadConfiguration(file),categoriesData);
        }

    }

    /**
     * Rewrites the whole prefix list of the category from memory, storing names only, so the YAML
     * list always mirrors the in-memory list at the time of the call.
     */
    public static void updateFile(YamlConfiguration yml, CategoriesData categoriesData) {
        List<String> data = new ArrayList<>();
        for(PrefixData prefixData : categoriesData.getPrefixList()) {
            data.add(prefixData.getName());
        }


        yml.set("categorie." + categoriesData.getCategories_name() + ".prefix",data);
        save(file,yml);
    }


    /**
     * IOException is printed and not rethrown, so the caller's map changes stay even when the file
     * write fails.
     */
    public static void save(File file, YamlConfiguration config) {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
