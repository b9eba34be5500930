/*
 * Handles the basketball command for players by dispatching on the first argument to help text,
 * team listing, timer queries, team choice, join, leave and admin setup subcommands. Most branches
 * check a permission node, and most check the argument count; they print a usage line on a
 * mismatch and otherwise delegate to methods and shared state on the Basketball plugin instance,
 * such as the red and blue name collections and the countdown and gametime counters. Console
 * senders are turned away before any of this.
 */
package me.mason.basketball.commands;

import me.mason.basketball.Basketball;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BasketballCmd implements CommandExecutor
{
	/**
	 * Shared plugin instance; the subcommands read its prefix and game state or call its game
	 * methods through it.
	 */
	private Basketball plugin;
	
	public BasketballCmd(Basketball instance){
		plugin = instance;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if(sender instanceof Player){
			Player p = (Player) sender;
			if(cmd.getName().equalsIgnoreCase("basketball")){
				// Short-circuiting keeps args[0] from being read when no arguments were given;
				// more than four arguments also falls back to help, whatever the first word.
				if(args.length == 0 || args.length > 4 || args[0].equalsIgnoreCase("help")){
					p.sendMessage("§7-------------§6Basketball Help§7-------------");
					p.sendMessage("§6/bball admin §7- Opens the admin help menu.");
					p.sendMessage("§6/bball join §7- Joins the game.");
					p.sendMessage("§6/bball leave §7- Leaves the game.");
					p.sendMessage("§6/bball team <blue:red> §7- Joins the specified team.");
					p.sendMessage("§6/bball time <lobby:game> §7- Checks the time for a counter.");
					p.sendMessage("§6/bball list <red:blue> §7- Lists amount of players for a team.");
					return true;
				} else if(args[0].equalsIgnoreCase("list")){
					// list needs exactly one team argument; for example /bball list alone or
					// /bball list red extra both print usage.
					if(args.length == 1 || args.length > 2){
						p.sendMessage(plugin.prefix + "Usage: /bball list <red:blue>");
						return true;
					}
					if(args[1].equalsIgnoreCase("red")){
						// Each name is followed by a comma and space, so a team of A and B prints
						// "A, B, " and an empty team prints an empty gray line.
						StringBuilder sb1 = new StringBuilder();
						for(String name : plugin.red){
					        sb1.append(name);
					        sb1.append(", ");
					    }
						sender.sendMessage(plugin.prefix + "Red team: ");
						sender.sendMessage(ChatColor.GRAY + sb1.toString());
						return true;
					} else if(args[1].equalsIgnoreCase("blue")){
						StringBuilder sb1 = new StringBuilder();
						for(String name : plugin.blue){
					        sb1.append(name);
					        sb1.append(", ");
					    }
						sender.sendMessage(plugin.prefix + "Blue team: ");
						sender.sendMessage(ChatColor.GRAY + sb1.toString());
						return true;
					} else {
						p.sendMessage(plugin.prefix + "Usage: /bball list <red:blue>");
						return true;
					}
				} else if(args[0].equalsIgnoreCase("admin")){
					// The admin branch ignores extra arguments and only shows the setup commands
					// to holders of basketball.help.admin.
					if(p.hasPermission("basketball.help.admin")){
						p.sendMessage("§7-------------§6Basketball Admin Help§7-------------");
						p.sendMessage("§6/bball sethopper <red:blue> §7- Set a desired team's hopper.");
						p.sendMessage("§6/bball setspawn <red:blue> §7- Set a desired team's spawn point.");
						p.sendMessage("§6/bball setlobby §7- Set the lobby spawn.");
						return true;
					} else {
						plugin.noPerms(p);
						return true;
					}
				}  else if(args[0].equalsIgnoreCase("time")){
					if(p.hasPermission("basketball.time")){
						if(args.length == 1 || args.length > 2){
							p.sendMessage(plugin.prefix + "Usage: /bball time <lobby:game>");
							return true;
						}
						// countdown and gametime are read straight from the plugin, where
						// LobbyLoop and GameLoop tick them down on each run.
						if(args[1].equalsIgnoreCase("lobby")){
							// 61 means the lobby countdown is idle
							if(plugin.countdown == 61){
								p.sendMessage(plugin.prefix + "Lobby timer is not running.");
								return true;
							}
							p.sendMessage(plugin.prefix + "Lobby time: " + plugin.countdown);
							return true;
						} else if(args[1].equalsIgnoreCase("game")){
							// 301 means the game timer is idle
							if(plugin.gametime == 301){
								p.sendMessage(plugin.prefix + "Game timer is not running.");
								return true;
							}
							p.sendMessage(plugin.prefix + "Game time: " + plugin.gametime);
							return true;
						} 
					} else {
						plugin.noPerms(p);
					}
					// Reached when args[1] is neither lobby nor game, and also after noPerms, so a
					// sender without permission sees both messages.
					p.sendMessage(plugin.prefix + "Usage: /bball time <lobby:game>");
					return true;
				} else if(args[0].equalsIgnoreCase("team")){
					// Exactly one argument, red or blue, is accepted; anything else prints usage,
					// and the actual team change is left to chooseTeamRed or chooseTeamBlue.
					if(args.length == 1 || args.length > 2){
						p.sendMessage(plugin.prefix + "Usage: /bball team <red:blue>");
						return true;
					}
					if(args[1].equalsIgnoreCase("red")){
						plugin.chooseTeamRed(p);
						return true;
					} else if(args[1].equalsIgnoreCase("blue")){
						plugin.chooseTeamBlue(p);
						return true;
					} else {
						p.sendMessage(plugin.prefix + "Usage: /bball team <red:blue>");
						return true;
					}
				} else if(args[0].equalsIgnoreCase("join")){
					if(p.hasPermission("basketball.join")){
						if(args.length > 1){
							p.sendMessage(plugin.prefix + "Usage: /bball join");
							return true;
						} else {
							// joinGame does the real work; this branch only checks permission and
							// that no extra argument was passed.
							plugin.joinGame(p);
						}
					} else {
						plugin.noPerms(p);
					}
					return true;
				} else if(args[0].equalsIgnoreCase("leave")){
					if(p.hasPermission("basketball.leave")){
						if(args.length > 1){
							p.sendMessage(plugin.prefix + "Usage: /bball leave");
							return true;
						} else {
							plugin.leaveGame(p);
						}
					} else {
						plugin.noPerms(p);
					}
					return true;
				} else if(args[0].equalsIgnoreCase("sethopper")){
					if(p.hasPermission("basketball.sethopper")){
						if(args.length == 1 || args.length > 2){
							p.sendMessage(plugin.prefix + "Usage: /bball sethopper <red:blue>");
							return true;
						}
						if(args[1].equalsIgnoreCase("red")){
							plugin.setHopperRed(p);
							return true;
						} else if(args[1].equalsIgnoreCase("blue")){
							plugin.setHopperBlue(p);
							return true;
						} else {
							// An unknown team name prints usage and then falls through to the
							// shared return true below.
							p.sendMessage(plugin.prefix + "Usage: /bball sethopper <red:blue>");
						}
					} else {
						plugin.noPerms(p);
					}
					return true;
				} else if(args[0].equalsIgnoreCase("setspawn")){
					if(p.hasPermission("basketball.setspawn")){
						if(args.length == 1 || args.length > 2){
							p.sendMessage(plugin.prefix + "Usage: /bball setspawn <red:blue>");
							return true;
						}
						if(args[1].equalsIgnoreCase("red")){
							plugin.setSpawnRed(p);
							return true;
						} else if(args[1].equalsIgnoreCase("blue")){
							plugin.setSpawnBlue(p);
							return true;
						} else {
							p.sendMessage(plugin.prefix + "Usage: /bball setspawn <red:blue>");
						}
					} else {
						plugin.noPerms(p);
					}
					return true;
				} else if(args[0].equalsIgnoreCase("setlobby")){
					if(p.hasPermission("basketball.setlobby")){
						if(args.length > 1){
							p.sendMessage(plugin.prefix + "Usage: /bball setlobby");
							return true;
						} else {
							plugin.setLobby(p);
						}
					} else {
						plugin.noPerms(p);
					}
					return true;
				} 
			}
		} else {
			sender.sendMessage("Basketball only available in-game!");
			// Returning false lets Bukkit also show the command's usage text from plugin.yml.
			return false;
		}
		// A player reaches here when the command name is not basketball or the first argument
		// matches no subcommand, such as /bball foo, which returns false.
		return false;
	}
}
