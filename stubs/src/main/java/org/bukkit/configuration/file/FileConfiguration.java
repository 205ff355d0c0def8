package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.Configuration;

/**
 * Stand-in for Bukkit's FileConfiguration: a configuration that is saved to a file.
 */
public abstract class FileConfiguration extends Configuration {

    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    public FileConfigurationOptions options() {
        return new FileConfigurationOptions(this);
    }

    public abstract void save(File file) throws IOException;
}
