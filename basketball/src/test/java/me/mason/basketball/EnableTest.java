/*
 * Checks that enabling the plug-in logs its credit line and writes config.yml with the default
 * player limits and respawn setting. It also checks that a player's bare /bball answers with help.
 */
package me.mason.basketball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnableTest {
	@TempDir
	Path folder;

	@Test
	void enableWritesTheDefaultsAndBballAnswersWithHelp() throws Exception {
		Host host = new Host(folder);
		assertTrue(host.output().contains("[INFO] [SKBasketball] Created by jdoe!"));
		String config = Files.readString(folder.resolve("plugins/SKBasketball/config.yml"));
		assertTrue(config.contains("max-players: 10"), config);
		assertTrue(config.contains("minimum-players: 2"), config);
		assertTrue(config.contains("possible-respawn-ball-with-team-that-scored: true"), config);

		// With no arguments /bball shows the seven-line help, the same as /bball help.
		host.run("login alice", "alice /bball");
		assertEquals("-------------Basketball Help-------------", host.heard("alice").get(0));
		assertEquals(7, host.heard("alice").size());
	}
}
