package me.mason.basketball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatchTest {
	@TempDir
	Path folder;
	Host host;

	@BeforeEach
	void arena() throws Exception {
		host = new Host(folder);
		host.arena();
	}

	@Test
	void theNextMatchStartsFromNoScore() {
		host.join("alice", "bob");
		host.startMatch();
		String scorer = host.score();
		host.endMatch();
		assertTrue(host.heard("alice").contains(scorer.equals("Red") ? "[Basketball] Final score was: Blue - 0 | Red - 1!"
				: "[Basketball] Final score was: Blue - 1 | Red - 0!"));

		host.run("alice /bball join", "bob /bball join");
		host.startMatch();
		host.endMatch();
		assertEquals("[Basketball] Final score was: Blue - 0 | Red - 0!", host.heard("alice").get(host.heard("alice").size() - 2));
		assertEquals("[Basketball] Match was a tie!", host.last("alice"));
	}
}
