/*
 * Writes downloads and album files to shared external storage. Downloads go into a sinamedia
 * folder under the public Downloads directory. Pictures and GIFs go into a sinamedia folder under
 * Pictures and are announced to the media scanner once written. The album saves report their
 * outcome as one of the SAVE_ codes instead of throwing, and they never overwrite a file that
 * already exists.
 */
package com.sina.sinamedia.utils.file;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileUtils {
    /** Results of savePicAlbum / saveGifToAlbum. */
    public static final int SAVE_OK = 0;
    public static final int SAVE_EXISTS = 1;
    public static final int SAVE_FAILED = 2;
    public static final int SAVE_NOTHING = 3;

    /** The app's folder in the public download directory, created when missing. */
    public static File getDownloadDirectory() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "sinamedia");
        // When the folder already exists, mkdirs leaves it as it is, so this method can be called
        // again and again.
        dir.mkdirs();
        return dir;
    }

    public static boolean writeResponseBodyToDisk(ResponseBody body, File file) {
        if (body == null) {
            return false;
        }
        try {
            file.getParentFile().mkdirs();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            body.close();
            return false;
        }
    }

    /** Saves the picture as JPEG in the album folder, named after the url unless a name is given. */
    public static int savePicAlbum(Context context, Bitmap bitmap, String url, String name,
                                   boolean recycle) {
        if (bitmap == null) {
            return SAVE_NOTHING;
        }
        // A given name is used exactly as passed, with no ".jpg" added. Otherwise the file is
        // named with the MD5 hex of the url plus ".jpg", so saving the same url twice returns
        // SAVE_EXISTS the second time.
        File file = albumFile(name != null ? name : MD5.hexdigest(String.valueOf(url)) + ".jpg");
        if (file.exists()) {
            return SAVE_EXISTS;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return SAVE_FAILED;
        } finally {
            // When recycle is set, the bitmap is recycled after both success and failure, so the
            // caller must not draw it afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
        // The scan broadcast lets gallery apps see the new file, and it is sent only after a
        // successful write.
        scan(context, file);
        return SAVE_OK;
    }

    public static int saveGifToAlbum(Context context, String url, byte[] bytes) {
        // An empty byte array counts as nothing to save, so no zero-length file is created.
        if (bytes == null || bytes.length == 0) {
            return SAVE_NOTHING;
        }
        // GIF files are always named after the url's MD5 hex, so a repeated url returns
        // SAVE_EXISTS without writing anything.
        File file = albumFile(MD5.hexdigest(String.valueOf(url)) + ".gif");
        if (file.exists()) {
            return SAVE_EXISTS;
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return SAVE_FAILED;
        }
        scan(context, file);
        return SAVE_OK;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8192-byte chunks until read returns -1 at end of stream. The final flush
        // writes out buffered bytes before the caller closes the stream.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        out.flush();
    }

    private static File albumFile(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "sinamedia");
        dir.mkdirs();
        return new File(dir, name);
    }

    private static void scan(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
