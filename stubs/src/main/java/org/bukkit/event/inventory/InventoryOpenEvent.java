// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class InventoryOpenEvent extends PlayerEvent {
	public InventoryOpenEvent(Player player) {
		super(player);
	}
}
