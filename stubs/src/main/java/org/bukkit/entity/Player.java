// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player extends OfflinePlayer implements CommandSender, InventoryHolder {
	private final Server server;
	private final Set<String> permissions = new HashSet<>();
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	/** Every message this player received, in order. */
	public final List<String> messages = new ArrayList<>();
	private boolean online = true;
	private boolean op;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Location location;
	private double health = 20;
	private int foodLevel = 20;
	private Vector velocity = new Vector(0, 0, 0);
	private Scoreboard scoreboard = new Scoreboard();
	private Inventory openInventory;

	public Player(Server server, String name, Location location) {
		super(name);
		this.server = server;
		this.location = location;
	}

	public String getDisplayName() {
		return getName();
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		server.print("[" + getName() + "] " + message);
	}

	/** A line the player types; a command goes through PlayerCommandPreprocessEvent first. */
	public void chat(String message) {
		// Every line is taken as a command and loses its first character unchecked, unlike the
		// server, where text not starting with a slash is chat.
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			server.dispatchCommand(this, event.getMessage().substring(1));
		}
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public EntityType getType() {
		return EntityType.PLAYER;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always succeeds without firing a teleport event, which the server fires and lets handlers
	 * cancel.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	/**
	 * No damage event is fired and reaching zero kills no one, unlike the server.
	 */
	public void damage(double amount) {
		health = Math.max(0, health - amount);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	/**
	 * Gives the types, where the server gives the effects themselves.
	 */
	public Set<PotionEffectType> getActivePotionEffects() {
		return effects.keySet();
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	/** Opens the inventory unless a handler cancels its InventoryOpenEvent. */
	public void openInventory(Inventory inventory) {
		InventoryOpenEvent event = new InventoryOpenEvent(this);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			openInventory = inventory;
		}
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}
}
