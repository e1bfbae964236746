// Stand-in for the Bukkit server, with a console that starts it.
package org.bukkit;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
	private static int maxPlayers;
	private static boolean whitelist;
	private static List<Player> online;
	private static Map<String, Object> description;
	private static JavaPlugin plugin;
	private static PluginManager pluginManager;

	public static int getMaxPlayers() { return maxPlayers; }
	public static boolean hasWhitelist() { return whitelist; }
	public static List<Player> getOnlinePlayers() { return online; }
	public static PluginManager getPluginManager() { return pluginManager; }

	public static void main(String[] args) throws Exception {
		maxPlayers = Integer.parseInt(args[0]);
		whitelist = false;
		online = new ArrayList<>();
		description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = Path.of("plugins", (String) description.get("name"));
		pluginManager = new PluginManager();
		plugin.onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) console(in.nextLine());
	}

	public static void console(String line) throws Exception {
		String[] words = line.split(" +");
		if (words[0].equals("whitelist")) {
			whitelist = words[1].equals("on");
		} else if (words[0].equals("login")) {
			Player player = new Player(words[1], List.of(words).subList(2, words.length));
			PlayerLoginEvent event = new PlayerLoginEvent(player);
			for (Listener listener : pluginManager.listeners) {
				for (Method method : listener.getClass().getMethods()) {
					// Every @EventHandler method gets the login event whatever its parameter type,
					// whereas Bukkit calls only handlers whose parameter accepts the event.
					if (method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, event);
				}
			}
			System.out.println(event.getResult() + " " + event.getKickMessage());
			if (event.getResult() == PlayerLoginEvent.Result.ALLOWED) online.add(player);
		} else {
			CommandSender sender = System.out::println;
			for (Player player : online) {
				if (player.name().equals(words[0])) {
					sender = player;
					words = Arrays.copyOfRange(words, 1, words.length);
				}
			}
			if (plugin != null && ((Map<?, ?>) description.get("commands")).containsKey(words[0])) {
				plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
			} else {
				sender.sendMessage("Unknown command.");
			}
		}
	}

	public static class PluginManager {
		private final List<Listener> listeners = new ArrayList<>();

		public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

		/**
		 * This only drops all listeners and the plugin, whereas Bukkit also calls onDisable and
		 * removes just that plugin's listeners.
		 */
		public void disablePlugin(JavaPlugin plugin) {
			if (plugin == Bukkit.plugin) {
				Bukkit.plugin = null;
				listeners.clear();
			}
		}
	}
}
