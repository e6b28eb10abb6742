// Stand-in for yanzhenjie recyclerview-swipe 1.0's SwipeMenuAdapter (small working replacement):
// in a SwipeMenuRecyclerView with a menu creator, each content view is wrapped in a row that a
// swipe opens onto its menu.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView && ((SwipeMenuRecyclerView) parent).mMenuCreator != null) {
            SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            list.mMenuCreator.onCreateMenu(left, right, viewType);
            if (!left.mItems.isEmpty() || !right.mItems.isEmpty()) {
                view = new SwipeMenuLayout(list, view, left, right);
            }
        }
        return onCompatCreateViewHolder(view, viewType);
    }
}
