/*
 * Reads an input stream fully into a string and hands it to the subclass's parseData. parser
 * closes the stream on every path and prints any failure. When reading or parsing throws, it
 * swallows the exception and returns null.
 */
package com.sina.sinamedia.sns.cookie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public abstract class JsonBaseParser implements IParser {

    public abstract Object parseData(String json) throws JSONException;

    @Override
    public Object parser(InputStream in) {
        Object result = null;
        // A null stream returns null at once.
        if (in == null) {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
            return null;
        }
        try {
            // inputStream2String already closes the stream; the second close in finally has no
            // effect, as Closeable defines for a closed stream.
            String json = inputStream2String(in);
            result = parseData(json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }
        return result;
    }

    /**
     * Copies in 128-byte chunks until read returns -1, decodes with the platform default charset
     * and closes the input; a null stream gives an empty string.
     */
    public static String inputStream2String(InputStream in) throws IOException {
        if (in != null) {
            int cnt = 0;
            final byte[] buf = new byte[128];
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            while ((cnt = in.read(buf)) > -1) os.write(buf, 0, cnt);
            os.flush();
            in.close();
            os.close();
            return os.toString();
        } else {
            return "";
        }
    }
}
