/*
 * Opens inventories.yml in the plug-in's data folder when setup() runs, creating it empty if it is
 * missing, and hands the one loaded FileConfiguration to callers through get(). Changes made
 * through get() stay in memory until save() writes the whole configuration back to the same file,
 * and get() returns null until setup() has run.
 */
package me.pam20.eventsystem.eventsystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the inventories saved by SavePlayerInventory in inventories.yml, so that a restart does not
 * lose them.
 */
public class InventoriesFile {
    private static File file;
    private static FileConfiguration customFile;

    private static EventSystem plugin = EventSystem.getPlugin(EventSystem.class);
    public static void setup() {
        file = new File(plugin.getDataFolder(), "inventories.yml");
        if (!file.exists()) {
            try {file.createNewFile();} catch (IOException e) {}
        }
        customFile = YamlConfiguration.loadConfiguration(file);
    }
    public static FileConfiguration get() {
        return customFile;
    }
    public static void save() {
        try {
            customFile.save(file);
        } catch (IOException e) { }
    }

}
