package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Bukkit's Configuration: a root section that falls back on a default section for
 * missing values, and can copy the missing defaults into itself.
 */
public class Configuration extends ConfigurationSection {

    private ConfigurationSection defaults;

    public Configuration(Map<String, Object> map) {
        super(map);
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /**
     * Copies now and keeps values already present, so defaults set later are missed; in Bukkit,
     * copyDefaults is an option that applies the defaults whenever keys are read or saved.
     */
    public void copyDefaults() {
        if (defaults != null) {
            copy(map, defaults.map);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object have = into.get(entry.getKey());
            if (!(entry.getValue() instanceof Map)) {
                into.putIfAbsent(entry.getKey(), entry.getValue());
            } else if (have == null || have instanceof Map) {
                if (have == null) {
                    have = new LinkedHashMap<String, Object>();
                    into.put(entry.getKey(), have);
                }
                copy((Map<String, Object>) have, (Map<String, Object>) entry.getValue());
            }
        }
    }
}
