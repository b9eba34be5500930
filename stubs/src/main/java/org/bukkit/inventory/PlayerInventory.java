// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

/** 36 slots, 0 to 8 the hotbar; slots 36 to 39 are the boots, leggings, chestplate and helmet. */
public class PlayerInventory extends Inventory {
	private final ItemStack[] armor = new ItemStack[4];
	private int heldSlot;

	public PlayerInventory(Player owner) {
		super(InventoryType.PLAYER, owner, 36, owner.getName());
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot < getSize() ? super.getItem(slot) : armor[slot - getSize()];
	}

	@Override
	public void setItem(int slot, ItemStack item) {
		if (slot < getSize()) {
			super.setItem(slot, item);
		} else {
			armor[slot - getSize()] = item;
		}
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		System.arraycopy(items, 0, armor, 0, armor.length);
	}

	public void setBoots(ItemStack item) {
		armor[0] = item;
	}

	public void setLeggings(ItemStack item) {
		armor[1] = item;
	}

	public void setChestplate(ItemStack item) {
		armor[2] = item;
	}

	public void setHelmet(ItemStack item) {
		armor[3] = item;
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	public int getHeldItemSlot() {
		return heldSlot;
	}

	public ItemStack getItemInHand() {
		return getItem(heldSlot);
	}
}
