/*
 * Runs a two-team basketball minigame on a Bukkit server. Players join a lobby queue and are
 * spread over red and blue teams. When the game starts they are moved to team spawns, a named
 * slime ball is handed to a random player, and goals are counted per team. Shared state lives in
 * public fields: name lists for the queue, the match, each team and each kit, in-memory maps of
 * saved items, the scores and the two timers. A join saves the player's items and location, and
 * leaving or the end of a match restores them, so the save calls must always come before the
 * matching loads. A match counts as underway whenever ingame is non-empty; startGame fills it from
 * the teams, and endGame empties everything and restarts the plugin.
 */
package me.mason.basketball;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import me.mason.basketball.classes.Bunny;
import me.mason.basketball.classes.Speedy;
import me.mason.basketball.classes.Strength;
import me.mason.basketball.classes.Theive;
import me.mason.basketball.commands.BasketballCmd;
import me.mason.basketball.loops.GameLoop;
import me.mason.basketball.loops.LobbyLoop;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Plugin main class that holds all game state in public fields, so the listener, command and loop
 * objects built with this instance can reach the same lists and scores.
 */
public class Basketball extends JavaPlugin {

	// Create Lists
	public ArrayList<String> inqueue = new ArrayList<String>();
	/**
	 * The inqueue list above holds lobby names from join until startGame clears it. This list
	 * holds names placed at a team spawn, and its being non-empty is what the join and team checks
	 * treat as a match underway.
	 */
	public ArrayList<String> ingame = new ArrayList<String>();
	/**
	 * Team rosters, filled at join time by chooseRawTeam and kept through the match; switching
	 * teams moves a name from one list to the other.
	 */
	public ArrayList<String> red = new ArrayList<String>();
	public ArrayList<String> blue = new ArrayList<String>();
	/**
	 * Task ids returned by the scheduler for the lobby and game repeating tasks; being static,
	 * they belong to the class rather than to one plugin object.
	 */
	public static int lobbyLoop = 1;
	public static int gameLoop = 1;

	/**
	 * Seconds left on the lobby and game timers; the starting values set in onEnable also serve as
	 * the "not running" markers checked by /bball time.
	 */
	public int countdown;
	public int gametime;
	/**
	 * Goals per team, raised by addRedPoint and addBluePoint and reset to 0 in endGame.
	 */
	public int redscore;
	public int bluescore;

	// First thing to run upon plugin load
	@Override
	public void onEnable() {
		// Each timer starts at one more than its length: 60 + 1 = 61 for a 60-second lobby and 60
		// * 5 + 1 = 301 for a five-minute game. onCommand compares against exactly these two
		// numbers to tell an idle timer from a running one.
		countdown = 60 + 1;
		gametime = 60 * 5 + 1;

		Bukkit.getLogger().info("[SKBasketball] Created by jdoe!");
		// The listener is built with this instance, so its handlers see the same plugin object.
		getServer().getPluginManager().registerEvents(new BasketballListener(this), this);
		// copyDefaults followed by saveConfig writes any missing default keys into the config
		// file.
		getConfig().options().copyDefaults(true);
		saveConfig();
		getCommand("basketball").setExecutor(new BasketballCmd(this));
	}

	// First thing to run upon plugin unload
	@Override
	public void onDisable() {
		Bukkit.getLogger().info("[SKBasketball] Created by jdoe!");
	}

	// Setup Classes
	public String prefix = "§7[§6Basketball§7]§f ";
	/**
	 * These helper objects are built when the plugin object is constructed. inQueue and startGame
	 * schedule fresh LobbyLoop and GameLoop objects, while leaveQueue and endGame call the cancel
	 * methods on these field instances.
	 */
	public BasketballListener bballListener = new BasketballListener(this);
	public LobbyLoop lobbyloop = new LobbyLoop(this);
	public GameLoop gameloop = new GameLoop(this);

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	
		// Only players can use the command; any other sender gets a message and the method falls
		// through to return false.
		if (sender instanceof Player) {
			Player p = (Player) sender;
			
			if (cmd.getName().equalsIgnoreCase("basketball")) {
				
				// Help is shown for no arguments, more than four, or "help"; the length check
				// comes first, so args[0] is never read from an empty array.
				if (args.length == 0 || args.length > 4 || args[0].equalsIgnoreCase("help")) {
					p.sendMessage(ChatColor.GRAY + "-------------" + ChatColor.GOLD + "Basketball Help" + ChatColor.GRAY + "-------------");
					p.sendMessage(ChatColor.GOLD + "/bball admin " + ChatColor.GRAY + "- Opens the admin help menu.");
					p.sendMessage(ChatColor.GOLD + "/bball join " + ChatColor.GRAY + "- Joins the game.");
					p.sendMessage(ChatColor.GOLD + "/bball leave " + ChatColor.GRAY + "- Leaves the game.");
					p.sendMessage(ChatColor.GOLD + "/bball spec " + ChatColor.GRAY + "- Spectate the game in duration.");
					p.sendMessage(ChatColor.GOLD + "/bball team <blue:red> " + ChatColor.GRAY + "- Joins the specified team.");
					p.sendMessage(ChatColor.GOLD + "/bball time <lobby:game> " + ChatColor.GRAY + "- Checks the time for a counter.");
					p.sendMessage(ChatColor.GOLD + "/bball list <red:blue> " + ChatColor.GRAY + "- Lists amount of players for a team.");
					return true;
				}
				
				// Each subcommand checks its own argument count before reading args[1], so "/bball
				// list" alone prints usage instead of indexing past the end.
				if (args[0].equalsIgnoreCase("list")) {
					if (args.length == 1 || args.length > 2) {
						p.sendMessage(prefix + "Usage: /bball list <red:blue>");
					    return true;
					}
					if (args[1].equalsIgnoreCase("red")) {
						// Every name is followed by ", ", so a team of two prints as "A, B, " and
						// an empty team prints an empty grey line.
						StringBuilder sb1= new StringBuilder();
						for (String name: red) {
							sb1.append(name);
							sb1.append(", ");
						}
						sender.sendMessage(prefix + "Red team: ");
			            sender.sendMessage(ChatColor.GRAY + sb1.toString());
			            return true;
			         
					}
					if (args[1].equalsIgnoreCase("blue")) {
						StringBuilder sb1= new StringBuilder();
						for (String name: blue) {
							sb1.append(name);
							sb1.append(", ");
						}
						sender.sendMessage(prefix + "Blue team: ");
			            sender.sendMessage(ChatColor.GRAY + sb1.toString());
			            return true;
					}
					else {
						p.sendMessage(prefix + "Usage: /bball list <red:blue>");
					    return true;
					}
			      
				}
				// Only prints the admin command list; the admin actions are handled by sethopper,
				// setspawn and setlobby below, each with its own permission.
				if (args[0].equalsIgnoreCase("admin")) {
					if (p.hasPermission("basketball.help.admin")) {
						p.sendMessage(ChatColor.GRAY + "-------------" + ChatColor.GOLD + "Basketball Admin Help" + ChatColor.GRAY + "-------------");
						p.sendMessage(ChatColor.GOLD + "/bball sethopper <red:blue> " + ChatColor.GRAY + "- Set a desired team's hopper.");
						p.sendMessage(ChatColor.GOLD + "/bball setspawn <red:blue> " + ChatColor.GRAY + "- Set a desired team's spawn point.");
						p.sendMessage(ChatColor.GOLD + "/bball setlobby " + ChatColor.GRAY + "- Set the lobby spawn.");
					}
					else {
						noPerms(p);
					}
					return true;
				}
				
				if (args[0].equalsIgnoreCase("time")) {
					if (p.hasPermission("basketball.time")) {
						if (args.length == 1 || args.length > 2) {
							p.sendMessage(prefix + "Usage: /bball time <lobby:game>");
							return true;
						}
						if (args[1].equalsIgnoreCase("lobby")) {
							// A countdown still at the onEnable value of 61 is reported as not
							// running; any other value is shown as the seconds left.
							if (countdown == 61) {
								p.sendMessage(prefix + "Lobby timer is not running.");
								return true;
							}
							else {
								p.sendMessage(prefix + "Lobby time: " + countdown);
								return true;
							}
						}
						if (args[1].equalsIgnoreCase("game")) {
							// Same sentinel rule for the game timer, which starts at 301.
							if (gametime == 301) {
								p.sendMessage(prefix + "Game timer is not running.");
								return true;
							}
							else {
								p.sendMessage(prefix + "Game time: " + gametime);
								return true;
							}
						}
					}
					else {
						noPerms(p);
					}
					// Reached when args[1] is neither lobby nor game, and also after the
					// permission message.
					p.sendMessage(prefix + "Usage: /bball time <lobby:game>");
					return true;
				}
				
				// No permission is checked here; chooseTeamRed and chooseTeamBlue enforce lobby
				// membership and team balance themselves.
				if (args[0].equalsIgnoreCase("team")) {
					if (args.length == 1 || args.length > 2) {
						p.sendMessage(prefix + "Usage: /bball team <red:blue>");
						return true;
					}
					if (args[1].equalsIgnoreCase("red")) {
						chooseTeamRed(p);
						return true;
					}
					if (args[1].equalsIgnoreCase("blue")) {
						chooseTeamBlue(p);
						return true;
					}
					else {
						p.sendMessage(prefix + "Usage: /bball team <red:blue>");
						return true;
					}
					
				}
				
				// joinGame does its own checks for configured locations, duplicates, creative
				// mode, a running match and the player cap.
				if (args[0].equalsIgnoreCase("join")) {
					if (p.hasPermission("basketball.join")) {
						if (args.length > 1) {
							p.sendMessage(prefix + "Usage: /bball join");
							return true;
						}
						joinGame(p);
					}
					else {
						noPerms(p);
					}
					return true;
				}
				
				if (args[0].equalsIgnoreCase("leave")) {
					if (p.hasPermission("basketball.leave")) {
						if (args.length > 1) {
							p.sendMessage(prefix + "Usage: /bball leave");
							return true;
						}
						leaveGame(p);
					}
					else {
						noPerms(p);
					}
					return true;
				}
				
				// The hopper must be directly under the player's feet; see setHopperRed.
				if (args[0].equalsIgnoreCase("sethopper")) {
					if (p.hasPermission("basketball.sethopper")) {
						if (args.length == 1 || args.length > 2) {
							p.sendMessage(prefix + "Usage: /bball sethopper <red:blue>");
							return true;
						}
						if (args[1].equalsIgnoreCase("red")) {
							setHopperRed(p);
							return true;
						}
						if (args[1].equalsIgnoreCase("blue")) {
							setHopperBlue(p);
							return true;
						}
						else {
							p.sendMessage(prefix + "Usage: /bball sethopper <red:blue>");
						}
					}
					else {
						noPerms(p);
					}
					return true;
				}
				
				if (args[0].equalsIgnoreCase("setspawn")) {
					if (p.hasPermission("basketball.setspawn")) {
						if (args.length == 1 || args.length > 2) {
							p.sendMessage(prefix + "Usage: /bball setspawn <red:blue>");
							return true;
						}
						if (args[1].equalsIgnoreCase("red")) {
							setSpawnRed(p);
							return true;
						}
						if (args[1].equalsIgnoreCase("blue")) {
							setSpawnBlue(p);
							return true;
						}
						else {
							p.sendMessage(prefix + "Usage: /bball setspawn <red:blue>");
						}
					}
					else {
						noPerms(p);
					}
					return true;
				}
				
				if (args[0].equalsIgnoreCase("setlobby")) {
					if (p.hasPermission("basketball.setlobby")) {
						if (args.length > 1) {
							p.sendMessage(prefix + "Usage: /bball setlobby");
							return true;
						}
						setLobby(p);
					}
					else {
						noPerms(p);
					}
					return true;
				}
				
			}
		}
		else {
			sender.sendMessage("Basketball only available in-game!");
		}
		// Returning false lets Bukkit show the command's usage text. It is reached for
		// non-players, other command names and unknown subcommands.
		return false;
	}

	/*
	 ***************************************************************************
	 * Method List:								           	    		       *
	 * boolean value = isInt()                          		       *
	 * void leaveGame()									           		   *
	 * void leaveQueue()								           		   *
	 * void joinGame()										           	   *
	 * void addBluePoint()									           	   *
	 * void addRedPoint()									           	   *
	 * void randomBallForBlue()                              		       *
	 * void randomBallForRed()                               		       *
	 * void randomBall()									               *
	 * ItemStack colorLeatherArmor()						               *
	 * void updateScoreboard()								               *
	 * void startGame()										           	   *
	 * void endGame()										           	   *
	 * void chooseTeamRed()                                  		       *
	 * void chooseTeamBlue()                                 		       *
	 * void chooseRawTeam()									               *
	 * void inQueue()										           	   *
	 * void noPerms()										      	       *
	 * void classes()										           	   *
	 * void openInve()										           	   *
	 * void setLobby()										              *
	 * void setSpawnRed()									              *
	 * void setSpawnBlue()									              *
	 * void setHopperRed()									              *
	 * void setHopperBlue()                                   		      *
	 * void saveLocation()									              *
	 * void loadLocation()									              *
	 * void saveInventory()									              *
	 * void loadInventory()									              *
	 *															          *
	 ***************************************************************************/

	/*
	 * If string can be converted to integer, return true.
	 */

	public static boolean isInt(String s) {
		// Integer.parseInt throws NumberFormatException for anything that is not a whole int. So
		// "12" gives true, while "1.5", null and "2147483648" (one past Integer.MAX_VALUE) give
		// false.
		try {
			Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/*
	 * Leave game
	 */
	public void leaveGame(Player p) {
		// A name in ingame means the player is mid-match; otherwise they may only be waiting in
		// the lobby, which the else branch hands to leaveQueue.
		if (ingame.contains(p.getName())) {
			// The ball held by the leaving player is handed out again, to one of the others, before
			// the inventory is cleared.
			if (p.getInventory().contains(Material.SLIME_BALL)) {
				// The name is taken out first so randomBall cannot pick the leaver; Random.nextInt
				// needs at least one other name left in ingame.
				ingame.remove(p.getName());
				randomBall();
				ingame.add(p.getName());
			}
			// Team armor is removed slot by slot before loadInventory puts back the items saved at
			// join time.
			p.getInventory().clear();
			p.getInventory().setBoots(null);
			p.getInventory().setHelmet(null);
			p.getInventory().setChestplate(null);
			p.getInventory().setLeggings(null);
			// The class effects go with the player, as they do in endGame.
			p.removePotionEffect(PotionEffectType.SPEED);
			p.removePotionEffect(PotionEffectType.JUMP);
			// loadInventory consumes the saved map entry, and loadLocation reads the config string
			// written by saveLocation, so both rely on the player having joined through inQueue.
			loadInventory(p);
			loadLocation(p);
			// The leaver is still in ingame at this point, so they receive the message too.
			for (String s : ingame) {
				Player player = Bukkit.getPlayer(s);
				player.sendMessage(prefix + p.getDisplayName() + " has left the game!");
			}
			// When a team loses its last player the match ends at once. endGame clears red, blue
			// and ingame, so the later blue check and remove then find nothing.
			if (red.contains(p.getName())) {
				red.remove(p.getName());
				if (red.size() == 0) {
					endGame();
				}
			}
			if (blue.contains(p.getName())) {
				blue.remove(p.getName());
				if (blue.size() == 0) {
					endGame();
				}
			}
			// A fresh empty scoreboard replaces the game sidebar for the leaver.
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			p.setScoreboard(manager.getNewScoreboard());
			ingame.remove(p.getName());

		} else {
			if (inqueue.contains(p.getName())) {
				leaveQueue(p);
			} else {
				p.sendMessage(prefix + "You're not in the game!");
			}
		}

	}

	/*
	 * Leave queue
	 */
	public void leaveQueue(Player p) {
		// Lobby players are restored the same way as match players: location from the config,
		// items from the in-memory maps.
		loadLocation(p);
		loadInventory(p);
		p.sendMessage(prefix + "You've left the game!");
		inqueue.remove(p.getName());
		// Removing the name from both team lists is harmless for the team the player was not on.
		red.remove(p.getName());
		blue.remove(p.getName());
		// The countdown stops once the queue is empty, so the next join starts the only one.
		if (inqueue.isEmpty()) {
			lobbyloop.cancelLobbyLoop();
		}
		// Only players still queued are told, and the count shown is taken after the removal, e.g.
		// 3 queued before the leave gives "2 in total".
		for (String s : inqueue) {
			Player player = Bukkit.getPlayer(s);
			player.sendMessage(prefix + p.getDisplayName() + " has left the game! " + inqueue.size() + " in total!");
		}
	}

	/*
	 * Join Game
	 */
	public void joinGame(Player p) {
		// Check for required items
		// - Red Hopper
		// - Blue Hopper
		// - Red Spawn
		// - Blue Spawn
		// - Lobby Spawn

		if (getConfig().getString("hoppers.red.x") != null) {
			// Each required location is checked through its x key, in the order red hopper, blue
			// hopper, red spawn, blue spawn, lobby. The first missing one is reported and the join
			// stops there.
			if (getConfig().getString("hoppers.blue.x") != null) {
				if (getConfig().getString("spawns.red.x") != null) {
					if (getConfig().getString("spawns.blue.x") != null) {
						if (getConfig().getString("lobbyspawn.x") != null) {
						} else {
							p.sendMessage(prefix + "Cannot join game, lobby not set.");
							return;
						}
					} else {
						p.sendMessage(prefix + "Cannot join game, blue-team-spawn not set.");
						return;
					}
				} else {
					p.sendMessage(prefix + "Cannot join game, red-team-spawn not set.");
					return;
				}
			} else {
				p.sendMessage(prefix + "Cannot join game, hopper-blue-team not set.");
				return;
			}
		} else {
			p.sendMessage(prefix + "Cannot join game, hopper-red-team not set.");
			return;
		}

		// Checks if player is already in game
		if (inqueue.contains(p.getName())) {
			// A queued name is rejected as a duplicate; a player already in ingame is caught by
			// the underway check below.
			p.sendMessage(prefix + "You're already in the game!");
			return;
		}
		// Checks if player is in creative
		else {
			// Creative players are turned away before anything about them is saved.
			if (p.getGameMode().equals(GameMode.CREATIVE)) {
				p.sendMessage(prefix + "Cannot join the game with creative enabled!");
				return;
			}
		}

		// Checks if game is underway
		if (!ingame.isEmpty()) {
			// A running match blocks every new join, because startGame empties inqueue and only
			// the players placed at that moment are in ingame.
			p.sendMessage(prefix + "Game already underway!");
		} else {
			// The max-players config value caps the lobby; with max-players 10 and 10 queued, the
			// eleventh join is told the game is full.
			if (inqueue.size() < getConfig().getInt("max-players")) {
				if (!ingame.isEmpty()) {
					p.sendMessage(prefix + "Game already started!");
					return;
				}
				// The team is chosen before inQueue adds the name, so inQueue still sees an empty
				// queue for the first joiner and starts the lobby countdown.
				chooseRawTeam(p);
				inQueue(p);

			} else {
				p.sendMessage(prefix + "Game is full!");
			}
		}
	}

	/*
	 * Add Blue Point (literally)
	 */
	public void addBluePoint() {
		bluescore++;
		for (String s : ingame) {
			Player player = Bukkit.getPlayer(s);
			player.sendMessage(prefix + "Blue scored a point! Total: " + bluescore);
		}
		// With the config flag on, the next ball may go to any player, including the team that
		// just scored. With it off, the ball goes to the team that conceded, which is red after a
		// blue point.
		if (getConfig().getBoolean("possible-respawn-ball-with-team-that-scored")) {
			randomBall();
		} else {
			randomBallForRed();
		}
	}

	/*
	 * Add Red Point (literally)
	 */
	public void addRedPoint() {
		redscore++;
		for (String s : ingame) {
			Player player = Bukkit.getPlayer(s);
			player.sendMessage(prefix + "Red scored a point! Total: " + redscore);
		}
		if (getConfig().getBoolean("possible-respawn-ball-with-team-that-scored")) {
			randomBall();
		} else {
			// Red scored, so without the flag the ball goes to a blue player.
			randomBallForBlue();
		}
	}

	/*
	 * Random Ball (BLUE)
	 */
	public void randomBallForBlue() {
		Random rdm = new Random();
		// Picks a uniform index from 0 to blue.size() - 1, so blue must be non-empty; with three
		// blue names, nextInt(3) returns 0, 1 or 2.
		int rdmPlayer = rdm.nextInt(blue.size());
		String playerName = blue.get(rdmPlayer);
		Player p = getServer().getPlayer(playerName);
		// The ball is a slime ball renamed with a gold colour code; addItem stacks it onto an
		// existing stack or places it in a free slot.
		ItemStack ball = new ItemStack(Material.SLIME_BALL);
		ItemMeta im = ball.getItemMeta();
		im.setDisplayName("§6Basketball");
		ball.setItemMeta(im);
		p.getInventory().addItem(ball);
		// An offline name yields a null player, and the resulting exception is swallowed, so the
		// remaining players are still told.
		for (String s : ingame) {
			try {
				Player player = Bukkit.getPlayer(s);
				player.sendMessage(prefix + "The ball spawned with " + p.getDisplayName() + "!");
			} catch (Exception e) {

			}
		}
	}

	/*
	 * Random Ball (RED)
	 */
	public void randomBallForRed() {
		Random rdm = new Random();
		// Same as randomBallForBlue, but draws from the red roster.
		int rdmPlayer = rdm.nextInt(red.size());
		String playerName = red.get(rdmPlayer);
		Player p = getServer().getPlayer(playerName);
		ItemStack ball = new ItemStack(Material.SLIME_BALL);
		ItemMeta im = ball.getItemMeta();
		im.setDisplayName("§6Basketball");
		ball.setItemMeta(im);
		p.getInventory().addItem(ball);
		for (String s : ingame) {
			try {
				Player player = Bukkit.getPlayer(s);
				player.sendMessage(prefix + "The ball spawned with " + p.getDisplayName() + "!");
			} catch (Exception e) {

			}
		}
	}

	/*
	 * Random Ball (ANY)
	 */
	public void randomBall() {
		Random rdm = new Random();
		// Draws from everyone in the match regardless of team; startGame, leaveGame and the point
		// methods use it.
		int rdmPlayer = rdm.nextInt(ingame.size());
		String playerName = ingame.get(rdmPlayer);
		Player p = getServer().getPlayer(playerName);
		ItemStack ball = new ItemStack(Material.SLIME_BALL);
		ItemMeta im = ball.getItemMeta();
		im.setDisplayName("§6Basketball");
		ball.setItemMeta(im);
		p.getInventory().addItem(ball);
		for (String s : ingame) {
			try {
				Player player = Bukkit.getPlayer(s);
				player.sendMessage(prefix + "The ball spawned with " + p.getDisplayName() + "!");
			} catch (Exception e) {

			}
		}
	}

	/*
	 * Change colour of leather armour
	 */
	public ItemStack colorLeatherArmor(Material material, Color color) {
		ItemStack item = new ItemStack(material);
		// The cast to LeatherArmorMeta holds for leather armor, which is all startGame passes. The
		// colour is set on the meta, and the meta is written back to the item.
		LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
		meta.setColor(color);
		item.setItemMeta(meta);
		return item;
	}

	/*
	 * Update scoreboard
	 */
	public void updateScoreboard() {
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		// A brand-new board is built on every call and handed to each online player in ingame.
		// Nothing carries over between calls except what gametime, redscore and bluescore hold.
		Scoreboard board = manager.getNewScoreboard();
		if (board.getObjectives().contains("Basketball")) {
			board.getObjectives().remove("Basketball");
		}
		// The "dummy" criterion means scores change only when code sets them, as done just below.
		Objective objective = board.registerNewObjective("Basketball", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName("§6Basketball");
		// Each sidebar line is an offline-player entry whose name is the coloured label and whose
		// score is the number shown, e.g. "Time:" 245 when gametime is 245.
		Score time = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GRAY + "Time:"));
		Score red = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.RED + "Red:"));
		Score blue = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.BLUE + "Blue:"));
		time.setScore(gametime);
		red.setScore(redscore);
		blue.setScore(bluescore);
		for (String s : ingame) {
			Player player = Bukkit.getPlayer(s);
			if (player != null) {
				player.setScoreboard(board);
			}
		}
	}

	/*
	 * Start Game
	 */
	public void startGame() {
		// The game loop first runs after a 20-tick delay and then repeats every 20 ticks, once per
		// second; its task id replaces the static gameLoop.
		gameLoop = getServer().getScheduler().scheduleSyncRepeatingTask(this, new GameLoop(this), 20L, 20L);
		// Clearing the queue here leaves the lobby list empty during play, and new joins are
		// refused because ingame fills below.
		inqueue.clear();
		for (String s : red) {
			Player player = Bukkit.getServer().getPlayer(s);
			// Players who went offline after joining are skipped and never added to ingame.
			if (player == null) {
				continue;
			}
			// setSpawnRed saved the spawn as block coordinates, so x, y and z are whole numbers
			// and the player lands on the block corner. Yaw and pitch are read as ints, which
			// drops any fraction.
			World world = Bukkit.getServer().getWorld(getConfig().getString("spawns.red.world"));
			double x = getConfig().getInt("spawns.red.x");
			double y = getConfig().getInt("spawns.red.y");
			double z = getConfig().getInt("spawns.red.z");
			float yaw = getConfig().getInt("spawns.red.yaw");
			float pitch = getConfig().getInt("spawns.red.pitch");
			player.teleport(new Location(world, x, y, z, yaw, pitch));
			// Lobby items such as the kit stick are cleared before the red leather armor is put
			// on.
			player.getInventory().clear();
			ItemStack boots = colorLeatherArmor(Material.LEATHER_BOOTS, Color.RED);
			ItemStack helmet = colorLeatherArmor(Material.LEATHER_HELMET, Color.RED);
			ItemStack chestplate = colorLeatherArmor(Material.LEATHER_CHESTPLATE, Color.RED);
			ItemStack leggings = colorLeatherArmor(Material.LEATHER_LEGGINGS, Color.RED);
			player.getInventory().setHelmet(helmet);
			player.getInventory().setChestplate(chestplate);
			player.getInventory().setLeggings(leggings);
			player.getInventory().setBoots(boots);
			// This is the only place a name enters ingame.
			ingame.add(player.getName());
			// Kit lists are filled by kit selection. Bunny gives jump and speedy gives speed, both
			// at level I (amplifier 0); on the red side they last 10000 ticks, which is 500
			// seconds.
			if (bunny.contains(player.getName())) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 10000, 0));
			}
			if (speedy.contains(player.getName())) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 10000, 0));
			}
		}
		for (String s : blue) {
			Player player = Bukkit.getPlayer(s);
			if (player == null) {
				continue;
			}
			World world = Bukkit.getServer().getWorld(getConfig().getString("spawns.blue.world"));
			double x = getConfig().getInt("spawns.blue.x");
			double y = getConfig().getInt("spawns.blue.y");
			double z = getConfig().getInt("spawns.blue.z");
			float yaw = getConfig().getInt("spawns.blue.yaw");
			float pitch = getConfig().getInt("spawns.blue.pitch");
			player.teleport(new Location(world, x, y, z, yaw, pitch));
			player.getInventory().clear();
			ItemStack boots = colorLeatherArmor(Material.LEATHER_BOOTS, Color.BLUE);
			ItemStack helmet = colorLeatherArmor(Material.LEATHER_HELMET, Color.BLUE);
			ItemStack chestplate = colorLeatherArmor(Material.LEATHER_CHESTPLATE, Color.BLUE);
			ItemStack leggings = colorLeatherArmor(Material.LEATHER_LEGGINGS, Color.BLUE);
			player.getInventory().setHelmet(helmet);
			player.getInventory().setChestplate(chestplate);
			player.getInventory().setLeggings(leggings);
			player.getInventory().setBoots(boots);
			ingame.add(player.getName());
			if (bunny.contains(player.getName())) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 1000000000, 0));
			}
			if (speedy.contains(player.getName())) {
				player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000000000, 0));
			}
		}
		// The ball is given only after both teams are in ingame, so the first ball can go to any
		// player on either side; at least one online player must have been placed above.
		randomBall();
	}

	/*
	 * End Game
	 */
	public void endGame() {
		// The game loop is stopped through the field instance before anyone is moved.
		gameloop.cancelGameLoop();
		for (String s : red) {
			Player player = Bukkit.getPlayer(s);
			player.getInventory().clear();
			player.getInventory().setHelmet(null);
			player.getInventory().setLeggings(null);
			player.getInventory().setBoots(null);
			player.getInventory().setChestplate(null);
			// INCREASE_DAMAGE is removed along with speed and jump, so no kit effect outlasts the
			// match.
			if (player.hasPotionEffect(PotionEffectType.INCREASE_DAMAGE)) {
				player.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
			}
			if (player.hasPotionEffect(PotionEffectType.SPEED)) {
				player.removePotionEffect(PotionEffectType.SPEED);
			}
			if (player.hasPotionEffect(PotionEffectType.JUMP)) {
				player.removePotionEffect(PotionEffectType.JUMP);
			}
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			player.setScoreboard(manager.getNewScoreboard());
			// The inventory saved at join is restored, but the player is sent to the spawn of the
			// world they stand in, not to the location saved by saveLocation.
			loadInventory(player);
			player.teleport(player.getWorld().getSpawnLocation());
			player.sendMessage(prefix + "Final score was: Blue - " + bluescore + " | Red - " + redscore + "!");
			// The messages here are written from red's side and mirrored for blue below. With red
			// 3 and blue 1, red gets "won" and blue gets "lost"; with 2 and 2, both get a tie.
			if (redscore > bluescore) {
				player.sendMessage(prefix + "Your team won!");
			}
			if (bluescore > redscore) {
				player.sendMessage(prefix + "Your team lost!");
			}
			if (bluescore == redscore) {
				player.sendMessage(prefix + "Match was a tie!");
			}
		}
		for (String s : blue) {
			Player player = Bukkit.getPlayer(s);
			player.getInventory().clear();
			player.getInventory().setHelmet(null);
			player.getInventory().setLeggings(null);
			player.getInventory().setBoots(null);
			player.getInventory().setChestplate(null);
			if (player.hasPotionEffect(PotionEffectType.INCREASE_DAMAGE)) {
				player.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
			}
			if (player.hasPotionEffect(PotionEffectType.SPEED)) {
				player.removePotionEffect(PotionEffectType.SPEED);
			}
			if (player.hasPotionEffect(PotionEffectType.JUMP)) {
				player.removePotionEffect(PotionEffectType.JUMP);
			}
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			player.setScoreboard(manager.getNewScoreboard());
			loadInventory(player);
			player.teleport(player.getWorld().getSpawnLocation());
			player.sendMessage(prefix + "Final score was: Blue - " + bluescore + " | Red - " + redscore + "!");
			if (redscore > bluescore) {
				player.sendMessage(prefix + "Your team lost!");
			}
			if (bluescore > redscore) {
				player.sendMessage(prefix + "Your team won!");
			}
			if (bluescore == redscore) {
				player.sendMessage(prefix + "Match was a tie!");
			}
		}
		// All rosters, kit choices and scores are reset, so the next lobby starts from empty lists
		// at 0-0.
		red.clear();
		blue.clear();
		ingame.clear();
		bunny.clear();
		speedy.clear();
		strength.clear();
		theive.clear();
		redscore = 0;
		bluescore = 0;
		// Disabling and re-enabling this plugin stops its scheduled tasks and re-runs onEnable,
		// which resets countdown and gametime. The scores and lists are fields of this same
		// instance, so they are reset above.
		Bukkit.getServer().getPluginManager().disablePlugin(this);
		Bukkit.getServer().getPluginManager().enablePlugin(this);
	}

	/*
	 * Choose specified team (red)
	 */
	public void chooseTeamRed(Player p) {
		// Switching is allowed only in the lobby; once ingame has names, each team is fixed.
		if (!ingame.isEmpty()) {
			p.sendMessage(prefix + "Cannot choose team while a game is underway.");
			return;
		}
		if (inqueue.contains(p.getName())) {
			if (blue.contains(p.getName())) {
				// The move is allowed only if blue is strictly larger. For example, blue 3 and red
				// 2 become blue 2 and red 3, while 2 and 2 is refused because it would give 1 and
				// 3. A queued player who is not on blue is told they are already red.
				if (blue.size() > red.size()) {
					red.add(p.getName());
					blue.remove(p.getName());
					p.sendMessage(prefix + "You have joined the red team!");
				} else {
					p.sendMessage(prefix + "Teams will be un-even if you join.");
				}
			} else {
				p.sendMessage(prefix + "You're already on the red team!");
			}

		} else {
			p.sendMessage(prefix + "You're not in the lobby!");
		}
	}

	/*
	 * Choose specified team (blue)
	 */
	public void chooseTeamBlue(Player p) {
		if (!ingame.isEmpty()) {
			p.sendMessage(prefix + "Cannot choose team while a game is underway.");
			return;
		}
		if (inqueue.contains(p.getName())) {
			if (red.contains(p.getName())) {
				// Mirror of chooseTeamRed: the move is allowed only while red has more players
				// than blue.
				if (red.size() > blue.size()) {
					red.remove(p.getName());
					blue.add(p.getName());
					p.sendMessage(prefix + "You have joined the blue team!");
				} else {
					p.sendMessage(prefix + "Teams will be un-even if you join.");
				}
			} else {
				p.sendMessage(prefix + "You're already on the blue team!");
			}

		} else {
			p.sendMessage(prefix + "You're not in the lobby!");
		}
	}

	/*
	 * Choose un-specified team
	 */
	public void chooseRawTeam(Player p) {
		// Fills the smaller team first. On a tie, an empty game puts the first player on red and
		// any other tie goes to blue. Trace (red-blue): 0-0 goes to red, 1-0 to blue, 1-1 to blue,
		// 1-2 to red.
		if (red.size() < blue.size()) {
			red.add(p.getName());
			p.sendMessage(prefix + "You have joined the red team!");
		} else {
			if (red.size() > blue.size()) {
				blue.add(p.getName());
				p.sendMessage(prefix + "You have joined the blue team!");
			} else {
				if (red.size() == 0 && blue.size() == 0) {
					red.add(p.getName());
					p.sendMessage(prefix + "You have joined the red team!");
				} else {
					if (red.size() == blue.size()) {
						blue.add(p.getName());
						p.sendMessage(prefix + "You have joined the blue team!");
					} else {
					p.sendMessage(prefix + "Error selecting team! Contact admin!");
					}
				}
			}
		}
	}

	/*
	 * Add player to the queue
	 */
	public void inQueue(Player p) {
		// The lobby countdown is scheduled only for the first name, since the check runs before
		// the add below. It repeats every 20 ticks, once per second, and its id goes into the
		// static lobbyLoop.
		if (inqueue.isEmpty()) {
			lobbyLoop = getServer().getScheduler().scheduleSyncRepeatingTask(this, new LobbyLoop(this), 20L,
					20L);
		}
		
		inqueue.add(p.getName());
		// saveInventory both stores and clears the player's items, so it must run before classes
		// hands out the kit stick, or the stick would be saved with their own items. saveLocation
		// must run before the teleport below because it reads the current position.
		saveInventory(p);
		saveLocation(p);
		classes(p);
		// Full health (20.0, ten hearts) and a full food bar (20) for the lobby.
		p.setHealth(20.0);
		p.setFoodLevel(20);
		// setLobby stored x, y and z as block numbers; yaw and pitch are read with getInt, so a
		// stored yaw of 93.7 becomes 93.
		double x = getConfig().getDouble("lobbyspawn.x");
		double y = getConfig().getDouble("lobbyspawn.y");
		double z = getConfig().getDouble("lobbyspawn.z");
		World world = Bukkit.getServer().getWorld(getConfig().getString("lobbyspawn.world"));
		float yaw = getConfig().getInt("lobbyspawn.yaw");
		float pitch = getConfig().getInt("lobbyspawn.pitch");
		p.teleport(new Location(world, x, y, z, yaw, pitch));
		// The count broadcast to the whole server includes the new player, e.g. "3 in total" for
		// the third joiner.
		int inlobby = inqueue.size();
		Bukkit.broadcastMessage(prefix + p.getDisplayName() + " has joined! " + inlobby + " in total!");
	}

	/*
	 * No Permissions Insufficient permissions!
	 */
	public void noPerms(Player p) {
		p.sendMessage(ChatColor.DARK_RED + "Insufficient permissions!");
	}

	/*
	 * Give the kit selector item
	 */
	public void classes(Player p) {
		// The named stick is the kit selector item; saveInventory has already cleared the player's
		// own items, so it lands in an empty inventory.
		ItemStack stick = new ItemStack(Material.STICK);
		ItemMeta im = stick.getItemMeta();
		im.setDisplayName(ChatColor.GOLD + "Kit Selector");
		stick.setItemMeta(im);
		p.getInventory().addItem(stick);
	}

	public void openInve(Player p) {
		// Builds a single 9-slot inventory view titled "Kit Selector", lets each kit helper add
		// its item, then opens it for the player.
		Inventory inv = Bukkit.createInventory(p, 9, "Kit Selector");
		Theive.addItem(inv);
		Bunny.addItem(inv);
		Speedy.addItem(inv);
		Strength.addItem(inv);
		p.openInventory(inv);
	}

	/*
	 * Set Lobby
	 */
	public void setLobby(Player p) {
		// Position is saved as integer block coordinates and rotation as the exact yaw and pitch
		// floats. saveConfig writes them to disk, so joinGame's lobbyspawn.x check also passes
		// after a restart.
		getConfig().set("lobbyspawn.x", p.getLocation().getBlockX());
		getConfig().set("lobbyspawn.y", p.getLocation().getBlockY());
		getConfig().set("lobbyspawn.z", p.getLocation().getBlockZ());
		getConfig().set("lobbyspawn.world", p.getWorld().getName());
		getConfig().set("lobbyspawn.yaw", p.getLocation().getYaw());
		getConfig().set("lobbyspawn.pitch", p.getLocation().getPitch());
		saveConfig();
		p.sendMessage(prefix + "Set lobby spawn point!");
	}

	/*
	 * Set Spawn (RED)
	 */
	public void setSpawnRed(Player p) {
		// Same layout as setLobby, under spawns.red; startGame reads these keys when teleporting
		// the red team.
		getConfig().set("spawns.red.x", p.getLocation().getBlockX());
		getConfig().set("spawns.red.y", p.getLocation().getBlockY());
		getConfig().set("spawns.red.z", p.getLocation().getBlockZ());
		getConfig().set("spawns.red.world", p.getWorld().getName());
		getConfig().set("spawns.red.yaw", p.getLocation().getYaw());
		getConfig().set("spawns.red.pitch", p.getLocation().getPitch());
		saveConfig();
		p.sendMessage(prefix + "Set red team spawn point!");
	}

	/*
	 * Set Spawn (BLUE)
	 */
	public void setSpawnBlue(Player p) {
		// Same layout under spawns.blue, read by startGame for the blue team.
		getConfig().set("spawns.blue.x", p.getLocation().getBlockX());
		getConfig().set("spawns.blue.y", p.getLocation().getBlockY());
		getConfig().set("spawns.blue.z", p.getLocation().getBlockZ());
		getConfig().set("spawns.blue.world", p.getWorld().getName());
		getConfig().set("spawns.blue.yaw", p.getLocation().getYaw());
		getConfig().set("spawns.blue.pitch", p.getLocation().getPitch());
		saveConfig();
		p.sendMessage(prefix + "Set blue team spawn point!");
	}

	/*
	 * Set Hopper (RED)
	 */
	public void setHopperRed(Player p) {
		// Checks the block directly under the block the player occupies, e.g. feet at y=65 means
		// the hopper must be at y=64. Only x, y, z and world are stored.
		if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.HOPPER)) {
			Block hopper = p.getLocation().getBlock().getRelative(BlockFace.DOWN);
			getConfig().set("hoppers.red.x", hopper.getLocation().getBlockX());
			getConfig().set("hoppers.red.y", hopper.getLocation().getBlockY());
			getConfig().set("hoppers.red.z", hopper.getLocation().getBlockZ());
			getConfig().set("hoppers.red.world", hopper.getWorld().getName());
			saveConfig();
			p.sendMessage(prefix + "Set hopper below you as the red goal!");
		} else {
			p.sendMessage(prefix + "Not standing on a hopper!");
		}

	}

	/*
	 * Set Hopper (BLUE)
	 */
	public void setHopperBlue(Player p) {
		if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.HOPPER)) {
			Block hopper = p.getLocation().getBlock().getRelative(BlockFace.DOWN);
			getConfig().set("hoppers.blue.x", hopper.getLocation().getBlockX());
			getConfig().set("hoppers.blue.y", hopper.getLocation().getBlockY());
			getConfig().set("hoppers.blue.z", hopper.getLocation().getBlockZ());
			getConfig().set("hoppers.blue.world", hopper.getWorld().getName());
			saveConfig();
			p.sendMessage(prefix + "Set hopper below you as the blue goal!");
		} else {
			p.sendMessage(prefix + "Not standing on a hopper!");
		}

	}

	/*
	 * Save location
	 */
	public void saveLocation(Player p) {
		// Stores the location as one "world,x,y,z" string under a top-level config key equal to
		// the player's name. The (int) casts cut toward zero, so x = -3.7 is saved as -3, not
		// block -4, and yaw and pitch are not kept.
		String player = p.getName();
		Location loc = p.getLocation();
		getConfig().set(player, p.getWorld().getName() + "," + (int) loc.getX() + "," + (int) loc.getY() + ","
				+ (int) loc.getZ());
		saveConfig();
	}

	/*
	 * Load location
	 */
	public void loadLocation(Player p) {
		String name = p.getName();
		// Reverses saveLocation by splitting on commas. getString returns null when nothing was
		// saved for this name, so a matching saveLocation must come first.
		String[] locs = getConfig().getString(name).split(",");
		World world = Bukkit.getWorld(locs[0]);
		int x = Integer.parseInt(locs[1]);
		int y = Integer.parseInt(locs[2]);
		int z = Integer.parseInt(locs[3]);
		// No yaw or pitch was saved, so this Location uses 0 for both.
		p.teleport(new Location(world, x, y, z));

	}

	/*
	 * Save Inventory
	 */
	public void saveInventory(Player p) {
		// The arrays are kept only in memory, keyed by player name, and last until loadInventory
		// runs or the server stops.
		ItemStack[] inv = p.getInventory().getContents();
		ItemStack[] arm = p.getInventory().getArmorContents();
		inventories.put(p.getName(), inv);
		armour.put(p.getName(), arm);
		p.getInventory().clear();
		p.getInventory().setHelmet(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
		p.getInventory().setChestplate(null);
	}

	/*
	 * Load Inventory
	 */
	public void loadInventory(Player p) {
		// Puts back and then drops the saved arrays, so each save supports one load; a second load
		// finds no entry.
		p.getInventory().setContents(inventories.get(p.getName()));
		p.getInventory().setArmorContents(armour.get(p.getName()));
		inventories.remove(p.getName());
		armour.remove(p.getName());
	}

	// Add HashMaps for item saving
	public HashMap<String, ItemStack[]> inventories = new HashMap<String, ItemStack[]>();
	/**
	 * Saved main contents and armor per player name, filled by saveInventory and emptied by
	 * loadInventory.
	 */
	public HashMap<String, ItemStack[]> armour = new HashMap<String, ItemStack[]>();
	// Create lists for classes
	public ArrayList<String> bunny = new ArrayList<String>();
	/**
	 * Names of players who picked each kit; startGame reads bunny and speedy for potion effects,
	 * and endGame clears all four lists.
	 */
	public ArrayList<String> speedy = new ArrayList<String>();
	public ArrayList<String> strength = new ArrayList<String>();
	public ArrayList<String> theive = new ArrayList<String>();
}
