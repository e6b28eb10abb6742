/*
 * Feed fragment whose pull-down either reloads the feed or, after the presenter passes isAdd as
 * true, asks for more data to put at the top. mIsRefreshMore, set by the two-argument
 * refreshComplete, decides which presenter call onRefresh makes. New unique items are placed
 * first, followed by a single refresh-hint item, and each pull is logged.
 */
package com.sina.sinamedia.ui.base.fragment;

import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.feed.FeedType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class FeedDynamicRefreshFragment extends BaseFeedFragment
{
    /**
     * False after setup and updated only by refreshComplete(feeds, isAdd).
     */
    private boolean mIsRefreshMore;

    @Override
    protected void initViewAndPresenter()
    {
        super.initViewAndPresenter();
        mIsRefreshMore = false;
    }

    @Override
    public void onRefresh()
    {
        // Unlike the base class, it skips super.onRefresh and calls the presenter directly.
        if(mIsRefreshMore)
        {
            mPresenter.refreshMoreData();
        }
        else
        {
            mPresenter.refresh();
        }

        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down", "pulldown", "FEED", "", "", "");
    }

    @Override
    public void onLoadMore()
    {
        super.onLoadMore();
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up", "pullup", "FEED", "", "", "");
    }

    @Override
    public void refreshComplete(List<UIBaseFeed> feeds, boolean isAdd)
    {
        // List replacement and loading states come from the base one-argument version.
        super.refreshComplete(feeds);
        mIsRefreshMore = isAdd;
    }

    @Override
    public void refreshMoreDataComplete(List<UIBaseFeed> feeds)
    {
        // Keeps only incoming items not already in the list, removes any old refresh hint, and
        // puts the new items plus a fresh hint at the top. Example: existing [A,B,R] and incoming
        // [C,A] give [C,R,A,B]. When nothing is new, the old hint is removed and none is added. A
        // null or empty batch leaves the list unchanged.
        if(feeds != null && feeds.size() > 0)
        {
            Set<UIBaseFeed> uiBaseFeedSet = new HashSet<>();
            uiBaseFeedSet.addAll(mFeeds);
            List <UIBaseFeed> noRepetitionFeed = new ArrayList <> ();
            for (UIBaseFeed uiBaseFeed : feeds)
            {
                if (uiBaseFeedSet.add(uiBaseFeed))
                {
                    noRepetitionFeed.add(uiBaseFeed);
                }
            }

            // 移除已有的刷新提示项 (类型 6)
            for(Iterator<UIBaseFeed> iterator = mFeeds.iterator(); iterator.hasNext();)
            {
                UIBaseFeed refreshFeed = iterator.next();
                if(refreshFeed.feedType == FeedType.REFRESH_FEED)
                {
                    iterator.remove();
                }
            }
            if(noRepetitionFeed.size() > 0)
            {
                UIBaseFeed refreshFeed = new UIBaseFeed();
                // Every hint item is created with the same articleId.
                refreshFeed.articleId = "refresh_item";
                refreshFeed.feedType = FeedType.REFRESH_FEED;
                noRepetitionFeed.add(refreshFeed);

                mFeeds.addAll(0, noRepetitionFeed);
            }
            mFeedAdapter.notifyDataSetChanged();
        }

        // Stops the refresh indicator even when no items were added.
        if(mSwipeToLoadLayout != null)
        {
            mSwipeToLoadLayout.setRefreshing(false);
        }
    }
}
