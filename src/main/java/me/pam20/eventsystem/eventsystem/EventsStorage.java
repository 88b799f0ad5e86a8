package me.pam20.eventsystem.eventsystem;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the events' data in events.yml in the plugin data folder, under "events.<lower-case name>.".
 */
public class EventsStorage {
    private static File file;
    private static FileConfiguration customFile;

    private static EventSystem plugin = EventSystem.getPlugin(EventSystem.class);
    public static void setup() {
        file = new File(plugin.getDataFolder(), "events.yml");
        if (!file.exists()) {
            // EventsStorage is set up first, so it also makes the data folder.
            plugin.getDataFolder().mkdirs();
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
