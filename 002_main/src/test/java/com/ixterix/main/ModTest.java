/*
 * Drives the /mod plug-in through a Server that prints every effect to an in-memory stream and
 * compares the printed lines. Each test starts with Bob as a plain player and Alice as an op.
 * Unlike /cheat, move alerts reach ops with no notify step. The run helper clears the stream
 * first, so each call returns only its own lines.
 */
package com.ixterix.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job of /mod and the join, quit and move handlers, run the way the stand-in server runs the plug-in. */
class ModTest {

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final Server server = new Server(new PrintStream(bytes, true, StandardCharsets.UTF_8));

	@BeforeEach
	void start() throws Exception {
		server.load(Path.of("target/classes"));
		run("join Bob", "join Alice", "op Alice");
	}

	/** Runs console lines and returns what the server showed for them. */
	private List<String> run(String... lines) {
		bytes.reset();
		for (String line : lines) {
			server.run(line);
		}
		return bytes.toString(StandardCharsets.UTF_8).lines().toList();
	}

	@Test
	void startAndStopAreLogged() throws Exception {
		// A fresh server with only this plug-in loaded, so stop disables exactly one plug-in; it
		// prints to the same stream.
		Server fresh = new Server(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		bytes.reset();
		fresh.load(Path.of("target/classes"));
		fresh.stop();
		// The plug-in's own log line comes before the server's "Mod enabled" because onEnable runs
		// before load prints.
		assertEquals(List.of("[Mod] §8[§6FMod§8] §aMod enabled.", "Mod enabled", "[Mod] §8[§6FMod§8] §cMod disabled"),
				bytes.toString(StandardCharsets.UTF_8).lines().toList());
	}

	@Test
	void joinShowsTheJoinMessageToEveryone() {
		// Carol is marked online before the event, so she gets her own join message; players hear
		// it in join order Bob, Alice, Carol.
		assertEquals(List.of("Carol joined", "[Bob] §8[§6Server§8] §bCarol§r §ahas joined the server.",
				"[Alice] §8[§6Server§8] §bCarol§r §ahas joined the server.",
				"[Carol] §8[§6Server§8] §bCarol§r §ahas joined the server."), run("join Carol"));
	}

	@Test
	void quitShowsTheQuitMessage() {
		// Bob is marked offline before the broadcast, so only Alice sees his quit message.
		assertEquals(List.of("Bob quit", "[Alice] §8[§6Server§8] §bBob§r §ahas quit the server."), run("quit Bob"));
	}

	@Test
	void moveChecksWarnTheCheaterAndTellOnlyOps() {
		// Sprint and block on Bob trip No Slowdown: he gets two warning lines, Alice one alert,
		// and the cancelled move leaves him at the origin.
		assertEquals(List.of("[Bob] §8[§6Flame§8] §cDetected use of §c§lNo Slowdown§c.",
				"[Bob] §8[§6Flame§8] §cWe have detected you using No Slowdown(NoClip), if you continue, you will get kicked.",
				"[Alice] §8§l>> §8§oBob No Slowdown x1", "Bob is at world (0.0, 64.0, 0.0)"),
				run("sprint Bob on", "block Bob on", "move Bob 5 64 0"));
		// Block goes off first so only flight trips; this check does not cancel, so Bob moves to x
		// = 5.
		assertEquals(List.of("[Bob] §8[§6Flame§8] §cDetected use of §c§lFly§c.",
				"[Bob] §8[§6Flame§8] §cWe have detected you using Fly(NoClip), if you continue, you will get kicked.",
				"[Alice] §8§l>> §8§oBob Fly x1.", "Bob is at world (5.0, 64.0, 0.0)"),
				run("block Bob off", "fly Bob on", "move Bob 5 64 0"));
		// Alice is op, so the same sprint-and-block move passes with no warning.
		assertEquals(List.of("Alice is at world (5.0, 64.0, 0.0)"), run("sprint Alice on", "block Alice on", "move Alice 5 64 0"));
	}

	@Test
	void helpListsTheSubcommands() {
		List<String> out = run("cmd Bob /mod");
		// Help prints six lines; the last is the info line.
		assertEquals(6, out.size());
		assertEquals("[Bob] §6§l> §c/mod §7info §e<Player>", out.get(5));
	}

	@Test
	void banMarksTheTargetBannedAndKicksThem() {
		assertEquals(List.of("Bob ban flag: true", "Bob kicked: §4§l>> §cYou have been banned!",
				"[Alice] §8[§6Flame§8] §aYou have banned §6Bob§a!"), run("cmd Alice /mod ban Bob"));
		assertNull(server.getPlayer("Bob"));
	}

	@Test
	void unbanClearsTheBanFlagOfAnOfflinePlayer() {
		run("cmd Alice /mod ban Bob");
		assertEquals(List.of("Bob ban flag: false", "[Alice] §8[§6Flame§8] §aYou have unbanned §bBob§a!"), run("cmd Alice /mod unban Bob"));
	}

	@Test
	void checkReportsTheCheatsOfANonOp() {
		assertEquals(List.of("[Alice] §8[§6Flame§8] §bBob§r §ais not using any cheats at the moment."), run("cmd Alice /mod check Bob"));
		// get(1) skips the first reply line and checks the line listing the cheats.
		assertEquals("[Alice] §8[§6Flame§8] §bCurrent cheats on: §aSpeed, NoClip", run("speed Bob 0.5", "cmd Alice /mod check Bob").get(1));
		assertEquals("[Alice] §8[§6Flame§8] §bCurrent cheats on: §aNo Slowdown",
				run("sprint Bob on", "block Bob on", "cmd Alice /mod check Bob").get(1));
		assertEquals("[Alice] §8[§6Flame§8] §bCurrent cheats on: §aFly, NoClip", run("fly Bob on", "cmd Alice /mod check Bob").get(1));
	}

	@Test
	void kickRemovesTheTarget() {
		assertEquals(List.of("Bob kicked: §8[§6Kicked§8] §cYou have been kicked.", "[Alice] §8[§6Flame§8] §aYou have kicked §bBob§a!"),
				run("cmd Alice /mod kick Bob"));
		assertNull(server.getPlayer("Bob"));
	}

	@Test
	void infoShowsTheTargetsData() {
		List<String> out = run("move Bob 1 65 2", "cmd Alice /mod info Bob");
		// Built the same way the player's UUID is, from the UTF-8 bytes of the name.
		String uuid = UUID.nameUUIDFromBytes("Bob".getBytes(StandardCharsets.UTF_8)).toString();
		// The address line is the loopback socket address on port 25565, in the form
		// InetSocketAddress prints it.
		assertEquals(List.of("Bob is at world (1.0, 65.0, 2.0)", "[Alice] §6§l>> §a§lFetching §b§lBobs §a§ldata.",
				"[Alice] §6§l> §a§lAddress: §blocalhost/127.0.0.1:25565", "[Alice] §6§l> §a§lHealth: §b20.0",
				"[Alice] §6§l> §a§lFood Level: §b20", "[Alice] §6§l> §a§lXP: §b0.0", "[Alice] §6§l> §a§lLevel: §b0",
				"[Alice] §6§l> §a§lLocation: §bworld (1.0, 65.0, 2.0)", "[Alice] §6§l> §a§lDisplay Name: §bBob",
				"[Alice] §6§l> §a§lUUID: §b" + uuid, "[Alice] §6§l> §a§lGamemode: §bSURVIVAL",
				"[Alice] §6§l> §a§lServer: §bStandIn", "[Alice] §6§l> §a§lWorld: §bworld"), out);
	}

	@Test
	void aMissingOrOfflinePlayerGetsTheCodesMessage() {
		run("join Carol", "quit Carol");
		// Each row holds the subcommand, the reply with no name, and the reply for the offline
		// Carol; null skips the second call.
		String[][] cases = {
				{ "ban", "§4§l>> §c§lUsage: §c/mod §7ban §e<Player>", "§4§l>> §cPlayer does not exist." },
				{ "unban", "§4§l>> §c§lUsage: §c/mod §7unban §e<Player>", null },
				{ "check", "§8[§6Flame§8] §c§lUsage: §c/mod §7check §e<Player>§c!", "§8[§6Flame§8] §cPlayer does not exist." },
				{ "kick", "§8[§6Flame§8] §cPlease specify a player.", "§8[§6Flame§8] §cPlayer is not offline." },
				{ "info", "§8[§6Flame§8] §cPlease specify a player.", "§8[§6Flame§8] §cThat player is not online." } };
		for (String[] c : cases) {
			assertEquals(List.of("[Alice] " + c[1]), run("cmd Alice /mod " + c[0]), c[0]);
			if (c[2] != null) {
				assertEquals(List.of("[Alice] " + c[2]), run("cmd Alice /mod " + c[0] + " Carol"), c[0]);
			}
		}
	}
}
