/*
 * A ViewPager whose swipe handling can be turned off with setIsScroll(false) and which always
 * jumps to a page without smooth scrolling.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager，切换页面时不使用平滑滚动
 */
public class SinaViewPager extends ViewPager {

    private boolean mIsScroll = true;

    public SinaViewPager(Context context) {
        super(context);
    }

    public SinaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsScroll(boolean isScroll) {
        this.mIsScroll = isScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, both touch methods return false, so the pager neither intercepts
        // nor consumes touches and swiping cannot change the page.
        if (mIsScroll)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsScroll)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Both overloads pass false, so callers asking for a smooth scroll also jump straight to
        // the page.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }
}
