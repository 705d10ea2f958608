// Stand-in for the Bukkit API.
package org.bukkit;

public enum Sound {
	ITEM_PICKUP, EAT, WITHER_DEATH
}
