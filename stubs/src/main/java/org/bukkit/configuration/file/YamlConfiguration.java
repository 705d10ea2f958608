// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration or one of its sections; it is its own options(). */
@SuppressWarnings("unchecked")
public class YamlConfiguration {
	private final Map<String, Object> values;
	private final Map<String, Object> defaults = new LinkedHashMap<>();

	public YamlConfiguration(Map<String, Object> values) {
		this.values = values;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		try (Reader in = new FileReader(file)) {
			Map<String, Object> values = new Yaml().load(in);
			return new YamlConfiguration(values == null ? new LinkedHashMap<>() : values);
		} catch (FileNotFoundException e) {
			return new YamlConfiguration(new LinkedHashMap<>());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file) {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
		}
		return value;
	}

	public YamlConfiguration getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new YamlConfiguration((Map<String, Object>) value) : null;
	}

	/** A copy, so that values may be set while the keys are looped over. */
	public Set<String> getKeys(boolean deep) {
		// deep is ignored here; Bukkit with true also lists nested paths.
		return new LinkedHashSet<>(values.keySet());
	}

	public int getInt(String path) {
		// Only loaded or set values count here; Bukkit's getInt falls back to an added default
		// when the path is missing.
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public void set(String path, Object value) {
		// A null value stays as a key here; Bukkit's set removes the key.
		put(values, path, value);
	}

	public void addDefault(String path, Object value) {
		put(defaults, path, value);
	}

	public YamlConfiguration options() {
		return this;
	}

	/** Copies in the defaults that the loaded values lack. */
	public YamlConfiguration copyDefaults(boolean copy) {
		if (copy) {
			merge(defaults, values);
		}
		return this;
	}

	/** Each part of a dotted path but the last is a section, made where missing or a plain value. */
	private static void put(Map<String, Object> map, String path, Object value) {
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object section = map.get(keys[i]);
			if (!(section instanceof Map)) {
				map.put(keys[i], section = new LinkedHashMap<String, Object>());
			}
			map = (Map<String, Object>) section;
		}
		map.put(keys[keys.length - 1], value);
	}

	private static void merge(Map<String, Object> from, Map<String, Object> to) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object old = to.get(entry.getKey());
			if (old instanceof Map && entry.getValue() instanceof Map) {
				merge((Map<String, Object>) entry.getValue(), (Map<String, Object>) old);
			} else {
				to.putIfAbsent(entry.getKey(), entry.getValue());
			}
		}
	}
}
