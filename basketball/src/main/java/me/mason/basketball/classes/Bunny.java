/*
 * Builds a feather with the gold display name Bunny and one gray lore line about jump boost, then
 * adds it to the given inventory.
 */
package me.mason.basketball.classes;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Bunny {
	
	@SuppressWarnings("deprecation")
	public static void addItem(Inventory inv){
		ItemStack bunny = new ItemStack(Material.FEATHER);
		ItemMeta im = bunny.getItemMeta();
		im.setDisplayName(ChatColor.GOLD + "Bunny");
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GRAY + "Enables jump boost during the game!");
		im.setLore(lore);
		bunny.setItemMeta(im);
		// The leftover map from addItem is ignored, so a full inventory gets nothing.
		inv.addItem(bunny);
	}

}
