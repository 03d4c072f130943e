// Stand-in for the Bukkit API, written for the two plug-ins of this project: only the members they call.
package org.bukkit;

public class World {

	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
