/*
 * Streams a file into an OkHttp request body in fixed-size chunks and, after each chunk, posts the
 * running byte count to a callback on the main looper. createImage is the only way to build one.
 * contentLength and writeTo each read the file's length separately, so they agree only if the file
 * does not change between the two calls.
 */
package com.sina.sinamedia.data.remote.provider;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file body that reports upload progress to its callbacks on the main thread.
 */
public class ProgressRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 8192;
    /**
     * Shared by every instance, so callbacks run on the main thread whatever thread OkHttp writes
     * on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final MediaType mContentType;
    private final File mFile;
    private final UploadCallbacks mCallbacks;

    public interface UploadCallbacks {
        void onProgressUpdate(int percent, double uploaded, double total);
    }

    private ProgressRequestBody(MediaType contentType, File file, UploadCallbacks callbacks) {
        mContentType = contentType;
        mFile = file;
        mCallbacks = callbacks;
    }

    public static ProgressRequestBody createImage(MediaType contentType, File file,
                                                  UploadCallbacks callbacks) {
        return new ProgressRequestBody(contentType, file, callbacks);
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before streaming so every progress report uses the same total.
        final long total = mFile.length();
        byte[] buffer = new byte[BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        try {
            long uploaded = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // One post per chunk: a 20000-byte file gives reports at 8192, 16384 and 20000
                // bytes.
                post(uploaded, total);
            }
        } finally {
            in.close();
        }
    }

    private void post(final long uploaded, final long total) {
        if (mCallbacks == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Computed in long before the cast, e.g. 8192 of 20000 gives 40; a zero total
                // reports 100 instead of dividing by zero.
                int percent = total > 0 ? (int) (100 * uploaded / total) : 100;
                mCallbacks.onProgressUpdate(percent, uploaded, total);
            }
        });
    }
}
