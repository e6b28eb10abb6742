/*
 * Builds a horizontal bar of three LinearLayouts: left and right hold appended buttons sized to
 * their content, and the center takes the remaining width through weight 1. appendNavgation adds a
 * button to one side, choosing an icon or text from its arguments; setTitle rebuilds the center;
 * cleanNavgation empties the sides only. Buttons accumulate in call order until cleaned.
 */
package com.sina.sinamedia.hybrid.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Hybrid页面的标题栏：左侧按钮、中间标题、右侧按钮。
 * 可点击的子View以 "left"、"center"、"right" 为tag。
 */
public class NavgationView extends LinearLayout {

    public enum Direct {
        LEFT, RIGHT
    }

    private final LinearLayout mLeft;
    private final LinearLayout mCenter;
    private final LinearLayout mRight;

    public NavgationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeft = new LinearLayout(context);
        mCenter = new LinearLayout(context);
        mCenter.setGravity(Gravity.CENTER);
        mCenter.setTag("center");
        mRight = new LinearLayout(context);
        addView(mLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mCenter, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * An iconRes of -1 selects a text button; any other value is taken as a drawable resource and
     * the text is ignored.
     */
    public void appendNavgation(Direct direct, String text, int iconRes, OnClickListener listener) {
        View item;
        if (iconRes != -1) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconRes);
            item = icon;
        } else {
            item = textItem(text);
        }
        append(direct, item, listener);
    }

    public void appendNavgation(Direct direct, String text, String iconUrl, OnClickListener listener) {
        View item;
        // A null or empty iconUrl selects a text button; otherwise Fresco loads the image from the
        // url.
        if (!TextUtils.isEmpty(iconUrl)) {
            SimpleDraweeView icon = new SimpleDraweeView(getContext());
            icon.setImageURI(iconUrl);
            item = icon;
        } else {
            item = textItem(text);
        }
        append(direct, item, listener);
    }

    /**
     * Each call discards the previous center content. With a subtitle the title and subtitle are
     * joined by a line break into one two-line view, and optional 20dp icons flank it. A null
     * listener also makes the center not clickable.
     */
    public void setTitle(String title, String subtitle, String leftIcon, String rightIcon, OnClickListener listener) {
        mCenter.removeAllViews();
        if (!TextUtils.isEmpty(leftIcon)) {
            mCenter.addView(iconItem(leftIcon));
        }
        TextView titleView = textItem(TextUtils.isEmpty(subtitle) ? title : title + "\n" + subtitle);
        titleView.setGravity(Gravity.CENTER);
        mCenter.addView(titleView);
        if (!TextUtils.isEmpty(rightIcon)) {
            mCenter.addView(iconItem(rightIcon));
        }
        mCenter.setOnClickListener(listener);
        mCenter.setClickable(listener != null);
    }

    /**
     * The center title stays; only setTitle changes it.
     */
    public void cleanNavgation() {
        mLeft.removeAllViews();
        mRight.removeAllViews();
    }

    private void append(Direct direct, View item, OnClickListener listener) {
        // Each button is tagged with its side, so a listener shared by several buttons can read
        // the side from the clicked view's tag.
        item.setTag(direct == Direct.LEFT ? "left" : "right");
        item.setOnClickListener(listener);
        // 44dp converted to pixels and truncated, e.g. 88 at density 2.0; the width stays
        // wrap_content.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        (direct == Direct.LEFT ? mLeft : mRight).addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
    }

    private TextView textItem(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private View iconItem(String url) {
        SimpleDraweeView icon = new SimpleDraweeView(getContext());
        icon.setImageURI(url);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        icon.setLayoutParams(new LayoutParams(size, size));
        return icon;
    }
}
