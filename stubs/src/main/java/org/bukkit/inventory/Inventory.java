// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** Slots of single items; an empty slot is null. */
public class Inventory {
	private final InventoryType type;
	private final InventoryHolder holder;
	private final String title;
	private final ItemStack[] contents;

	public Inventory(InventoryType type, InventoryHolder holder, int size, String title) {
		this.type = type;
		this.holder = holder;
		this.title = title;
		contents = new ItemStack[size];
	}

	public InventoryType getType() {
		return type;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack getItem(int slot) {
		return contents[slot];
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item;
	}

	/** Each item goes into the first free slot; an item with no free slot is dropped. */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int free = Arrays.asList(contents).indexOf(null);
			if (free >= 0) {
				contents[free] = item;
			}
		}
	}

	public boolean contains(Material type) {
		return Arrays.stream(contents).anyMatch(item -> item != null && item.getType() == type);
	}

	/** Takes out every stack of the type. */
	public void remove(Material type) {
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null && contents[i].getType() == type) {
				contents[i] = null;
			}
		}
	}

	public void clear() {
		Arrays.fill(contents, null);
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		clear();
		System.arraycopy(items, 0, contents, 0, Math.min(items.length, contents.length));
	}
}
