/*
 * Crops a bitmap to the largest centered region that has the configured width:height ratio, which
 * defaults to 1:1, and draws it at full pixel size. The target is a bitmap from Glide's pool, or a
 * new one when the pool has none. The ratio fields set both the crop size in transform and the
 * cache key from getId. outWidth and outHeight are ignored, so the result size depends only on the
 * source and the ratio.
 */
package com.sina.sinamedia.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片中心裁剪，按给定宽高比（默认1:1）截取
 */
public class GlideSquareTransform extends BitmapTransformation {
    private int mWidthRatio;
    private int mHeightRatio;

    public GlideSquareTransform(Context context) {
        this(context, 1, 1);
    }

    public GlideSquareTransform(Context context, int widthRatio, int heightRatio) {
        super(context);
        this.mWidthRatio = widthRatio;
        this.mHeightRatio = heightRatio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        //拿到原始图片的宽和高
        int height = toTransform.getHeight();
        int width = toTransform.getWidth();

        //通过宽高比，修正最后结果宽和高
        float scaleRatio = Math.min((1f * height/this.mHeightRatio), (1f * width/this.mWidthRatio));
        int resultWidth = (int)(this.mWidthRatio * scaleRatio);
        int resultHeight = (int)(this.mHeightRatio * scaleRatio);

        //原始图像的目标绘制区域
        Rect dstRect = new Rect(0, 0, resultWidth, resultHeight);
        //原始图像截取区域
        int top = Math.max(0, (height - resultHeight) / 2);
        int left = Math.max(0, (width - resultWidth) / 2);
        Rect srcRect = new Rect(left, top, left + resultWidth, top + resultHeight);

        Bitmap bitmap = pool.get(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        // The pool may return null, so a fresh ARGB_8888 bitmap of the same size is created
        // instead.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(toTransform, srcRect, dstRect, null);
        return bitmap;
    }

    @Override
    public String getId() {
        // The ratios are part of the key, so 1:1 and 16:9 results are cached separately. The key
        // ends in "1:1" for the default.
        return getClass().getName() + mWidthRatio + ":" + mHeightRatio;
    }
}
