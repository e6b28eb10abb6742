/*
 * Item decoration for vertical lists. getItemOffsets makes a gap mHeight high under each item
 * except the last. onDraw paints the divider drawable into that gap for each attached child,
 * spanning the parent's width between its paddings. Both use the same last-item test, so every
 * painted divider has a gap.
 */
package com.sina.sinamedia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the given divider drawable below every item of a vertical list except the last.
 */
public class SinaListRecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    /**
     * Height of both the gap and the painted divider.
     */
    private final int mHeight;

    public SinaListRecyclerViewDecoration(Context context, int dividerRes) {
        mDivider = ContextCompat.getDrawable(context, dividerRes);
        // A plain colour has no intrinsic height: it is drawn one pixel high.
        mHeight = Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // getItemCount() - 1 leaves out the last item; with 0 or 1 items, no item gets a gap.
        if (position >= 0 && position < state.getItemCount() - 1) {
            outRect.bottom = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are painted, so only visible items get a divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= state.getItemCount() - 1) {
                continue;
            }
            // The divider starts below the child's bottom margin, at the top of the gap reserved
            // by getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + mHeight);
            mDivider.draw(c);
        }
    }
}
