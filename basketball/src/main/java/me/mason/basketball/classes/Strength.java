/*
 * Makes a feather titled Strength in gold whose one gray lore line promises higher knockback, and
 * adds that item to the inventory passed in.
 */
package me.mason.basketball.classes;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Strength {

	@SuppressWarnings("deprecation")
	public static void addItem(Inventory inv){
		ItemStack strength = new ItemStack(Material.FEATHER);
		ItemMeta im = strength.getItemMeta();
		im.setDisplayName(ChatColor.GOLD + "Strength");
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GRAY + "Higher knockback when hitting opponents!");
		im.setLore(lore);
		strength.setItemMeta(im);
		// The leftover result of addItem is discarded, so nothing is added when the inventory is
		// full.
		inv.addItem(strength);
	}
	
}
