/*
 * Checks a plug-in with its config in plugins/DrugPlugin, where giving oneself a dose needs the
 * permission drugplugin.givehimselve and giving others is tried as an op. restart writes the
 * config and starts a new Server over the same folder, and saved reads counts back from the file.
 * The tests cover the defaults, self and other giving, help and not-found answers, view, doses and
 * milk, and a reminder at tick 12000 and then every 13200 ticks.
 */
package de.galviren.drogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File config;
	private Server server;
	private Player alice;

	@Before
	public void start() throws Exception {
		config = new File(folder.getRoot(), "plugins/DrugPlugin/config.yml");
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		alice = join("Alice");
	}

	private void restart(String yaml) throws Exception {
		Files.writeString(config.toPath(), yaml);
		start();
	}

	private Player join(String name) throws Exception {
		server.console("join " + name);
		return server.getPlayer(name);
	}

	private int saved(String name) {
		return YamlConfiguration.loadConfiguration(config).getInt("dependentPlayer." + name);
	}

	@Test
	public void enableWritesDefaultsAndKeepsSavedCounts() throws Exception {
		// The first enable writes only the dependentPlayer default.
		assertEquals("dependentPlayer:\n  ExampleDev: 1\n", Files.readString(config.toPath()));
		restart("dependentPlayer:\n  Alice: 5\n");
		assertEquals(5, saved("Alice"));
	}

	@Test
	public void drugNeedsGiveHimselve() throws Exception {
		server.console("/drug");
		server.console("Alice /drug");
		// Until Alice holds the permission she gets only this refusal; perm grants it without op.
		assertEquals(Collections.singletonList(ChatColor.DARK_RED + "You don't have that permissions! :("), alice.received);
		server.console("perm Alice drugplugin.givehimselve");
		server.console("Alice /drug");
		assertEquals("SUGAR x1 \"Cocaine\" [This is 100% Clean.]", alice.getItemInHand().toString());
		assertEquals("sound ITEM_PICKUP", alice.received.get(1));
	}

	@Test
	public void answersWithGiveOthers() throws Exception {
		Player bob = join("Bob");
		server.console("op Alice");
		server.console("Alice /drug Bob");
		assertEquals("SUGAR x1 \"Cocaine\" [This is 100% Clean.]", bob.getItemInHand().toString());
		server.console("Alice /drug Carol");
		// As an op, Alice gets the give-others refusal for Carol, who is not online, rather than a
		// not-found line.
		assertEquals(Arrays.asList(ChatColor.GREEN + "Bob has now one more Cocaine!",
				ChatColor.DARK_RED + "You don't have permissions to give other players drugs! :("), alice.received);
	}

	@Test
	public void answersWithoutGiveOthers() throws Exception {
		server.console("perm Alice drugplugin.givehimselve");
		server.console("Alice /drug help");
		// Alice's list starts with the help lines, so index 2 is the third of them.
		assertEquals(ChatColor.BLUE + "/drug view  - view your current status!", alice.received.get(2));
		server.console("Alice /drug Carol");
		// Help gives five lines at indices 0 to 4, and the not-found answer is the sixth entry.
		assertEquals(6, alice.received.size());
		assertEquals(ChatColor.RED + "The Player 'Carol' was not found! PluginInfos: /drug help!", alice.received.get(5));
	}

	@Test
	public void viewShowsTheSendersCountOnly() throws Exception {
		restart("dependentPlayer:\n  Alice: 5\n  Bob: 3\n");
		join("Bob");
		server.console("op Alice");
		server.console("Alice /drug view");
		// With Alice at 5 and Bob at 3, the line Alice reads says 3.
		assertEquals(Collections.singletonList(ChatColor.YELLOW + "You have now 3 Drug point(s)!"), alice.received);
	}

	@Test
	public void dosesAndMilkGoThroughTheListenOf002() throws Exception {
		server.console("op Alice");
		server.console("Alice /drug");
		server.console("Alice /drug");
		server.console("click Alice RIGHT_CLICK_AIR");
		// The two clicks use up the stack of 2 in slot 0, so the milk given next lands in that
		// held, now empty slot.
		server.console("click Alice RIGHT_CLICK_AIR");
		assertEquals(3, saved("Alice"));
		server.console("give Alice MILK_BUCKET");
		assertTrue(server.click(alice, Action.RIGHT_CLICK_AIR).isCancelled());
	}

	@Test
	public void reminderComesAfter12000TicksThenEvery13200() throws Exception {
		restart("dependentPlayer:\n  Alice: 3\n");
		// Enabling happens at tick 0, so the first run falls at tick 12000.
		server.console("tick 12000");
		assertEquals(13, alice.received.size());
		assertEquals("[SLOW 2 (2400 ticks), CONFUSION 2 (240 ticks)]", alice.getActivePotionEffects().toString());
		assertEquals(2, saved("Alice"));
		// 13199 more ticks reach 25199, one short of 12000 + 13200 = 25200, when the second run
		// lowers Alice to 1.
		server.console("tick 13199");
		assertEquals(2, saved("Alice"));
		server.console("tick 1");
		assertEquals(1, saved("Alice"));
	}
}
