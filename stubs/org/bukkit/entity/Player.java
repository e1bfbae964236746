// Stand-in for a Bukkit player.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.command.CommandSender;

public record Player(String name, List<String> permissions) implements CommandSender {
	/**
	 * Only permissions listed at login count, whereas Bukkit also grants op and declared defaults.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void sendMessage(String message) { System.out.println(name + ": " + message); }
}
