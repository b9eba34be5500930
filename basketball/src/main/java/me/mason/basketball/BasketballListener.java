/*
 * Enforces the rules of a basketball minigame by reacting to server events and by reading and
 * changing the player-name lists held on the plugin instance: ingame, inqueue, red, blue and the
 * four class lists. Players in a game or queue cannot break blocks, run other commands or lose
 * hunger, and players in a game cannot open inventories. Hits between in-game players become
 * knockback, with a chance to steal the ball. Hoppers at the configured hoop coordinates turn
 * picked-up items into points, while signs, a gold-named stick and gold-named inventory items send
 * players to the plugin's join, team, leave and class methods.
 */
package me.mason.basketball;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BasketballListener implements Listener {

	/**
	 * The plugin instance whose public lists and methods every handler reads and calls; it is set
	 * once in the constructor.
	 */
	private Basketball plugin;

	public BasketballListener(Basketball instance) {
		plugin = instance;
	}

	@EventHandler
	public void onBlockkBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		// Membership is tracked by player name, and a player who is only queued is blocked just
		// like one in a game.
		if (plugin.ingame.contains(p.getName())
				|| plugin.inqueue.contains(p.getName())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
		String command = e.getMessage();
		Player p = e.getPlayer();
		if (plugin.ingame.contains(p.getName())
				|| plugin.inqueue.contains(p.getName())) {
			// Players with the bypass permission keep every command, even while in a game or
			// queue.
			if (p.hasPermission("basketball.commands.bypass")) {
				return;
			}
			// Only the command's own name, the message's first word without the slash, is matched.
			command = command.substring(1).split(" ")[0].toLowerCase();
			// For example, "/BB join" reduces to "bb" and passes, while "/spawn" is cancelled with
			// a message.
			if (!command.equals("bball") && !command.equals("basketball")
					&& !command.equals("bb") && !command.equals("b")) {
				e.setCancelled(true);
				p.sendMessage(plugin.prefix
						+ "Cannot execute commands other than /bball!");
			}
		}
	}

	@EventHandler
	public void onHopperPickup(InventoryPickupItemEvent e) {
		// Only hopper inventories whose holder is a Hopper block state are checked; every other
		// pickup is left alone.
		if(e.getInventory().getType().equals(InventoryType.HOPPER)) {
			InventoryHolder holder = e.getInventory().getHolder();
			if(holder != null && holder instanceof Hopper) {
				Hopper hopper = (Hopper) holder;
				World worldb = Bukkit.getServer().getWorld(plugin.getConfig().getString("hoppers.blue.world"));
				// Coordinates are read from the config as integers and compared with the hopper's
				// block coordinates, so a hopper at 10, 64, -3 matches only when hoppers.blue.x, y
				// and z are exactly 10, 64 and -3.
				double xb = plugin.getConfig().getInt("hoppers.blue.x");
				double yb = plugin.getConfig().getInt("hoppers.blue.y");
				double zb = plugin.getConfig().getInt("hoppers.blue.z");
				
				World worldr = Bukkit.getServer().getWorld(plugin.getConfig().getString("hoppers.red.world"));
				double xr = plugin.getConfig().getInt("hoppers.red.x");
				double yr = plugin.getConfig().getInt("hoppers.red.y");
				double zr = plugin.getConfig().getInt("hoppers.red.z");
				
				// A ball in the blue hoop scores for red, and the other way round
				if(hopper.getX() == xb && hopper.getY() == yb && hopper.getZ() == zb && hopper.getWorld() == worldb) {
					plugin.addRedPoint();
					// After the point is given the hopper's current contents are cleared; the
					// pickup event itself is not cancelled.
					hopper.getInventory().clear();
					return;
				}
				if(hopper.getX() == xr && hopper.getY() == yr && hopper.getZ() == zr && hopper.getWorld() == worldr) {
					plugin.addBluePoint();
					hopper.getInventory().clear();
					return;
				}
				
				
			}
		}
	}
	
	@EventHandler
	public void openInv(InventoryOpenEvent e) {
		Player p = (Player) e.getPlayer();
		if(plugin.ingame.contains(p.getName())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {

		// Only hits by a player on a player are handled, which the two casts below rely on.
		if (e.getDamager().getType().equals(EntityType.PLAYER)
				&& e.getEntityType().equals(EntityType.PLAYER)) {
			Player p = (Player) e.getEntity();
			Player t = (Player) e.getDamager();
				if (plugin.ingame.contains(p.getName()) && plugin.ingame.contains(t.getName())) {

				// Between two in-game players the real hit is cancelled and replaced by one point
				// of damage and a push along the attacker's facing direction, after which health
				// is reset to 20.
				e.setCancelled(true);

				p.damage(1d);
				// Strength-class attackers push with a factor of 0.9 instead of 0.5, so the unit
				// facing vector becomes a velocity of length 0.9 or 0.5.
				if (plugin.strength.contains(t.getName())) {
					p.setVelocity(t.getLocation().getDirection()
							.multiply(0.9));
				} else {
					p.setVelocity(t.getLocation().getDirection()
							.multiply(0.5));
				}
				p.setHealth(20D);

				if (plugin.theive.contains(t.getName())) {
					Random rand = new Random();
					// The result is uniform over 1 to 5, so a steal needs a roll of 5, a
					// one-in-five chance, and the victim must also hold a slime ball.
					int result = 1 + rand.nextInt(5);

					for (int counter = 1; counter <= 1; counter++) {
						if (result == 5 && p.getInventory().contains(Material.SLIME_BALL)) {

							ItemStack ball = new ItemStack(Material.SLIME_BALL);
							ItemMeta im = ball.getItemMeta();
							im.setDisplayName("§6Basketball");
							ball.setItemMeta(im);
							// Every slime ball in the victim's inventory is removed, and the thief
							// receives one newly built ball with the gold Basketball name.
							p.getInventory().remove(Material.SLIME_BALL);
							t.getInventory().addItem(ball);
							for (String s : plugin.ingame) {
								// The news goes to every in-game name; a name with no online
								// player throws inside the try and is skipped by the empty catch.
								try {
									Player player = Bukkit
											.getPlayer(s);
									player.sendMessage(plugin.prefix + t.getDisplayName() + " stole the ball from " + p.getDisplayName() + "!");
								} catch (Exception ex) {

								}
							}

						} 
					}

				}
			}
			// Two queued players cannot hurt each other.
			if(plugin.inqueue.contains(p.getName()) && plugin.inqueue.contains(t.getName())) {
				e.setCancelled(true);
			}
		}



	}

	@EventHandler
	public void onLeave(PlayerKickEvent e) {
		final Player p = e.getPlayer();
		// Only names on the red or blue list trigger leaveGame when kicked; anyone else is
		// ignored.
		if (plugin.red.contains(p.getName())
				|| plugin.blue.contains(p.getName())) {
			plugin.leaveGame(p);
		} else {
			return;
		}
	}
	
	@EventHandler
	public void onLeave(PlayerQuitEvent e) {
		// Quitting is handled the same way as a kick.
		final Player p = e.getPlayer();
		if (plugin.red.contains(p.getName())
				|| plugin.blue.contains(p.getName())) {
			plugin.leaveGame(p);
		} else {
			return;
		}
		
	}

	@EventHandler
	public void foodchange(FoodLevelChangeEvent e) {
		Player p = (Player) e.getEntity();

		// Hunger is frozen for both in-game and queued players.
		if (plugin.ingame.contains(p.getName())) {
			e.setCancelled(true);
			return;
		}
		if(plugin.inqueue.contains(p.getName())) {
			e.setCancelled(true);
			return;
		}
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		// The game check comes first, so a name on both the game and queue lists only gets
		// leaveGame.
		if (plugin.ingame.contains(p.getName())) {
			plugin.leaveGame(p);
			return;
		}
		if(plugin.inqueue.contains(p.getName())) {
			plugin.leaveQueue(p);
			return;
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		Block b = event.getClickedBlock();
		Action action = event.getAction();
		if (action == Action.RIGHT_CLICK_BLOCK) {
			// Only right-clicks on standing or wall signs are read; the first sign line must read
			// [Basketball], ignoring case, and the second picks Join, Team or Leave.
			if ((b != null)
					&& ((b.getType() == Material.SIGN_POST) || (b.getType() == Material.WALL_SIGN))) {
				Sign sign = (Sign) b.getState();
				if (sign.getLine(0).equalsIgnoreCase("[Basketball]")) {
					// Each sign action checks its own permission and reports a missing one through
					// noPerms.
					if ((sign.getLine(1).equalsIgnoreCase("Join"))) {
						if (p.hasPermission("basketball.join")) {
							plugin.joinGame(p);
						} else {
							plugin.noPerms(p);
						}
						return;
					} 
					if (sign.getLine(1).equalsIgnoreCase("Team")) {
						// On a Team sign the third line picks Red or Blue; any other text does
						// nothing.
						if (sign.getLine(2).equalsIgnoreCase("Red")) {
							if (p.hasPermission("basketball.team")) {
								plugin.chooseTeamRed(p);
							} else {
								plugin.noPerms(p);
							}
							return;
						} 
						if(sign.getLine(2).equalsIgnoreCase("Blue")) {
							if (p.hasPermission("basketball.team")) {
								plugin.chooseTeamBlue(p);
							} else {
								plugin.noPerms(p);
							}
							return;
						}
							
					} 
					if (sign.getLine(1).equalsIgnoreCase("Leave")) {
						if (p.hasPermission("basketball.leave")) {
							plugin.leaveGame(p);
						} else {
							plugin.leaveGame(p);
						}
						return;
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e) {
		
			
		
		Player p = (Player) e.getWhoClicked();
		// Armor slots are locked for in-game players even when the clicked item has no name.
		if(e.getSlotType() == InventoryType.SlotType.ARMOR && plugin.ingame.contains(p.getName())) {
			e.setCancelled(true);
		}
		// An item without a display name cannot be a class item, so the handler stops here.
		if(e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()
				|| !e.getCurrentItem().getItemMeta().hasDisplayName()) {
			return;
		}
		// Class items are matched by the gold display names the kit classes give them; the thief's
		// item is named Thieve.
		if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Bunny")) {
			e.setCancelled(true);
			if (p.hasPermission("basketball.class.bunny")) {
				if(plugin.bunny.contains(p.getName())) {
					p.sendMessage(plugin.prefix + "Already kit bunny!");
					return;
				} 
				if (plugin.speedy.contains(p.getName())) {
					plugin.speedy.remove(p.getName());
				}
				if (plugin.strength.contains(p.getName())) {
					plugin.strength.remove(p.getName());
				}
				if (plugin.theive.contains(p.getName())) {
					plugin.theive.remove(p.getName());
				}
				
				plugin.bunny.add(p.getName());
				p.sendMessage(plugin.prefix + "Bunny class selected!");
			} else {
				p.sendMessage(plugin.prefix + "No permission for bunny class!");
				
			}

		}
		if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Speedy")) {
			e.setCancelled(true);
				
			
			if (p.hasPermission("basketball.class.speedy")) {
				if(plugin.speedy.contains(p.getName())) {
					p.sendMessage(plugin.prefix + "Already kit speedy!");
					return;
				} 
				if (plugin.bunny.contains(p.getName())) {
					plugin.bunny.remove(p.getName());
				}
				if (plugin.strength.contains(p.getName())) {
					plugin.strength.remove(p.getName());
				}
				if (plugin.theive.contains(p.getName())) {
					plugin.theive.remove(p.getName());
				}
				
				plugin.speedy.add(p.getName());
				p.sendMessage(plugin.prefix + "Speedy class selected!");
			} else {
				p.sendMessage(plugin.prefix + "No permission for speedy class!");
				
			}

		}
		if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Strength")) {
			e.setCancelled(true);
			if (p.hasPermission("basketball.class.strength")) {
				if(plugin.strength.contains(p.getName())) {
					p.sendMessage(plugin.prefix + "Already kit strength!");
					return;
				} 
				if (plugin.speedy.contains(p.getName())) {
					plugin.speedy.remove(p.getName());
				}
				if (plugin.bunny.contains(p.getName())) {
					plugin.bunny.remove(p.getName());
				}
				if (plugin.theive.contains(p.getName())) {
					plugin.theive.remove(p.getName());
				}
				
				plugin.strength.add(p.getName());
				p.sendMessage(plugin.prefix + "Strength class selected!");
			} else {
				p.sendMessage(plugin.prefix + "No permission for strength class!");
				
			}

		}
		if (e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.GOLD + "Thieve")) {
			e.setCancelled(true);
			if (p.hasPermission("basketball.class.thieve")) {
				if(plugin.theive.contains(p.getName())) {
					p.sendMessage(plugin.prefix + "Already kit theive!");
					return;
				} 
				if (plugin.speedy.contains(p.getName())) {
					plugin.speedy.remove(p.getName());
				}
				if (plugin.strength.contains(p.getName())) {
					plugin.strength.remove(p.getName());
				}
				if (plugin.bunny.contains(p.getName())) {
					plugin.bunny.remove(p.getName());
				}
				
				plugin.theive.add(p.getName());
				p.sendMessage(plugin.prefix + "Theive class selected!");
			} else {
				p.sendMessage(plugin.prefix + "No permission for theive class!");
				
			}

		}
	}

		@EventHandler
		public void interact(PlayerInteractEvent e) {
			ItemStack stick = e.getItem();
	        // The selector is a stick whose display name is exactly Kit Selector in gold; unlike
	        // the class names, this match is case-sensitive.
	        boolean customItem = stick != null && stick.getType() == Material.STICK && stick.hasItemMeta() && stick.getItemMeta().hasDisplayName() && stick.getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Kit Selector");
			Player p = e.getPlayer();
			// The kit menu opens only on a right-click against a block, so right-clicking air does
			// nothing.
			if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK) && customItem) {
				plugin.openInve(p);
			}
		}
}
