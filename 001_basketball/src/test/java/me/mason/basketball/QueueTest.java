package me.mason.basketball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QueueTest {
	@TempDir
	Path folder;
	Host host;

	@BeforeEach
	void arena() throws Exception {
		host = new Host(folder);
		host.arena();
	}

	@Test
	void aPlayerWhoLeavesTheQueueLeavesTheirTeamAndMissesTheMatch() {
		host.join("alice", "bob", "carol");
		host.run("carol /bball leave");
		assertEquals("[Basketball] You've left the game!", host.last("carol"));
		Player carol = host.player("carol");
		assertEquals(5, carol.getLocation().getBlockX());

		host.run("carol /bball list blue");
		assertEquals("bob, ", host.last("carol"));
		host.startMatch();
		assertEquals(2, host.plugin.ingame.size());
		assertFalse(host.plugin.ingame.contains("carol"));
		assertNull(carol.getInventory().getArmorContents()[3]);
	}
}
