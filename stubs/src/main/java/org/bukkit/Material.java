// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum Material {
	SUGAR, MILK_BUCKET
}
