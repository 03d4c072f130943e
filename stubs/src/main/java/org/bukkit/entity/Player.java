// Stand-in for the Bukkit API, written for the two plug-ins of this project: only the members they call.
// The player's state is kept here; what the plug-ins do to it is shown on the server's output.
package org.bukkit.entity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender, OfflinePlayer {

	private final Server server;
	private final String name;
	private Location location;
	private boolean online, op, flying, sprinting, blocking, banned;
	private float walkSpeed = 0.2f;
	private String displayName;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.location = location;
		this.displayName = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	/** Ops have every permission, other players none. */
	public boolean hasPermission(String permission) {
		return op;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	/** As on a real server, walk speed runs from -1 to 1; 0.2 is the normal speed. */
	public void setWalkSpeed(float walkSpeed) {
		if (walkSpeed < -1 || walkSpeed > 1) {
			throw new IllegalArgumentException("walk speed must be between -1 and 1, not " + walkSpeed);
		}
		this.walkSpeed = walkSpeed;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public void teleport(Location location) {
		this.location = location;
		server.print(name + " teleported to " + location);
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean isBanned() {
		return banned;
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
		server.print(name + " ban flag: " + banned);
	}

	public void kickPlayer(String reason) {
		online = false;
		server.print(name + " kicked: " + reason);
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		server.print(name + " display name: " + displayName);
	}

	/**
	 * Hiding and showing only print a line here; on Bukkit they change what the viewer's client
	 * shows.
	 */
	public void hidePlayer(Player player) {
		server.print(name + " no longer sees " + player.getName());
	}

	public void showPlayer(Player player) {
		server.print(name + " again sees " + player.getName());
	}

	/**
	 * This stub always gives the loopback address on port 25565, where Bukkit gives the player's
	 * remote address.
	 */
	public InetSocketAddress getAddress() {
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
	}

	/**
	 * Health, food level, XP and level are fixed in this stub, while Bukkit reports the player's
	 * current values.
	 */
	public double getHealth() {
		return 20;
	}

	public int getFoodLevel() {
		return 20;
	}

	public float getExp() {
		return 0;
	}

	public int getLevel() {
		return 0;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
	}

	public GameMode getGameMode() {
		return GameMode.SURVIVAL;
	}

	public Server getServer() {
		return server;
	}
}
