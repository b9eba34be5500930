package me.mason.basketball;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KitsTest {
	@TempDir
	Path folder;
	Host host;

	@BeforeEach
	void arena() throws Exception {
		host = new Host(folder);
		host.arena();
	}

	@Test
	void theKitStickOpensTheSelectorAndEachKitIsChosenAlone() {
		host.join("alice", "bob");
		Player alice = host.player("alice");
		for (String kit : List.of("bunny", "speedy", "strength", "thieve")) {
			alice.addPermission("basketball.class." + kit);
		}
		host.run("alice click 0 63 0");
		assertEquals("Kit Selector", alice.getOpenInventory().getTitle());

		// The selector holds Thieve, Bunny, Speedy and Strength in slots 0 to 3.
		List<List<String>> kits = List.of(host.plugin.theive, host.plugin.bunny, host.plugin.speedy,
				host.plugin.strength);
		for (int slot : new int[] { 1, 2, 3, 0 }) {
			host.run("alice pick " + slot);
			for (int kit = 0; kit < 4; kit++) {
				assertEquals(kit == slot, kits.get(kit).contains("alice"), "kit " + kit + " after slot " + slot);
			}
			assertNotNull(alice.getOpenInventory().getItem(slot));
		}
		assertEquals("[Basketball] Theive class selected!", host.last("alice"));
		host.run("alice pick 0");
		assertEquals("[Basketball] Already kit theive!", host.last("alice"));

		host.run("bob click 0 63 0", "bob pick 2");
		assertEquals("[Basketball] No permission for speedy class!", host.last("bob"));
		assertFalse(host.plugin.speedy.contains("bob"));
	}
}
