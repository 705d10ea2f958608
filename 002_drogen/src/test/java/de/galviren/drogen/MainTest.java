/*
 * Checks a plug-in that keeps each player's count under dependentPlayer in
 * plugins/Drogen/config.yml and needs op for /drug unless requireOp is 'false'. Counts are read
 * either from the file through saved or from the plug-in's memory through getConfig. restart
 * overwrites the file and starts a new Server over the same folder, so the plug-in enables against
 * it. Further tests cover view and help, doses, milk cancelled after a dose, and a repeating task
 * that lowers Alice's count but passes over a blind and an offline player.
 */
package de.galviren.drogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File config;
	private Server server;
	private JavaPlugin plugin;
	private Player alice;

	@Before
	public void start() throws Exception {
		// Server.load names the data folder after the name in plugin.yml, so this path holds only
		// while that name is Drogen.
		config = new File(folder.getRoot(), "plugins/Drogen/config.yml");
		server = new Server(folder.getRoot());
		plugin = server.load(new File("target/classes"));
		alice = join("Alice");
	}

	/**
	 * The folder exists because the first enable wrote the defaults; start then makes a new Server
	 * and a new Alice, so ops and items from before are gone.
	 */
	private void restart(String yaml) throws Exception {
		Files.writeString(config.toPath(), yaml);
		start();
	}

	private Player join(String name) throws Exception {
		server.console("join " + name);
		return server.getPlayer(name);
	}

	/**
	 * Reads the file on disk, not the plug-in's memory; a name that is missing gives 0.
	 */
	private int saved(String name) {
		return YamlConfiguration.loadConfiguration(config).getInt("dependentPlayer." + name);
	}

	@Test
	public void enableWritesDefaultsAndKeepsSavedCounts() throws Exception {
		assertEquals("'#': Strukture protectedarea.1.x\nrequireOp: 'true'\ndependentPlayer:\n  ExampleDev: 1\n", Files.readString(config.toPath()));
		// Loaded values win over defaults key by key inside dependentPlayer, so Alice keeps 5 and
		// ExampleDev: 1 is added beside her.
		restart("dependentPlayer:\n  Alice: 5\n");
		assertEquals(5, saved("Alice"));
		assertEquals(1, saved("ExampleDev"));
	}

	@Test
	public void drugNeedsOpUnlessRequireOpIsFalse() throws Exception {
		server.console("/drug");
		server.console("Alice /drug");
		assertEquals(Collections.singletonList(ChatColor.DARK_RED + "You don't have Operator permissions!"), alice.received);
		server.console("op Alice");
		server.console("Alice /drug");
		assertEquals("SUGAR x1 \"Cocaine\" [This is 100% Clean.]", alice.getItemInHand().toString());
		assertEquals("sound ITEM_PICKUP", alice.received.get(1));
		// After the restart Alice is a new player without op, so the item in her hand shows that
		// requireOp 'false' lets her through.
		restart("requireOp: 'false'\n");
		server.console("Alice /drug");
		assertEquals(1, alice.getItemInHand().getAmount());
	}

	@Test
	public void drugNameGivesAnOnlinePlayerTheSugar() throws Exception {
		Player bob = join("Bob");
		server.console("op Alice");
		server.console("Alice /drug Bob");
		assertEquals("SUGAR x1 \"Cocaine\" [This is 100% Clean.]", bob.getItemInHand().toString());
		assertEquals(Collections.singletonList(ChatColor.GREEN + "Bob has now one more Cocaine!"), alice.received);
	}

	@Test
	public void viewHelpAndUnknownNames() throws Exception {
		restart("dependentPlayer:\n  Alice: 5\n  Bob: 3\n");
		join("Bob");
		server.console("op Alice");
		server.console("Alice /drug view");
		// With Alice saved at 5 and Bob at 3, the line Alice gets reads 3.
		assertEquals(Collections.singletonList(ChatColor.YELLOW + "You have now 3 Drug point(s)!"), alice.received);
		server.console("Alice /drug help");
		// Help adds five lines at indices 1 to 5, so index 3 is its third line; the not-found
		// answer for Carol follows at index 6.
		assertEquals(6, alice.received.size());
		assertEquals(ChatColor.BLUE + "/drug view  - view your current status!", alice.received.get(3));
		server.console("Alice /drug Carol");
		assertEquals(ChatColor.RED + "The Player 'Carol' was not found! PluginInfos: /drug help!", alice.received.get(6));
	}

	@Test
	public void dosesAreCountedAndPlainSugarIsNot() throws Exception {
		server.console("op Alice");
		server.console("give Alice SUGAR");
		// Plain sugar takes slot 0, so the two doses share slot 1, which hold selects.
		server.console("click Alice RIGHT_CLICK_AIR");
		assertTrue(alice.getActivePotionEffects().isEmpty());
		server.console("Alice /drug");
		server.console("Alice /drug");
		server.console("hold Alice 1");
		// A slowness effect set before the dose is absent from the list after it.
		alice.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1));
		server.console("click Alice RIGHT_CLICK_AIR");
		assertEquals("[HEAL 0 (75 ticks), CONFUSION 2 (4975 ticks), BLINDNESS 1 (4950 ticks), HUNGER 2 (250 ticks), "
				+ "WEAKNESS 255 (5350 ticks), POISON 1 (200 ticks), WITHER 1 (200 ticks)]", alice.getActivePotionEffects().toString());
		assertEquals(150, Collections.frequency(alice.received, "sound EAT"));
		assertEquals(ChatColor.YELLOW + " You are now depended on Cocaine!", alice.received.get(alice.received.size() - 1));
		// getConfig reads the plug-in's memory after the first dose, while saved reads the file
		// after the second.
		assertEquals(1, plugin.getConfig().getInt("dependentPlayer.Alice"));
		assertEquals(1, alice.getItemInHand().getAmount());
		server.console("click Alice RIGHT_CLICK_AIR");
		assertEquals(3, saved("Alice"));
		assertEquals(null, alice.getItemInHand());
	}

	@Test
	public void milkHurtsOnlyAfterADose() throws Exception {
		server.console("op Alice");
		server.console("Alice /drug");
		server.console("give Alice MILK_BUCKET");
		server.console("hold Alice 1");
		// Before any dose the milk click is not cancelled, so the Server clears Alice's effects as
		// if she drank.
		assertFalse(server.click(alice, Action.RIGHT_CLICK_AIR).isCancelled());
		assertTrue(alice.getActivePotionEffects().isEmpty());
		server.console("hold Alice 0");
		server.console("click Alice RIGHT_CLICK_AIR");
		server.console("hold Alice 1");
		// After a dose the milk click is cancelled, so the effects stay for the assertion below.
		assertTrue(server.click(alice, Action.RIGHT_CLICK_BLOCK).isCancelled());
		assertEquals("[HEAL 0 (75 ticks), CONFUSION 2 (10000 ticks), BLINDNESS 1 (4950 ticks), HUNGER 255 (50000 ticks), "
				+ "WEAKNESS 255 (5350 ticks), POISON 255 (50000 ticks), WITHER 255 (50000 ticks)]", alice.getActivePotionEffects().toString());
		assertEquals(ChatColor.DARK_RED + "You have drunk Milk!!!", alice.received.get(alice.received.size() - 1));
	}

	@Test
	public void reminderPassesOverBlindAndOfflinePlayers() throws Exception {
		restart("dependentPlayer:\n  Alice: 3\n  Bob: 2\n  Carol: 2\n");
		// Carol's blindness of 20000 ticks still has 8000 left when the task runs at tick 12000.
		join("Carol").addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20000, 1));
		server.console("tick 11999");
		assertTrue(alice.received.isEmpty());
		// The 12000th tick brings the first run of the repeating task; one tick before, nothing
		// had reached Alice.
		server.console("tick 1");
		assertEquals(13, alice.received.size());
		assertEquals("sound WITHER_DEATH", alice.received.get(12));
		// Each tick counts effects down before it runs tasks, so these durations are as the task
		// set them.
		assertEquals("[SLOW 2 (2400 ticks), CONFUSION 2 (240 ticks)]", alice.getActivePotionEffects().toString());
		assertEquals(2, saved("Alice"));
		// Bob never joined this server and Carol is blind; both keep 2 while Alice drops from 3 to
		// 2.
		assertEquals(2, saved("Bob"));
		assertEquals(2, saved("Carol"));
		// Another 12000 ticks, to tick 24000, bring the second run, taking Alice from 2 to 1.
		server.console("tick 12000");
		assertEquals(1, saved("Alice"));
	}
}
