package me.mason.basketball;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Console;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;

/** The plug-in loaded from its plugin.yml onto the stand-in server in a folder, driven by console lines. */
class Host {
	final ByteArrayOutputStream output = new ByteArrayOutputStream();
	final Server server;
	final Basketball plugin;
	final Console console;

	Host(Path folder) throws Exception {
		server = new Server(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
		plugin = (Basketball) server.loadPlugin(Host.class.getClassLoader());
		server.getPluginManager().enablePlugin(plugin);
		console = new Console(server);
	}

	void run(String... lines) {
		for (String line : lines) {
			console.run(line);
		}
	}

	/** What the console printed: the log, the console's replies and what players received. */
	String output() {
		return output.toString(StandardCharsets.UTF_8);
	}

	Player player(String name) {
		return server.getPlayer(name);
	}

	/** What the player received, colour codes dropped. */
	List<String> heard(String name) {
		return player(name).messages.stream().map(ChatColor::stripColor).toList();
	}

	String last(String name) {
		List<String> heard = heard(name);
		return heard.get(heard.size() - 1);
	}

	/** An op sets the lobby at 0 64 30, red's spawn at 10 64 0, blue's at -10 64 0 and hoppers at 20 and -20. */
	void arena() {
		run("login admin", "op admin", "admin tp 0 64 30", "admin /bball setlobby", "admin tp 10 64 0",
				"admin /bball setspawn red", "admin tp -10 64 0 90 0", "admin /bball setspawn blue", "block 20 64 0 hopper", "admin tp 20 65 0",
				"admin /bball sethopper red", "block -20 64 0 hopper", "admin tp -20 65 0",
				"admin /bball sethopper blue", "quit admin");
	}

	/** Players log in unless they are online, get the join and leave permissions, stand at 5 64 5 and join. */
	void join(String... names) {
		for (String name : names) {
			if (player(name) == null) {
				run("login " + name);
			}
			run(name + " tp 5 64 5");
			player(name).addPermission("basketball.join");
			player(name).addPermission("basketball.leave");
			run(name + " /bball join");
		}
	}

	/** Runs the lobby countdown to the start of the match. */
	void startMatch() {
		run("tick " + 61 * 20);
	}

	/** Lets the five-minute match run out. */
	void endMatch() {
		run("tick " + 301 * 20);
	}

	/** The player holding the ball throws it into the other team's hopper and names who scored. */
	String score() {
		String holder = ballHolder();
		boolean red = plugin.red.contains(holder);
		run(holder + " throw " + (red ? -20 : 20) + " 64 0");
		return red ? "Red" : "Blue";
	}

	/** The player holding the ball. */
	String ballHolder() {
		return plugin.ingame.stream().filter(name -> player(name).getInventory().contains(Material.SLIME_BALL))
				.findFirst().orElse(null);
	}
}
