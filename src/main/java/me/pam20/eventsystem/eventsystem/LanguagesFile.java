/*
 * Loads the message file for the configured language from langs/ in the plugin folder, copying the
 * bundled resource there when it is missing. It serves messages with the <prefix> placeholder
 * filled in and & color codes translated. setup must run after SettingsFile is loaded and after
 * the plugin instance is set, because it reads the language setting and refreshes the commands'
 * permission messages.
 */
package me.pam20.eventsystem.eventsystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguagesFile {
    private static File file;
    private static FileConfiguration customFile;

    private static EventSystem plugin = EventSystem.getPlugin(EventSystem.class);
    public static void setup() {
        String lang = SettingsFile.get().getString("language");
        // Only hu_hu, in any case, selects HU_hu; every other value falls back to EN_en.
        if (lang.equalsIgnoreCase("hu_hu")) {
            lang = "HU_hu";
        } else lang = "EN_en";
        file = new File(plugin.getDataFolder(), "langs/" + lang + ".yml");
        if (!file.exists()) {
            try {file.createNewFile();} catch (IOException e) {}
            // saveResource with replace set to true overwrites the empty file just created with
            // the bundled copy.
            plugin.saveResource("langs/" + lang + ".yml", true);
        }
        customFile = YamlConfiguration.loadConfiguration(file);
        save();
        EventSystem.reloadPermissionMessage();
    }
    public static String get(String text) {
        String msg = customFile.getString(text);
        if (msg == null) {
            // A missing key yields the key followed by " Hiba" instead of null, so the result is
            // always a string.
            msg = text + " " + "Hiba";
        }
        if (text != "prefix") {
            msg = msg.replaceAll("<prefix>", customFile.getString("prefix"));
        }
        // Ampersand codes become Minecraft color codes; for example, "&aDone" is shown in green.
        return ChatColor.translateAlternateColorCodes('&', msg);
    }
    public static List<String> getList(String text) {
        List<String> list = customFile.getStringList(text);
        if (list.toString() == null) {
            list = new ArrayList<String>();
        }
        return list;
    }
    public static void save() {
        try {
            customFile.save(file);
        } catch (IOException e) { }
    }

}
