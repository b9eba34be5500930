// Stand-in for the game server's API, written for this plug-in: not the real server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file read into nested maps, with the defaults it falls back on; paths are dotted. */
public class FileConfiguration {
	private final File file;
	private final Map<String, Object> root;
	private final Map<String, Object> defaults;

	public FileConfiguration(File file, InputStream defaults) {
		this.file = file;
		this.defaults = new Yaml().load(defaults);
		if (file.exists()) {
			try (Reader in = new FileReader(file)) {
				root = new Yaml().load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		} else {
			root = new LinkedHashMap<>();
		}
	}

	public FileConfiguration options() {
		return this;
	}

	/** With true, the defaults missing from the file are written into it. */
	public FileConfiguration copyDefaults(boolean copy) {
		if (copy) {
			defaults.forEach(root::putIfAbsent);
		}
		return this;
	}

	private Object get(String path) {
		Object value = find(root, path);
		return value != null ? value : find(defaults, path);
	}

	@SuppressWarnings("unchecked")
	private static Object find(Map<String, Object> section, String path) {
		Object value = section;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) {
				return null;
			}
			value = ((Map<String, Object>) value).get(key);
		}
		return value;
	}

	public String getString(String path) {
		Object value = get(path);
		// A whole section gives null here, unlike the server, which turns any non-null value,
		// section included, into text.
		return value == null || value instanceof Map ? null : String.valueOf(value);
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * The server's FileConfiguration saves to a file it is given and throws IOException; this stub
	 * writes back to the file it was read from and wraps errors unchecked.
	 */
	public void save() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(root, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
