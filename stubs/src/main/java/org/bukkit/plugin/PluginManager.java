// Stand-in for the Bukkit API (stubs/): plug-ins by name, and the @EventHandler methods of their listeners.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, Plugin plugin) { }

    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) { this.server = server; }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

    /** Stand-in for loading from the plugins folder: the server adds each plug-in it made. */
    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }

    /**
     * Only public methods are picked up and priority is ignored, unlike Bukkit, which also scans
     * declared methods and orders handlers by priority.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, plugin));
            }
        }
    }

    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                server.print("[error] Could not pass event " + event.getClass().getSimpleName() + " to "
                        + handler.plugin.getName() + ": " + cause);
            }
        }
    }

    /**
     * Bukkit also fires a PluginDisableEvent and unregisters the plug-in's services, which this
     * stub does not.
     */
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin) || !((JavaPlugin) plugin).isEnabled()) return;
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (RuntimeException e) {
            server.print("[error] Error occurred while disabling " + plugin.getName() + ": " + e);
        }
        handlers.removeIf(handler -> handler.plugin == plugin);
        server.cancelTasks(plugin);
        server.print("[server] Disabled " + plugin.getName());
    }
}
