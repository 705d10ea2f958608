/*
 * Drives the plug-in compiled into target/classes through console lines of the Server in stubs,
 * and checks what players receive, hold and suffer. Each test gets a new Server in a fresh
 * temporary folder with Alice online, so nothing carries over between tests. The tests cover /drug
 * giving a marked sugar stack to the sender or a named online player, the about text, doses used
 * by right-click, plain sugar, and milk that hurts only after a dose.
 */
package de.galviren.drogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * The text that ItemStack.toString in stubs gives for one dose: type, x and amount, then the
	 * text of its meta.
	 */
	private static final String COCAINE = "SUGAR x1 \"Cocaine\" [This is 100% Clean.]";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private Player alice;

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
		// Enabling reads plugin.yml from the compiled classes, so the build must have run before
		// these tests.
		server.load(new File("target/classes"));
		alice = join("Alice");
	}

	private Player join(String name) throws Exception {
		server.console("join " + name);
		return server.getPlayer(name);
	}

	@Test
	public void drugGivesTheSenderTheHiddenMarkedSugar() throws Exception {
		server.console("Alice /drug");
		assertEquals(COCAINE, alice.getItemInHand().toString());
		assertTrue(alice.getItemInHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH));
		assertEquals(Collections.singletonList("sound ITEM_PICKUP"), alice.received);
	}

	@Test
	public void drugNameGivesAnOnlinePlayerElseTheSender() throws Exception {
		Player bob = join("Bob");
		// The console's /drug Bob leaves Bob unchanged: the x1 and the single sound below come
		// from Alice's command alone.
		server.console("/drug Bob");
		server.console("Alice /drug Bob");
		assertEquals(COCAINE, bob.getItemInHand().toString());
		assertEquals(Collections.singletonList("sound ITEM_PICKUP"), bob.received);
		assertEquals(Collections.singletonList(ChatColor.GREEN + "Bob has now one more Cocaine!"), alice.received);
		assertNull(alice.getItemInHand());
		// Carol never joined, so no online player has that name and the dose goes to Alice
		// instead.
		server.console("Alice /drug Carol");
		assertEquals(COCAINE, alice.getItemInHand().toString());
	}

	@Test
	public void aboutShowsTwoLinesWithNoSuchPlayerOnline() throws Exception {
		server.console("Alice /drug about");
		assertEquals(Arrays.asList(ChatColor.MAGIC + "Drugs by SAMPLEDEV",
				ChatColor.DARK_GRAY + " This plugin should not support drugs or drug-dealing!"), alice.received);
		assertNull(alice.getItemInHand());
	}

	@Test
	public void doseGivesEffectsAndUsesOneItem() throws Exception {
		server.console("Alice /drug");
		server.console("Alice /drug");
		// The two doses stack into one slot of amount 2; clearing received leaves only what the
		// click brings.
		alice.received.clear();
		server.console("click Alice RIGHT_CLICK_AIR");
		assertEquals("[HEAL 0 (75 ticks), CONFUSION 2 (4975 ticks), BLINDNESS 1 (4950 ticks), HUNGER 2 (250 ticks), "
				+ "WEAKNESS 255 (5350 ticks), POISON 1 (200 ticks), WITHER 1 (200 ticks)]", alice.getActivePotionEffects().toString());
		assertEquals(100, Collections.frequency(alice.received, "sound EAT"));
		assertTrue(alice.received.get(100).contains("You had consumed Cocaine!"));
		// One click uses one of the two; the next click, this time on a block, uses the last and
		// empties the hand.
		assertEquals(1, alice.getItemInHand().getAmount());
		server.console("click Alice RIGHT_CLICK_BLOCK");
		assertNull(alice.getItemInHand());
	}

	@Test
	public void plainSugarDoesNothing() throws Exception {
		// Sugar from give has no meta, unlike a dose, and the click leaves both it and Alice's
		// effects untouched.
		server.console("give Alice SUGAR");
		server.console("click Alice RIGHT_CLICK_AIR");
		assertTrue(alice.getActivePotionEffects().isEmpty());
		assertEquals(1, alice.getItemInHand().getAmount());
	}

	@Test
	public void milkHurtsOnlyAfterADose() throws Exception {
		server.console("give Alice MILK_BUCKET");
		server.console("click Alice RIGHT_CLICK_AIR");
		assertTrue(alice.getActivePotionEffects().isEmpty());
		assertEquals(20, alice.getHealth(), 0);
		server.console("Alice /drug");
		// The milk took slot 0, so the test expects the dose in slot 1, the first empty one.
		server.console("hold Alice 1");
		server.console("click Alice RIGHT_CLICK_AIR");
		server.console("hold Alice 0");
		server.console("click Alice RIGHT_CLICK_AIR");
		assertEquals("[HEAL 0 (75 ticks), CONFUSION 2 (10000 ticks), BLINDNESS 1 (10000 ticks), HUNGER 255 (50000 ticks), "
				+ "WEAKNESS 255 (10000 ticks), POISON 255 (50000 ticks), WITHER 255 (50000 ticks)]", alice.getActivePotionEffects().toString());
		assertEquals(3, alice.getHealth(), 0);
	}
}
