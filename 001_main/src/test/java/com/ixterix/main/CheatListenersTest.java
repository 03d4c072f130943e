/*
 * Drives the /cheat plug-in through a Server that prints every effect to an in-memory stream, then
 * compares the printed lines. Each test starts with Bob as a plain player and Alice as an op on
 * the notify list, so a move check on Bob warns him and also alerts Alice. The run helper clears
 * the stream first, so each call returns only the output of its own lines.
 */
package com.ixterix.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job of /cheat and the move checks, run the way the stand-in server runs the plug-in. */
class CheatListenersTest {

	/**
	 * Bob's position after a cancelled move: he joined at 0, 64, 0, and a cancelled move puts him
	 * back at the event's from location.
	 */
	private static final String STAYS = "Bob is at world (0.0, 64.0, 0.0)";

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final Server server = new Server(new PrintStream(bytes, true, StandardCharsets.UTF_8));

	@BeforeEach
	void start() throws Exception {
		// Loads the plug-in from the compiled classes folder, so the project must be built before
		// these tests run.
		server.load(Path.of("target/classes"));
		// Alice must be op before /cheat notify on, because every /cheat job checks a permission
		// and only ops hold any.
		run("join Bob", "join Alice", "op Alice", "cmd Alice /cheat notify on");
	}

	/** Runs console lines and returns what the server showed for them. */
	private List<String> run(String... lines) {
		// Without the reset, output from setup and earlier calls would leak into the returned
		// list.
		bytes.reset();
		for (String line : lines) {
			server.run(line);
		}
		return bytes.toString(StandardCharsets.UTF_8).lines().toList();
	}

	private static String alert(String check) {
		return "[Alice] §4§l>> §c§lHackDetector§4§l> §7Bob failed " + check;
	}

	@Test
	void startRegistersAllThreeMoveHandlers() {
		// One move with sprint, block, flight and walk speed 0.5 all set trips every check, which
		// shows all three move handlers were registered.
		String out = run("sprint Bob on", "block Bob on", "fly Bob on", "speed Bob 0.5", "move Bob 5 64 0").toString();
		assertTrue(out.contains("(No Slowdown x1)") && out.contains("(Speed x1)") && out.contains("(Flight x1)"), out);
	}

	@Test
	void noSlowdownCancelsTheMoveAndAlertsTheNotifyList() {
		// Sprinting while blocking is the No Slowdown case: Bob gets the warning, Alice the alert,
		// and the cancelled move leaves him at the origin.
		List<String> out = run("sprint Bob on", "block Bob on", "move Bob 5 64 0");
		assertEquals(List.of("[Bob] §6§l>> §cPlease do not cheat. (No Slowdown x1)",
				alert("No Slowdown, tried to move unexpectivly, VL. 50"), STAYS), out);
	}

	@Test
	void speedAboveTheNormalIsCancelledAndTheNormalPasses() {
		// 0.2 is the player's default walk speed; 0.21 is just above it and is flagged, while
		// exactly 0.2 lets Bob reach x = 5.
		assertEquals(List.of("[Bob] §6§l>> §cPlease do not cheat. (Speed x1)",
				alert("Speed, tried to move quicker than usual, VL. 50"), STAYS), run("speed Bob 0.21", "move Bob 5 64 0"));
		assertEquals(List.of("Bob is at world (5.0, 64.0, 0.0)"), run("speed Bob 0.2", "move Bob 5 64 0"));
	}

	@Test
	void flightKeepsANonOpInPlaceAndOpsAreExempt() {
		assertEquals(List.of("[Bob] §6§l>> §cPlease do not cheat. (Flight x1)",
				alert("Flight, tried to fly quicker than usual, VL. 50"), STAYS), run("fly Bob on", "move Bob 5 64 0"));
		// Alice flying is not flagged because she is op, so her move goes through.
		assertEquals(List.of("Alice is at world (5.0, 64.0, 0.0)"), run("fly Alice on", "move Alice 5 64 0"));
	}

	@Test
	void helpListsTheSubcommands() {
		List<String> out = run("cmd Bob /cheat");
		// Help prints eleven lines; index 9 is the disablehidemode line, which takes a player
		// argument.
		assertEquals(11, out.size());
		assertEquals("[Bob] §6§l> §c/cheat §7disablehidemode §e<Player>", out.get(9));
	}

	@Test
	void notifyModeAddsAndRemovesTheSender() {
		assertEquals(List.of("[Alice] §6§l>> §eYou have disabled notify mode."), run("cmd Alice /cheat notify off"));
		// With Alice off the notify list, Bob still gets the warning but no alert line is printed.
		assertEquals(List.of("[Bob] §6§l>> §cPlease do not cheat. (Speed x1)", STAYS), run("speed Bob 0.5", "move Bob 5 64 0"));
		assertEquals(List.of("[Alice] §6§l>> §cYou must select a mode. §8(On:Off)"), run("cmd Alice /cheat notify"));
		assertEquals(List.of("[Alice] §6§l>> §cThis mode does not exist."), run("cmd Alice /cheat notify maybe"));
		assertEquals(List.of("[Alice] §6§l>> §eYou have enabled notify mode."), run("cmd Alice /cheat notify on"));
		assertTrue(run("move Bob 5 64 0").contains(alert("Speed, tried to move quicker than usual, VL. 50")));
	}

	@Test
	void checkReportsTheTargetsCheat() {
		// The target name matches regardless of case, since getPlayer lower-cases it, yet the
		// reply uses the stored name Bob.
		assertEquals(List.of("[Alice] §6§l>> §cBob is not using any cheats at the moment."), run("cmd Alice /cheat check bob"));
		assertEquals(List.of("[Alice] §6§l>> §cBob is currently using Speed(NoClip)."), run("speed Bob 0.5", "cmd Alice /cheat check Bob"));
		assertEquals(List.of("[Alice] §6§l>> §cBob is currently using Fly(NoClip)."), run("fly Bob on", "cmd Alice /cheat check Bob"));
		assertEquals(List.of("[Alice] §6§l>> §cBob is currently using No Slowdown."),
				run("sprint Bob on", "block Bob on", "cmd Alice /cheat check Bob"));
	}

	@Test
	void spySetsTheDisplayName() {
		assertEquals(List.of("Alice display name: PaleOtter", "[Alice] §6§l>> §cYou are now in spy mode."), run("cmd Alice /cheat spy"));
	}

	@Test
	void tpTeleportsTheSenderToTheTarget() {
		// Index 1 skips the move line; Alice is teleported to Bob's location at 3, 70, -2.
		List<String> out = run("move Bob 3 70 -2", "cmd Alice /cheat tp Bob");
		assertEquals("Alice teleported to world (3.0, 70.0, -2.0)", out.get(1));
	}

	@Test
	void hideModeHidesAndShowsTheSenderToTheTarget() {
		assertEquals(List.of("Bob no longer sees Alice", "[Alice] §6§l>> §eYou are now hidden."), run("cmd Alice /cheat enablehidemode Bob"));
		assertEquals(List.of("Bob again sees Alice", "[Alice] §6§l>> §eYou are now unhidden."), run("cmd Alice /cheat disablehidemode Bob"));
	}

	@Test
	void banMarksTheTargetBannedThenKicksThem() {
		assertEquals(List.of("Bob ban flag: true", "Bob kicked: §4§l>> §cYou have been banned for cheating.",
				"[Alice] §6§l>> §eYou have banned §6§lBob§e!"), run("cmd Alice /cheat ban Bob"));
		// Kicking marks Bob offline, so getPlayer, which returns only online players, gives null.
		assertNull(server.getPlayer("Bob"));
	}

	@Test
	void unbanClearsTheBanFlagOfAnOfflinePlayer() {
		run("cmd Alice /cheat ban Bob");
		// Bob is offline after the ban, yet unban still clears his flag.
		assertEquals(List.of("Bob ban flag: false", "[Alice] §6§l>> §eYou have unbanned §6§lBob§e!"), run("cmd Alice /cheat unban Bob"));
	}

	@Test
	void kickRemovesTheTarget() {
		assertEquals(List.of("Bob kicked: §6§l>> §eYou have been kicked.", "[Alice] §6§l>> §eYou have kicked §6§lBob§e!"),
				run("cmd Alice /cheat kick Bob"));
		assertNull(server.getPlayer("Bob"));
	}

	@Test
	void anUnknownSubcommandIsWrongSyntax() {
		// fly is not a /cheat subcommand, so it falls through to the wrong-syntax reply.
		assertEquals(List.of("[Alice] §4§l>> §cWrong syntax. Please use §6/cheat §cfor help."), run("cmd Alice /cheat fly"));
	}

	@Test
	void theConsoleIsToldOnlyPlayersCanUseIt() {
		assertEquals(List.of("[Console] §4§l>> §cOnly players can use this command."), run("/cheat kick Bob"));
	}

	@Test
	void aSenderWithoutThePermissionGetsOnlyThePermissionMessage() {
		// Each pair holds the arguments and the permission suffix the denial names; both hide
		// modes share cheat.hide.
		String[][] subcommands = { { "notify on", "notify" }, { "check Alice", "check" }, { "spy", "spy" }, { "tp Alice", "tp" },
				{ "enablehidemode Alice", "hide" }, { "disablehidemode Alice", "hide" }, { "ban Alice", "ban" },
				{ "unban Alice", "unban" }, { "kick Alice", "kick" } };
		for (String[] subcommand : subcommands) {
			assertEquals(List.of("[Bob] §4§l>> §cYou do not have permission!", "[Bob] §4§l>> §7§oRequired permission: §7cheat." + subcommand[1]),
					run("cmd Bob /cheat " + subcommand[0]), subcommand[0]);
		}
	}

	@Test
	void aMissingOrOfflinePlayerGetsItsOwnMessage() {
		// Carol joins then quits, so the server knows her name while she is offline.
		run("join Carol", "quit Carol");
		for (String subcommand : List.of("check", "tp", "enablehidemode", "disablehidemode", "ban", "unban", "kick")) {
			assertEquals(List.of("[Alice] §6§l>> §cPlease define a player."), run("cmd Alice /cheat " + subcommand), subcommand);
			// unban has no offline-player case here; only its missing-name reply is tested.
			if (!subcommand.equals("unban")) {
				assertEquals(List.of("[Alice] §6§l>> §cPlayer does not exist."), run("cmd Alice /cheat " + subcommand + " Carol"), subcommand);
			}
		}
	}
}
