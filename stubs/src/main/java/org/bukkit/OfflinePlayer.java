// Stand-in for the Bukkit API, written for the two plug-ins of this project: only the members they call.
package org.bukkit;

/** A player known by name, online or not. */
public interface OfflinePlayer {

	String getName();

	void setBanned(boolean banned);
}
