/*
 * Runs a Bukkit plugin that hands out a named sugar item through /drug and punishes players who
 * have a stored dependency counter. onEnable loads the config, publishes the static instance and
 * registers a listen handler, then schedules a repeating task. On each run the task scans the
 * dependentPlayer section, and for every online player who has a positive counter and no blindness
 * it lowers and saves the counter and applies effects. The view subcommand of /drug reads the same
 * section, so the config file is the state both paths share.
 */
package de.galviren.drogen;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin{
	
	/**
	 * Set in onEnable after initConfig has run, so it stays null until the plugin is enabled.
	 */
	public static Main instance;
	
	
	@Override
	public void onEnable() {
		initConfig();
		instance = this;
		listen ev = new listen();
		getServer().getPluginManager().registerEvents(ev, this);
		// Delay 12000 and period 13200 are server ticks; at 20 ticks per second the first run
		// comes after 10 minutes and later runs every 11 minutes.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			
			
			@Override
			public void run() {
				Player tp = null;
				for(String key : getConfig().getConfigurationSection("dependentPlayer").getKeys(false)) {
					 int drugged = getConfig().getInt("dependentPlayer." + key);
					 tp = getServer().getPlayer(key);
					 // getPlayer gives null for a name that is not online, and the online list
					 // holds no null, so keys for offline players are skipped.
					 if(getServer().getOnlinePlayers().contains(tp)) {					 
					 if ((!tp.hasPotionEffect(PotionEffectType.BLINDNESS)) && (drugged > 0)) {
						 tp.sendTitle(ChatColor.RED + "Cocaine!!!", ChatColor.YELLOW + "Eat Cocaine!!!!");
						 drugged--;
						 // The counter is saved at once so the lowered value survives a restart;
						 // the effect amplifiers below use the value after the decrement, so a
						 // counter of 1 gives level 0.
						 getConfig().set("dependentPlayer." + key, drugged);
						 saveConfig();
						 for(int i = 0; i < 11; i++) {
						 tp.sendMessage(ChatColor.DARK_RED + "Eat cocaine!");
						 }
						 tp.addPotionEffect(new PotionEffect(PotionEffectType.SLOW,2400,drugged));
						 tp.addPotionEffect(new PotionEffect(PotionEffectType.getById(9),240,drugged));
						 tp.playSound(tp.getLocation(), Sound.WITHER_DEATH, 5, 2);
					 }
					 drugged = 0;
				}
			}
		}
			
		
		}, 12000L, 13200L);
		System.out.println("[DrugPlugin] Poison was extracted!");
	}
	
	
	private void initConfig() {
	
		if (!getDataFolder().exists()) {
			getDataFolder().mkdirs();
		}
		reloadConfig();
        // These defaults are copied into the file on first start, so the dependentPlayer section
        // exists when the task and view read it.
        getConfig().addDefault("dependentPlayer", "");
        getConfig().addDefault("dependentPlayer.ExampleDev", 1);

        getConfig().options().copyDefaults(true);
        saveConfig();
       
        
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(command.getName().equalsIgnoreCase("drug")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "Only players can use /drug!");
				return true;
			}
			Player p = (Player) sender;
			// The item is built before branching because the self-give path and the give-to-others
			// path both add this same stack.
			if(sender.hasPermission("drugplugin.givehimselve")) {
						ItemStack is = new ItemStack(Material.SUGAR, 1); 
						is.addUnsafeEnchantment(Enchantment.SILK_TOUCH, 32);
						ItemMeta im = is.getItemMeta();
						im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
						im.setDisplayName("Cocaine");
						ArrayList<String> lore = new ArrayList<String>();
						lore.add("This is 100% Clean.");
						im.setLore(lore);
						is.setItemMeta(im);
				
						
				if(args.length == 1) {
					// A name that matches an online player passes; any other word without "help"
					// also enters here, so "view" is handled only for holders of the give-others
					// permission.
					if(p.hasPermission("drugplugin.giveothers") && (getServer().getPlayer(args[0]) != null || !args[0].contains("help"))) {
							Player target = getServer().getPlayer(args[0]);
								if(target != null) {
									target.getInventory().addItem(is);
									target.playSound(target.getLocation(), Sound.ITEM_PICKUP, 10, 1);
									p.sendMessage(ChatColor.GREEN + args[0] + " has now one more Cocaine!");
								} else {
									if(args[0].contains("view")) {
										
										Player Vp = null;
										for(String key : Main.getInstance().getConfig().getConfigurationSection("dependentPlayer").getKeys(false)) {
											 int Vdrugged = Main.getInstance().getConfig().getInt("dependentPlayer." + key);
											 Vp = getServer().getPlayer(key);
											 if(getServer().getOnlinePlayers().contains(Vp) && p.equals(Vp)) {
												 // One point a dose: a counter of 5 (three doses) shows 3 points.
												 p.sendMessage(ChatColor.YELLOW + "You have now " + (Vdrugged+1)/2 + " Drug point(s)!");
										 	}
										}
										return true;
									} else
									p.sendMessage(ChatColor.DARK_RED + "You don't have permissions to give other players drugs! :(");
									return true;
								}
						} else if(args[0].contains("help")) {
							
							p.sendMessage(ChatColor.MAGIC + "XXXXXXXXXXXXXXXXXX");
							p.sendMessage(ChatColor.GOLD + "Drugs by EXAMPLEDEV");
							p.sendMessage(ChatColor.BLUE + "/drug view  - view your current status!");
							p.sendMessage(ChatColor.DARK_GRAY + " This plugin should not support drugs or drug-dealing!" );
							p.sendMessage(ChatColor.MAGIC + "XXXXXXXXXXXXXXXXXX");
							
							
						} else {
							p.sendMessage(ChatColor.RED + "The Player '" + args[0] + "' was not found! PluginInfos: /drug help!");
							return true;
						}
				} else {
				// With zero arguments, or with two or more, the item goes to the sender.
				p.getInventory().addItem(is);
				p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 10, 1);
				}
			} else {
				p.sendMessage(ChatColor.DARK_RED + "You don't have that permissions! :(");
			}


		}
		
		return true;
	}
	
	
	/**
	 * Returns the instance stored in onEnable, so it returns null if called before the plugin is
	 * enabled.
	 */
	public static Main getInstance() {
		return instance;
	}
	
}
