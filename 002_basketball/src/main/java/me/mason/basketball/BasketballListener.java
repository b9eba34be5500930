package me.mason.basketball;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.block.Sign;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.InventoryHolder;

public class BasketballListener implements Listener {	
	private Basketball plugin;

	public BasketballListener(Basketball instance) {
		plugin = instance;
	}
	@EventHandler
	public void onBlockkBreak(BlockBreakEvent e) {
	Player p = e.getPlayer();
	// Players in game or in queue cannot break blocks.
	if (plugin.ingame.contains(p.getName()) || plugin.inqueue.contains(p.getName())) {
		e.setCancelled(true);
	}
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e) {
		String command = e.getMessage();
		Player p = e.getPlayer();
		if (plugin.ingame.contains(p.getName()) || plugin.inqueue.contains(p.getName())) {
			if(!p.hasPermission("basketball.commands.bypass")) {
				// Matching is by substring anywhere in the raw message, leading slash included,
				// and is case-sensitive.
				if (!command.contains("bball") && !command.contains("basketball") && !command.contains("bb") && !command.contains("b")) {
					e.setCancelled(true);
					p.sendMessage(plugin.prefix + "Cannot execute commands other than /bball!");
				}
			} else {
			return;
			}
		}
	}
	
	@EventHandler
	public void onHopperPickup(InventoryPickupItemEvent e){
	    if (e.getInventory().getType().equals(InventoryType.HOPPER)) {
		      InventoryHolder holder = e.getInventory().getHolder();
		      if ((holder != null) && ((holder instanceof Hopper))) {
		        Hopper hopper = (Hopper)holder;
		        // Coordinates are read from the config as ints on every pickup, and a missing key
		        // reads as 0. Worlds are compared by reference to the server's loaded world.
		        World worldb = Bukkit.getServer().getWorld(plugin.getConfig().getString("hoppers.blue.world"));
		        double xb = plugin.getConfig().getInt("hoppers.blue.x");
		        double yb = plugin.getConfig().getInt("hoppers.blue.y");
		        double zb = plugin.getConfig().getInt("hoppers.blue.z");
		        

		        World worldr = Bukkit.getServer().getWorld(plugin.getConfig().getString("hoppers.red.world"));
		        double xr = plugin.getConfig().getInt("hoppers.red.x");
		        double yr = plugin.getConfig().getInt("hoppers.red.y");
		        double zr = plugin.getConfig().getInt("hoppers.red.z");
		        
		        // Scoring is crossed: a ball caught by the blue hopper gives red a point, and the
		        // red hopper gives blue one. Clearing the hopper lets the next catch count again.
		        if(hopper.getX() == xb && hopper.getY() == yb && hopper.getZ() == zb && hopper.getWorld() == worldb){
		        	plugin.addRedPoint();
		        	hopper.getInventory().clear();
		        }
		        else if(hopper.getX() == xr && hopper.getY() == yr && hopper.getZ() == zr && hopper.getWorld() == worldr){
		        	plugin.addBluePoint();
		        	hopper.getInventory().clear();
		        }
		      }
		    }
	}
	
	@EventHandler
	public void openInv(InventoryOpenEvent e){
		Player p = (Player)e.getPlayer();
		if(plugin.ingame.contains(p.getName())){
			e.setCancelled(true);
		}
	}

	
	@EventHandler
	public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e){
		if(e.getDamager().getType().equals(EntityType.PLAYER) && e.getEntityType().equals(EntityType.PLAYER)){
			Player p = (Player)e.getEntity();
			Player t = (Player)e.getDamager();
			if(plugin.ingame.contains(p.getName())&&plugin.ingame.contains(t.getName())){
				// The real hit is cancelled and replaced with 1 damage, a half-strength push along
				// the attacker's facing, then full health of 20. Game players therefore take
				// knockback but never die from a hit.
				e.setCancelled(true);
				p.damage(1D);
				p.setVelocity(t.getLocation().getDirection().multiply(.5));
				p.setHealth(20D);
			}
			// Queued players cannot hurt each other at all.
			if(plugin.inqueue.contains(p.getName())&&plugin.inqueue.contains(t.getName())){
				e.setCancelled(true);
			}
		}
		
	}
	@EventHandler
	public void onLeave(PlayerKickEvent e){
		Player p = e.getPlayer();
		// Only players on the red or blue team are removed. Anyone else who is kicked is ignored
		// here.
		if(!plugin.red.contains(p.getName())&&!plugin.blue.contains(p.getName())){
			return;
		}
		plugin.leaveGame(p);
	}
	@EventHandler
	public void onLeave(PlayerQuitEvent e){
		Player p = e.getPlayer();
		if(!plugin.red.contains(p.getName())&&!plugin.blue.contains(p.getName())){
			return;
		}
		plugin.leaveGame(p);
	}
	@EventHandler
	public void onDeath(PlayerDeathEvent e){
		Player p = e.getEntity();
		// A player in game is removed from the game, and the queue is only checked when they are
		// not in game.
		if(plugin.ingame.contains(p.getName())){
			plugin.leaveGame(p);
			return;
		}
		if(plugin.inqueue.contains(p.getName())){
			plugin.leaveQueue(p);
			return;
		}
	}

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player p = event.getPlayer();
        Block b = event.getClickedBlock();
        Action action = event.getAction();

        // Check if the player clicked a sign
        if( action == Action.RIGHT_CLICK_BLOCK && (b != null) && ( (b.getType() == Material.SIGN_POST) || (b.getType() == Material.WALL_SIGN) ) ) {
            Sign sign = (Sign) (b.getState());
            if(sign.getLine(0).equalsIgnoreCase("[Basketball]")){
            	if(sign.getLine(1).equalsIgnoreCase("Join")){
            		if(p.hasPermission("basketball.join")){
            			plugin.joinGame(p);
            		}
            		else{
            			plugin.noPerms(p);
            		}
            		return;
            	}
            	else if(sign.getLine(1).equalsIgnoreCase("Team")){
            		if(sign.getLine(2).equalsIgnoreCase("Red")){
            			if(p.hasPermission("basketball.team")){
            				plugin.chooseTeamRed(p);
            			}
            			else{
            				plugin.noPerms(p);
            			}
            			return;
            		}
            		else if(sign.getLine(2).equalsIgnoreCase("Blue")){
            			if(p.hasPermission("basketball.team")){
            				plugin.chooseTeamBlue(p);
            			}
            			else{
            				plugin.noPerms(p);
            			}
            			return;
            		}
            	}
            	else if(sign.getLine(1).equalsIgnoreCase("Leave")){
            		if(p.hasPermission("basketball.leave")){
            			plugin.leaveGame(p);
            		}
            		else{
            			plugin.leaveGame(p);
            		}
            		return;
            	}
            }
        }
    }
	@EventHandler
    public void onClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();

        // Only armour slots are locked, so game players cannot remove or swap armour.
        if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
                if(plugin.ingame.contains(player.getName())){
                	event.setCancelled(true);
                }
        }
    }

}
