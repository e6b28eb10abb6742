package com.sina.push.util;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A string interpolator.
 * <p>
 * Using ${...} as variable start and end mark, backslash escapes the following character.
 * </p>
 */
public class Interpolator {

    private final Map<String, String> mapping = new HashMap<String, String>();

    /**
     * Put a variable and its replacement to interpolator.
     * @param variable A variable
     * @param replacement Replacement for variable
     */
    public void put(String variable, String replacement) {
        // Names may contain word characters only. Anything else is rejected, and the rejection
        // throws only in debug mode.
        if (variable.matches("^\\w+$")) {
            mapping.put(variable, replacement);
        } else {
            Utils.throwIfDebug("", new InvalidParameterException("Only [_A-Za-z0-9] can be used."));
        }
    }

    /**
     *  Interpolate a string to output.
     * @param text The string
     * @return Interpolated string
     */
    public String interpolate(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        String output;
        try {
            // Group 1 takes an even run of backslashes before "${". An odd count means the '$'
            // itself is escaped, so "\${a}" stays literal, while "\\${a}" keeps "\\" and
            // substitutes a.
            Pattern p = Pattern.compile("(?<!\\\\)((?:\\\\{2})*)\\$\\{(\\w+?)\\}");
            // The leading space gives the lookbehind a character to test before a "${" at the very
            // start. It is removed again after appendTail.
            Matcher m = p.matcher(" " + text);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String indentation = m.group(1);
                String variable = m.group(2);
                String replacement = mapping.get(variable);
                // Unknown names are left as written.
                if (replacement != null) {
                    m.appendReplacement(sb, Matcher.quoteReplacement(indentation + replacement));
                }
            }
            m.appendTail(sb);
            sb.deleteCharAt(0);
            // Every backslash is dropped and the following character kept, so "\\" becomes "\" and
            // "\$" becomes "$". This also applies to backslashes inside substituted values.
            output = sb.toString().replaceAll("\\\\(.)", "$1");
        } catch (RuntimeException e) {
            output = text;
            Utils.throwIfDebug("Error in interpolating.", e);
        }

        return output;
    }
}
