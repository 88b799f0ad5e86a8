/*
 * Plugin entry point. On enable it wires both commands to the executor and tab completer,
 * registers the GUI and gameplay listeners, hooks into a Vault economy and loads the YAML files.
 * On disable it returns participants of a running event to spawn with their saved inventories.
 * Static accessors give the rest of the plugin the instance and the economy, and setSpawnConf
 * writes the spawn point into the settings file.
 */
package me.pam20.eventsystem.eventsystem;

import me.pam20.eventsystem.eventsystem.Commands.EventCmds;
import me.pam20.eventsystem.eventsystem.Commands.TabCompleterFile;
import me.pam20.eventsystem.eventsystem.EventEvents.GameplayEvents;
import me.pam20.eventsystem.eventsystem.GUIEvents.ClickEvents;
import me.pam20.eventsystem.eventsystem.PlayerFunctions.PlayerFuncs;
import me.pam20.eventsystem.eventsystem.ServerFunctions.SavePlayerInventory;
import me.pam20.eventsystem.eventsystem.ServerFunctions.ServerFuncs;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public final class EventSystem extends JavaPlugin {

    private static EventSystem instance;

    @Override
    public void onEnable() {
        getCommand("event").setExecutor(new EventCmds());
        getCommand("event").setTabCompleter(new TabCompleterFile());
        getCommand("eventadmin").setExecutor(new EventCmds());
        getCommand("eventadmin").setTabCompleter(new TabCompleterFile());
        getServer().getPluginManager().registerEvents(new ClickEvents(), this);
        getServer().getPluginManager().registerEvents(new GameplayEvents(), this);
        // The instance must be set before LanguagesFile.setup runs, because that setup calls
        // reloadPermissionMessage, which reads it.
        instance = this;
        // Without Vault and a registered Economy provider, the plugin disables itself and skips
        // all file setup; prizes are paid through this economy.
        if (!setupEconomy() ) {
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        EventsStorage.setup();
        // Ensures the events section exists, so later lookups under events.* have a parent
        // section.
        if (!EventsStorage.get().contains("events")) {
            EventsStorage.get().createSection("events");
        }
        EventsStorage.save();
        // SettingsFile must load before LanguagesFile, which reads the language key from it.
        SettingsFile.setup();
        InventoriesFile.setup();
        LanguagesFile.setup();
    }

    public static void reloadPermissionMessage() {
        instance.getCommand("event").setPermissionMessage(LanguagesFile.get("noPermission"));
        instance.getCommand("eventadmin").setPermissionMessage(LanguagesFile.get("noPermission"));
    }

    @Override
    public void onDisable() {
        if (ServerFuncs.getCurrentEvent() != null) {
            // Only players flagged as in the event are messaged, sent to spawn and given back
            // their saved inventory.
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (PlayerFuncs.playerInEvent(p)) {
                    p.sendMessage(LanguagesFile.get("pluginStoppedWhileEvent"));
                    ServerFuncs.teleportPlayerToSpawn(p);
                    SavePlayerInventory.loadInv(p);
                }
            }
        }
    }

    private static Economy econ = null;
    /**
     * Returns false if Vault is absent or no Economy provider is registered; otherwise econ holds
     * the provider for getEconomy.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
    public static Economy getEconomy() {
        return econ;
    }

    public static EventSystem getInst() {
        return instance;
    }

    /**
     * Stores the location field by field along with the world name, then saves at once, so the
     * spawn persists on disk.
     */
    public static void setSpawnConf(Location loc) {
        SettingsFile.get().set("spawn.x", loc.getX());
        SettingsFile.get().set("spawn.y", loc.getY());
        SettingsFile.get().set("spawn.z", loc.getZ());
        SettingsFile.get().set("spawn.yaw", loc.getYaw());
        SettingsFile.get().set("spawn.pitch", loc.getPitch());
        SettingsFile.get().set("spawn.world", loc.getWorld().getName());
        SettingsFile.save();
    }

}
