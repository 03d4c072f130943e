/*
 * Watches player movement for three cheat patterns and offers a /cheat staff command. Each of the
 * three move handlers reads the moving player's state on every PlayerMoveEvent. When its condition
 * holds, it undoes the move, warns the player and alerts each online player whose name is in
 * notifymode. The command handler adds and removes names in that shared list through the notify
 * subcommand. Its other subcommands check, teleport to, hide from, ban, unban or kick a named
 * player after a permission check, and the move handlers only fire once onEnable has registered
 * this instance as a listener.
 */
package com.ixterix.main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and its own event listener, so the list of alert
 * subscribers is shared by the move handlers and the command handler with no other object
 * involved.
 */
public class CheatListeners extends JavaPlugin implements Listener{
	
	/**
	 * Flags a player who is sprinting and blocking at the same time. Operators are not exempt
	 * here, unlike in onFlight.
	 */
	@EventHandler
	public void onNoSlowdown(PlayerMoveEvent e) {
		
		Player p = e.getPlayer();
		
		// No Slowdown //////////////////////////////////////////////
		
	    if (p.isSprinting() && p.isBlocking()) {
	    	
			// Cancelling the move event sends the player back to where the move started.
			e.setCancelled(true);
			
			p.sendMessage("§6§l>> §cPlease do not cheat. (No Slowdown x1)");
			
			// Alerts go only to online players whose names are in notifymode, and nothing is sent
			// if the list is empty. The VL figure in the alert is fixed text, not a counted value.
			for (Player op : Bukkit.getOnlinePlayers()) {
				
			if (notifymode.contains(op.getName())) {
				
				op.sendMessage("§4§l>> §c§lHackDetector§4§l> §7" + p.getName() + " failed No Slowdown, tried to move unexpectivly, VL. 50");
				
					}
				}
				
				
			}
		} 
	// Speed //////////////////////////////////////////////
	
	// If the walk speed value is anything past the normal 0.2 it's speeding
	
	@EventHandler
	public void onSpeed(PlayerMoveEvent e) {
		
		// The test reads the walk-speed setting on the player rather than the distance between the
		// from and to locations.
		Player p = e.getPlayer();
		
		// Only walk speeds strictly above 0.2 are flagged. A speed of exactly 0.2 passes.
		if (p.getWalkSpeed() > 0.2f) {
			
			// All three handlers receive every move event separately, so one move can be cancelled
			// and warned about by several checks, each with its own message.
			e.setCancelled(true);
			
			p.sendMessage("§6§l>> §cPlease do not cheat. (Speed x1)");
			
			for (Player op : Bukkit.getOnlinePlayers()) {
				
			if (notifymode.contains(op.getName())) {
				
				op.sendMessage("§4§l>> §c§lHackDetector§4§l> §7" + p.getName() + " failed Speed, tried to move quicker than usual, VL. 50");
				
					}
				}
		}
	}
	
	@EventHandler
	public void onFlight(PlayerMoveEvent e) {
		
		// Only non-operators are checked for flight. Instead of cancelling the event, the
		// destination is reset to the start point, which also keeps the player in place.
		Player p = e.getPlayer();
		
		if (p.isFlying() && !p.isOp()) {
			
			e.setTo(e.getFrom());
			
			p.sendMessage("§6§l>> §cPlease do not cheat. (Flight x1)");
			
			for (Player op : Bukkit.getOnlinePlayers()) {
				
			if (notifymode.contains(op.getName())) {
				
				op.sendMessage("§4§l>> §c§lHackDetector§4§l> §7" + p.getName() + " failed Flight, tried to fly quicker than usual, VL. 50");
				
					}
				}
		}
	}
	
	public void onEnable() {
	    PluginManager pm = Bukkit.getServer().getPluginManager();
		
		  pm.registerEvents(this, this);

    }
	
	/**
	 * Names of players who asked for alerts, stored as name strings in memory on this instance.
	 * ArrayList.add does not skip a name already present, and remove drops only the first match,
	 * so enabling twice and then disabling once leaves one entry.
	 */
	public ArrayList<String> notifymode = new ArrayList<String>();
	
		// Command //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		
	   public boolean onCommand(CommandSender sender, Command command, String label, String args[]) {

		    // Every subcommand acts on the sender as a Player, so non-player senders are refused
		    // before any argument is read.
		    if (!(sender instanceof Player)) {
		    	sender.sendMessage("§4§l>> §cOnly players can use this command.");
		    	return true;
		    }
		    Player p =(Player)  sender;
		    // The command name is compared only for this help branch. When arguments are given,
		    // dispatch on args[0] runs for any command routed here.
		    if(command.getName().equalsIgnoreCase("cheat") && args.length <= 0) {
		
		    sender.sendMessage("§6§l>> §bAntiCheat Commands§8§l§m-------");
		    sender.sendMessage("§6§l> §c/cheat §7notify §e<On:Off>");
		    sender.sendMessage("§6§l> §c/cheat §7check §e<Player>");
		    sender.sendMessage("§6§l> §c/cheat §7spy");
		    sender.sendMessage("§6§l> §c/cheat §7tp §e<Player>");
		    sender.sendMessage("§6§l> §c/cheat §7ban §e<Player>");
		    sender.sendMessage("§6§l> §c/cheat §7unban §e<Player>");
		    sender.sendMessage("§6§l> §c/cheat §7kick §e<Player>");
		    sender.sendMessage("§6§l> §c/cheat §7enablehidemode §e<Player>");
		    sender.sendMessage("§6§l> §c/cheat §7disablehidemode §e<Player>");
		    sender.sendMessage("§6§l>> §bAntiCheat Commands§8§l§m-------");
		          
		        return true;
	}
	// Subcommand names are matched without regard to letter case, so NOTIFY and notify both work.
	// An unknown name falls through to the wrong-syntax message at the end.
	String cmd = args[0];
	   if(cmd.equalsIgnoreCase("notify")) {
		   // Each branch checks its own permission node before reading args[1], so a player
		   // without permission gets the permission message even when the player name is missing.
		   if (!p.hasPermission("cheat.notify")) {
	        	sender.sendMessage("§4§l>> §cYou do not have permission!");
	        	sender.sendMessage("§4§l>> §7§oRequired permission: §7cheat.notify");
	        	return true;
	        	 }
	        if (args.length <= 1) {
	        	
	        	sender.sendMessage("§6§l>> §cYou must select a mode. §8(On:Off)");
	        	return true;
	        	
	        }
	        String notify = args[1];
	        // Only on and off are accepted, in any letter case. Any other word leaves the list
	        // unchanged.
	        if (notify.equalsIgnoreCase("on")) {
	        	
	        notifymode.add(p.getName());
	        p.sendMessage("§6§l>> §eYou have enabled notify mode.");
	        	
	        } else if (notify.equalsIgnoreCase("off")) {
	        	
	        	notifymode.remove(p.getName());
	        	p.sendMessage("§6§l>> §eYou have disabled notify mode.");
	        	
	        } else {
	        	
	        	sender.sendMessage("§6§l>> §cThis mode does not exist.");
	        	
	        }
	
	   } else if(cmd.equalsIgnoreCase("check")) {
		   if (!p.hasPermission("cheat.check")) {
	        	sender.sendMessage("§4§l>> §cYou do not have permission!");
	        	sender.sendMessage("§4§l>> §7§oRequired permission: §7cheat.check");
	        	return true;
		   }
	        	
	        if (args.length <= 1) {
	        	
	        	sender.sendMessage("§6§l>> §cPlease define a player.");
	        	return true;
	        	
	        }
	        
	        // Each branch but unban looks the target up by name among online players. When no one matches,
	        // the branch sends "does not exist" and returns.
	        Player target = Bukkit.getServer().getPlayer(args[1]);
	        
	        // Unlike the tp, hide, ban and kick branches, this one also rejects a player object
	        // that reports itself offline.
	        if (target == null || !target.isOnline()) {
	        	
	        	sender.sendMessage("§6§l>> §cPlayer does not exist.");
	        	return true;
	        	
	        } else {
	        	
	        	// Check if a player is currently using a mod.
	        	
	        	if (target.isSprinting() && target.isBlocking()) {
	        		
	        		// Only the first matching condition is reported, in the order of these
	        		// branches. For example, a target who is sprinting, blocking and set to walk
	        		// speed 0.3 is reported for No Slowdown alone. The conditions mirror the move
	        		// handlers, including the operator exemption for flight.
	        		sender.sendMessage("§6§l>> §c" + target.getName() + " is currently using No Slowdown.");
	        		
	        	} else if (target.isFlying() && !target.isOp()) {
	        		
	        		sender.sendMessage("§6§l>> §c" + target.getName() + " is currently using Fly(NoClip).");
	        		
	        	} else if (target.getWalkSpeed() > 0.2f) {
	        		
	        		sender.sendMessage("§6§l>> §c" + target.getName() + " is currently using Speed(NoClip).");
	        		
	        	} else {
	        		
	        		sender.sendMessage("§6§l>> §c" + target.getName() + " is not using any cheats at the moment.");
	        		
	        	}
	        	
	        	
	        }
	        
	   } else if(cmd.equalsIgnoreCase("spy")) {
		   if (!p.hasPermission("cheat.spy")) {
	       	sender.sendMessage("§4§l>> §cYou do not have permission!");
	       	sender.sendMessage("§4§l>> §7§oRequired permission: §7cheat.spy");
	       	return true;
		   }
	       	
	       // Changes only the sender's display name to a fixed string. The account name, which
	       // notifymode stores, stays the same.
	       p.setDisplayName("PaleOtter");
	       sender.sendMessage("§6§l>> §cYou are now in spy mode.");
	       
	   } else if(cmd.equalsIgnoreCase("tp")) {
		   
		   
		   if (!p.hasPermission("cheat.tp")) {
           	sender.sendMessage("§4§l>> §cYou do not have permission!");
           	sender.sendMessage("§4§l>> §7§oRequired permission: §7cheat.tp");
           	return true;
		   }
		   
	       if (args.length <= 1) {
	       	
	       	sender.sendMessage("§6§l>> §cPlease define a player.");
	       	return true;
	       	
	       }
	       
	       Player target = Bukkit.getServer().getPlayer(args[1]);
	       
	       if (target == null) {
	       	
	       	sender.sendMessage("§6§l>> §cPlayer does not exist.");
	       	return true;
	       	
	       } else {
	       	
	       // Moves the sender to the target's location once. The sender does not follow the
	       // target's later moves.
	       p.teleport(target.getLocation());
	       p.sendMessage("§6§l>> §cYou have been teleported to §c§l" + target.getName() + "§c!");
	       p.sendMessage("§6§l>> §eTo hide yourself, do §6§l/cheat hide§e.");
	       	
	       }
	       
	        	
	   } else if(cmd.equalsIgnoreCase("enablehidemode")) {
		   
		   if (!p.hasPermission("cheat.hide")) {
           	sender.sendMessage("§4§l>> §cYou do not have permission!");
           	sender.sendMessage("§4§l>> §7§oRequired permission: §7cheat.hide");
           	return true;
		   }
		   
	       if (args.length <= 1) {
	       	
	       	sender.sendMessage("§6§l>> §cPlease define a player.");
	       	return true;
	       	
	       }
	       
	       Player target = Bukkit.getServer().getPlayer(args[1]);
	       
	       if (target == null) {
	       	
	       	sender.sendMessage("§6§l>> §cPlayer does not exist.");
	       	return true;
	       	
	       } else {
	       	
	       // hidePlayer is called on the target with the sender as its argument, so only that one
	       // target stops seeing the sender. Other players still see them.
	       target.hidePlayer(p);
	       sender.sendMessage("§6§l>> §eYou are now hidden.");
	       
	       }
		   
	   } else if(cmd.equalsIgnoreCase("disablehidemode")) {
		   
		   if (!p.hasPermission("cheat.hide")) {
           	sender.sendMessage("§4§l>> §cYou do not have permission!");
           	sender.sendMessage("§4§l>> §7§oRequired permission: §7cheat.hide");
           	return true;
		   }
		   
	       if (args.length <= 1) {
	       	
	       	sender.sendMessage("§6§l>> §cPlease define a player.");
	       	return true;
	       	
	       }
	       
	       Player target = Bukkit.getServer().getPlayer(args[1]);
	       
	       if (target == null) {
	       	
	       	sender.sendMessage("§6§l>> §cPlayer does not exist.");
	       	return true;
	       	
	       } else {
	       	
	       // Reverses enablehidemode for the same single target only.
	       target.showPlayer(p);
	       sender.sendMessage("§6§l>> §eYou are now unhidden.");
	       	
	       }
				   
	   } else if(cmd.equalsIgnoreCase("ban")) {
		   
		   if (!p.hasPermission("cheat.ban")) {
           	sender.sendMessage("§4§l>> §cYou do not have permission!");
           	sender.sendMessage("§4§l>> §7§oRequired permission: §7cheat.ban");
           	return true;
		   }
		   
	       if (args.length <= 1) {
	       	
	       	sender.sendMessage("§6§l>> §cPlease define a player.");
	       	return true;
	       	
	       }
	       
	       Player target = Bukkit.getServer().getPlayer(args[1]);
	       
	       if (target == null) {
	       	
	       	sender.sendMessage("§6§l>> §cPlayer does not exist.");
	       	return true;
	       	
	       } else {
	       	
	       // The ban flag is set first, then the kick disconnects the player with the ban message.
	       target.setBanned(true);
	       target.kickPlayer("§4§l>> §cYou have been banned for cheating.");
	       sender.sendMessage("§6§l>> §eYou have banned §6§l" + target.getName() + "§e!");
	       	
	       }
		   
	   } else if(cmd.equalsIgnoreCase("unban")) {
		   
		   if (!p.hasPermission("cheat.unban")) {
           	sender.sendMessage("§4§l>> §cYou do not have permission!");
           	sender.sendMessage("§4§l>> §7§oRequired permission: §7cheat.unban");
           	return true;
		   }
		   
	       if (args.length <= 1) {
	       	
	       	sender.sendMessage("§6§l>> §cPlease define a player.");
	       	return true;
	       	
	       }
	       
	       OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[1]);
	       
	       if (target == null) {
	       	
	       	sender.sendMessage("§6§l>> §cPlayer does not exist.");
	       	return true;
	       	
	       } else {
	       	
	       // A banned player is offline, so unban looks among all players, not just those online.
	       target.setBanned(false);
	       sender.sendMessage("§6§l>> §eYou have unbanned §6§l" + target.getName() + "§e!");
	       	
	       }
		   
	   } else if(cmd.equalsIgnoreCase("kick")) {
		   
		   if (!p.hasPermission("cheat.kick")) {
           	sender.sendMessage("§4§l>> §cYou do not have permission!");
           	sender.sendMessage("§4§l>> §7§oRequired permission: §7cheat.kick");
           	return true;
		   }
		   
	       if (args.length <= 1) {
	       	
	       	sender.sendMessage("§6§l>> §cPlease define a player.");
	       	return true;
	       	
	       }
	       
	       Player target = Bukkit.getServer().getPlayer(args[1]);
	       
	       if (target == null) {
	       	
	       	sender.sendMessage("§6§l>> §cPlayer does not exist.");
	       	return true;
	       	
	       } else {
	       	
	       // Kicking does not change the ban state, so a kicked player can rejoin.
	       target.kickPlayer("§6§l>> §eYou have been kicked.");
	       sender.sendMessage("§6§l>> §eYou have kicked §6§l" + target.getName() + "§e!");
	       	
	       }   
	       	
	   } else {
		   
		   // Reached for any first argument that matches no subcommand.
		   sender.sendMessage("§4§l>> §cWrong syntax. Please use §6/cheat §cfor help.");
	}
		  
	   // Returning true tells Bukkit the command was handled, so it does not print the command's
	   // usage text. Each early exit above returns true in the same way.
	   return true;
	   }
}
