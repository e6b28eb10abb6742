/*
 * Base fragment that joins a feed adapter and presenter to a recycler list, turns presenter
 * results into list contents and loading-view states, and starts muted autoplay plus pre-buffering
 * for video items. initViewAndPresenter gets the adapter and presenter from subclasses and
 * registers this fragment as their listener. onActivityCreated then subscribes the presenter, so
 * the setup must run first. Pull and load-more gestures go to the presenter, and its callbacks
 * merge results into mFeeds without duplicates and stop the swipe indicators. When scrolling
 * stops, a delayed check finds the video that crosses the vertical middle, plays it muted and
 * queues its neighbours for buffering.
 */
package com.sina.sinamedia.ui.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.FeedContract;
import com.sina.sinamedia.presenter.presenter.FeedPresenter;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.base.adapter.BaseFeedAdapter;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.bean.UIPublishDetail;
import com.sina.sinamedia.ui.common.article.PicArticleActivity;
import com.sina.sinamedia.ui.event.PublishGlobalEvent;
import com.sina.sinamedia.ui.feed.FeedType;
import com.sina.sinamedia.ui.feed.VideoViewHold;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.video.PreBufferVideoBean;
import com.sina.sinamedia.video.VideoPreBufferHelper;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseFeedFragment extends BaseRecyclerFragment implements FeedContract.View,
    BaseFeedAdapter.OnFeedItemClickedListener, BaseFeedAdapter.OnFeedItemRefreshClickedListener, SinaLoadingView.OnReloadListener {

    /** 视频预缓存器 */
    private VideoPreBufferHelper mBufferHelper;

    /** Feed 数据源 */
    protected List<UIBaseFeed> mFeeds;
    /** Feed presenter */
    protected FeedPresenter mPresenter;
    /** Feed adapter */
    protected BaseFeedAdapter mFeedAdapter;
    /** 加载管理 */
    @BindView(R.id.loading_view) protected SinaLoadingView mLoadingView;
    /** 选中的 Feed item */
    protected UIBaseFeed mSelectedFeed;

    /** 提供 Feed Presenter */
    protected abstract FeedPresenter getPresenter();
    /** 提供 Feed Adapter */
    protected abstract BaseFeedAdapter getFeedAdapter();

    @Override
    protected int getLayout()
    {
        return R.layout.activity_base_feed;
    }

    @Override
    protected void initViewAndPresenter()
    {
        super.initViewAndPresenter();
        // mFeeds is created before getFeedAdapter runs, so it is already non-null inside that
        // call.
        mFeeds = new ArrayList<>();

        mFeedAdapter = getFeedAdapter();
        mFeedAdapter.setOnFeedItemClickedListener(this);
        mFeedAdapter.setOnFeedItemRefreshClickedListener(this);
        mRecyclerView.setAdapter(mFeedAdapter);

        mPresenter = getPresenter();
        mPresenter.setContext(mContext);

        mLoadingView.setOnReloadListener(this);
        mLoadingView.showLoading();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // mPresenter is assigned in initViewAndPresenter, so subscribing here depends on that
        // setup having run.
        mPresenter.subscribe();
    }

    @Override
    public void onLoadMore()
    {
        super.onLoadMore();
        mPresenter.loadMoreData();
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        mPresenter.refresh();
    }

    /**
     * Appends results. The set starts with the existing items, so anything already shown, or
     * repeated within the batch, is skipped by equals and hashCode. Example: existing [A,B] and
     * incoming [B,C,C] give [A,B,C]. A null batch leaves the list unchanged but still stops the
     * load-more indicator.
     */
    @Override
    public void loadComplete(List<UIBaseFeed> feeds)
    {
        if(feeds != null)
        {
            Set<UIBaseFeed> uiBaseFeedSet = new HashSet<>();
            uiBaseFeedSet.addAll(mFeeds);
            for (UIBaseFeed uiBaseFeed : feeds)
            {
                if (uiBaseFeedSet.add(uiBaseFeed))
                {
                    mFeeds.add(uiBaseFeed);
                }
            }
            mFeedAdapter.notifyDataSetChanged();
        }

        if(mSwipeToLoadLayout != null)
        {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Replaces the list and removes duplicates only within the new batch. A non-empty result shows
     * the finished state, and an empty one shows no-data. A null batch keeps whatever was already
     * shown: the finished state if there are items, otherwise the error view.
     */
    @Override
    public void refreshComplete(List<UIBaseFeed> feeds)
    {
        if(feeds != null)
        {
            mFeeds.clear();
            Set<UIBaseFeed> uiBaseFeedSet = new HashSet<>();
            for (UIBaseFeed uiBaseFeed : feeds)
            {
                if (uiBaseFeedSet.add(uiBaseFeed))
                {
                    mFeeds.add(uiBaseFeed);
                }
            }

            if(mFeeds.size() > 0)
            {
                mFeedAdapter.notifyDataSetChanged();

                if (mLoadingView != null)
                    mLoadingView.showFinish();
            }
            else
            {
                mFeedAdapter.notifyDataSetChanged();
                if(mLoadingView != null)
                    mLoadingView.showNoData();
            }
        }
        else
        {
            if(mFeeds.size() > 0)
            {
                if(mLoadingView != null)
                    mLoadingView.showFinish();
            }
            else
            {
                if(mLoadingView != null)
                    mLoadingView.showError();
            }
        }

        if(mSwipeToLoadLayout != null)
        {
            mSwipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void refreshComplete(List<UIBaseFeed> feeds, boolean isAdd)
    {

    }

    @Override
    public void refreshMoreDataComplete(List<UIBaseFeed> feeds)
    {

    }

    /**
     * Responds to a pin by scrolling to the top and refreshing the whole feed rather than moving
     * the item.
     */
    @Override
    public void pinnedFeed(UIBaseFeed feed)
    {
        if(feed != null)
        {
            refreshFeed();
        }
    }

    @Override
    public void deleteFeed(UIBaseFeed feed)
    {
        if(feed != null)
        {
            // Removal matches by equals and is followed by a full dataset notify.
            mFeeds.remove(feed);
            mFeedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPublishDraftArticleEnd(boolean isSuccess, UIBaseFeed feed)
    {

    }

    @Override
    public void skipToPublishPhotosActivity(UIPublishDetail publishPhotosDetail)
    {

    }

    @Override
    public void skipToPublishVideoActivity(UIPublishDetail publishVideoDetail)
    {

    }

    @Override
    public void getDraftDetailFailed()
    {

    }

    @Override
    public void isPublishAvailable(int statusCode)
    {

    }

    /**
     * The category string chooses the destination. "mp" and "video" both open ArticleRNActivity
     * with different page names, and "hdpic" opens PicArticleActivity. Each of these logs a click
     * event and marks the item read. Any other category does nothing, and a null category throws
     * NullPointerException from the string switch.
     */
    @Override
    public void onFeedItemClicked(UIBaseFeed baseFeed)
    {
        switch (baseFeed.category)
        {
            case "mp":
                //打点
                SimaManager.getInstance().sendSimaCustomEvent("cl_entry_article", "CLICK", "FEED", "",
                        "article_type", "mp");
                // isRead changes only in memory, and no adapter notify follows here.
                baseFeed.isRead = true;
                ArticleRNActivity.startActivity(mActivity, baseFeed.articleId, "MainArticle");
                break;
            case "hdpic":
                //打点
                SimaManager.getInstance().sendSimaCustomEvent("cl_entry_article", "CLICK", "FEED", "",
                        "article_type", "hdpic");
                baseFeed.isRead = true;
                PicArticleActivity.startActivity(mActivity, baseFeed.articleId);
                break;
            case "video":
                //打点
                SimaManager.getInstance().sendSimaCustomEvent("cl_entry_article", "CLICK", "FEED", "",
                    "article_type", "video");
                baseFeed.isRead = true;
                ArticleRNActivity.startActivity(mActivity, baseFeed.articleId, "VideoArticle");
                break;
        }
    }

    @Override
    public void onFeedItemRefreshClicked()
    {
        // The refresh indicator is set through post, so it runs later on the UI thread's message
        // queue, after the scroll request.
        mRecyclerView.scrollToPosition(0);
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onReloadClick(SinaLoadingView v)
    {
        // The loading view is shown before the request, and refreshComplete later replaces it with
        // finish, no-data or error.
        mLoadingView.showLoading();
        mPresenter.refresh();
    }

    @Override
    protected void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        // Autoplay is checked only when scrolling settles, and the last-play state is left as it
        // is.
        if(newState == RecyclerView.SCROLL_STATE_IDLE)
        {
            checkAutoPlayIfNeed(recyclerView, false);
        }
    }

    /**
     * Waits 500 ms, then scans the visible positions for video items that have a URL and whose
     * view spans the recycler's vertical midpoint; the last match wins. Example: height 1000 gives
     * a midpoint of 500, so a view with top 420 and bottom 780 qualifies, and one with top 600
     * does not. When resetLastPlay is true, VideoViewHold's static last-play state is cleared
     * first.
     */
    private void checkAutoPlayIfNeed(final RecyclerView recyclerView, final boolean resetLastPlay)
    {
        recyclerView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(resetLastPlay)
                    VideoViewHold.resetLastPlay();

                if(recyclerView.getChildCount() == 0)
                {
                    return;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager)
                {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
                    RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
                    // Stops when there is no adapter or the last visible position is beyond the
                    // item count.
                    if (adapter == null || adapter.getItemCount() < lastVisiblePos)
                    {
                        return;
                    }

                    VideoViewHold playViewHold = null;
                    for (int i = firstVisiblePos; i <= lastVisiblePos; i++)
                    {
                        // 只处理视频类型 (4)
                        if (adapter.getItemViewType(i) != FeedType.VIDEO_FEED)
                        {
                            continue;
                        }

                        // The holder can be null for a position that has no laid-out view, and
                        // such positions are skipped.
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null && viewHolder instanceof VideoViewHold)
                        {
                            VideoViewHold videoViewHold = (VideoViewHold) viewHolder;
                            UIBaseFeed feed = videoViewHold.getData();

                            if (feed == null || TextUtils.isEmpty(feed.videoUrl))
                            {
                                continue;
                            }

                            int triggerMiddlePosition = recyclerView.getHeight() / 2;
                            View videoItemview = linearLayoutManager.findViewByPosition(i);
                            if (videoItemview.getTop() < triggerMiddlePosition && videoItemview.getBottom() > triggerMiddlePosition)
                            {
                                playViewHold = videoViewHold;
                            }
                        }
                    }

                    if (playViewHold != null)
                    {
                        videoViewAutoMutePlay(playViewHold, 0);
                    }
                }
            }
        }, 500);
    }

    /**
     * Starts the holder at progress 0, then builds a buffer list around its feed and hands it to
     * the helper, which is created the first time it is needed.
     */
    private void videoViewAutoMutePlay(VideoViewHold videoViewHold, long progress)
    {
        if(videoViewHold != null)
        {
            videoViewHold.autoMutePlay(progress);
            UIBaseFeed feed = videoViewHold.getData();

            initVideoBuffer();
            mBufferHelper.bufferVideosIfNeeded(getBufferVideoList(feed));
        }
    }

    private void initVideoBuffer()
    {
        if(mBufferHelper == null)
        {
            // Created once and reused by later autoplay calls in this fragment.
            mBufferHelper = VideoPreBufferHelper.getPageInstance(getActivity());
        }
    }

    /**
     * Takes the video items from the adapter's data, finds the current one with indexOf, and
     * returns null when the item is null or not found. If the previous video has a URL it is taken
     * and up to three following videos are added; otherwise up to four are added. Example: with
     * ten videos, current index 3 and a valid previous video, the list is [v2], then v4 to v6 are
     * added, then v2 moves behind v4, giving [v4,v2,v5,v6]. At index 0 the result is v1 to v4.
     */
    private List<PreBufferVideoBean> getBufferVideoList(UIBaseFeed item)
    {
        List<PreBufferVideoBean> bufferVideos = null;
        if(item != null)
        {
            List<UIBaseFeed> feedItems = mFeedAdapter.getData();
            List<UIBaseFeed> videoItems = new ArrayList<>();
            for(UIBaseFeed newsItem : feedItems)
            {
                if(newsItem.feedType == FeedType.VIDEO_FEED)
                {
                    videoItems.add(newsItem);
                }
            }

            int currentIndex = videoItems.indexOf(item);
            if(currentIndex != -1)
            {
                bufferVideos = new ArrayList<>();
                if(currentIndex > 0)
                {
                    PreBufferVideoBean bean = getPreBufferVideoBean(videoItems.get(currentIndex - 1));
                    if(bean != null) bufferVideos.add(bean);
                }

                int size = videoItems.size();
                // maxSize of 4 means the previous video was added, and the end bound is exclusive,
                // so at most maxSize-1 following videos are added.
                int maxSize = bufferVideos.size() > 0 ? 4 : 5;
                int start = currentIndex + 1;
                int end = currentIndex + maxSize;
                end = Math.min(end, size);

                for(int i = start; i < end; i++)
                {
                    PreBufferVideoBean bean = getPreBufferVideoBean(videoItems.get(i));
                    if(bean != null) bufferVideos.add(bean);
                }

                // Moves the previous video into second place only when a following video exists to
                // put in front of it.
                if(bufferVideos.size() > 1 && maxSize == 4) //如果有上一个，则上一个放在第二个位置
                {
                    bufferVideos.add(1, bufferVideos.remove(0));
                }
            }
        }
        return bufferVideos;
    }

    private PreBufferVideoBean getPreBufferVideoBean(UIBaseFeed newsItem)
    {
        // Returns null when the item has no video URL, and such items are left out of the buffer
        // list. preBufferId becomes the bean's key.
        PreBufferVideoBean bean = null;
        if(newsItem != null && !TextUtils.isEmpty(newsItem.videoUrl))
        {
            bean = new PreBufferVideoBean();
            bean.setUrl(newsItem.videoUrl);
            bean.setKey(newsItem.preBufferId);
        }
        return bean;
    }

    /** 投稿事件订阅 */
    private Subscription mSubscription;

    /** 注册投稿状态变化事件 */
    protected void registerPublishEvent()
    {
        // Receives every RxBus event on the main thread and reacts only to PUBLISH_SUCCESS. A
        // draft event calls refreshDraft and any other calls refreshDraftAndChecked, and both
        // hooks are empty here. Only the most recent subscription is kept in mSubscription.
        mSubscription = RxBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>()
                {
                    @Override
                    public void call(Object o)
                    {
                        if (o instanceof PublishGlobalEvent)
                        {
                            PublishGlobalEvent globalEvent = (PublishGlobalEvent) o;
                            switch (globalEvent.getEventType())
                            {
                                case PublishGlobalEvent.PublishGlobalEventType.PUBLISH_SUCCESS:
                                    if(globalEvent.getIsDraft())
                                    {
                                        refreshDraft();
                                    }
                                    else
                                    {
                                        refreshDraftAndChecked();
                                    }
                                    break;
                            }
                        }
                    }
                });
    }

    /** 取消投稿状态变化事件 */
    protected void unRegisterPublishEvent()
    {
        // The null check and reset make repeated unregister calls do nothing.
        if (mSubscription != null)
        {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /** 刷新草稿 */
    protected void refreshDraft()
    {

    }

    /** 刷新草稿并检测 */
    protected void refreshDraftAndChecked()
    {

    }

    /** 滚动到顶部并刷新 Feed */
    protected void refreshFeed()
    {
        // Same scroll-then-posted-refresh sequence as onFeedItemRefreshClicked.
        mRecyclerView.scrollToPosition(0);
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }
}
