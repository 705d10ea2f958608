/*
 * Registers the listener, makes sure the config exists, and every 12000 ticks walks the
 * dependentPlayer section. Each online player listed there with a positive count and no blindness
 * gets a title, chat lines, slowness and a second effect, and the count is saved one lower. The
 * /drug command builds an enchanted sugar item and gives it to the sender or a named player, or
 * shows the sender's count or a help text. The listener reads and writes the same section through
 * getInstance, and instance is assigned before the listener is registered.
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

public class Main extends JavaPlugin {

	/**
	 * Set in onEnable and read by the listener through getInstance so both share this plugin's
	 * config.
	 */
	public static Main instance; 
	 

	@Override
	public void onEnable() {
		// Runs before the task is scheduled, so the dependentPlayer section is in place when the
		// task and the listener read it.
		initConfig();
		instance = this;
		listen ev = new listen();
		getServer().getPluginManager().registerEvents(ev, this);
		
        // Delay and period are both 12000 ticks, which at the standard 20 ticks per second is
        // every ten minutes.
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
            	
       			Player tp = null;
            	for(String key : getConfig().getConfigurationSection("dependentPlayer").getKeys(false)) {
       			 int drugged = getConfig().getInt("dependentPlayer." + key);
       			 tp = getServer().getPlayer(key);
       			// The blindness check skips players still under a dose from the listener, which
       			// lasts 4950 ticks. A count of 0 or less is left alone, so counts stop at 0.
       			if (getServer().getOnlinePlayers().contains(tp) && !tp.hasPotionEffect(PotionEffectType.BLINDNESS) && drugged > 0) {
       				
       				tp.sendTitle(ChatColor.RED+"Cocaine!!!", ChatColor.YELLOW+"Eat Cocaine!!!!");

       				// The count drops by one per firing and is saved at once. A count of 3 gives
       				// three more firings with amplifiers 2, 1 and 0.
       				drugged--;
       				getConfig().set("dependentPlayer." + key, drugged);
       				saveConfig();
       				
           			for(int i = 0; i<11;i++){
           				tp.sendMessage(ChatColor.DARK_RED+"Eat cocaine!");
            		}
           			// Lasts 2400 ticks, and the listener removes slowness when a dose is taken.
           			tp.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 2400, drugged));	
           			tp.addPotionEffect(new PotionEffect(PotionEffectType.getById(9), 240, drugged));	
           			tp.playSound(tp.getLocation(), Sound.WITHER_DEATH, 5, 2);	
       				
       				}
       			drugged = 0;
            	}
            
            }
        }, 12000L, 12000L);
		System.out.println("[Drogen] Gift was extracted!");
	}

	private void initConfig() {
		if (!this.getDataFolder().exists()) {
			getDataFolder().mkdirs();
		}
		this.reloadConfig();
		// Defaults are copied into the file only where keys are missing, so existing counts
		// survive a restart, and the example entry keeps the dependentPlayer section present.
		getConfig().addDefault("#", "Strukture protectedarea.1.x");
		getConfig().addDefault("requireOp", "true");
		getConfig().addDefault("dependentPlayer","");
		getConfig().addDefault("dependentPlayer.ExampleDev",1);
		getConfig().options().copyDefaults(true);
		saveConfig();

	}
    
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("drug")) {
			if (!(sender instanceof Player)) {
				sender.sendMessage(ChatColor.RED + "Only players can use /drug!");
				return true;
			}
			Player p = (Player) sender;
			// requireOp is stored as the string "true" by default, and any value not containing
			// "true" lets non-operators use the command.
			if (sender.isOp() || !getConfig().getString("requireOp").contains("true")) {
				ItemStack is = new ItemStack(Material.SUGAR, 1);
				// Silk touch at level 32 marks the item as a dose for the listener, and
				// HIDE_ENCHANTS keeps the enchantment line out of the tooltip.
				is.addUnsafeEnchantment(Enchantment.SILK_TOUCH,32);
				
				ItemMeta im = is.getItemMeta();
				im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
				im.setDisplayName("Cocaine");
				ArrayList<String> lore=new ArrayList<>();
				lore.add("This is 100% Clean.");
				im.setLore(lore);
				is.setItemMeta(im);
				
				// With one argument, an online player of that name is tried first, so a player
				// named view or help gets the item instead of the subcommand. Any other argument
				// count gives the item to the sender.
				if(args.length==1) {
				Player target = getServer().getPlayer(args[0]);
				if(target != null){
					target.getInventory().addItem(is);
					target.playSound(target.getLocation(), Sound.ITEM_PICKUP, 10, 1);
					
					p.sendMessage(ChatColor.GREEN+args[0]+" has now one more Cocaine!");
				} else if(args[0].contains("view")){
					Player Vp = null;
	            	// Scans the section for the sender's own entry, and a sender with no entry
	            	// gets no message.
	            	for(String key : getInstance().getConfig().getConfigurationSection("dependentPlayer").getKeys(false)) {
	       			 int Vdrugged = getInstance().getConfig().getInt("dependentPlayer." + key);
	       			Vp = getServer().getPlayer(key);
	       			if (getServer().getOnlinePlayers().contains(Vp) && p.equals(Vp)) {
	       				// A first dose sets 1 and each more adds 2, so (count+1)/2 gives the number
	       				// of doses. A count of 5 shows 3, and a new entry of 1 shows 1.
	       				p.sendMessage(ChatColor.YELLOW+"You have now "+((Vdrugged+1)/2)+" Drug point(s)!");
	       				
	       				
	       			} 
	            }
				}else if(args[0].contains("help")){
					p.sendMessage(ChatColor.MAGIC+"XXXXXXXXXXXXXXXXXX");
					p.sendMessage(ChatColor.GOLD+"Drugs by EXAMPLEDEV");
					p.sendMessage(ChatColor.BLUE+"/drug view  - view your current status!");
					p.sendMessage(ChatColor.DARK_GRAY+" This plugin should not support drugs or drug-dealing!");
					p.sendMessage(ChatColor.MAGIC+"XXXXXXXXXXXXXXXXXX");
				} else {
					p.sendMessage(ChatColor.RED+"The Player '"+args[0]+"' was not found! PluginInfos: /drug help!");
				}
			} else {
				p.getInventory().addItem(is);
				p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 10, 1);
			}
			} else {
				p.sendMessage(ChatColor.DARK_RED+"You don't have Operator permissions!");
		}
	}
		
		return true;
}
	
/**
 * Returns null until onEnable has run.
 */
public static Main getInstance(){
	return instance;
}
}
