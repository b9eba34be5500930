/*
 * Counts down a game clock held in the plugin's gametime field, one step per scheduler run,
 * updating the scoreboard and announcing the time left to every name in ingame. The value 301
 * marks an idle clock: cancelGameLoop stores it, and the first run after that decrements it to 300
 * and announces five minutes. When the clock reaches 0, the loop calls endGame and then stops the
 * task.
 */
package me.mason.basketball;

import org.bukkit.Bukkit;

public class GameLoop implements Runnable {
	private Basketball plugin;

public GameLoop(Basketball instance){
	plugin = instance;
}

public void run(){
	if(plugin.ingame.isEmpty()){
		cancelGameLoop();
		return;
	}
	// The scoreboard update is skipped while the clock still holds the idle value 301, before any
	// time has been counted.
	if(plugin.gametime != 301){
		plugin.updateScoreboard();
	}
	if(plugin.gametime > 0){
		plugin.gametime--;
	}
	if(plugin.gametime == 300){
		sendToArray(plugin.prefix + "5 minutes until game ending!");
	}
	if(plugin.gametime == 240){
		sendToArray(plugin.prefix + "4 minutes until game ending!");
	}
	if(plugin.gametime == 180){
		sendToArray(plugin.prefix + "3 minutes until game ending!");
	}
	if(plugin.gametime == 120){
		sendToArray(plugin.prefix + "2 minutes until game ending!");
	}
	if(plugin.gametime == 60){
		sendToArray(plugin.prefix + "1 minute until game ending!");
	}
	if(plugin.gametime == 30){
		sendToArray(plugin.prefix + "30 seconds until game ending!");
	}
	if(plugin.gametime == 10){
		sendToArray(plugin.prefix + "10 seconds until game ending!");
	}
	if(plugin.gametime == 5){
		sendToArray(plugin.prefix + "5 seconds until game ending!");
	}
	if(plugin.gametime == 4){
		sendToArray(plugin.prefix + "4 seconds until game ending!");
	}
	if(plugin.gametime == 3){
		sendToArray(plugin.prefix + "3 seconds until game ending!");
	}
	if(plugin.gametime == 2){
		sendToArray(plugin.prefix + "2 seconds until game ending!");
	}
	if(plugin.gametime == 1){
		sendToArray(plugin.prefix + "1 second until game ending!");
	}
	// gametime stays at 0 because the decrement above only happens while it is positive;
	// cancelling here puts it back to 301 for the next game.
	if(plugin.gametime == 0){
		sendToArray(plugin.prefix + "Game over! Calculating scores...");
		plugin.endGame();
		cancelGameLoop();
	}

}

public void sendToArray(String message){
	for(String p : plugin.ingame){
	Bukkit.getPlayer(p).sendMessage(message);
	}
}

  public void cancelGameLoop()
  {
    Bukkit.getServer().getScheduler().cancelTask(Basketball.gameLoop);
    plugin.gametime = 301;
  }

}
