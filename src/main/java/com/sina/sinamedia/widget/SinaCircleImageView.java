/*
 * ImageView that clips its own drawing to a circle rebuilt on each draw. The circle is centred,
 * with a radius of half the shorter side.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to the largest centred circle.
 */
public class SinaCircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public SinaCircleImageView(Context context) {
        this(context, null);
    }

    public SinaCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the view so the circle has no empty edges; a later setScaleType call
        // overrides it.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // For a 300x200 view the circle is centred at (150, 100) with radius 100.
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int count = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring the saved count drops the clip so drawing after this is not clipped.
        canvas.restoreToCount(count);
    }
}
