// Stand-in for the Bukkit API (stubs/): a task on the stand-in Server's tick scheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public class BukkitTask {
    private final Plugin owner;
    private final Runnable task;
    private final long period;
    private long nextRun;
    private boolean cancelled;

    public BukkitTask(Plugin owner, Runnable task, long nextRun, long period) {
        this.owner = owner;
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public Plugin getOwner() { return owner; }

    public boolean isCancelled() { return cancelled; }

    public void cancel() { cancelled = true; }

    /** Stand-in for the scheduler's heartbeat: runs the task if its tick has come. */
    public void runIfDue(long tick) {
        if (cancelled || tick < nextRun) return;
        nextRun = tick + period;
        if (period <= 0) cancelled = true;
        task.run();
    }
}
