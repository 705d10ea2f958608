// Stand-in for the Bukkit API's server and for the Minecraft server that loads plug-ins.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Plays its own plug-in manager and scheduler, and the console: an op with every permission. */
public class Server implements CommandSender {
	private final File folder;
	private final Map<String, Player> players = new HashMap<>();
	private final Collection<Player> online = new LinkedHashSet<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	/** Each task with the tick of its next run and its period. */
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long ticks;

	/** A server run in folder, with its plug-ins' data in folder/plugins. */
	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	/** Loads every jar in ./plugins, then reads commands from standard input until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(jar);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.console(line.trim());
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
	}

	/** Loads a plug-in from a jar or a folder of classes that holds its plugin.yml, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File(folder, "plugins/" + description.get("name")));
		for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(command, plugin);
		}
		plugin.onEnable();
		return plugin;
	}

	public void console(String line) throws Exception {
		String[] words = line.split("\\s+");
		if (words[0].equals("join")) {
			online.add(players.computeIfAbsent(words[1], Player::new));
		} else if (words[0].equals("tick")) {
			tick(Integer.parseInt(words[1]));
		} else if (line.startsWith("/")) {
			command(this, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
		} else if (!line.isEmpty()) {
			String name = words.length > 1 && words[1].startsWith("/") ? words[0] : words[words.length > 1 ? 1 : 0];
			Player player = getPlayer(name);
			if (player == null) {
				System.out.println(name + " is not online");
			} else if (words[1].startsWith("/")) {
				command(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else if (words[0].equals("quit")) {
				online.remove(player);
			} else if (words[0].equals("op")) {
				player.setOp(true);
			} else if (words[0].equals("perm")) {
				player.addPermission(words[2]);
			} else if (words[0].equals("give")) {
				player.getInventory().addItem(new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
			} else if (words[0].equals("hold")) {
				player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
			} else if (words[0].equals("click")) {
				if (click(player, Action.valueOf(words[2])).isCancelled()) {
					System.out.println("(event cancelled)");
				}
			} else if (words[0].equals("status")) {
				System.out.println(player.getName() + " health " + player.getHealth() + " effects " + player.getActivePotionEffects() + player.getInventory());
			} else {
				System.out.println("Unknown console command: " + line);
			}
		}
	}

	private void command(CommandSender sender, String label, String[] args) {
		JavaPlugin plugin = commands.get(label.toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			plugin.onCommand(sender, new Command(label.toLowerCase()), label, args);
		}
	}

	/** Milk that no listener cancels is drunk at once. */
	public PlayerInteractEvent click(Player player, Action action) throws Exception {
		PlayerInteractEvent event = new PlayerInteractEvent(player, action, player.getItemInHand());
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
		if (!event.isCancelled() && event.getMaterial() == Material.MILK_BUCKET) {
			player.getActivePotionEffects().clear();
		}
		return event;
	}

	/** Each tick counts the online players' effects down, then runs the tasks that are due. */
	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			ticks++;
			for (Player player : online) {
				player.getActivePotionEffects().removeIf(effect -> --effect.duration <= 0);
			}
			for (Map.Entry<Runnable, long[]> task : tasks.entrySet()) {
				if (task.getValue()[0] == ticks) {
					task.getValue()[0] += task.getValue()[1];
					task.getKey().run();
				}
			}
		}
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("console: " + message);
	}

	@Override
	public boolean isOp() {
		return true;
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	/**
	 * Only an exact online name matches here; Bukkit's getPlayer also matches a case-insensitive
	 * name prefix.
	 */
	public Player getPlayer(String name) {
		Player player = players.get(name);
		return online.contains(player) ? player : null;
	}

	public Collection<Player> getOnlinePlayers() {
		return online;
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	/** Each @EventHandler method of the listener, static ones too, gets every event of its parameter's type. */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only public methods are scanned here and their parameters go unchecked; Bukkit also
		// finds non-public handlers, skips one without a single Event parameter, and orders calls
		// by priority.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		// A delay of 0 sets the run to the current tick, and tick compares only after counting up,
		// so such a task never runs here, while Bukkit runs it on the next tick; scheduling the
		// same Runnable again replaces its entry and can return an id already given.
		tasks.put(task, new long[] { ticks + delay, period });
		return tasks.size();
	}
}
