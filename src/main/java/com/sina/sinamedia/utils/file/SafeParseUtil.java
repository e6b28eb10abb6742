/*
 * Parses trimmed decimal text to int or long, falling back to 0.
 */
package com.sina.sinamedia.utils.file;

/** Number parsing that gives 0 instead of throwing. */
public class SafeParseUtil {

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
