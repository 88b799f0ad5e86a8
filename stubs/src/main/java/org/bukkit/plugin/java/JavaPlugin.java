// Stand-in for the Bukkit API (stubs/): a plug-in that the stand-in Server creates from plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> LOADED = new HashMap<>();
    private Server server;
    private String name;
    private File dataFolder;
    private boolean enabled;

    /**
     * Bukkit's constructor throws unless the class comes from its plug-in class loader; this stub
     * accepts any instance and records it for its class.
     */
    public JavaPlugin() { LOADED.put(getClass(), this); }

    /** Stand-in for the plug-in loader: what plugin.yml and the server give the plug-in. */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
    }

    /**
     * Gives null for a class with no instance, unlike Bukkit, which throws.
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) { return clazz.cast(LOADED.get(clazz)); }

    @Override
    public String getName() { return name; }

    public Server getServer() { return server; }

    public File getDataFolder() { return dataFolder; }

    public PluginCommand getCommand(String name) { return server.getPluginCommand(name); }

    public boolean isEnabled() { return enabled; }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public void onEnable() { }

    public void onDisable() { }

    /** Copies a file of the plug-in's jar into its data folder. */
    public void saveResource(String resourcePath, boolean replace) {
        InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        }
        File out = new File(dataFolder, resourcePath);
        out.getParentFile().mkdirs();
        try (in) {
            if (out.exists() && !replace) {
                server.print("[server] Could not save " + out + " because it already exists.");
                return;
            }
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            server.print("[error] Could not save " + out + ": " + e);
        }
    }
}
