// Stand-in for the Bukkit API, written for the two plug-ins of this project: only the members they call.
package org.bukkit;

public enum GameMode {
	SURVIVAL
}
