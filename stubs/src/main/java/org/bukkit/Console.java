// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringJoiner;

import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

/**
 * The server's console: java -jar stubs.jar PLUGIN.jar [SERVER-FOLDER] loads and enables the
 * plug-in, runs one line of standard input at a time, and disables it at the end. See the README
 * for the lines.
 */
public class Console {
	private final Server server;
	private final World world;
	private final CommandSender sender;

	public Console(Server server) {
		this.server = server;
		world = server.getWorld("world");
		sender = message -> server.print("[console] " + message);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 1 ? args[1] : "."), System.out);
		URL jar = new File(args[0]).toURI().toURL();
		JavaPlugin plugin = server.loadPlugin(new URLClassLoader(new URL[] { jar }, Console.class.getClassLoader()));
		server.getPluginManager().enablePlugin(plugin);
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				console.run(line.trim());
			} catch (RuntimeException e) {
				server.print("[error] " + e);
			}
		}
		server.getPluginManager().disablePlugin(plugin);
	}

	public void run(String line) {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "" -> {
		}
		case "login" -> server.login(words[1]);
		case "op" -> player(words[1]).setOp(true);
		case "perm" -> player(words[1]).addPermission(words[2]);
		case "gamemode" -> player(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
		case "kick" -> server.disconnect(new PlayerKickEvent(player(words[1])));
		case "quit" -> server.disconnect(new PlayerQuitEvent(player(words[1])));
		case "tick" -> server.getScheduler().tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
		case "show" -> show(player(words[1]));
		case "block" -> {
			Block block = block(words, 1);
			block.setType(Material.valueOf(words[4].toUpperCase()));
			if (block.getState() instanceof Sign sign && words.length > 5) {
				String[] lines = line.split(" +", 6)[5].split("\\|");
				for (int i = 0; i < lines.length && i < 4; i++) {
					sign.setLine(i, lines[i]);
				}
			}
		}
		default -> {
			if (line.startsWith("/")) {
				server.dispatchCommand(sender, line.substring(1));
			} else {
				act(player(words[0]), line.substring(words[0].length()).trim(), words);
			}
		}
		}
	}

	/** A player's line: a command, or one action on the world. */
	private void act(Player player, String rest, String[] words) {
		if (rest.startsWith("/")) {
			player.chat(rest);
			return;
		}
		ItemStack hand = player.getInventory().getItemInHand();
		switch (words[1]) {
		case "tp" -> player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]),
				Double.parseDouble(words[4]), words.length > 6 ? Float.parseFloat(words[5]) : 0,
				words.length > 6 ? Float.parseFloat(words[6]) : 0));
		case "hold" -> player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
		case "open" -> {
			if (block(words, 2).getState() instanceof Hopper hopper) {
				player.openInventory(hopper.getInventory());
			}
		}
		case "click" -> call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, hand, block(words, 2)));
		case "pick" -> pick(player, Integer.parseInt(words[2]));
		case "hit" -> {
			Player target = player(words[2]);
			if (!call(new EntityDamageByEntityEvent(player, target))) {
				target.damage(1);
			}
		}
		case "throw" -> {
			// Throwing always empties the held slot, even with an empty hand or no hopper at the
			// target. In the real game a thrown item becomes an item entity in the world, but here
			// it simply disappears unless it lands in a hopper.
			player.getInventory().setItem(player.getInventory().getHeldItemSlot(), null);
			if (hand != null && block(words, 2).getState() instanceof Hopper hopper) {
				Inventory inventory = hopper.getInventory();
				inventory.addItem(hand);
				// The item goes into the hopper before the pickup event fires, and it is taken
				// back out if a handler cancels the event. On the real server the event fires
				// before the hopper takes the item, and a cancelled pickup leaves the item lying
				// in the world; here a cancelled throw loses it.
				if (call(new InventoryPickupItemEvent(inventory))) {
					for (int i = 0; i < inventory.getSize(); i++) {
						inventory.setItem(i, inventory.getItem(i) == hand ? null : inventory.getItem(i));
					}
				}
			}
		}
		case "break" -> {
			Block block = block(words, 2);
			if (!call(new BlockBreakEvent(player))) {
				block.setType(Material.AIR);
			}
		}
		case "hunger" -> {
			if (!call(new FoodLevelChangeEvent(player))) {
				player.setFoodLevel(Integer.parseInt(words[2]));
			}
		}
		case "die" -> call(new PlayerDeathEvent(player));
		default -> throw new IllegalArgumentException("unknown line: " + words[0] + " " + rest);
		}
	}

	/** Clicks a slot of the open inventory, else, past its size, of the player's own (36 to 39 are armour). */
	private void pick(Player player, int slot) {
		Inventory open = player.getOpenInventory();
		Inventory inventory = open != null && slot < open.getSize() ? open : player.getInventory();
		SlotType type = inventory == player.getInventory() && slot >= 36 ? SlotType.ARMOR : SlotType.CONTAINER;
		if (!call(new InventoryClickEvent(player, type, inventory.getItem(slot)))) {
			inventory.setItem(slot, null);
		}
	}

	/** Calls the event and tells whether a handler cancelled it. */
	private boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	private Block block(String[] words, int from) {
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]),
				Integer.parseInt(words[from + 2]));
	}

	private Player player(String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void show(Player player) {
		server.print("[show] " + player.getName() + " at " + player.getLocation() + ", health " + player.getHealth()
				+ ", food " + player.getFoodLevel() + ", " + player.getGameMode() + ", velocity " + player.getVelocity());
		server.print("[show] inventory " + items(player.getInventory().getContents()) + ", armour "
				+ items(player.getInventory().getArmorContents()) + ", effects " + player.getActivePotionEffects());
		Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		if (sidebar != null) {
			StringJoiner scores = new StringJoiner(", ");
			sidebar.getScores().forEach((entry, score) -> scores.add(entry + " " + score.getScore()));
			server.print("[show] sidebar " + sidebar.getDisplayName() + ": " + scores);
		}
		Inventory open = player.getOpenInventory();
		if (open != null) {
			server.print("[show] open " + open.getTitle() + " " + items(open.getContents()));
		}
	}

	private static String items(ItemStack[] items) {
		StringJoiner list = new StringJoiner(" ", "[", "]");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				list.add(i + ":" + items[i]);
			}
		}
		return list.toString();
	}
}
