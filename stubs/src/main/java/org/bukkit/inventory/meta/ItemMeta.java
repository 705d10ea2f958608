// Stand-in for the Bukkit API.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

/**
 * Bukkit's ItemMeta is an interface; here it is a plain class.
 */
public class ItemMeta {
	private String displayName;
	private final List<String> lore = new ArrayList<>();
	private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
	private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

	public ItemMeta() {
	}

	public ItemMeta(ItemMeta copy) {
		displayName = copy.displayName;
		lore.addAll(copy.lore);
		enchants.putAll(copy.enchants);
		flags.addAll(copy.flags);
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void setLore(List<String> lines) {
		lore.clear();
		lore.addAll(lines);
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		flags.addAll(Arrays.asList(itemFlags));
	}

	/**
	 * Bukkit's addEnchant takes a third flag for ignoring level limits and returns a boolean, but
	 * this one just stores the level.
	 */
	public void addEnchant(Enchantment enchantment, int level) {
		enchants.put(enchantment, level);
	}

	public boolean hasEnchant(Enchantment enchantment) {
		return enchants.containsKey(enchantment);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ItemMeta && state().equals(((ItemMeta) other).state());
	}

	@Override
	public int hashCode() {
		return state().hashCode();
	}

	private List<Object> state() {
		return Arrays.asList(displayName, lore, enchants, flags);
	}

	/** What a player sees of the item. */
	@Override
	public String toString() {
		return (displayName == null ? "" : " \"" + displayName + "\"") + (lore.isEmpty() ? "" : " " + lore)
				+ (enchants.isEmpty() || flags.contains(ItemFlag.HIDE_ENCHANTS) ? "" : " " + enchants);
	}
}
