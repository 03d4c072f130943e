/*
 * Moderation plugin for a Bukkit server that, once enabled, registers itself as its own event
 * listener so that its join, quit and move handlers receive events. Join and quit messages get a
 * server-tagged text, and each move by a non-operator is checked for blocking while sprinting or
 * for flying, with a warning to the player and an alert to every online operator. The "mod"
 * command dispatches on its first argument to ban, unban, check, kick or info, and takes the
 * target player's name from the second argument.
 */
package com.ixterix.main;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Mod extends JavaPlugin implements Listener {

	//New Joins
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
        // Replaces the default join broadcast with a tagged line carrying the player's name.
        e.setJoinMessage("§8[§6Server§8] §b" + e.getPlayer().getName() + "§r §ahas joined the server.");
	}
	
	//Left or Quit 
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		// Same replacement for the quit broadcast.
		e.setQuitMessage("§8[§6Server§8] §b" + e.getPlayer().getName() + "§r §ahas quit the server.");
	}
	
	//Cheat Checks
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		// Runs each time the server fires a move event, so a player who keeps moving gets the
		// warnings and operator alerts again on every event.
		Player p = e.getPlayer();
		// Operators are exempt from both checks, so no later branch is reached for them.
		if (p.isOp()) {
			return;
		}
    	// Blocking and sprinting at once is the first case tested, so a player who is also flying
    	// gets only this report. Only this branch cancels the move event, which stops the
    	// movement.
    	if (p.isBlocking() && p.isSprinting()) {
			p.sendMessage("§8[§6Flame§8] §cDetected use of §c§lNo Slowdown§c.");
			p.sendMessage("§8[§6Flame§8] §cWe have detected you using No Slowdown(NoClip), if you continue, you will get kicked.");
    		e.setCancelled(true);
			// Alerts each online operator; the offender is not an operator at this point, so they
			// never get this line.
			for (Player all : Bukkit.getOnlinePlayers()) {
				if (all.isOp()) {
				all.sendMessage("§8§l>> §8§o" + p.getName() + " No Slowdown x1");
				}
			} 
    	} else if (p.isFlying() && !p.isOp()) {
    		// The flying branch only warns and alerts and leaves the movement in place.
    		p.sendMessage("§8[§6Flame§8] §cDetected use of §c§lFly§c.");
			p.sendMessage("§8[§6Flame§8] §cWe have detected you using Fly(NoClip), if you continue, you will get kicked.");
			for (Player all : Bukkit.getOnlinePlayers()) {
				if (all.isOp()) {
					 all.sendMessage("§8§l>> §8§o" + p.getName() + " Fly x1.");
				}
			}
    	}
    	
    }

	
//On & Off Enabling plugin
	
	public void onEnable() {
		getLogger().info("§8[§6FMod§8] §aMod enabled.");
		// Registering this instance with itself as owning plugin is what connects the
		// @EventHandler methods; without it neither the messages nor the checks run.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	public void onDisable() {
		getLogger().info("§8[§6FMod§8] §cMod disabled");
	}
//Commands 
	
		public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
				// A bare "/mod" prints the subcommand list, and returning true keeps Bukkit from
				// showing its own usage text.
				if (command.getName().equalsIgnoreCase("mod") && args.length <= 0) {
					sender.sendMessage("§6§l>> §b§lMod commands...");
					sender.sendMessage("§6§l> §c/mod §7ban §e<Player>");
					sender.sendMessage("§6§l> §c/mod §7unban §e<Player>");
					sender.sendMessage("§6§l> §c/mod §7check §e<Player>");
					sender.sendMessage("§6§l> §c/mod §7kick §e<Player>");
					sender.sendMessage("§6§l> §c/mod §7info §e<Player>");
					return true;
				}
		        // The first argument picks the subcommand; an unknown one matches no branch and
		        // ends at the final return with no reply.
		        String cmd = args[0];
		        	if (cmd.equalsIgnoreCase("ban")) {
		        		// Every subcommand needs a second argument as the player name; a length of
		        		// 1 or less means it is missing.
		        		if (args.length <= 1) {
		        			sender.sendMessage("§4§l>> §c§lUsage: §c/mod §7ban §e<Player>");
		        			return true;
		        		} 
		        		// getPlayer only finds online players, so a ban needs the target to be
		        		// connected.
		        		Player target = Bukkit.getServer().getPlayer(args[1]);
		        			if (target == null) {
		        				sender.sendMessage("§4§l>> §cPlayer does not exist.");
		        				return true;
		        			}
		        		// The ban flag is set before the kick, so the player is removed now and
		        		// also refused on rejoin.
		        		target.setBanned(true);
		        		target.kickPlayer("§4§l>> §cYou have been banned!");
		        		sender.sendMessage("§8[§6Flame§8] §aYou have banned §6" + target.getName() + "§a!");
		        	} else if (cmd.equalsIgnoreCase("unban")) {
		        		if (args.length <= 1) {
		        			sender.sendMessage("§4§l>> §c§lUsage: §c/mod §7unban §e<Player>");
		        			return true;
		        		}
		        		// Unban looks the name up through getOfflinePlayer, so the target does not
		        		// need to be online.
		        		OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[1]);
		        			if (target == null) {
		        				sender.sendMessage("§8[§6Flame§8] §cPlayer does not exist.");
		        				return true;
		        		}
		        		target.setBanned(false);
		        		sender.sendMessage("§8[§6Flame§8] §aYou have unbanned §b" + target.getName() + "§a!");
		        	} else if (cmd.equalsIgnoreCase("check")) {
		        		if (args.length <= 1) {
		        			sender.sendMessage("§8[§6Flame§8] §c§lUsage: §c/mod §7check §e<Player>§c!");
		        			return true;
		        		}
		        		Player target = Bukkit.getServer().getPlayer(args[1]);
		        			if (target == null) {
		        				sender.sendMessage("§8[§6Flame§8] §cPlayer does not exist.");
		        				return true;
		        			}
		        		// Branches are tested in order: flying, then sprinting while blocking,
		        		// then walk speed. Only the first two exclude operators, so an operator
		        		// with a raised speed still reaches the third.
		        		if (target.isFlying() && !target.isOp()) {
		        			sender.sendMessage("§8[§6Flame§8] §a§lCatching info for §b" + target.getName() + "§a§l...");
		        			sender.sendMessage("§8[§6Flame§8] §bCurrent cheats on: §aFly, NoClip");
		        			sender.sendMessage("§8[§6Flame§8] §bPercent of cheats: §a100.0%");
		        			return true;
		        		} else if (target.isSprinting() && target.isBlocking() && !target.isOp()) {
		        			sender.sendMessage("§8[§6Flame§8] §a§lCatching info for §b" + target.getName() + "§a§l...");
		        			sender.sendMessage("§8[§6Flame§8] §bCurrent cheats on: §aNo Slowdown");
		        			sender.sendMessage("§8[§6Flame§8] §bPercent of cheats: §a100.0%");
		        		} else if (target.getWalkSpeed() > 0.2f) {
		        			sender.sendMessage("§8[§6Flame§8] §a§lCatching info for §b" + target.getName() + "§a§l...");
		        			sender.sendMessage("§8[§6Flame§8] §bCurrent cheats on: §aSpeed, NoClip");
		        			sender.sendMessage("§8[§6Flame§8] §bPercent of cheats: §a100.0%");
		        			sender.sendMessage("§8[§6Flame§8] §bPrinted trace: §aIt appears to be that §b" + target.getName() + " §awas caught cheating /n" + "It might just be a potion of speed, as the player is not walking /n " + "faster than the speed hacks.");
		        		} else {
		        			sender.sendMessage("§8[§6Flame§8] §b" + target.getName() + "§r §ais not using any cheats at the moment.");
		        		}
		        		} else if (cmd.equalsIgnoreCase("kick")) 
		        			
		        		{if (args.length <= 1) 
		        			{
		        			sender.sendMessage("§8[§6Flame§8] §cPlease specify a player.");
		        			return true;
		        			}
		        		// Kick also needs an online target, and the text passed to kickPlayer is
		        		// shown to the player on disconnect.
		        		Player target = Bukkit.getServer().getPlayer(args[1]);
		        			if (target == null) 
		        			{
		        			sender.sendMessage("§8[§6Flame§8] §cPlayer is not offline.");
		        			return true;
		        			}
		        		target.kickPlayer("§8[§6Kicked§8] §cYou have been kicked.");
		        		sender.sendMessage("§8[§6Flame§8] §aYou have kicked §b" + target.getName() + "§a!");
		        		} else if (cmd.equalsIgnoreCase("info"))
		        			
		        		{if (args.length <= 1)
		        			{
		        			sender.sendMessage("§8[§6Flame§8] §cPlease specify a player.");
		        			return true;
		        			}
		        		// Info sends the sender a list of the online target's state, including
		        		// socket address, health, food, experience, location, UUID, game mode and
		        		// world.
		        		Player target = Bukkit.getServer().getPlayer(args[1]);
		        			if (target == null)
		        			{
		        			sender.sendMessage("§8[§6Flame§8] §cThat player is not online.");
		        			return true;
		        			}
		        		sender.sendMessage("§6§l>> §a§lFetching §b§l" + target.getName() + "s §a§ldata.");
		        		sender.sendMessage("§6§l> §a§lAddress: §b" + target.getAddress());
		        		sender.sendMessage("§6§l> §a§lHealth: §b" + target.getHealth());
		        		sender.sendMessage("§6§l> §a§lFood Level: §b" + target.getFoodLevel());
		        		sender.sendMessage("§6§l> §a§lXP: §b" + target.getExp());
		        		sender.sendMessage("§6§l> §a§lLevel: §b" + target.getLevel());
		        		sender.sendMessage("§6§l> §a§lLocation: §b" + target.getLocation());
		        		sender.sendMessage("§6§l> §a§lDisplay Name: §b" + target.getDisplayName());
		        		sender.sendMessage("§6§l> §a§lUUID: §b" + target.getUniqueId());
		        		sender.sendMessage("§6§l> §a§lGamemode: §b" + target.getGameMode());
		        		sender.sendMessage("§6§l> §a§lServer: §b" + target.getServer().getName());
		        		sender.sendMessage("§6§l> §a§lWorld: §b" + target.getWorld().getName());
		        	}
		        	// Every path through the dispatch ends in true, so Bukkit never shows its own
		        	// usage text for this command.
		        	return true;
		}
}
