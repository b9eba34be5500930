// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	static void setServer(Server running) {
		server = running;
	}

	public static Server getServer() {
		return server;
	}

	public static Logger getLogger() {
		return server.getLogger();
	}

	/**
	 * Exact names only here; Bukkit's getPlayer also matches by prefix.
	 */
	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static Player getPlayerExact(String name) {
		return server.getPlayer(name);
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static void broadcastMessage(String message) {
		for (Player player : server.getOnlinePlayers()) {
			player.sendMessage(message);
		}
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		Player player = server.getPlayer(name);
		return player != null ? player : new OfflinePlayer(name);
	}

	public static ScoreboardManager getScoreboardManager() {
		// New manager per call; Bukkit returns one shared manager.
		return new ScoreboardManager();
	}

	public static Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(InventoryType.CHEST, holder, size, title);
	}
}
