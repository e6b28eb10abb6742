/*
 * Ring progress view: setProgress clamps and stores a percentage, then invalidates, and onDraw
 * scales the stroke, arc bounds and text size from the shorter side. It draws a grey track, then
 * an orange arc over it, then the whole-number percent.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress drawn as a ring filled clockwise from the top, with the percentage in the
 * middle.
 */
public class SinaDonutProgress extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * Always kept within 0..100 by setProgress.
     */
    private float mProgress;

    public SinaDonutProgress(Context context) {
        this(context, null);
    }

    public SinaDonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress percent, clamped to 0..100
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(100f, progress));
        // Asks for a redraw so the ring shows the new value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a tenth of the shorter side, and the text size below is a quarter of it.
        float stroke = size / 10f;
        mRingPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        // Insetting by half the stroke keeps the whole stroke inside the view: for 100x100, stroke
        // 10 and bounds 5..95.
        float top = (getHeight() - size) / 2f + stroke / 2f;
        mBounds.set(left, top, left + size - stroke, top + size - stroke);
        mRingPaint.setColor(Color.GRAY);
        // The full grey ring is drawn first so the progress arc lies on top of it.
        canvas.drawArc(mBounds, 0, 360, false, mRingPaint);
        mRingPaint.setColor(Color.rgb(0xFF, 0x82, 0x00));
        // Start angle -90 is 12 o'clock; 25% sweeps 90 degrees clockwise to 3 o'clock.
        canvas.drawArc(mBounds, -90, 360f * mProgress / 100f, false, mRingPaint);
        mTextPaint.setTextSize(size / 4f);
        // The int cast truncates, so 99.9 shows "99%"; moving the baseline by half of ascent plus
        // descent centres the digits vertically.
        canvas.drawText((int) mProgress + "%", getWidth() / 2f,
                getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
    }
}
