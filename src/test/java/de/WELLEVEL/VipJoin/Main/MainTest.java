/*
 * Drives the VipJoin plugin end to end through the stub Bukkit console. Before each test the
 * plugin's config file is removed and standard output is redirected into a buffer. The start
 * helper feeds console lines through standard input to Bukkit.main, with the slot count as its
 * argument, and returns the captured text. The assertions then compare or pattern-match the login
 * results and player messages that the stub printed.
 */
package de.WELLEVEL.VipJoin.Main;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.junit.*;

public class MainTest {
	Path config = Path.of("plugins/VipJoin/config.yml");
	/**
	 * A config that holds only the full-server permission, set to vip, used to check that set
	 * values survive enabling and reloading.
	 */
	String keptPermission = "VipJoin: {FullServerJoinPermission: vip}";
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void clean() throws Exception {
		Files.deleteIfExists(config);
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	String start(String slots, String... lines) throws Exception {
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
		Bukkit.main(new String[] {slots});
		return out.toString("UTF-8");
	}

	@Test
	public void enableKeepsSetValuesAndAddsDefaults() throws Exception {
		Files.createDirectories(config.getParent());
		Files.writeString(config, keptPermission);
		// With one slot, A fills the server, so V gets in only because the kept permission vip is
		// still honoured.
		assertEquals("ALLOWED \nALLOWED \n", start("1", "login A", "login V vip"));
		assertTrue(Files.readString(config).contains("vipjoin.team"));
	}

	@Test
	public void whitelistAdmitsTeamOnly() throws Exception {
		assertEquals("ALLOWED \nKICK_WHITELIST §cWartungsarbeiten!\n", start("5", "whitelist on", "login T vipjoin.team", "login P"));
	}

	@Test
	public void fullServerAdmitsVipOnly() throws Exception {
		assertEquals("ALLOWED \nKICK_FULL \n§cServer voll: 1 Slots\n§6Nur VIPs\nALLOWED \n", start("1", "login A", "login B", "login V vipjoin.vip"));
	}

	@Test
	public void messageCommands() throws Exception {
		assertTrue(start("2", "login A vipjoin.*", "login B", "A vipjoin", "A vipjoin help", "A vipjoin author", "B vipjoin help", "A vipjoin x", "vipjoin").matches("(?s).*\nA: .*1\\.0.*(\nA: .*/vipjoin .*){3}\nA: .*Author.*\nB: .*Rechte.*\nA: .*Fehler.*\nDu musst ein Spieler sein!\n"));
	}

	@Test
	public void reloadAppliesEditedConfig() throws Exception {
		start("1", "login A vipjoin.*");
		Files.writeString(config, keptPermission);
		// Input is exhausted once start returns, so later lines go straight to the console of the
		// same session.
		Bukkit.console("A vipjoin reload");
		Bukkit.console("login B vip");
		assertTrue(out.toString().endsWith("ALLOWED \n"));
	}

	@Test
	public void disableStopsListenerAndCommand() throws Exception {
		assertTrue(start("1", "login A vipjoin.*", "A vipjoin disable", "login C", "A vipjoin").endsWith("ALLOWED \nA: Unknown command.\n"));
	}
}
