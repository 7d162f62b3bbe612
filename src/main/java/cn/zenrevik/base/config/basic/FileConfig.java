/*
 * Parses an INI-style text into groups of key-value pairs held in memory, writes them back out,
 * and answers lookups with a default. Group and key names are stored lower-cased, and getValue
 * lower-cases its arguments to match. Until load succeeds, getValue returns only defaults.
 */
package cn.zenrevik.base.config.basic;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A config text of groups: "[group]" lines followed by "key=value" lines (UTF-8). Lines starting
 * with ';' or '#' are comments. Group and key names are matched without regard to case.
 */
public class FileConfig {
    /**
     * Maps a lower-cased group name to that group's lower-cased keys and values. LinkedHashMap
     * keeps the order in which each name was first read, and save writes in that order.
     */
    private final Map<String, Map<String, String>> groups = new LinkedHashMap<String, Map<String, String>>();

    /** Reads the text, replacing what was loaded before. False when it holds no group. */
    public boolean load(InputStream in) {
        groups.clear();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            Map<String, String> group = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // For example, "[ Net ]" becomes "net". A group header that appears twice is
                    // merged into the first group, and later keys overwrite earlier ones.
                    String name = line.substring(1, line.length() - 1).trim().toLowerCase();
                    group = groups.get(name);
                    if (group == null) {
                        group = new LinkedHashMap<String, String>();
                        groups.put(name, group);
                    }
                } else if (group != null && line.indexOf('=') > 0) {
                    int eq = line.indexOf('=');
                    group.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
                }
            }
        } catch (Exception e) {
            // A read error discards the groups that were partly loaded.
            groups.clear();
            return false;
        }
        return !groups.isEmpty();
    }

    /** Writes the groups in the format load reads. */
    public boolean save(OutputStream out) {
        try {
            Writer writer = new OutputStreamWriter(out, "UTF-8");
            for (Map.Entry<String, Map<String, String>> g : groups.entrySet()) {
                // Names are written lower-cased, as they are stored. The writer is flushed but not
                // closed, so the caller keeps ownership of the stream.
                writer.write("[" + g.getKey() + "]\n");
                for (Map.Entry<String, String> e : g.getValue().entrySet()) {
                    writer.write(e.getKey() + "=" + e.getValue() + "\n");
                }
            }
            writer.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getGroupCount() {
        return groups.size();
    }

    public String getValue(String group, String key, String defValue) {
        // A null group is looked up as "", which matches a "[]" header. A line "key=" stores "",
        // and "" is returned in place of the default.
        Map<String, String> g = groups.get(group == null ? "" : group.toLowerCase());
        String value = g == null || key == null ? null : g.get(key.toLowerCase());
        return value == null ? defValue : value;
    }
}
