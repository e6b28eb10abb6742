/*
 * Encodes bitmaps as JPEG bytes and URL-decodes text. compressThumbToByte re-encodes its bitmap at
 * falling quality until the bytes fit THUMB_MAX_BYTES. decodeURLComponent hands back its input
 * when decoding fails.
 */
package com.sina.sinamedia.utils.file;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ImageUtils {
    /** The largest thumbnail WeChat accepts. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 puts no limit on size, so these bytes can be much larger than a thumbnail.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Recycling comes after compress, so once this returns the caller can no longer use the
        // bitmap.
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    /** JPEG bytes of the thumb (the fallback when thumb is null), lowering quality to fit 32 KB. */
    public static byte[] compressThumbToByte(Bitmap thumb, Bitmap fallback) {
        Bitmap bmp = thumb != null ? thumb : fallback;
        if (bmp == null) {
            return null;
        }
        byte[] bytes;
        int quality = 100;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            // Quality steps 100, 90, … 10, so there are at most ten encodes; after the quality-10
            // pass, quality becomes 0 and the loop ends even if the bytes still exceed 32 KB.
            quality -= 10;
        } while (bytes.length > THUMB_MAX_BYTES && quality > 0);
        return bytes;
    }

    public static String decodeURLComponent(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Malformed percent escapes throw IllegalArgumentException, which is caught so the raw
            // text comes back unchanged.
            return text;
        }
    }
}
