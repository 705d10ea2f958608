/*
 * Reacts to right-clicks. Using sugar that carries silk touch applies a set of effects, consumes
 * one item and raises the holder's count in the plugin's dependentPlayer section, which the
 * plugin's repeating task counts down. Right-clicking a milk bucket while weakness and blindness
 * are both active applies long, high-level effects and cancels the interaction. Both handlers
 * receive every PlayerInteractEvent and filter by action and material themselves.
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
	public void onPlayerInteract(PlayerInteractEvent e) {
		final Player p = e.getPlayer();
		
		if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && e.getMaterial() == Material.SUGAR) {
			
				// Durations are multiples of 25 ticks: blindness is 198*25 = 4950, weakness 5350,
				// hunger 250, and poison and wither 200.
				int tiks = 25;
				// Only sugar with silk touch counts as a dose, matching the item built by /drug,
				// so plain sugar does nothing.
				if ((p.getItemInHand().hasItemMeta())&&(p.getItemInHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH))) {
					// Clears the slowness that the timed task applies.
					p.removePotionEffect(PotionEffectType.SLOW);
					p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, (198*tiks), 1));
					p.addPotionEffect(new PotionEffect(PotionEffectType.HEAL, (3*tiks), 0));
					// Weakness at 5350 ticks outlasts blindness at 4950, and the milk handler
					// needs both to be active.
					p.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, (214*tiks), 255));
					p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, (10*tiks), 2));
					p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, (8*tiks), 1));
					p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, (8*tiks), 1));
					p.addPotionEffect(new PotionEffect(PotionEffectType.getById(9), (199*tiks), 2));
					
					
					for (int i = 0; i < 150; i++) {
						p.playSound(p.getLocation(), Sound.EAT, 10, 1);

					}
					p.sendMessage(ChatColor.BOLD+""+ChatColor.GREEN + " You have consumed Cocaine!"+ChatColor.RED+" When you drink a Milk now, you will die!");
					
					// A stack of one is cleared and the inventory refreshed rather than set to 0,
					// while larger stacks lose one.
					if (p.getInventory().getItemInHand().getAmount() == 1) {
					    	p.getInventory().setItemInHand(null);
					    	p.updateInventory();
					   } else {

					    	p.getInventory().getItemInHand().setAmount(p.getInventory().getItemInHand().getAmount() - 1);

					   }
					     // Stays 1 unless the loop finds the player's exact name as a key, in
					     // which case the stored count is raised by 2 and saved.
					     int firstDose = 1;
					     for(String key : Main.getInstance().getConfig().getConfigurationSection("dependentPlayer").getKeys(false)) {
							    int drugged = Main.getInstance().getConfig().getInt("dependentPlayer." + key);
							    
							    if (key.equals(p.getName())) {
							    	drugged = drugged + 2;
							    	Main.getInstance().getConfig().set("dependentPlayer." + key,drugged);
							    	Main.getInstance().saveConfig();
							    	firstDose = 0;
							    } 
							    
							    drugged = 0;
							}
							if (firstDose == 1) {
							    // A first dose starts the count at 1 and is saved at once.
							    Main.getInstance().getConfig().set("dependentPlayer." + p.getName(),1);
							    Main.getInstance().saveConfig();
							    p.sendMessage(ChatColor.YELLOW+" You are now depended on Cocaine!");
							    
							}
				}
				
		}
	}
	@EventHandler
	public static void onDrinkMilk(PlayerInteractEvent e){
	Player p = e.getPlayer();
		if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (e.getMaterial() == Material.MILK_BUCKET) {
				// Both effects from a dose must still be active, so milk taken after the 4950-tick
				// blindness ends does nothing here.
				if (p.hasPotionEffect(PotionEffectType.WEAKNESS)&& p.hasPotionEffect(PotionEffectType.BLINDNESS) ) {
					// Gives 1000*50 = 50000 ticks for the first three effects, at amplifier 255.
					int tiks = 50;
					p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, (1000*tiks), 255));
					p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, (1000*tiks), 255));
					p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, (1000*tiks), 255));
					p.addPotionEffect(new PotionEffect(PotionEffectType.getById(9), (200*tiks), 2));
					p.sendMessage(ChatColor.DARK_RED+"You have drunk Milk!!!");
					e.setCancelled(true);
				}
		} 
	} 
  }
}
