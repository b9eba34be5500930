/*
 * Runs a pre-game countdown in the plugin's countdown field for the names in inqueue, stopping
 * itself once a game is running or the queue is empty. As with the game clock, 61 is the reset
 * value, so the first run lands on 60 and announces it. At 0 the game starts if two or more names
 * are queued; otherwise the count restarts.
 */
package me.mason.basketball;

import org.bukkit.Bukkit;

public class LobbyLoop implements Runnable {
	private Basketball plugin;

public LobbyLoop(Basketball instance){
	plugin = instance;
}

public void run(){
	if(!plugin.ingame.isEmpty()){
		cancelLobbyLoop();
		return;
	}
	if(plugin.inqueue.isEmpty()){
		cancelLobbyLoop();
		return;
	}
	if(plugin.countdown > 0){
		plugin.countdown--;
	}
	if(plugin.countdown == 60){
		sendToArray(plugin.prefix + "60 seconds till game start!");
	}
	if(plugin.countdown == 30){
		sendToArray(plugin.prefix + "30 seconds till game start!");
	}
	if(plugin.countdown == 10){
		sendToArray(plugin.prefix + "10 seconds till game start!");
	}
	if(plugin.countdown == 5){
		sendToArray(plugin.prefix + "5 seconds till game start!");
	}
	if(plugin.countdown == 4){
		sendToArray(plugin.prefix + "4 seconds till game start!");
	}
	if(plugin.countdown == 3){
		sendToArray(plugin.prefix + "3 seconds till game start!");
	}
	if(plugin.countdown == 2){
		sendToArray(plugin.prefix + "2 seconds till game start!");
	}
	if(plugin.countdown == 1){
		sendToArray(plugin.prefix + "1 second till game start!");
	}
	if(plugin.countdown == 0){
		if(plugin.inqueue.size() >= 2){
		cancelLobbyLoop();
		sendToArray(plugin.prefix + "Game starting!");
		plugin.startGame();
		}
		else{
			sendToArray(plugin.prefix + "Not enough players, timer resetting.");
			// Setting 61 rather than 60 lets the next run's decrement land on 60 and repeat that
			// announcement.
			plugin.countdown = 61;
		}
	}

}

public void sendToArray(String message){
	for(String p : plugin.inqueue){
		// Names that no longer resolve to an online player are skipped instead of messaged.
		if(Bukkit.getPlayerExact(p) != null && Bukkit.getPlayerExact(p).isOnline()){
		Bukkit.getPlayer(p).sendMessage(message);
		}
	}
}

  public void cancelLobbyLoop()
  {
    Bukkit.getServer().getScheduler().cancelTask(Basketball.lobbyLoop);
    plugin.countdown = 61;
  }

}
