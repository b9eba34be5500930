// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
	private final Player entity;

	protected EntityEvent(Player entity) {
		this.entity = entity;
	}

	public Player getEntity() {
		return entity;
	}
}
