// Stand-in for the Bukkit API (stubs/).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        task = Bukkit.getServer().runTaskTimer(plugin, this, delay, period);
        return task;
    }

    /** Runs once, on the next tick of the main thread. */
    public BukkitTask runTask(Plugin plugin) { return runTaskTimer(plugin, 0L, 0L); }

    public void cancel() { task.cancel(); }
}
