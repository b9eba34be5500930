// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.block;

import org.bukkit.World;

public abstract class BlockState {
	private final Block block;

	protected BlockState(Block block) {
		this.block = block;
	}

	public int getX() {
		return block.getLocation().getBlockX();
	}

	public int getY() {
		return block.getLocation().getBlockY();
	}

	public int getZ() {
		return block.getLocation().getBlockZ();
	}

	public World getWorld() {
		return block.getWorld();
	}
}
