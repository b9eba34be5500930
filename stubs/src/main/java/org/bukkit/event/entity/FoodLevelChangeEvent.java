// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class FoodLevelChangeEvent extends EntityEvent {
	public FoodLevelChangeEvent(Player entity) {
		super(entity);
	}
}
