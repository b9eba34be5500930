// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;

	/** Only the type is kept: effects here last until they are removed. */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
	}

	public PotionEffectType getType() {
		return type;
	}
}
