// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, HOPPER, PLAYER;

	public enum SlotType {
		CONTAINER, ARMOR
	}
}
