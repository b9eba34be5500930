// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit;

public enum Material {
	AIR, HOPPER, SIGN_POST, WALL_SIGN, STICK, FEATHER, SLIME_BALL,
	LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS
}
