// Stand-in for yanzhenjie recyclerview-swipe 1.0's SwipeMenuRecyclerView (small working
// replacement): a RecyclerView whose SwipeMenuAdapter rows show the created menus on a swipe.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeMenuRecyclerView extends RecyclerView {
    /** The left menu, shown by a swipe to the right. */
    public static final int LEFT_DIRECTION = 1;
    /** The right menu, shown by a swipe to the left. */
    public static final int RIGHT_DIRECTION = -1;

    SwipeMenuCreator mMenuCreator;
    OnSwipeMenuItemClickListener mMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }
}
