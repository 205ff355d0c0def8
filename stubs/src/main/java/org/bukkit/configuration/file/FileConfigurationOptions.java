package org.bukkit.configuration.file;

/**
 * Stand-in for Bukkit's FileConfigurationOptions: copyDefaults(true) fills the missing values in
 * from the defaults, so the next save writes them.
 */
public class FileConfigurationOptions {

    private final FileConfiguration configuration;

    FileConfigurationOptions(FileConfiguration configuration) {
        this.configuration = configuration;
    }

    public FileConfigurationOptions copyDefaults(boolean copy) {
        if (copy) {
            configuration.copyDefaults();
        }
        return this;
    }
}
