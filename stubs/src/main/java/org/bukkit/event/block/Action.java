// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
