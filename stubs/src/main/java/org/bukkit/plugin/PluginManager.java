// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private final Map<JavaPlugin, List<Listener>> listeners = new LinkedHashMap<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.computeIfAbsent(plugin, key -> new ArrayList<>()).add(listener);
	}

	/**
	 * Calls every @EventHandler method, of the listeners registered when the call starts, whose
	 * parameter type fits the event. A handler's exception is thrown on to the caller.
	 */
	public void callEvent(Event event) {
		List<Listener> registered = new ArrayList<>();
		listeners.values().forEach(registered::addAll);
		for (Listener listener : registered) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						throw e.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	/** Runs onDisable, then cancels the plug-in's tasks and drops its listeners. */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
		Bukkit.getServer().getScheduler().cancelTasks(plugin);
		listeners.remove(plugin);
	}
}
