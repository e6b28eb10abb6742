/*
 * A ScrollView whose height under wrap_content is capped at a maximum set by attribute or by
 * setMaxHeight. The other constructors delegate to the three-argument one, which reads the value.
 * onMeasure applies the cap before normal measuring.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.sina.sinamedia.R;

/**
 * 最大高度限制的ScrollView
 */
public class SinaMaxHeightScrollView extends ScrollView
{
    private float mMaxHeight;

    public SinaMaxHeightScrollView(Context context)
    {
        this(context, null);
    }

    public SinaMaxHeightScrollView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SinaMaxHeightScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SinaMaxHeightScrollView);
        // This is attribute index 0 of the styleable, in pixels; an unset attribute gives 0, which
        // onMeasure treats as no cap.
        mMaxHeight = a.getDimension(0, 0);
        a.recycle();
    }

    /**
     * The float maximum is truncated to int when applied, so 300.7 caps at 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only AT_MOST (wrap_content) is capped; EXACTLY and UNSPECIFIED pass through. The cap
        // narrows the parent's own limit: a max of 300px turns AT_MOST 800 into AT_MOST 300.
        if (heightMode == MeasureSpec.AT_MOST && mMaxHeight != 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(heightMeasureSpec), (int) mMaxHeight), MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The new value takes effect at the next measure pass, because the setter does not request
     * one.
     */
    public void setMaxHeight(float maxHeight)
    {
        mMaxHeight = maxHeight;
    }

    public float getMaxHeight()
    {
        return mMaxHeight;
    }
}
