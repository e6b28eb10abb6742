/*
 * A TextView that collapses long text. Every measure pass first lays out the text with no line
 * limit to count its real lines. If that count exceeds the show-lines threshold, it measures again
 * with the collapsed max-lines value. The listener is told after each pass whether all the text
 * fits. setShowLines requests a new layout; setLinesIfNotHold does not.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 评论 textView
 * 超过展示行数时收起，限定为指定行数
 */

public class SinaCommentContentTextView extends TextView {

    /**
     * Both line settings start at 0. With mShowLines at 0, any text with at least one line counts
     * as overflowing.
     */
    private int mShowLines;
    private int mTextLines;
    private int mLineIfNotHold;
    private OnMeasureListener mListener;

    public SinaCommentContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 测量完成监听
     *
     */
    public void setOnMeasureListener(OnMeasureListener listener) {
        mListener = listener;
    }

    public interface OnMeasureListener {
        void onMeasureFinish(boolean isAllShown);
    }

    /**
     * 测量text，超过展示行数的话，限定展示行数
     *
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The limit is lifted first; otherwise getLineCount would be capped by the limit set in a
        // previous pass, and the text could never expand again.
        setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTextLines = getLineCount(); // 获取实际行数
        if (mTextLines > mShowLines) {
            //超过规定行数，进行限制
            setMaxLines(mLineIfNotHold);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mListener != null) {
                // onMeasure can run several times per layout, so the listener may be called more
                // than once for the same text.
                mListener.onMeasureFinish(false);
            }
        } else {
            //判断未超过行数
            if (mListener != null) {
                mListener.onMeasureFinish(true);
            }
        }
    }

    public void setShowLines(int showLines) {
        mShowLines = showLines;
        requestLayout();
    }

    public void setLinesIfNotHold(int lines) {
        // No layout is requested here, so the new value takes effect on the next measure pass.
        // Setting it before setShowLines makes the following layout use it.
        mLineIfNotHold = lines;
    }

}
