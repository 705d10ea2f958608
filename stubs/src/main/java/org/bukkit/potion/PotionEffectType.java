// Stand-in for the Bukkit API.
package org.bukkit.potion;

/**
 * Bukkit's PotionEffectType is a class, not an enum.
 */
public enum PotionEffectType {
	SLOW(2), HEAL(6), CONFUSION(9), BLINDNESS(15), HUNGER(17), WEAKNESS(18), POISON(19), WITHER(20);

	private final int id;

	PotionEffectType(int id) {
		this.id = id;
	}

	public static PotionEffectType getById(int id) {
		for (PotionEffectType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}
}
