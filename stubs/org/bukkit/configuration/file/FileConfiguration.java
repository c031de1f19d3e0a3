// Stand-in for Bukkit's FileConfiguration: values in nested sections addressed by dotted paths,
// with defaults, a header and the copy-defaults option, saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration
{
    protected Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private String header;
    private boolean copyDefaults;

    @SuppressWarnings("unchecked")
    public void set(String path, Object value)
    {
        String[] keys = path.split("\\.");
        Map<String, Object> section = values;
        for (int i = 0; i < keys.length - 1; i++)
        {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<String, Object>());
        }
        // A null value stays stored under its key and saves as a YAML null, whereas Bukkit removes
        // the key.
        section.put(keys[keys.length - 1], value);
    }

    private Object get(String path)
    {
        Object node = values;
        for (String key : path.split("\\."))
        {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /**
     * Defaults from addDefault are ignored here and in getString, whereas Bukkit falls back to
     * them.
     */
    public boolean contains(String path)
    {
        return get(path) != null;
    }

    public String getString(String path)
    {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String path)
    {
        Object value = get(path);
        return Boolean.TRUE.equals(value instanceof Boolean ? value : defaults.get(path));
    }

    public void addDefault(String path, Object value)
    {
        defaults.put(path, value);
    }

    public Options options()
    {
        return new Options();
    }

    public void save(File file) throws IOException
    {
        if (copyDefaults)
        {
            defaults.forEach((path, value) ->
            {
                if (!contains(path))
                {
                    set(path, value);
                }
            });
        }
        StringBuilder text = new StringBuilder();
        if (header != null)
        {
            for (String line : header.split("\n"))
            {
                text.append("# ").append(line).append('\n');
            }
        }
        Files.writeString(file.toPath(), text + saveToString(), StandardCharsets.UTF_8);
    }

    protected abstract String saveToString();

    public class Options
    {
        public Options header(String text)
        {
            header = text;
            return this;
        }

        public Options copyDefaults(boolean copy)
        {
            copyDefaults = copy;
            return this;
        }
    }
}
