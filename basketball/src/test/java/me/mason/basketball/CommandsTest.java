/*
 * Drives the /bball command on a fresh server for each test, with one plain player and one op
 * logged in, by running console lines through Host and checking only the replies each command
 * adds. Tests that need teams, timers or saved positions first build the arena and join players
 * through Host.
 */
package me.mason.basketball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
	@TempDir
	Path folder;
	Host host;

	@BeforeEach
	void start() throws Exception {
		host = new Host(folder);
		host.run("login alice", "login admin", "op admin");
	}

	/**
	 * The count of messages heard before the command marks where this command's replies begin, so
	 * login and earlier messages are left out; heard already strips colour codes.
	 */
	private List<String> answer(String player, String command) {
		int before = host.heard(player).size();
		host.run(player + " " + command);
		List<String> heard = host.heard(player);
		return heard.subList(before, heard.size());
	}

	@Test
	void helpAnswersHelpAndTooManyArguments() {
		List<String> help = answer("alice", "/bball help");
		assertEquals(7, help.size());
		assertEquals("/bball join - Joins the game.", help.get(2));
		// Five arguments after the short alias bring back the same seven help lines.
		assertEquals(help, answer("alice", "/bb a b c d e"));
	}

	@Test
	void adminHelpNeedsItsPermission() {
		assertEquals(List.of("Insufficient permissions!"), answer("alice", "/bball admin"));
		List<String> admin = answer("admin", "/bball admin");
		assertEquals("-------------Basketball Admin Help-------------", admin.get(0));
		assertEquals(4, admin.size());
	}

	@Test
	void listNamesATeamOrPrintsItsUsage() {
		host.arena();
		host.join("bob", "carol");
		// A team list arrives as two messages: the header, then the names, each followed by a
		// comma and a space.
		assertEquals(List.of("[Basketball] Red team: ", "bob, "), answer("alice", "/bball list red"));
		assertEquals(List.of("[Basketball] Usage: /bball list <red:blue>"), answer("alice", "/bball list"));
		assertEquals(List.of("[Basketball] Usage: /bball list <red:blue>"), answer("alice", "/bball list green"));
	}

	@Test
	void timersTellTheCountOrThatTheyAreNotRunning() {
		// Without basketball.time the player hears the permission refusal and then the usage line.
		assertEquals(List.of("Insufficient permissions!", "[Basketball] Usage: /bball time <lobby:game>"),
				answer("alice", "/bball time lobby"));
		host.player("alice").addPermission("basketball.time");
		assertEquals(List.of("[Basketball] Lobby timer is not running."), answer("alice", "/bball time lobby"));
		host.arena();
		host.join("bob");
		// Forty ticks are two seconds at twenty ticks a second, which brings the lobby count to
		// 59.
		host.run("tick 40");
		assertEquals(List.of("[Basketball] Lobby time: 59"), answer("alice", "/bball time lobby"));
		// The game timer only runs once the match has started.
		assertEquals(List.of("[Basketball] Game timer is not running."), answer("alice", "/bball time game"));
		host.join("carol");
		host.startMatch();
		// The countdown began two seconds before startMatch, so the match has run two seconds.
		assertEquals(List.of("[Basketball] Game time: 299"), answer("alice", "/bball time game"));
	}

	@Test
	void arenaSetUpIsSavedAndNeedsItsPermissions() throws Exception {
		assertEquals(List.of("Insufficient permissions!"), answer("alice", "/bball setlobby"));
		assertEquals(List.of("Insufficient permissions!"), answer("alice", "/bball sethopper red"));
		assertEquals(List.of("[Basketball] Not standing on a hopper!"), answer("admin", "/bball sethopper red"));
		host.arena();

		// A second Host on the same folder reads the config the first one saved, so these checks
		// prove the setup reached disk.
		FileConfiguration saved = new Host(folder).plugin.getConfig();
		assertEquals(30, saved.getInt("lobbyspawn.z"));
		assertEquals(10, saved.getInt("spawns.red.x"));
		assertEquals(90, saved.getInt("spawns.blue.yaw"));
		assertEquals(20, saved.getInt("hoppers.red.x"));
		// The admin stood at y 65 on the hopper at y 64, so the block under the feet is the one
		// saved.
		assertEquals(64, saved.getInt("hoppers.blue.y"));
	}

	@Test
	void theConsoleIsToldToPlayInGame() {
		host.run("/bball");
		// A line with no player name runs as the console, which hears both lines with the console
		// prefix.
		assertTrue(host.output().contains("[console] Basketball only available in-game!\n[console] /bball help\n"));
	}
}
