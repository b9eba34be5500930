/*
 * Runs as a scheduled lobby countdown over the plugin's countdown field, announcing remaining
 * seconds to queued players who are online. It stops and resets countdown to 61 when a game
 * already has players or the queue empties. At zero it either starts the game if enough players
 * are queued or restarts the wait.
 */
package me.mason.basketball.loops;

import me.mason.basketball.Basketball;

import org.bukkit.Bukkit;

public class LobbyLoop implements Runnable {

	private Basketball plugin;
	
	public LobbyLoop(Basketball instance){
		plugin = instance;
	}

	@Override
	public void run() {

		if(!plugin.ingame.isEmpty()) {
			cancelLobbyLoop();
			return;
		}
		
		if(plugin.inqueue.isEmpty()) {
			cancelLobbyLoop();
			return;
		}
		
		if(plugin.countdown > 0)
			plugin.countdown--;
		
		if(plugin.countdown == 60)
			sendToArray(plugin.prefix + "60 seconds till game start!");
		if(plugin.countdown == 30)
			sendToArray(plugin.prefix + "30 seconds till game start!");
		if(plugin.countdown == 10)
			sendToArray(plugin.prefix + "10 seconds till game start!");
		if(plugin.countdown == 5)
			sendToArray(plugin.prefix + "5 seconds till game start!");
		if(plugin.countdown == 4)
			sendToArray(plugin.prefix + "4 seconds till game start!");
		if(plugin.countdown == 3)
			sendToArray(plugin.prefix + "3 seconds till game start!");
		if(plugin.countdown == 2)
			sendToArray(plugin.prefix + "2 seconds till game start!");
		if(plugin.countdown == 1)
			sendToArray(plugin.prefix + "1 second till game start!");
		// The minimum-players config value is compared with the queue size; when short, countdown
		// becomes 61 so the next run lowers it to 60 and repeats the 60-second notice.
		if(plugin.countdown == 0){
			if(plugin.inqueue.size() >= plugin.getConfig().getInt("minimum-players")){
				cancelLobbyLoop();
				sendToArray(plugin.prefix + "Game starting!");
				plugin.startGame();
			} else {
				sendToArray(plugin.prefix + "Not enough players, timer resetting.");
				plugin.countdown = 61;
			}
		}
	}

	public void sendToArray(String message) {
		for (String p : plugin.inqueue) {
			// Queued names whose player is not found online get no message.
			if(Bukkit.getPlayerExact(p) != null && Bukkit.getPlayerExact(p).isOnline()){
				Bukkit.getPlayer(p).sendMessage(message);
			}
		}
	}

	public void cancelLobbyLoop() {
		Bukkit.getServer().getScheduler().cancelTask(Basketball.lobbyLoop);
		plugin.countdown = 61;
	}

}
