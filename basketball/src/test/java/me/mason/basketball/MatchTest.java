/*
 * Tests a whole match from start to finish: team spawns, colours and kit effects, the single ball,
 * the timer callouts and sidebar, scoring through the hoops, who gets the next ball, and how
 * players are restored when the match ends or when someone leaves. Each test joins players, starts
 * the match through the host, and then drives throws, ticks and leaves as scripted lines. Results
 * are read from the messages each player heard, from the plug-in's team and in-game lists, and
 * from the players' inventories, effects and scoreboards. The helper methods below read armour
 * colour, count ball holders and fetch the second-to-last message.
 */
package me.mason.basketball;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.block.Hopper;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.jupiter.api.Test;

class MatchTest extends ArenaTest {
	@Test
	void theNextMatchStartsFromNoScore() {
		// The score is 1–0 to whichever team scored, so the expected final line is chosen from the
		// returned team name.
		host.join("alice", "bob");
		host.startMatch();
		String scorer = host.score();
		host.endMatch();
		assertTrue(host.heard("alice").contains(scorer.equals("Red") ? "[Basketball] Final score was: Blue - 0 | Red - 1!"
				: "[Basketball] Final score was: Blue - 1 | Red - 0!"));

		// After the first match ends, the same players rejoin, and the second match must report
		// 0–0 and a tie rather than carry the earlier point.
		host.run("alice /bball join", "bob /bball join");
		host.startMatch();
		host.endMatch();
		assertEquals("[Basketball] Final score was: Blue - 0 | Red - 0!", secondToLast("alice"));
		assertEquals("[Basketball] Match was a tie!", host.last("alice"));
	}

	/**
	 * Reads the leather colour at armour index 2, the piece next to the helmet at index 3, so it
	 * fails on a player with no armour there.
	 */
	private static Color colour(Player player) {
		return ((LeatherArmorMeta) player.getInventory().getArmorContents()[2].getItemMeta()).getColor();
	}

	/**
	 * Counts players holding at least one slime ball, not balls, so two balls held by one player
	 * still count as 1.
	 */
	private long balls() {
		return host.server.getOnlinePlayers().stream().filter(p -> p.getInventory().contains(Material.SLIME_BALL)).count();
	}

	/**
	 * Needs at least two heard messages; with fewer, get throws.
	 */
	private String secondToLast(String name) {
		List<String> heard = host.heard(name);
		return heard.get(heard.size() - 2);
	}

	@Test
	void theMatchStartsWithTeamsAtTheirSpawnsInTheirColoursAndOneBall() {
		// Both players log in first so their kit permissions exist before they join and pick.
		host.run("login alice", "login bob");
		Player alice = host.player("alice"), bob = host.player("bob");
		alice.addPermission("basketball.class.bunny");
		bob.addPermission("basketball.class.speedy");
		host.join("alice", "bob");
		host.run("alice click 0 63 0", "alice pick 1", "bob click 0 63 0", "bob pick 2");
		host.startMatch();

		// alice joined first and is red, so she spawns at x 10; bob is blue and spawns at x -10
		// with yaw 90.
		assertEquals(10, alice.getLocation().getBlockX());
		assertEquals(-10, bob.getLocation().getBlockX());
		assertEquals(90, bob.getLocation().getYaw());
		assertEquals(Color.RED, colour(alice));
		assertEquals(Color.BLUE, colour(bob));
		// Bunny (pick 1) must give jump and Speedy (pick 2) speed once the match begins.
		assertTrue(alice.hasPotionEffect(PotionEffectType.JUMP));
		assertTrue(bob.hasPotionEffect(PotionEffectType.SPEED));
		assertEquals(1, balls());
		// The single ball sits in slot 0 of the holder's inventory and is named with the gold
		// colour code.
		assertEquals("\u00a76Basketball", host.player(host.ballHolder()).getInventory().getItem(0).getItemMeta().getDisplayName());
		// 20 ticks are one second of game time, after which the first timer callout must be heard.
		host.run("tick 20");
		assertEquals("[Basketball] 5 minutes until game ending!", host.last("alice"));
	}

	@Test
	void theGameTimerShowsTheSidebarAndCallsOutToTheEnd() {
		host.join("alice", "bob");
		host.startMatch();
		host.run("tick 40");
		Objective sidebar = host.player("alice").getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		assertEquals("\u00a76Basketball", sidebar.getDisplayName());
		// 300 seconds is the five minutes of the first callout; both team scores start at 0.
		assertEquals(300, sidebar.getScores().get(ChatColor.GRAY + "Time:").getScore());
		assertEquals(0, sidebar.getScores().get(ChatColor.RED + "Red:").getScore());
		assertEquals(0, sidebar.getScores().get(ChatColor.BLUE + "Blue:").getScore());

		host.endMatch();
		// Keeps only timer lines and the game-over line. For example, "[Basketball] 5 minutes
		// until game ending!" loses its prefix and is cut at " until" to give "5 minutes". The
		// game-over line has no " until", so indexOf returns -1 and the line is kept whole after
		// the prefix.
		List<String> calls = host.heard("bob").stream().filter(m -> m.contains(" until game ending!") || m.contains("Game over"))
				.map(m -> m.substring("[Basketball] ".length(), m.indexOf(" until") > 0 ? m.indexOf(" until") : m.length())).toList();
		assertEquals(List.of("5 minutes", "4 minutes", "3 minutes", "2 minutes", "1 minute", "30 seconds", "10 seconds",
				"5 seconds", "4 seconds", "3 seconds", "2 seconds", "1 second", "Game over! Calculating scores..."), calls);
		// Once the match ends, nobody may be left in the game list.
		assertTrue(host.plugin.ingame.isEmpty());
	}

	@Test
	void aBallInEachHoopScoresForTheOtherTeamAndTheHoopIsEmptied() {
		host.join("alice", "bob");
		host.startMatch();
		// The hoop at -20 64 0 is blue's, and a ball in it scores for red.
		host.run(host.ballHolder() + " throw -20 64 0");
		// The score line is followed by one more message, so it is second-to-last.
		assertEquals("[Basketball] Red scored a point! Total: 1", secondToLast("bob"));
		assertEquals(1, balls());
		Hopper blueHoop = (Hopper) host.server.getWorld("world").getBlockAt(-20, 64, 0).getState();
		// The hoop must be emptied back to five empty slots once the goal is counted.
		assertArrayEquals(new ItemStack[5], blueHoop.getInventory().getContents());

		host.run(host.ballHolder() + " throw 20 64 0");
		assertEquals("[Basketball] Blue scored a point! Total: 1", secondToLast("alice"));
		assertEquals(1, balls());
	}

	@Test
	void theNextBallGoesToAnyoneOrWithTheSettingOffToTheTeamThatConceded() {
		host.join("alice", "bob", "carol", "dave");
		host.startMatch();
		Set<Boolean> holderOnRed = new HashSet<>();
		// With the default setting the next ball may go to either team, so 40 goals into blue's
		// hoop must give holders on both teams.
		for (int i = 0; i < 40; i++) {
			host.run(host.ballHolder() + " throw -20 64 0");
			holderOnRed.add(host.plugin.red.contains(host.ballHolder()));
		}
		assertEquals(Set.of(true, false), holderOnRed);

		// With this setting off, the ball always goes to the team that conceded: a goal in blue's
		// hoop hands it to blue, and a goal in red's hoop hands it to red.
		host.plugin.getConfig().set("possible-respawn-ball-with-team-that-scored", false);
		for (int i = 0; i < 10; i++) {
			host.run(host.ballHolder() + " throw -20 64 0");
			assertTrue(host.plugin.blue.contains(host.ballHolder()));
			host.run(host.ballHolder() + " throw 20 64 0");
			assertTrue(host.plugin.red.contains(host.ballHolder()));
		}
	}

	@Test
	void theEndTellsTheResultRestoresEveryoneAndRestartsThePlugin() {
		host.run("login alice");
		Player alice = host.player("alice");
		ItemStack feather = new ItemStack(Material.FEATHER);
		alice.getInventory().addItem(feather);
		alice.addPermission("basketball.class.bunny");
		host.join("alice", "bob");
		host.run("alice click 0 63 0", "alice pick 1");
		host.startMatch();
		// Only one goal is scored, so the scoring team wins and each player's result follows from
		// it.
		boolean redWins = host.score().equals("Red");
		host.endMatch();

		assertEquals(redWins ? "[Basketball] Your team won!" : "[Basketball] Your team lost!", host.last("alice"));
		assertEquals(redWins ? "[Basketball] Your team lost!" : "[Basketball] Your team won!", host.last("bob"));
		// The feather set aside on joining must come back to its slot, and the match armour and
		// jump effect must be gone.
		assertEquals(feather, alice.getInventory().getItem(0));
		assertArrayEquals(new ItemStack[4], alice.getInventory().getArmorContents());
		assertFalse(alice.hasPotionEffect(PotionEffectType.JUMP));
		assertNull(alice.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		// Locations are compared as strings because the stub Location does not override equals.
		assertEquals(alice.getWorld().getSpawnLocation().toString(), alice.getLocation().toString());
		// Splitting with limit -1 keeps trailing empty pieces, so k matches give k+1 parts; the
		// creator line must appear three times by the end, the count this test expects after the
		// restart.
		assertEquals(3, host.output().split("Created by jdoe!", -1).length - 1);
		host.run("alice /bball join");
		// After the restart the queue starts empty again, so alice's join counts 1 in total.
		assertEquals("[Basketball] alice has joined! 1 in total!", host.last("alice"));
	}

	@Test
	void aPlayerLeavingTheMatchHandsOnTheBallAndAnEmptyTeamEndsIt() {
		// The new ball never lands back with the leaver, whoever the random pick falls on.
		for (int i = 0; i < 30; i++) {
			// Repeats the leave with the holder 30 times because the new holder is picked at
			// random.
			host.join("alice", "bob", "carol", "dave");
			host.startMatch();
			host.run(host.ballHolder() + " /bball leave");
			assertNotNull(host.ballHolder());
			host.endMatch();
		}
		host.join("alice", "bob", "carol", "dave");
		for (String name : List.of("alice", "bob", "carol", "dave")) {
			// Everyone takes Bunny so that the removal of the jump effect can be checked on
			// whoever leaves.
			host.player(name).addPermission("basketball.class.bunny");
			host.run(name + " click 0 63 0", name + " pick 1");
		}
		host.startMatch();
		// Ticks let the match effects and sidebar appear before the holder leaves.
		host.run("tick 40");
		String holder = host.ballHolder();
		Player leaver = host.player(holder);
		host.run(holder + " /bball leave");
		assertFalse(host.plugin.ingame.contains(holder));
		assertNotNull(host.ballHolder());
		assertFalse(leaver.getInventory().contains(Material.SLIME_BALL));
		// A leaver is sent to x 5, the same place a player who leaves the queue ends up.
		assertEquals(5, leaver.getLocation().getBlockX());
		assertNull(leaver.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
		assertFalse(leaver.hasPotionEffect(PotionEffectType.JUMP));

		// Four players start two against two, so after one leaves, the team with a single member
		// holds the leaver's teammate.
		String mate = (host.plugin.red.size() == 1 ? host.plugin.red : host.plugin.blue).get(0);
		String other = host.plugin.ingame.stream().filter(name -> !name.equals(mate)).findFirst().get();
		assertEquals("[Basketball] " + holder + " has left the game!", host.last(other));
		// When that teammate leaves, their team is empty, which must end the match and send the
		// final score.
		host.run(mate + " /bball leave");
		assertTrue(host.plugin.ingame.isEmpty());
		assertTrue(host.heard(other).stream().anyMatch(m -> m.startsWith("[Basketball] Final score was")));
	}
}
