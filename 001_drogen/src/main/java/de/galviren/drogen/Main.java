/*
 * Registers the interaction listener on enable and handles the /drug command. The command builds a
 * sugar item with a hidden Silk Touch enchantment, a display name and lore, then gives it to a
 * named online player or to the sender. The listener looks for that hidden enchantment when sugar
 * is right-clicked, so both classes rely on this marker.
 */
package de.galviren.drogen;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	public void onEnable() {
		
		listen ev = new listen();
		this.getServer().getPluginManager().registerEvents(ev, this);
		System.out.println("[Drogen] Gift wurde extrahiert");
	
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		if (command.getName().equalsIgnoreCase("drug")) {
			
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "Only players can use /drug!");
				return true;
			}
			Player p = (Player)sender;
			
			ItemStack is = new ItemStack(Material.SUGAR, 1);
			// the enchantment marks the sugar as the special item
			is.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 32);
			ItemMeta im = is.getItemMeta();
			im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			
			im.setDisplayName("Cocaine");
			ArrayList<String> lore = new ArrayList<String>();
			lore.add("This is 100% Clean.");
			im.setLore(lore);	
			is.setItemMeta(im);
			
			
			
			
			// Because && binds tighter than ||, this is true for "about" or for a name the server
			// resolves to an online player. Any other argument count, or an unknown name, goes to
			// the else branch, so "/drug Bob" with Bob offline gives the sugar to the sender.
			if (args.length == 1 && ("about".equals(args[0]) || this.getServer().getPlayer(args[0]) != null && this.getServer().getPlayer(args[0]).isOnline() == true)) {
				
				Player target = this.getServer().getPlayer(args[0]);
				if ("about".equals(args[0])) {
					p.sendMessage(ChatColor.MAGIC + "Drugs by SAMPLEDEV"); 
					p.sendMessage(ChatColor.DARK_GRAY + " This plugin should not support drugs or drug-dealing!");
				} else {
				
				
				target.getInventory().addItem(is);	
				target.playSound(target.getLocation(), Sound.ITEM_PICKUP, 10, 1);
				p.sendMessage(ChatColor.GREEN + args[0] + " has now one more Cocaine!");
			
				} 
				
			} else {
				
				p.getInventory().addItem(is);
				p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 10, 1);
				
			}
			
			
		}
		
		// Returns true for every command, so Bukkit never shows the command's usage text.
		return true;
		
	}

		
}
