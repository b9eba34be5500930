// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A small server in a folder: one world, the players online, the plug-ins' commands, events and
 * tasks. What players receive and the log are printed to out, colour codes dropped.
 */
public class Server {
	private final File folder;
	private final PrintStream out;
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Logger logger = Logger.getAnonymousLogger();

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	public void print(String line) {
		out.println(ChatColor.stripColor(line));
	}

	/** Makes the plug-in named by the loader's plugin.yml, with its data folder and commands. */
	@SuppressWarnings("unchecked")
	public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor()
				.newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")), loader);
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description
				.getOrDefault("commands", Map.of());
		declared.forEach((name, entry) -> {
			PluginCommand command = new PluginCommand(name, (String) entry.get("usage"), plugin);
			commands.put(name, command);
			for (String alias : (List<String>) entry.getOrDefault("aliases", List.of())) {
				commands.put(alias, command);
			}
		});
		return plugin;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Runs a command line, without its slash; a false return sends the command's usage line. */
	public void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = getCommand(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (!command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
	}

	public Player login(String name) {
		Player player = new Player(this, name, world.getSpawnLocation());
		players.put(name.toLowerCase(), player);
		return player;
	}

	/** Fires the quit or kick event while the player is still online, then takes them off. */
	public void disconnect(PlayerEvent event) {
		pluginManager.callEvent(event);
		players.remove(event.getPlayer().getName().toLowerCase());
		event.getPlayer().setOnline(false);
	}

	/** The online player of that name, in any case. */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Logger getLogger() {
		return logger;
	}
}
