package me.mason.basketball;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts on a fresh server whose arena an op has set up. */
abstract class ArenaTest {
	@TempDir
	Path folder;
	Host host;

	@BeforeEach
	void arena() throws Exception {
		host = new Host(folder);
		host.arena();
	}
}
