/*
 * Sets up a list screen after BaseFragment has inflated the layout and ButterKnife has filled the
 * two bound fields. initViewAndPresenter gives the list a vertical LinearLayoutManager and
 * registers this fragment for both refresh and load-more. Subclasses react by overriding the empty
 * hooks. A subclass that overrides initViewAndPresenter must still call this version, or the list
 * gets no layout manager and no listeners.
 */
package com.sina.sinamedia.ui.base.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sina.sinamedia.R;

/**
 * Base for list fragments: a vertical RecyclerView (swipe_target) inside a SwipeToLoadLayout
 * (swipeToLoadLayout). Pull down calls onRefresh, pull up calls onLoadMore; list scrolling is
 * forwarded to onScrollStateChanged and onScrolled.
 */
public abstract class BaseRecyclerFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Both fields are null before binding and again after onDestroyView unbinds them, so the hooks
     * should only touch them between those points.
     */
    @BindView(R.id.swipeToLoadLayout)
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    protected RecyclerView mRecyclerView;

    @Override
    protected void initViewAndPresenter() {
        // A RecyclerView with no layout manager lays out no items, so this has to be set before
        // any adapter can show data.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // The anonymous listener forwards to the fragment's own protected methods. Subclasses then
        // override plain methods instead of adding a listener of their own.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                BaseRecyclerFragment.this.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BaseRecyclerFragment.this.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
