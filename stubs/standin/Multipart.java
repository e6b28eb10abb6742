/*
 * Part of the stand-in for the app's servers: reads the parts of a multipart/form-data body.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Scans a multipart body for the boundary named in the Content-Type, splits each part into headers
 * and data at its blank line, and returns the first part whose name attribute matches, else null.
 */
public class Multipart {
    public static class Part {
        public String name;
        public String filename;
        public byte[] data;
    }

    /** The part called name in a body of the given Content-Type, or null. */
    public static Part find(String contentType, byte[] body, String name) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0 || body == null) return null;
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headStart = pos + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) return null;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = attr(head, "name");
            part.filename = attr(head, "filename");
            part.data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (name.equals(part.name)) return part;
            pos = next;
        }
        return null;
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int start = i + key.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
