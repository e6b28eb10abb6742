/*
 * Loads an INI-style file into an in-memory map from section names to key/value maps. parse must
 * run before getString; until it has run, or if it throws, every lookup returns the default. Key
 * lines that come before the first section header are dropped. Repeated sections merge into one
 * map, with later values overwriting earlier ones.
 */
package com.sina.sinamedia.utils.debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Reads a "[section]" / "key=value" file; lines starting with ';' or '#' are comments.
 */
public class IniFileParser {
    private final String mPath;
    private final HashMap<String, HashMap<String, String>> mSections = new HashMap<>();

    public IniFileParser(String path) {
        mPath = path;
    }

    public void parse() throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(mPath), "UTF-8"));
        try {
            HashMap<String, String> section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first lets indented comments, headers and keys be recognised the same
                // as unindented ones.
                line = line.trim();
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    // A header for a name already seen reopens that section instead of replacing
                    // it. For example, two [net] blocks end up in one map.
                    String name = line.substring(1, line.length() - 1).trim();
                    section = mSections.get(name);
                    if (section == null) {
                        section = new HashMap<>();
                        mSections.put(name, section);
                    }
                } else if (section != null && line.indexOf('=') > 0) {
                    int i = line.indexOf('=');
                    section.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
        } finally {
            reader.close();
        }
    }

    public String getString(String section, String key, String defValue) {
        HashMap<String, String> values = mSections.get(section);
        String value = values == null ? null : values.get(key);
        return value == null ? defValue : value;
    }
}
