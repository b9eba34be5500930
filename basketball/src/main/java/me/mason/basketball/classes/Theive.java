/*
 * Creates a feather displayed in gold as Thieve, with a gray lore line describing a 1/5 steal
 * chance, and adds it to the given inventory.
 */
package me.mason.basketball.classes;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Theive {

	@SuppressWarnings("deprecation")
	public static void addItem(Inventory inv){
		ItemStack theive = new ItemStack(Material.FEATHER);
		ItemMeta im = theive.getItemMeta();
		im.setDisplayName(ChatColor.GOLD + "Thieve");
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.GRAY + "1/5 chance to steal the ball from opponent!");
		im.setLore(lore);
		theive.setItemMeta(im);
		// Leftovers from a full inventory are ignored, so the feather is then not given.
		inv.addItem(theive);
	}
	
}
