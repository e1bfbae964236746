// Stand-in for Bukkit's PlayerLoginEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {
	/**
	 * This stub lacks Bukkit's KICK_OTHER result.
	 */
	public enum Result { ALLOWED, KICK_FULL, KICK_WHITELIST, KICK_BANNED }

	private final Player player;
	private Result result = Result.ALLOWED;
	private String message = "";

	public PlayerLoginEvent(Player player) { this.player = player; }
	public Player getPlayer() { return player; }
	public Result getResult() { return result; }
	public String getKickMessage() { return message; }
	public void allow() { disallow(Result.ALLOWED, ""); }
	public void disallow(Result result, String message) { this.result = result; this.message = message; }
}
