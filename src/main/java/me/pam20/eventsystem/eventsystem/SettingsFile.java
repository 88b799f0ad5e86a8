package me.pam20.eventsystem.eventsystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Loads settings.yml: the language, the game modes of the event and of spawn, the minimum of
 * players and the spawn. The bundled defaults are written on the first start.
 */
public class SettingsFile {
    private static File file;
    private static FileConfiguration customFile;

    private static EventSystem plugin = EventSystem.getPlugin(EventSystem.class);
    public static void setup() {
        file = new File(plugin.getDataFolder(), "settings.yml");
        if (!file.exists()) {
            plugin.saveResource("settings.yml", false);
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
