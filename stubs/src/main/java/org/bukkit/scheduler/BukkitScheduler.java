// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Repeating tasks on a clock that moves only when tick is called; 20 ticks are a second. */
public class BukkitScheduler {
	private static final class Task {
		final JavaPlugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(JavaPlugin plugin, Runnable runnable, long next, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int nextId = 1;
	private long now;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		tasks.put(nextId, new Task(plugin, runnable, now + delay, period));
		return nextId++;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.values().removeIf(task -> task.plugin == plugin);
	}

	/** Runs the tasks that fall due; a task cancelled meanwhile, even in the same tick, runs no more. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			now++;
			for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
				Task task = entry.getValue();
				if (tasks.get(entry.getKey()) == task && task.next <= now) {
					task.next += task.period;
					task.runnable.run();
				}
			}
		}
	}
}
