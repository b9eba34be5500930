// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.event;

/** Base of every event; a handler may cancel it. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
