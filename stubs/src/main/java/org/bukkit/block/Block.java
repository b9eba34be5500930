// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private BlockState state;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	/** Signs and hoppers get a fresh state of their own; other blocks have none. */
	public void setType(Material type) {
		this.type = type;
		if (type == Material.HOPPER) {
			state = new Hopper(this);
		} else if (type == Material.SIGN_POST || type == Material.WALL_SIGN) {
			state = new Sign(this);
		} else {
			state = null;
		}
	}

	public BlockState getState() {
		return state;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x, y + face.getModY(), z);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public World getWorld() {
		return world;
	}
}
