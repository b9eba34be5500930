// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Scoreboard {
	private final Map<String, Objective> objectives = new LinkedHashMap<>();

	public Set<Objective> getObjectives() {
		return new HashSet<>(objectives.values());
	}

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		// A duplicate name silently replaces the earlier objective in this stub, unlike Bukkit,
		// which throws.
		objectives.put(name, objective);
		return objective;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives.values()) {
			if (objective.getDisplaySlot() == slot) {
				return objective;
			}
		}
		return null;
	}
}
