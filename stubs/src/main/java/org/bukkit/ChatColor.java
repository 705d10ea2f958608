// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
	GREEN, RED, YELLOW, DARK_RED, BOLD;

	@Override
	public String toString() {
		return net.md_5.bungee.api.ChatColor.valueOf(name()).toString();
	}
}
