// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
	/** Every message, title and sound that reached this player, as the console prints them. */
	public final List<String> received = new ArrayList<>();
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);
	private final Set<String> permissions = new HashSet<>();
	private boolean op;
	private double health = 20;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	private void receive(String line) {
		received.add(line);
		System.out.println(name + ": " + line);
	}

	@Override
	public void sendMessage(String message) {
		receive(message);
	}

	public void sendTitle(String title, String subtitle) {
		receive("title " + title + " / " + subtitle);
	}

	public void playSound(String location, Sound sound, float volume, float pitch) {
		receive("sound " + sound);
	}

	public String getLocation() {
		return "spawn";
	}

	public boolean isOnline() {
		return Bukkit.getServer().getOnlinePlayers().contains(this);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	@Override
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Any value is taken here; Bukkit throws IllegalArgumentException below 0 or above the maximum
	 * health.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public void addPotionEffect(PotionEffect effect) {
		effects.put(effect.type, effect);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return effects.values();
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	/**
	 * Does nothing here; Bukkit resends the inventory to the client.
	 */
	public void updateInventory() {
	}
}
