// Stand-in for the Bukkit API (stubs/): a configuration kept in a YAML file through SnakeYAML, where an
// ItemStack is a map marked "==".
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            Object data = new Yaml().load(Files.readString(file.toPath()));
            if (data instanceof Map) fill(config, (Map<?, ?>) data);
        } catch (IOException e) {
            System.out.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    @Override
    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(toPlain(this)));
    }

    private static void fill(ConfigurationSection section, Map<?, ?> data) {
        for (Map.Entry<?, ?> entry : data.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = fromPlain(entry.getValue());
            if (value instanceof Map) fill(section.createSection(key), (Map<?, ?>) value);
            else section.set(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object fromPlain(Object value) {
        // Any map with a "==" key becomes an ItemStack; Bukkit deserializes the class named there.
        if (value instanceof Map && ((Map<?, ?>) value).containsKey("==")) {
            return ItemStack.deserialize((Map<String, Object>) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(fromPlain(item));
            return list;
        }
        return value;
    }

    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSection) {
            Map<String, Object> map = new LinkedHashMap<>();
            ConfigurationSection section = (ConfigurationSection) value;
            for (String key : section.getKeys(false)) map.put(key, toPlain(section.get(key)));
            return map;
        }
        if (value instanceof ItemStack) return ((ItemStack) value).serialize();
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(toPlain(item));
            return list;
        }
        return value;
    }
}
