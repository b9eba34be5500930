// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit;

public enum Color {
	RED, BLUE
}
