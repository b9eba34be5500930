/*
 * Tests the kit selector and in-match combat by running the host's scripted player lines and then
 * reading the plug-in's public kit lists, the messages each player heard and the players' health,
 * velocity and ball. Each test first joins players to the queue and then acts as they would on the
 * server. Right-clicking at 0 63 0 opens the selector for a queued player. "pick N" clicks slot N
 * of whatever inventory is open, so kit choices and armour clicks go through the same path.
 */
package me.mason.basketball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class KitsTest extends ArenaTest {
	@Test
	void theKitStickOpensTheSelectorAndEachKitIsChosenAlone() {
		host.join("alice", "bob");
		Player alice = host.player("alice");
		// All four permissions are granted so every pick below is allowed; bob gets none, which
		// exercises the refusal path.
		for (String kit : List.of("bunny", "speedy", "strength", "thieve")) {
			alice.addPermission("basketball.class." + kit);
		}
		host.run("alice click 0 63 0");
		assertEquals("Kit Selector", alice.getOpenInventory().getTitle());

		// The selector holds Thieve, Bunny, Speedy and Strength in slots 0 to 3.
		List<List<String>> kits = List.of(host.plugin.theive, host.plugin.bunny, host.plugin.speedy,
				host.plugin.strength);
		// Slot 0 (Thieve) comes last so the final message names that kit, and the repeat of slot 0
		// after the loop reaches the already-chosen branch.
		for (int slot : new int[] { 1, 2, 3, 0 }) {
			host.run("alice pick " + slot);
			for (int kit = 0; kit < 4; kit++) {
				// Exactly one kit list may hold alice after each pick, so choosing a new kit must
				// take her out of the previous one.
				assertEquals(kit == slot, kits.get(kit).contains("alice"), "kit " + kit + " after slot " + slot);
			}
			// Console's pick empties the clicked slot unless the click event was cancelled, so an
			// item still in the slot shows the plug-in cancelled the click.
			assertNotNull(alice.getOpenInventory().getItem(slot));
		}
		assertEquals("[Basketball] Theive class selected!", host.last("alice"));
		host.run("alice pick 0");
		assertEquals("[Basketball] Already kit theive!", host.last("alice"));

		// Slot 2 is Speedy, which bob has no permission for, so he must stay out of that list.
		host.run("bob click 0 63 0", "bob pick 2");
		assertEquals("[Basketball] No permission for speedy class!", host.last("bob"));
		assertFalse(host.plugin.speedy.contains("bob"));
	}

	@Test
	void hitsInTheGameKnockBackAlongTheHittersFacingAndThievesSteal() {
		host.run("login alice", "login bob");
		Player alice = host.player("alice"), bob = host.player("bob");
		alice.addPermission("basketball.class.strength");
		bob.addPermission("basketball.class.thieve");
		host.join("alice", "bob");
		// Before a match the hit must be cancelled: Console deals its 1 damage only when the event
		// is not cancelled, and no knockback may be set.
		host.run("alice hit bob");
		assertEquals(20, bob.getHealth());
		assertEquals(0, bob.getVelocity().length());
		// Pick 3 gives alice Strength and pick 0 gives bob Thieve, matching the permissions
		// granted above.
		host.run("alice click 0 63 0", "alice pick 3", "bob click 0 63 0", "bob pick 0");
		host.startMatch();

		// The tp line has seven words, so Console reads yaw 90 and pitch 0; Location.getDirection
		// turns yaw 90 into facing -x, so alice's hit must push bob along -x.
		host.run("alice tp 10 64 0 90 0", "alice hit bob", "bob hit alice");
		// A Strength hit gives a knockback of 0.9, all of it on x, while bob's plain hit on alice
		// gives 0.5.
		assertEquals(0.9, bob.getVelocity().length(), 1e-9);
		assertEquals(-0.9, bob.getVelocity().getX(), 1e-9);
		assertEquals(0.5, alice.getVelocity().length(), 1e-9);
		// Inside the match hits still deal no damage, only knockback.
		assertEquals(20, bob.getHealth());

		// Each score hands out a new ball, so this retries until alice holds it, capped at 40 so
		// an unlucky run fails the test instead of looping.
		for (int i = 0; i < 40 && !"alice".equals(host.ballHolder()); i++) {
			host.score();
		}
		// A steal does not happen on every hit, so bob keeps hitting, at most 200 times, until
		// alice no longer holds the ball.
		for (int i = 0; i < 200 && "alice".equals(host.ballHolder()); i++) {
			host.run("bob hit alice");
		}
		assertEquals("bob", host.ballHolder());
		assertEquals("[Basketball] bob stole the ball from alice!", host.last("alice"));
	}

	@Test
	void queuedAndPlayingPlayersAreKeptToTheGame() {
		host.join("alice", "bob");
		// A queued player must be stopped from breaking the hopper, from losing food and from
		// running any command other than /bball.
		host.run("block 1 64 1 hopper", "alice break 1 64 1", "alice hunger 5", "alice /spawn");
		assertEquals(Material.HOPPER, host.server.getWorld("world").getBlockAt(1, 64, 1).getType());
		assertEquals(20, host.player("alice").getFoodLevel());
		assertEquals("[Basketball] Cannot execute commands other than /bball!", host.last("alice"));
		host.player("bob").addPermission("basketball.commands.bypass");
		// With the bypass permission, /spawn reaches the server, which has no such command, so the
		// unknown-command reply shows the plug-in let it through.
		host.run("bob /spawn");
		assertEquals("Unknown command. Type \"/help\" for help.", host.last("bob"));

		host.startMatch();
		// Slot 39 is past any open inventory and maps to the helmet slot, index 3 of the armour;
		// the click is cancelled, so the helmet stays on.
		host.run("alice pick 39");
		assertNotNull(host.player("alice").getInventory().getArmorContents()[3]);
		// A player in the match is expected to end up with no inventory open after trying to open
		// the hopper.
		host.run("alice open 1 64 1");
		assertNull(host.player("alice").getOpenInventory());
		// carol never joined, so her break of the same block is not cancelled and the block turns
		// to air.
		host.run("login carol", "carol break 1 64 1");
		assertEquals(Material.AIR, host.server.getWorld("world").getBlockAt(1, 64, 1).getType());
	}
}
