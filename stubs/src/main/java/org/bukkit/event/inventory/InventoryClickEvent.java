// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player whoClicked;
	private final InventoryType.SlotType slotType;
	/**
	 * The clicked item is fixed here; the server lets handlers replace it.
	 */
	private final ItemStack currentItem;

	public InventoryClickEvent(Player whoClicked, InventoryType.SlotType slotType, ItemStack currentItem) {
		this.whoClicked = whoClicked;
		this.slotType = slotType;
		this.currentItem = currentItem;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public ItemStack getCurrentItem() {
		return currentItem;
	}
}
