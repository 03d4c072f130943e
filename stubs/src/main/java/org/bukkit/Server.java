// Stand-in for the Minecraft server, written for the two plug-ins of this project: it loads plug-in
// jars by their plugin.yml, keeps the players' state, fires player events at the plug-ins' listeners
// and runs their commands, all from console lines (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world");
	/** Every player who ever joined, online or not, by lower-case name. */
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CommandSender console = message -> print("[Console] " + message);

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		for (String jar : args) {
			server.load(Path.of(jar));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				server.print("Error: " + e);
			}
		}
		server.stop();
	}

	/** Loads a plug-in jar (or classes folder) by its plugin.yml, in a class loader of its own, and enables it. */
	public void load(Path jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toUri().toURL() }, Server.class.getClassLoader());
		Map<String, Object> yml;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			yml = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		Object declared = yml.get("commands");
		if (declared instanceof Map<?, ?> map) {
			for (Object name : map.keySet()) {
				commands.put(name.toString().toLowerCase(), plugin);
			}
		}
		plugins.add(plugin);
		plugin.onEnable();
		print(yml.get("name") + " enabled");
	}

	/** Runs one console line; the README lists the words. */
	public void run(String line) {
		String[] w = line.trim().split("\\s+");
		if (w[0].startsWith("/")) {
			command(console, w[0].substring(1), Arrays.copyOfRange(w, 1, w.length));
			return;
		}
		switch (w[0]) {
		case "join" -> join(w[1]);
		case "quit" -> quit(player(w[1]));
		case "op" -> player(w[1]).setOp(true);
		case "fly" -> player(w[1]).setFlying(w[2].equals("on"));
		case "sprint" -> player(w[1]).setSprinting(w[2].equals("on"));
		case "block" -> player(w[1]).setBlocking(w[2].equals("on"));
		case "speed" -> player(w[1]).setWalkSpeed(Float.parseFloat(w[2]));
		case "move" -> move(player(w[1]), new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
		case "cmd" -> command(player(w[1]), w[2].replaceFirst("^/", ""), Arrays.copyOfRange(w, 3, w.length));
		default -> print("Unknown console line: " + line);
		}
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	private Player player(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void join(String name) {
		Player player = known(name);
		player.setOnline(true);
		print(player.getName() + " joined" + (player.isBanned() ? " (banned)" : ""));
		PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + player.getName() + " joined the game");
		pluginManager.callEvent(event);
		broadcast(event.getJoinMessage());
	}

	private Player known(String name) {
		return players.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name, new Location(world, 0, 64, 0)));
	}

	private void quit(Player player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, "§e" + player.getName() + " left the game");
		pluginManager.callEvent(event);
		player.setOnline(false);
		print(player.getName() + " quit");
		broadcast(event.getQuitMessage());
	}

	private void broadcast(String message) {
		if (message != null) {
			for (Player player : getOnlinePlayers()) {
				player.sendMessage(message);
			}
		}
	}

	/** Fires the move; a cancelled move leaves the player where they stood, else they go to the event's destination. */
	private void move(Player player, Location to) {
		PlayerMoveEvent event = new PlayerMoveEvent(player, player.getLocation(), to);
		pluginManager.callEvent(event);
		player.setLocation(event.isCancelled() ? event.getFrom() : event.getTo());
		print(player.getName() + " is at " + player.getLocation());
	}

	private void command(CommandSender sender, String label, String[] args) {
		JavaPlugin plugin = commands.get(label.toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command: /" + label);
		} else {
			plugin.onCommand(sender, new Command(label.toLowerCase()), label, args);
		}
	}

	public void print(String line) {
		out.println(line);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public String getName() {
		return "StandIn";
	}

	/** Finds an online player by name, ignoring case. */
	public Player getPlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null && player.isOnline() ? player : null;
	}

	/** Finds a player by name, online or not; a name never seen before is remembered from now on. */
	public OfflinePlayer getOfflinePlayer(String name) {
		return known(name);
	}

	public List<Player> getOnlinePlayers() {
		return players.values().stream().filter(Player::isOnline).toList();
	}
}
