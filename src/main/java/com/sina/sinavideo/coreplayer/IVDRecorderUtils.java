/*
 * Recorder helpers: building watermarks from a bitmap adapter and a key, fetching bitmaps by URL,
 * and choosing where recordings are saved for a program and stream.
 */
package com.sina.sinavideo.coreplayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.sinavideo.sdk.data.VDRecorderStruct;
import com.sina.sinavideo.sdk.data.VDRecorderWatermark;

import java.io.File;
import java.io.IOException;

/**
 * Helpers of the recorder API: watermarks, images and where recordings are saved.
 */
public interface IVDRecorderUtils {

    public VDRecorderWatermark createWatermark(VDRecorderWatermark.BitmapAdapter adapter, String key);

    /**
     * Callers must handle an IOException from a failed download.
     */
    public Bitmap downloadBitmap(String url) throws IOException;

    /**
     * suffix is passed through with the program and stream to form the returned path.
     */
    public String createRecorderSavePath(Context context, VDRecorderStruct.Program program,
            VDRecorderStruct.Stream stream, String suffix);

    public File getDefaultRecorderDirectory(Context context);
}
