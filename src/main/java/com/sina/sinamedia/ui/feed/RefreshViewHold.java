/*
 * Minimal RecyclerView holder for the refresh entry. Only the root feed item group is bound, and
 * no data or context is stored.
 */
package com.sina.sinamedia.ui.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sina.sinamedia.R;

public class RefreshViewHold extends RecyclerView.ViewHolder {

    @BindView(R.id.feed_item)
    public ViewGroup mFeedItem;

    public RefreshViewHold(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
