// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {
	private final Map<String, Score> scores = new LinkedHashMap<>();
	private DisplaySlot displaySlot;
	private String displayName;

	public DisplaySlot getDisplaySlot() {
		return displaySlot;
	}

	public void setDisplaySlot(DisplaySlot displaySlot) {
		this.displaySlot = displaySlot;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** The score of an entry, by its name. */
	public Score getScore(OfflinePlayer entry) {
		return scores.computeIfAbsent(entry.getName(), name -> new Score());
	}

	public Map<String, Score> getScores() {
		return scores;
	}
}
