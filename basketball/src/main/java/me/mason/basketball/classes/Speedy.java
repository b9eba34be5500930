/*
 * Creates a feather named Speedy in gold, with a single gray lore line about speed boosts, and
 * places it in the supplied inventory.
 */
package me.mason.basketball.classes;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Speedy {

	@SuppressWarnings("deprecation")
	public static void addItem(Inventory inv){
		ItemStack speedy = new ItemStack(Material.FEATHER);
		ItemMeta im = speedy.getItemMeta();
		im.setDisplayName(ChatColor.GOLD + "Speedy");
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GRAY + "Enabled speed boosts during the game!");
		im.setLore(lore);
		speedy.setItemMeta(im);
		// With no free room the feather is simply not added, because the leftovers addItem returns
		// go unused.
		inv.addItem(speedy);
	}
	
}
