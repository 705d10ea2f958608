/*
 * Handles right-clicks with two methods on the same event. One uses up a sugar item that carries
 * Silk Touch and applies a set of potion effects. The other applies harsher effects on a
 * milk-bucket right-click while weakness and blindness are both active. The two are linked only
 * through the player's active potion effects, which the first handler sets.
 */
package de.galviren.drogen;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class listen implements Listener {

	@EventHandler
	public static void onPlayerInteract(PlayerInteractEvent e) {

		Player p = e.getPlayer();
	
		if (e.getAction() == Action.RIGHT_CLICK_AIR || (e.getAction() == Action.RIGHT_CLICK_BLOCK))

			if (e.getMaterial() == Material.SUGAR) {

				// tiks scales every duration: with 25, blindness lasts 198 * 25 = 4950 ticks,
				// about 247 seconds at 20 ticks per second.
				int tiks = 25;

				// Only sugar that has meta and Silk Touch passes, which matches the item the drug
				// command builds. Plain sugar is left untouched.
				if (p.getItemInHand().hasItemMeta()) {
					if (p.getItemInHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH)) {

						p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 198 * tiks, 1));
						p.addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 3 * tiks, 0));
						p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 214 * tiks, 255));
						p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 10 * tiks, 2));
						p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 8 * tiks, 1));
						p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 8 * tiks, 1));
						// effect id 9 is nausea
						p.addPotionEffect(new PotionEffect(PotionEffectType.getById(9), 199 * tiks, 2));
						for (int i = 0; i < 100; i++) {
							p.playSound(p.getLocation(), Sound.EAT, 10, 1);
						}
						p.sendMessage(ChatColor.BOLD + "" + ChatColor.GREEN + " You had consumed Cocaine!"
								+ ChatColor.RED + " When you drink a Milk now, you will die!");
						// A stack of one is cleared rather than set to amount zero, while larger
						// stacks lose one.
						if (p.getInventory().getItemInHand().getAmount() == 1) {

							p.getInventory().setItemInHand(null);
							p.updateInventory();

						} else {

							p.getInventory().getItemInHand().setAmount(p.getInventory().getItemInHand().getAmount() - 1);

						}
						
					} 
					
				}
			}

	}
	
	@EventHandler
	public static void onDrinkMilk(PlayerInteractEvent e) {

		Player p = e.getPlayer();

		if (e.getAction() == Action.RIGHT_CLICK_AIR || (e.getAction() == Action.RIGHT_CLICK_BLOCK))

			if (e.getMaterial() == Material.MILK_BUCKET) {

				// This scale is double the sugar handler's, so hunger, poison and wither each get
				// 1000 * 50 = 50000 ticks.
				int tiks = 50;

				if (p.hasPotionEffect(PotionEffectType.WEAKNESS)) {
					if (p.hasPotionEffect(PotionEffectType.BLINDNESS)) {

						p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 200 * tiks, 1));
						p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 200 * tiks, 255));
						p.setHealth(3);
						p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 1000 * tiks, 255));
						p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 1000 * tiks, 255));
						p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 1000 * tiks, 255));
						p.addPotionEffect(new PotionEffect(PotionEffectType.getById(9), 200 * tiks, 2));
						e.setCancelled(true);

					} 

			} 
		}

	}
}
