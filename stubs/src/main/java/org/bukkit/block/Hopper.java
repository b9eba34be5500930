// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.block;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Hopper extends BlockState implements InventoryHolder {
	private final Inventory inventory = new Inventory(InventoryType.HOPPER, this, 5, "Hopper");

	Hopper(Block block) {
		super(block);
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}
}
