/*
 * A custom ImageView that can force its measured size to a fixed aspect ratio taken from layout
 * attributes, and that paints nine-patch images itself, stretched over the whole view. The
 * constructor reads the ratio and the side to keep. onMeasure lets ImageView measure first, then
 * replaces one side with a value derived from the other. setImageDrawable diverts nine-patch
 * drawables into a field that onDraw paints in place of the normal ImageView drawing.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sina.sinamedia.R;

/**
 * A {@link ImageView} view with aspect ratio as attr
 */
public class SinaAspectRatioImageView extends ImageView {
    /**
     * Values for the base-side attribute at index 1. The default 0 matches neither constant, so
     * onMeasure leaves the measured size as ImageView computed it.
     */
    private static final int BASESIDE_WIDTH = 1;
    private static final int BASESIDE_HEIGHT = 2;
    /**
     * Height divided by width. Zero or a negative value turns the size adjustment off.
     */
    private float aspectRatio = 0;
    private int baseSide = 0;
    private Drawable ninePatchDrawable;

    public SinaAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SinaAspectRatioImageView);
            this.aspectRatio = typedArray.getFloat(0, 0.0f);
            this.baseSide = typedArray.getInt(1, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (this.aspectRatio > 0) {
            if (this.baseSide == BASESIDE_HEIGHT) {
                // Height is kept and width is derived from it. For example, height 300 with ratio
                // 1.5 gives width (int)(300 / 1.5) = 200.
                setMeasuredDimension((int) (height / aspectRatio), height);
            } else if (this.baseSide == BASESIDE_WIDTH) {
                // Width is kept and height is derived from it. For example, width 200 with ratio
                // 1.5 gives height 300; the int cast truncates any fraction.
                setMeasuredDimension(width, (int) (width * this.aspectRatio));
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Nine-patch drawables are kept here and drawn by onDraw at the view's current size; the
        // ImageView drawable is cleared so the image is not drawn twice.
        if (drawable instanceof NinePatchDrawable) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
            ninePatchDrawable = drawable;
            super.setImageDrawable(null);
            invalidate();
        } else {
            ninePatchDrawable = null;
            super.setImageDrawable(drawable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ninePatchDrawable != null) {
            // Bounds are set again on every draw because setImageDrawable may have run before
            // layout, while getWidth and getHeight were still 0, or the view may have been resized
            // since.
            ninePatchDrawable.setBounds(0, 0, getWidth(), getHeight());
            ninePatchDrawable.draw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }
}
