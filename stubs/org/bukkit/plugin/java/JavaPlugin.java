// Stand-in for Bukkit's JavaPlugin and its config.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.command.CommandExecutor;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor {
	public Path dataFolder;
	private Config config;

	public void onEnable() {}

	public Config getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	public void reloadConfig() { config = new Config(); }

	public void saveConfig() {
		try {
			Files.createDirectories(dataFolder);
			Files.writeString(dataFolder.resolve("config.yml"), new Yaml().dump(getConfig().values));
		} catch (IOException e) {
			// Bukkit logs a failed save instead, while this stub throws it.
			throw new UncheckedIOException(e);
		}
	}

	private static void merge(Map<Object, Object> to, Map<?, ?> from) {
		from.forEach((key, value) -> {
			if (to.putIfAbsent(key, value) instanceof Map old && value instanceof Map) merge(old, (Map<?, ?>) value);
		});
	}

	public class Config {
		private final Map<?, ?> defaults = new Yaml().load(JavaPlugin.this.getClass().getResourceAsStream("/config.yml"));
		private Map<Object, Object> values = new LinkedHashMap<>();

		Config() {
			try {
				values = new Yaml().load(Files.readString(dataFolder.resolve("config.yml")));
			} catch (IOException e) {
				// not written yet
			}
		}

		public Config options() { return this; }
		public void copyDefaults(boolean copyDefaults) { if (copyDefaults) merge(values, defaults); }

		public String getString(String path) {
			for (Object node : List.of(values, defaults)) {
				for (String key : path.split("\\.")) node = node instanceof Map<?, ?> map ? map.get(key) : null;
				if (node != null) return node.toString();
			}
			return null;
		}
	}
}
