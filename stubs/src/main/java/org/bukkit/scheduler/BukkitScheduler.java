package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's scheduler: repeating tasks run by ticks, which only Server.tick advances.
 */
public class BukkitScheduler {

    private final List<long[]> times = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private long now;

    /**
     * Returns an int here; Bukkit's runTaskTimer returns a BukkitTask, and only
     * scheduleSyncRepeatingTask gives an id.
     */
    public int runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        times.add(new long[] {now + Math.max(1, delay), Math.max(1, period)});
        tasks.add(task);
        return tasks.size();
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period);
    }

    public void tick(long ticks) {
        for (long end = now + ticks; now < end; ) {
            now++;
            for (int i = 0; i < tasks.size(); i++) {
                long[] time = times.get(i);
                if (time[0] == now) {
                    time[0] += time[1];
                    try {
                        tasks.get(i).run();
                    } catch (RuntimeException e) {
                        e.printStackTrace(System.out);
                    }
                }
            }
        }
    }
}
