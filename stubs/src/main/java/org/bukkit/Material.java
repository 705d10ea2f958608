// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	SUGAR, MILK_BUCKET
}
