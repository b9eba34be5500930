package me.mason.basketball;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Basketball extends JavaPlugin {
	
	/**
	 * These lists hold names only. inqueue holds players waiting in the lobby. ingame is filled at
	 * startGame, and whether it is empty decides if a game is running.
	 */
	public ArrayList<String> inqueue = new ArrayList<String>();
	public ArrayList<String> ingame = new ArrayList<String>();
	public ArrayList<String> red = new ArrayList<String>();
	public ArrayList<String> blue = new ArrayList<String>();
   	/**
   	 * These hold the scheduler task ids from inQueue and startGame. The value 1 only applies
   	 * before any task has been scheduled.
   	 */
   	public static int lobbyLoop = 1;
   	public static int gameLoop = 1;
   
	
	public int countdown;
	public int gametime;
	public int redscore;
	public int bluescore;
	
	public void onEnable() {
		// 61 and 301 also act as "not running" markers. The time subcommand compares against these
		// exact values, and endGame runs onEnable again to put them back.
		countdown = 61;
		gametime = 301;
		Bukkit.getLogger().info("[SKBasketball] Created by jsample!");
		getServer().getPluginManager().registerEvents(new BasketballListener(this), this);
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	public void onDisable() {
		Bukkit.getLogger().info("[SKBasketball] Created by jsample!");
	}
	public String prefix = ChatColor.GRAY + "[" + ChatColor.GOLD + "Basketball" + ChatColor.GRAY + "]" + ChatColor.WHITE + " ";
	
	public BasketballListener bballListener = new BasketballListener(this);	
	public LobbyLoop lobbyloop = new LobbyLoop(this);
	public GameLoop gameloop = new GameLoop(this);
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
	
		if (sender instanceof Player) {
			Player p = (Player) sender;
			
			if (cmd.getName().equalsIgnoreCase("basketball")) {
				
				// args.length == 0 is tested first so that args[0] is never read from an empty
				// array. More than four arguments also gets the help text.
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
				
				if (args[0].equalsIgnoreCase("list")) {
					if (args.length == 1 || args.length > 2) {
						p.sendMessage(prefix + "Usage: /bball list <red:blue>");
					    return true;
					}
					if (args[1].equalsIgnoreCase("red")) {
						StringBuilder sb1= new StringBuilder();
						// Every name, including the last, is followed by ", ". An empty team
						// prints an empty line.
						for (String employees: red) {
							sb1.append(employees);
							sb1.append(", ");
						}
						sender.sendMessage(prefix + "Red team: ");
			            sender.sendMessage(ChatColor.GRAY + sb1.toString());
			            return true;
			         
					}
					if (args[1].equalsIgnoreCase("blue")) {
						StringBuilder sb1= new StringBuilder();
						for (String employees: blue) {
							sb1.append(employees);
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
					// This is reached for a second argument other than lobby or game, and also
					// after the permission message.
					p.sendMessage(prefix + "Usage: /bball time <lobby:game>");
					return true;
				}
				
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
		// This is reached for console senders, other command names and unknown subcommands.
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}
	
	/**
	 * Returns false for null, for non-numeric text, and for values outside int range such as
	 * 2147483648.
	 */
	public static boolean isInt(String s) {
	    try {
	        Integer.parseInt(s);
	    } catch(NumberFormatException nfe) {
	        return false;
	    }	    
	    return true;
	}
	
	
	/**
	 * This handles both playing and queued players. Anyone in neither list only gets a message.
	 */
	public void leaveGame(Player p) {
		if (ingame.contains(p.getName())) {
			if (p.getInventory().contains(Material.SLIME_BALL)) {
				randomBall();
			}
			p.getInventory().clear();
			p.getInventory().setBoots(null);
			p.getInventory().setHelmet(null);
			p.getInventory().setChestplate(null);
			p.getInventory().setLeggings(null);
			loadInventory(p);
			p.teleport(p.getWorld().getSpawnLocation());
			// The leaver is still in ingame at this point, so they receive this message too.
			// Removal from ingame comes last.
			for (String s : ingame) {
				Player player = Bukkit.getPlayer(s);
				player.sendMessage(prefix + p.getDisplayName() + " has left the game!");
			}
			// The leaver is taken out of the team list before endGame can run, so endGame neither
			// restores nor messages them again. Their own inventory was already loaded above.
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
			// A new empty scoreboard replaces the game sidebar for this player.
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			p.setScoreboard(manager.getNewScoreboard());
			ingame.remove(p.getName());
		}
		else if (inqueue.contains(p.getName())) {
			leaveQueue(p);
		}
		else {
			p.sendMessage(prefix + "You're not in the game!");
		}
	}
	
	/**
	 * The name is removed before the broadcast, so the queue count sent below excludes this
	 * player.
	 */
	public void leaveQueue(Player p) {
		p.teleport(p.getWorld().getSpawnLocation());
		loadInventory(p);
		p.teleport(p.getWorld().getSpawnLocation());
		p.sendMessage(prefix + "You've left the game!");
		inqueue.remove(p.getName());
		for (String s : inqueue) {
			Player player = Bukkit.getPlayer(s);
			player.sendMessage(prefix + p.getDisplayName() + " has left the game! " + inqueue.size() + " in total!");
		}
	}
	
	public void joinGame(Player p) {
		
		// Only the x key is tested for each location. This relies on the set commands writing
		// every key of a location together.
		if (getConfig().getString("hoppers.red.x") == null) {
			p.sendMessage(prefix + "Cannot join game, hopper-red-team not set.");
			return;
		}
		if (getConfig().getString("hoppers.blue.x") == null) {
			p.sendMessage(prefix + "Cannot join game, hopper-blue-team not set.");
			return;
		}
		if (getConfig().getString("spawns.red.x") == null) {
			p.sendMessage(prefix + "Cannot join game, red-team-spawn not set.");
			return;
		}
		if (getConfig().getString("spawns.blue.x") == null) {
			p.sendMessage(prefix + "Cannot join game, blue-team-spawn not set.");
			return;
		}
		if (getConfig().getString("lobbyspawn.x") == null) {
			p.sendMessage(prefix + "Cannot join game, lobby not set.");
			return;
		}
		
		if (inqueue.contains(p.getName())) {
			p.sendMessage(prefix + "You're already in the game!");
			return;
		}
		
		if (p.getGameMode().equals(GameMode.CREATIVE)) {
			p.sendMessage(prefix + "Cannot join the game with creative enabled!");
			return;
		}
		// A non-empty ingame list is what marks a game as running.
		if (!(ingame.isEmpty())) {
			p.sendMessage(prefix + "Game already underway!");
			return;
			
		}
		else if (inqueue.size() < 10) {
			if (!(ingame.isEmpty())) {
				p.sendMessage(prefix + "Game already started!");
				return;
			}
			chooseRawTeam(p);
			inQueue(p);
		}
		else {
			p.sendMessage(prefix + "Game is full!");
		}
	}
	
	/**
	 * Each point hands a new ball to a random player in the game.
	 */
	public void addBluePoint() {
		bluescore++;
		for (String s : this.ingame) {
			Player player = Bukkit.getPlayer(s);
			player.sendMessage(prefix + "Blue scored a point! Total: " + bluescore);
		}
		randomBall();
	}
	public void addRedPoint() {
		redscore++;
		for (String s : this.ingame) {
			Player player = Bukkit.getPlayer(s);
			player.sendMessage(prefix + "Red scored a point! Total: " + redscore);
		}
		randomBall();
	}
	
	/**
	 * ingame must not be empty, because Random.nextInt(0) throws IllegalArgumentException. Every
	 * listed player is equally likely to get the ball.
	 */
	public void randomBall() {
		Random rdm = new Random();
		int rdmPlayer = rdm.nextInt(ingame.size());
		String playerName = this.ingame.get(rdmPlayer);
		Player p = getServer().getPlayer(playerName);
		ItemStack ball = new ItemStack(Material.SLIME_BALL);	
		ItemMeta im = ball.getItemMeta();
		im.setDisplayName(ChatColor.GOLD + "Basketball");
		ball.setItemMeta(im);
		p.getInventory().addItem(ball);
		for (String s : ingame) {
			// Each send is wrapped on its own so that a failure for one name does not stop the
			// others from being told.
			try {
				Player player = Bukkit.getPlayer(s);
				player.sendMessage(prefix + "The ball spawned with " + p.getDisplayName() + "!");
			}
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * The material must be leather armour, otherwise the cast to LeatherArmorMeta throws
	 * ClassCastException.
	 */
	public ItemStack colorLeatherArmor(Material material, Color color) {
	    ItemStack item = new ItemStack(material);
	    LeatherArmorMeta meta = (LeatherArmorMeta) item.getItemMeta();
	    meta.setColor(color);
	    item.setItemMeta(meta);
	    return item;
	}
	
	/**
	 * A fresh board is built on each call. Each line is a score held by a fake player name, and
	 * the sidebar orders the lines by score value.
	 */
	public void updateScoreboard() {	
		ScoreboardManager manager = Bukkit.getScoreboardManager();
		Scoreboard board = manager.getNewScoreboard();
		
		if (board.getObjectives().contains("Basketball")) {
			board.getObjectives().remove("Basketball");
		}
		
		Objective objective = board.registerNewObjective("Basketball", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName(ChatColor.GOLD + "Basketball");
		
		Score time = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.GRAY + "Time:"));
		Score red = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.RED + "Red:"));
		Score blue = objective.getScore(Bukkit.getOfflinePlayer(ChatColor.BLUE + "Blue:"));
		time.setScore(gametime);
		red.setScore(redscore);
		blue.setScore(bluescore);
		
		// Names that are no longer online are skipped rather than causing a failure.
		for (String s : ingame) {
			Player player = Bukkit.getPlayer(s);
			if (player != null) {
				player.setScoreboard(board);
			}
		}
	}
	
	
	public void startGame() {	 
		// The task fires after 20 ticks and then every 20 ticks, which is one second at normal
		// server speed. Its id is kept in the static field.
		gameLoop = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new GameLoop(this), 20L, 20L);
		// Once the queue is cleared and ingame is non-empty, the join and team commands give their
		// "underway" replies.
		inqueue.clear();
		for (String s : red) {
			Player player = Bukkit.getServer().getPlayer(s);
			if (player == null) {
				continue;
			}
			World world = Bukkit.getServer().getWorld(this.getConfig().getString("spawns.red.world")) ;
			// Coordinates were stored as whole block numbers, so getInt loses nothing. Yaw and
			// pitch were stored as floats and come back truncated, so 93.7 becomes 93.
			double x = this.getConfig().getInt("spawns.red.x");
			double y = this.getConfig().getInt("spawns.red.y");
			double z = this.getConfig().getInt("spawns.red.z");
			float yaw = this.getConfig().getInt("spawns.red.yaw");
			float pitch = this.getConfig().getInt("spawns.red.pitch");
			player.teleport(new Location(world, x, y, z, yaw, pitch));
			ItemStack boots = colorLeatherArmor(Material.LEATHER_BOOTS, Color.RED);
			ItemStack helmet = colorLeatherArmor(Material.LEATHER_HELMET, Color.RED);
			ItemStack chestplate = colorLeatherArmor(Material.LEATHER_CHESTPLATE, Color.RED);
			ItemStack leggings = colorLeatherArmor(Material.LEATHER_LEGGINGS, Color.RED);
			player.getInventory().setHelmet(helmet);
			player.getInventory().setChestplate(chestplate);
			player.getInventory().setLeggings(leggings);
			player.getInventory().setBoots(boots);
			ingame.add(player.getName());
		}
		for (String s : blue) {
			Player player = Bukkit.getPlayer(s);
			World world = Bukkit.getServer().getWorld(this.getConfig().getString("spawns.blue.world"));
			double x = this.getConfig().getInt("spawns.blue.x");
			double y = this.getConfig().getInt("spawns.blue.y");
			double z = this.getConfig().getInt("spawns.blue.z");
			float yaw = this.getConfig().getInt("spawns.blue.yaw");
			float pitch = this.getConfig().getInt("spawns.blue.pitch");
			player.teleport(new Location(world, x, y, z, yaw, pitch));
			ItemStack boots = colorLeatherArmor(Material.LEATHER_BOOTS, Color.BLUE);
			ItemStack helmet = colorLeatherArmor(Material.LEATHER_HELMET, Color.BLUE);
			ItemStack chestplate = colorLeatherArmor(Material.LEATHER_CHESTPLATE, Color.BLUE);
			ItemStack leggings = colorLeatherArmor(Material.LEATHER_LEGGINGS, Color.BLUE);
			player.getInventory().setHelmet(helmet);
			player.getInventory().setChestplate(chestplate);
			player.getInventory().setLeggings(leggings);
			player.getInventory().setBoots(boots);
			ingame.add(player.getName());
		}
		// The ball is handed out last because randomBall draws from ingame, which the two loops
		// above have just filled.
		randomBall();
	}
	
	/**
	 * The team lists and ingame are cleared here because onEnable, which runs again at the end,
	 * resets only countdown and gametime.
	 */
	public void endGame() {
		
		gameloop.cancelLobbyLoop();
		
		for (String s : red) {
			Player player = Bukkit.getPlayer(s);		
			player.getInventory().clear();
			player.getInventory().setHelmet(null);
			player.getInventory().setLeggings(null);
			player.getInventory().setBoots(null);
			player.getInventory().setChestplate(null);
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			player.setScoreboard(manager.getNewScoreboard());
			loadInventory(player);
			player.teleport(player.getWorld().getSpawnLocation());
			player.sendMessage(prefix + "Final score was: Blue - " + bluescore + " | Red - " + redscore +"!");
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
		for (String s: blue) {
			Player player = Bukkit.getPlayer(s);
			player.getInventory().clear();
			player.getInventory().setHelmet(null);
			player.getInventory().setLeggings(null);
			player.getInventory().setBoots(null);
			player.getInventory().setChestplate(null);
			ScoreboardManager manager = Bukkit.getScoreboardManager();
			player.setScoreboard(manager.getNewScoreboard());
			loadInventory(player);
			player.teleport(player.getWorld().getSpawnLocation());
			player.sendMessage(prefix + "Final score was: Blue - " + bluescore + " | Red - " + redscore +"!");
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
		red.clear();
		blue.clear();
		ingame.clear();
		// Restart the plugin so the timers are reset by onEnable
		Bukkit.getServer().getPluginManager().disablePlugin(this);
		Bukkit.getServer().getPluginManager().enablePlugin(this);
	}
	
	public void chooseTeamRed(Player p) {
		if (!(ingame.isEmpty())) {
			p.sendMessage(prefix + "Cannot choose team while a game is underway.");
			return;
		}
		if (inqueue.contains(p.getName())) {
			if (blue.contains(p.getName())) {
				// A switch is allowed only away from the larger team. For example, blue 3 and red
				// 2 becomes red 3 and blue 2. A queued player who is not on blue is taken to be on
				// red.
				if (blue.size() > red.size()) {
					red.add(p.getName());
					blue.remove(p.getName());
					p.sendMessage(prefix + "You have joined the red team!");
				}
				else {
					p.sendMessage(prefix + "Teams will be un-even if you join.");
				}
			}
			else {
				p.sendMessage(prefix + "You're already on the red team!");
			}
			
		}
		else {
			p.sendMessage(prefix + "You're not in the lobby!");
		}
		
	}
	
	public void chooseTeamBlue(Player p) {
		if (!(ingame.isEmpty())) {
			p.sendMessage(prefix + "Cannot choose team while a game is underway.");
			return;
		}
		if (inqueue.contains(p.getName())) {
			if (red.contains(p.getName())) {
				// This is the mirror of the red case. Red must currently be larger, so the move
				// leaves the sizes at most one apart.
				if (red.size() > blue.size()) {
					red.remove(p.getName());
					blue.add(p.getName());
					p.sendMessage(prefix + "You have joined the blue team!");
				}
				else {
					p.sendMessage(prefix + "Teams will be un-even if you join.");
				}
			}
			else {
				p.sendMessage(prefix + "You're already on the blue team!");
			}
			
		}
		else {
			p.sendMessage(prefix + "You're not in the lobby!");
		}
		
	}
	
	/**
	 * Each newcomer goes to the smaller team. Ties go to blue, except for the very first player.
	 * Joins therefore go red, blue, blue, red, blue, red, and this method keeps the team sizes
	 * within one of each other.
	 */
	public void chooseRawTeam(Player p) {
		if (red.size() < blue.size()) {
			red.add(p.getName());
			p.sendMessage(prefix + "You have joined the red team!");
		}
		else if (red.size() > blue.size()) {
			blue.add(p.getName());
			p.sendMessage(prefix + "You have joined the blue team!");
		}
		else if (red.size() == 0 && blue.size() == 0) {
			red.add(p.getName());
			p.sendMessage(prefix + "You have joined the red team!");
		}
		else if (red.size() == blue.size()) {
			blue.add(p.getName());
			p.sendMessage(prefix + "You have joined the blue team!");
		}
		else {
			p.sendMessage(prefix + "Error selecting team! Contact admin!");
		}
	}
	
	/**
	 * The lobby countdown task starts only for the first queued player, so this check must run
	 * before the name is added.
	 */
	public void inQueue(Player p) {
		if (inqueue.isEmpty()) {
			lobbyLoop = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new LobbyLoop(this), 20L, 20L);
		}
		inqueue.add(p.getName());
		// Saving also empties the inventory and armour. The player holds nothing in the lobby
		// until loadInventory gives the saved items back.
		saveInventory(p);
		p.setHealth(20.0);
		p.setFoodLevel(20);
		double x = this.getConfig().getDouble("lobbyspawn.x");
		double y = this.getConfig().getDouble("lobbyspawn.y");
		double z = this.getConfig().getDouble("lobbyspawn.z");
		World world = Bukkit.getServer().getWorld(this.getConfig().getString("lobbyspawn.world")) ;
		float yaw = this.getConfig().getInt("lobbyspawn.yaw");
		float pitch = this.getConfig().getInt("lobbyspawn.pitch");
		p.teleport(new Location(world, x, y, z, yaw, pitch));
		
		int inlobby = inqueue.size();
		Bukkit.broadcastMessage(prefix + p.getDisplayName() + " has joined! " + inlobby + " in total!");
		
	}
	
	public void noPerms(Player p) {
		p.sendMessage(ChatColor.DARK_RED + "Insufficient permissions!");
	}
	
	/**
	 * The position is stored as whole block numbers, so a player sent here by inQueue lands on the
	 * block corner. For example, block 10 becomes x 10.0.
	 */
	public void setLobby(Player p) {
		this.getConfig().set("lobbyspawn.x", p.getLocation().getBlockX());
		this.getConfig().set("lobbyspawn.y", p.getLocation().getBlockY());
		this.getConfig().set("lobbyspawn.z", p.getLocation().getBlockZ());
		this.getConfig().set("lobbyspawn.world", p.getWorld().getName());
		this.getConfig().set("lobbyspawn.yaw", p.getLocation().getYaw());
		this.getConfig().set("lobbyspawn.pitch", p.getLocation().getPitch());
		saveConfig();
		p.sendMessage(prefix + "Set lobby spawn point!");
	}
	
	public void setSpawnRed(Player p) {
		this.getConfig().set("spawns.red.x", p.getLocation().getBlockX());
		this.getConfig().set("spawns.red.y", p.getLocation().getBlockY());
		this.getConfig().set("spawns.red.z", p.getLocation().getBlockZ());
		this.getConfig().set("spawns.red.world", p.getWorld().getName());
		this.getConfig().set("spawns.red.yaw", p.getLocation().getYaw());
		this.getConfig().set("spawns.red.pitch", p.getLocation().getPitch());
		saveConfig();
		p.sendMessage(prefix + "Set red team spawn point!");
	}
	
	public void setSpawnBlue(Player p) {
		this.getConfig().set("spawns.blue.x", p.getLocation().getBlockX());
		this.getConfig().set("spawns.blue.y", p.getLocation().getBlockY());
		this.getConfig().set("spawns.blue.z", p.getLocation().getBlockZ());
		this.getConfig().set("spawns.blue.world", p.getWorld().getName());
		this.getConfig().set("spawns.blue.yaw", p.getLocation().getYaw());
		this.getConfig().set("spawns.blue.pitch", p.getLocation().getPitch());
		saveConfig();
		p.sendMessage(prefix + "Set blue team spawn point!");
	}
	
	public void setHopperRed(Player p) {
		// The goal is the block directly under the player's feet. No yaw or pitch is stored for
		// it.
		if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.HOPPER)) {
			Block hopper = p.getLocation().getBlock().getRelative(BlockFace.DOWN); 
			this.getConfig().set("hoppers.red.x", hopper.getLocation().getBlockX());
			this.getConfig().set("hoppers.red.y", hopper.getLocation().getBlockY());
			this.getConfig().set("hoppers.red.z", hopper.getLocation().getBlockZ());
			this.getConfig().set("hoppers.red.world", hopper.getWorld().getName());
			saveConfig();
			p.sendMessage(prefix + "Set hopper below you as the red goal!");
		}
		else {
			p.sendMessage(prefix + "Not standing on a hopper!");
		}
		
	}
	
	public void setHopperBlue(Player p) {
		if (p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.HOPPER)) {
			Block hopper = p.getLocation().getBlock().getRelative(BlockFace.DOWN); 
			this.getConfig().set("hoppers.blue.x", hopper.getLocation().getBlockX());
			this.getConfig().set("hoppers.blue.y", hopper.getLocation().getBlockY());
			this.getConfig().set("hoppers.blue.z", hopper.getLocation().getBlockZ());
			this.getConfig().set("hoppers.blue.world", hopper.getWorld().getName());
			saveConfig();
			p.sendMessage(prefix + "Set hopper below you as the blue goal!");
		}
		else {
			p.sendMessage(prefix + "Not standing on a hopper!");
		}
		
	}
	
	
	/**
	 * Both maps are keyed by player name. saveInventory fills them when a player joins the queue,
	 * and loadInventory empties them on leave or at game end.
	 */
	public HashMap<String, ItemStack[]> inventories = new HashMap<String, ItemStack[]>(); 
    public HashMap<String, ItemStack[]> armour = new HashMap<String, ItemStack[]>(); 
	
    public void saveInventory(Player p){		 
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
	  
	  /**
	   * Each saved entry is removed once it is restored, so a second call for the same name finds
	   * no saved entry.
	   */
	  public void loadInventory(Player p){		
		 p.getInventory().setContents(inventories.get(p.getName()));
		 p.getInventory().setArmorContents(armour.get(p.getName()));
		 inventories.remove(p.getName());
		 armour.remove(p.getName());
	  }
}
