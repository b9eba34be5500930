/*
 * Runs as a scheduled task that counts the plugin's gametime down by one per run, refreshes the
 * scoreboard while the timer runs, broadcasts countdown notices to players in the game, and ends
 * the game at zero. It stops itself and resets gametime to the idle value 301 either when nobody
 * is in game or after endGame runs.
 */
package me.mason.basketball.loops;

import me.mason.basketball.Basketball;

import org.bukkit.Bukkit;

public class GameLoop implements Runnable {

	private Basketball plugin;
	
	public GameLoop(Basketball instance){
		plugin = instance;
	}

	@Override
	public void run() {
		if(plugin.ingame.isEmpty()) {
			cancelGameLoop();
			return;
		}
		
		// 301 is the idle value; the scoreboard only updates once the timer runs
		if(plugin.gametime != 301)
			plugin.updateScoreboard();
		
		// Example: a run that starts at 301 skips the scoreboard, drops to 300 and sends the
		// five-minute notice; this guard keeps gametime from going below 0.
		if(plugin.gametime > 0)
			plugin.gametime--;
		
		if(plugin.gametime == 300)
			sendToArray(plugin.prefix + "5 minutes until game ending!");
		if(plugin.gametime == 240)
			sendToArray(plugin.prefix + "4 minutes until game ending!");
		if(plugin.gametime == 180)
			sendToArray(plugin.prefix + "3 minutes until game ending!");
		if(plugin.gametime == 120)
			sendToArray(plugin.prefix + "2 minutes until game ending!");
		if(plugin.gametime == 60)
			sendToArray(plugin.prefix + "1 minute until game ending!");
		if(plugin.gametime == 30)
			sendToArray(plugin.prefix + "30 seconds until game ending!");
		if(plugin.gametime == 10)
			sendToArray(plugin.prefix + "10 seconds until game ending!");
		if(plugin.gametime == 5)
			sendToArray(plugin.prefix + "5 seconds until game ending!");
		if(plugin.gametime == 4)
			sendToArray(plugin.prefix + "4 seconds until game ending!");
		if(plugin.gametime == 3)
			sendToArray(plugin.prefix + "3 seconds until game ending!");
		if(plugin.gametime == 2)
			sendToArray(plugin.prefix + "2 seconds until game ending!");
		if(plugin.gametime == 1)
			sendToArray(plugin.prefix + "1 second until game ending!");
		// endGame runs before cancelGameLoop, which then resets gametime to 301.
		if(plugin.gametime == 0){
			sendToArray(plugin.prefix + "Game over! Calculating scores...");
			plugin.endGame();
			cancelGameLoop();
		}
	}

	public void sendToArray(String message) {
		for (String p : plugin.ingame) {
			Bukkit.getPlayer(p).sendMessage(message);
		}
	}
	
	public void cancelGameLoop() {
		Bukkit.getServer().getScheduler().cancelTask(Basketball.gameLoop);
		plugin.gametime = 301;
	}

}
