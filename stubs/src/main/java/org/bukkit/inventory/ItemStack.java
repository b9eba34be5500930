// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** Leather armour gets a LeatherArmorMeta; changes count once they are set back with setItemMeta. */
	public ItemMeta getItemMeta() {
		if (meta != null) {
			return meta;
		}
		return type.name().startsWith("LEATHER_") ? new LeatherArmorMeta() : new ItemMeta();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta;
		return true;
	}

	/** The display name, else the type; leather armour adds its colour. */
	@Override
	public String toString() {
		String name = meta != null && meta.hasDisplayName() ? meta.getDisplayName() : type.name();
		return meta instanceof LeatherArmorMeta leather ? name + "(" + leather.getColor() + ")" : name;
	}
}
