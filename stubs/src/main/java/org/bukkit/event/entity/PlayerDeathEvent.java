// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent extends EntityEvent {
	public PlayerDeathEvent(Player entity) {
		super(entity);
	}
}
