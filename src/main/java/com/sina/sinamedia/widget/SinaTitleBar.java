/*
 * Horizontal, centred bar with a title TextView and an arrow TextView, both built in code.
 * setSelected switches the arrow between up and down. A click on the bar is passed to the
 * registered listener. Clicking does not change selection, so the listener has to call setSelected
 * to flip the arrow.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Clickable title: the title text followed by an arrow that points up while the bar is selected
 * (its menu is open) and down otherwise.
 */
public class SinaTitleBar extends LinearLayout implements View.OnClickListener {

    private TextView mTitleView;
    private TextView mArrowView;
    /**
     * Null until set; clicks are ignored while it is null.
     */
    private OnTitleBarClickedListener mListener;

    public SinaTitleBar(Context context) {
        this(context, null);
    }

    public SinaTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setSingleLine(true);
        addView(mTitleView);
        mArrowView = new TextView(context);
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mArrowView.setTextColor(Color.GRAY);
        // The 8 px left padding is raw pixels, not dp, so the gap varies with screen density.
        mArrowView.setPadding(8, 0, 0, 0);
        addView(mArrowView);
        // Sets the initial down arrow; this call needs mArrowView, so it must come after the arrow
        // is created.
        setSelected(false);
        setOnClickListener(this);
    }

    public void setOnTitleBarClickedListener(OnTitleBarClickedListener listener) {
        mListener = listener;
    }

    public void updateTitleBarText(String text) {
        mTitleView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Up triangle while selected, down triangle otherwise.
        mArrowView.setText(selected ? "\u25B2" : "\u25BC");
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Called from the bar's own click registration, so v is the bar itself.
            mListener.onTitleBarClicked(v);
        }
    }

    public interface OnTitleBarClickedListener {
        void onTitleBarClicked(View v);
    }
}
