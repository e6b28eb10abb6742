// Part of the stand-in for yanzhenjie recyclerview-swipe 1.0 (small working replacement): a row that
// holds the content view over its left and right menus; a sideways swipe opens a menu, and a tap on
// a menu item calls the list's OnSwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

class SwipeMenuLayout extends FrameLayout implements Closeable {
    private final View mContent;
    private final LinearLayout mLeftMenu;
    private final LinearLayout mRightMenu;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartX;
    private boolean mDragging;

    SwipeMenuLayout(SwipeMenuRecyclerView list, View content, SwipeMenu left, SwipeMenu right) {
        super(list.getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        ViewGroup.LayoutParams params = content.getLayoutParams();
        setLayoutParams(params != null ? params : new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLeftMenu = menu(list, left, Gravity.START, SwipeMenuRecyclerView.LEFT_DIRECTION);
        mRightMenu = menu(list, right, Gravity.END, SwipeMenuRecyclerView.RIGHT_DIRECTION);
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                params != null ? params.height : LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout menu(final SwipeMenuRecyclerView list, SwipeMenu menu, int gravity, final int direction) {
        LinearLayout strip = new LinearLayout(getContext());
        strip.setVisibility(INVISIBLE);
        for (int i = 0; i < menu.mItems.size(); i++) {
            SwipeMenuItem item = menu.mItems.get(i);
            // Each menu button here is a plain TextView showing only the item's background and
            // text, so no icon is ever drawn, unlike the library's menu buttons.
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            if (item.mBackground != 0) {
                button.setBackgroundResource(item.mBackground);
            }
            if (item.mText != 0) {
                button.setText(item.mText);
            }
            button.setTextColor(item.mTextColor);
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = list.getChildAdapterPosition(SwipeMenuLayout.this);
                    if (list.mMenuItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        list.mMenuItemClickListener.onItemClick(SwipeMenuLayout.this, position, menuPosition, direction);
                    }
                }
            });
            strip.addView(button, new LinearLayout.LayoutParams(item.mWidth, item.mHeight));
        }
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return strip;
    }

    /** Moves the content sideways; a menu shows only while the content uncovers it. */
    private void offset(float x) {
        x = Math.max(-mRightMenu.getWidth(), Math.min(mLeftMenu.getWidth(), x));
        mContent.setTranslationX(x);
        mLeftMenu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
        mRightMenu.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
    }

    private void settle(final float x) {
        mContent.animate().translationX(x).withEndAction(new Runnable() {
            @Override
            public void run() {
                offset(x);
            }
        });
    }

    @Override
    public void smoothCloseMenu() {
        settle(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // In this stub, touching one row leaves any other row's open menu as it is, whereas
            // the library's SwipeMenuRecyclerView first closes the row whose menu was opened
            // before.
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartX = mContent.getTranslationX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    offset(mStartX + ev.getX() - mDownX);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap or a short swipe closes the menu; a swipe past half a menu opens it.
                float x = mDragging ? mContent.getTranslationX() : 0;
                if (x < -mRightMenu.getWidth() / 2f) {
                    settle(-mRightMenu.getWidth());
                } else if (x > mLeftMenu.getWidth() / 2f) {
                    settle(mLeftMenu.getWidth());
                } else {
                    settle(0);
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
