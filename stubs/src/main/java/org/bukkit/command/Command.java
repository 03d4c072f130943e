// Stand-in for the Bukkit API, written for the two plug-ins of this project: only the members they call.
package org.bukkit.command;

public class Command {

	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
