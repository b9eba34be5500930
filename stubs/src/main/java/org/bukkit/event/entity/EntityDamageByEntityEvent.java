// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class EntityDamageByEntityEvent extends EntityEvent {
	private final Player damager;

	public EntityDamageByEntityEvent(Player damager, Player entity) {
		super(entity);
		this.damager = damager;
	}

	public Player getDamager() {
		return damager;
	}

	public EntityType getEntityType() {
		return getEntity().getType();
	}
}
