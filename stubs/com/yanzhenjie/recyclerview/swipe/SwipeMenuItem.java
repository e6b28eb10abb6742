// Stand-in for yanzhenjie recyclerview-swipe 1.0's SwipeMenuItem (small working replacement): one
// menu button.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Unlike the library's item, which can also show an icon set through setImage, this stub item
 * holds no image; a menu button gets only a background, a text resource, a text color and a size.
 */
public class SwipeMenuItem {
    final Context mContext;
    int mBackground;
    int mText;
    int mTextColor = Color.BLACK;
    int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        mBackground = resId;
        return this;
    }

    public SwipeMenuItem setText(int resId) {
        mText = resId;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }
}
