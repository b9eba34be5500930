/*
 * Tests the queue before a match: joining by sign or command, sign-based team choice and
 * switching, the start countdown, and leaving, quitting, kicks and deaths. A join is expected to
 * set the player's inventory, armour, health and food aside, save their position in the plug-in's
 * config, and send them to the lobby; leaving restores them. Teams are read from the plug-in's
 * red, blue, inqueue and ingame lists. Signs are placed with the host's block line, whose text
 * after the material is split on "|" into sign lines.
 */
package me.mason.basketball;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class QueueTest extends ArenaTest {
	@Test
	void aJoinSetsTheInventoryAsideAndSendsThePlayerToTheLobby() {
		host.run("login alice", "login carol");
		Player alice = host.player("alice");
		ItemStack feather = new ItemStack(Material.FEATHER);
		alice.getInventory().addItem(feather);
		alice.getInventory().setHelmet(new ItemStack(Material.LEATHER_HELMET));
		alice.setHealth(5);
		alice.setFoodLevel(3);
		alice.addPermission("basketball.join");
		// alice stands at 5 64 5 before joining so that her saved position can be checked
		// afterwards.
		host.run("block 1 64 1 sign_post [Basketball]|Join", "alice tp 5 64 5", "alice click 1 64 1");

		assertEquals("[Basketball] You have joined the red team!", host.heard("alice").get(0));
		// The kit item's name starts with a two-character colour code, dropped by substring(2).
		assertEquals("Kit Selector", alice.getInventory().getItem(0).getItemMeta().getDisplayName().substring(2));
		assertNull(alice.getInventory().getItem(1));
		assertArrayEquals(new ItemStack[4], alice.getInventory().getArmorContents());
		assertEquals(20, alice.getHealth());
		assertEquals(20, alice.getFoodLevel());
		// Z 30 is the lobby; the join must also refill health and food from 5 and 3 to 20.
		assertEquals(30, alice.getLocation().getBlockZ());
		// The saved position uses the world name and whole block coordinates, kept under the
		// player's name.
		assertEquals("world,5,64,5", host.plugin.getConfig().getString("alice"));
		// carol is online but not queued and still hears the join broadcast.
		assertEquals("[Basketball] alice has joined! 1 in total!", host.last("carol"));

		host.run("block 2 64 1 sign_post [Basketball]|Leave", "alice click 2 64 1");
		// The Leave sign gives back the feather and the helmet that the join took away.
		assertEquals(feather, alice.getInventory().getItem(0));
		assertEquals(Material.LEATHER_HELMET, alice.getInventory().getArmorContents()[3].getType());
	}

	@Test
	void joinsAreRefusedUntilTheArenaIsSetAndWhileTheyCannotBeTaken() throws Exception {
		// A host on a fresh folder has no arena set, so the join names the first missing setting.
		Host bare = new Host(folder.resolve("bare"));
		bare.join("alice");
		assertEquals("[Basketball] Cannot join game, hopper-red-team not set.", bare.last("alice"));

		host.join("alice");
		host.run("alice /bball join");
		assertEquals("[Basketball] You're already in the game!", host.last("alice"));
		host.run("login bob", "gamemode bob creative");
		host.join("bob");
		assertEquals("[Basketball] Cannot join the game with creative enabled!", host.last("bob"));
		// With max-players at 1 and alice already queued, bob's join is refused; the limit is then
		// raised so he can join.
		host.plugin.getConfig().set("max-players", 1);
		host.run("gamemode bob survival", "bob /bball join");
		assertEquals("[Basketball] Game is full!", host.last("bob"));
		host.plugin.getConfig().set("max-players", 10);
		host.join("bob");
		host.startMatch();
		// Once the match is running, new joins are refused.
		host.join("carol");
		assertEquals("[Basketball] Game already underway!", host.last("carol"));
	}

	@Test
	void teamsStayWithinOneAndASwitchIsOnlyFromTheLargerTeam() {
		host.run("login frank");
		host.player("frank").addPermission("basketball.team");
		// frank has the team permission but is not queued, so the team sign refuses him.
		host.run("block 1 64 1 sign_post [Basketball]|Team|Red", "frank click 1 64 1");
		assertEquals("[Basketball] You're not in the lobby!", host.last("frank"));

		host.join("alice", "bob", "carol", "dave", "erin");
		// Five joiners end up split 2 to 3 in this order.
		assertEquals(List.of("alice", "dave"), host.plugin.red);
		assertEquals(List.of("bob", "carol", "erin"), host.plugin.blue);
		// carol moving to red makes it 3 to 2, still within one, so she is allowed.
		host.run("carol /bball team red");
		assertEquals("[Basketball] You have joined the red team!", host.last("carol"));
		host.run("bob /bball team red");
		// bob moving to red would make it 4 to 1, so he is refused.
		assertEquals("[Basketball] Teams will be un-even if you join.", host.last("bob"));
		host.join("frank");
		// frank joined blue, making it 3 to 3; a wall sign works like a sign post, and choosing
		// his own team is refused.
		host.run("block 2 64 1 wall_sign [Basketball]|Team|Blue", "frank click 2 64 1");
		assertEquals("[Basketball] You're already on the blue team!", host.last("frank"));

		host.startMatch();
		host.run("alice /bball team blue");
		assertEquals("[Basketball] Cannot choose team while a game is underway.", host.last("alice"));
	}

	@Test
	void theCountdownCallsOutAndStartsOverWithTooFewPlayers() {
		host.join("alice");
		host.startMatch();
		// The first two lines alice hears come before the countdown and are skipped.
		List<String> calls = host.heard("alice").subList(2, host.heard("alice").size());
		assertEquals(List.of("60 seconds till game start!", "30 seconds till game start!", "10 seconds till game start!",
				"5 seconds till game start!", "4 seconds till game start!", "3 seconds till game start!",
				"2 seconds till game start!", "1 second till game start!", "Not enough players, timer resetting."),
				calls.stream().map(call -> call.substring("[Basketball] ".length())).toList());
		// With one player the countdown resets instead of starting a match.
		assertTrue(host.plugin.ingame.isEmpty());

		host.join("bob");
		host.startMatch();
		assertEquals(List.of("alice", "bob"), host.plugin.ingame);
	}

	@Test
	void aPlayerWhoLeavesTheQueueLeavesTheirTeamAndMissesTheMatch() {
		host.join("alice");
		// Joining and leaving once leaves the queue empty before the next joins.
		host.run("alice /bball leave");
		host.join("alice", "bob", "carol");
		host.run("carol /bball leave");
		assertEquals("[Basketball] You've left the game!", host.last("carol"));
		Player carol = host.player("carol");
		assertEquals(5, carol.getLocation().getBlockX());

		host.run("carol /bball list blue");
		// carol has left blue, so only bob is listed, followed by the ", " separator.
		assertEquals("bob, ", host.last("carol"));
		// One countdown runs after the queue emptied and filled again, so half a minute starts nothing.
		host.run("tick " + 31 * 20);
		assertTrue(host.plugin.ingame.isEmpty());
		host.startMatch();
		assertEquals(2, host.plugin.ingame.size());
		assertFalse(host.plugin.ingame.contains("carol"));
		// carol missed the match, so she got no team helmet.
		assertNull(carol.getInventory().getArmorContents()[3]);
		host.run("carol /bball leave");
		assertEquals("[Basketball] You're not in the game!", host.last("carol"));
	}

	@Test
	void quittingKickedAndDeadPlayersLeaveTheQueueOrTheGame() {
		host.join("alice", "bob", "carol", "dave", "erin", "frank", "gina");
		// erin quits, frank is kicked and gina dies, and all three must leave the queue; gina,
		// like a leaver, is sent to x 5.
		host.run("quit erin", "kick frank", "gina die");
		assertEquals(List.of("alice", "bob", "carol", "dave"), host.plugin.inqueue);
		assertEquals(List.of("alice", "dave"), host.plugin.red);
		assertEquals(5, host.player("gina").getLocation().getBlockX());
		host.startMatch();

		// In the match a death and a quit must also remove players, leaving alice on red and bob
		// on blue.
		host.run("carol die", "quit dave");
		assertEquals(List.of("alice", "bob"), host.plugin.ingame);
		assertEquals(5, host.player("carol").getLocation().getBlockX());
		// Kicking bob empties blue and ends the match at 0–0, a tie.
		host.run("kick bob");
		assertEquals("[Basketball] Match was a tie!", host.last("alice"));
		assertTrue(host.plugin.ingame.isEmpty());
	}
}
