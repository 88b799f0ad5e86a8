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

    public void cancel() { task.cancel(); }
}
