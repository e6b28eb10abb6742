/*
 * Shows one author's page: a header card with icon, title and intro above a feed list, plus a
 * subscribe toggle in the title bar. initViewAndPresenter reads the author from the launching
 * Intent and fills the header. It wraps ReaderFeedAdapter so a load-more footer follows the feed,
 * and hands the author id to SubscribeDetailPresenter, which reports back through loadComplete,
 * subscribeFinish and the adjust*Show methods. Scrolling the list slides the card up, moves the
 * title and fades the icon and intro, using sizes measured once after the first layout. Reaching
 * the end of the list asks the presenter for more.
 */
package com.sina.sinamedia.ui.reader.subscribe;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.SubscribeDetailContract;
import com.sina.sinamedia.presenter.presenter.SubscribeDetailPresenter;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.base.adapter.BaseFeedAdapter;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.reader.feed.adapter.ReaderFeedAdapter;
import com.sina.sinamedia.utils.image.GlideRoundTransform;
import com.sina.sinamedia.utils.image.GlideSquareTransform;
import com.sina.sinamedia.widget.SinaCommonTitleBar;
import com.sina.sinamedia.widget.SinaLoadingView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeDetailFragment extends BaseFragment implements SubscribeDetailContract.View,
        SinaCommonTitleBar.OnCommonTitleBarClickListener, SinaLoadingView.OnReloadListener,
        BaseFeedAdapter.OnFeedItemClickedListener {

    @BindView(R.id.rcv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.v_card_container)
    View mCardContainer;
    @BindView(R.id.iv_icon)
    ImageView mIconView;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_intro)
    TextView mIntroView;
    @BindView(R.id.title_bar)
    SinaCommonTitleBar mTitleBar;
    @BindView(R.id.v_title_center_base)
    View mCenterBaseView;
    @BindView(R.id.sv_loading_view)
    SinaLoadingView mLoadingView;

    /**
     * Holds the footer wrapper, so its item count includes the footer row whenever the feed is
     * non-empty.
     */
    private RecyclerView.Adapter mAdapter;
    private ArrayList<UIBaseFeed> mFeeds;
    private SubscribeDetailLoadMoreItem mLoadingMoreView;
    private SubscribeDetailContract.Presenter mPresenter;

    private String mTitle;
    private String mIntro;
    private String mFuid;
    private String mIconUrl;
    private boolean mIsSubscribe;
    /**
     * Footer position at the last load-more request; -1 means no request since the last full load,
     * so the next end-of-list scroll may request again.
     */
    private int mLastIndex = -1;
    /**
     * These four are set in the first global layout pass and stay 0 until then; the scroll
     * listener derives every header position from them.
     */
    private int mTitleDeltaY = 0;
    private int mTitleBaseY = 0;
    private int mCardContainerMaxDeltaY = 0;
    private int mCardContainerBaseY = 0;

    public static SubscribeDetailFragment newInstance() {
        return new SubscribeDetailFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_subscribe_detail;
    }

    @Override
    protected void initViewAndPresenter() {
        // Must run first: it creates mLoadingMoreView, which the footer wrapper below takes, and
        // sets the layout manager.
        initView();

        Intent intent = mActivity.getIntent();
        mTitle = intent.getStringExtra("title");
        mIntro = intent.getStringExtra("intro");
        mFuid = intent.getStringExtra("fuid");
        mIconUrl = intent.getStringExtra("icon_url");
        // Missing extras leave the strings null; the subscribe state defaults to not subscribed.
        mIsSubscribe = intent.getBooleanExtra("is_subscribe", false);

        Glide.with(this)
                .load(mIconUrl)
                .placeholder(R.drawable.common_picturedefault_c1logo_normal)
                .transform(new GlideSquareTransform(mActivity), new GlideRoundTransform(mActivity, 3))
                .into(mIconView);

        mTitleBar.setListener(this);
        mTitleBar.getRightView().setBackgroundResource(mIsSubscribe ?
                R.drawable.subdetail_subscribed_icon_selector:
                R.drawable.subdetail_subscribe_icon_selector);

        mTitleView.setText(mTitle);
        mIntroView.setText(mIntro);

        mFeeds = new ArrayList<>();
        ReaderFeedAdapter innerAdapter = new ReaderFeedAdapter(mActivity, mFeeds);
        innerAdapter.setOnFeedItemClickedListener(this);
        // The footer row appears only once the feed holds at least one item.
        mAdapter = new RecyclerFooterAdapterWrapper(innerAdapter, mLoadingMoreView);

        mRecyclerView.setAdapter(mAdapter);

        mPresenter = new SubscribeDetailPresenter(mActivity, this, mFuid);
        mPresenter.bindUpdateSubscribeDetailEvent();
        mPresenter.subscribe();
        mPresenter.refresh();

        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down", "pulldown", "author_mainpage", "", "", "");
    }

    private void initView() {
        // Runs after the card is first laid out, when its height and the window positions below
        // are real.
        mCardContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the card height is added to the list padding a single time; a
                // later layout would otherwise stack it again.
                mCardContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Top padding equal to the card's height makes the first item start below the
                // header card.
                mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),
                        mRecyclerView.getPaddingTop() + mCardContainer.getHeight(),
                        mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
                // With clipping off, items keep drawing inside the padded area as they scroll up
                // instead of vanishing at the padding edge.
                mRecyclerView.setClipChildren(false);
                mRecyclerView.setClipToPadding(false);
                mRecyclerView.requestLayout();

                int baseTitlePos[] = new int[2];
                mCenterBaseView.getLocationInWindow(baseTitlePos);
                int titlePos[] = new int[2];
                mTitleView.getLocationInWindow(titlePos);

                // Vertical distance in window coordinates from the base view to the title's
                // center.
                mTitleDeltaY = titlePos[1] + mTitleView.getHeight() / 2 - baseTitlePos[1];
                int toolbarHeight = mTitleBar.getHeight();
                // How far the card can slide up while leaving a strip as tall as the title bar.
                mCardContainerMaxDeltaY = mCardContainer.getHeight() - toolbarHeight;
                mTitleBaseY = (int) mTitleView.getY();
                mCardContainerBaseY = 0;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of scroll steps, so the header follows the total list scroll rather than
            // the latest step.
            int deletY = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                deletY += dy;
                // Progress clamped to 0..1: with mCardContainerMaxDeltaY 300 and a total scroll of
                // 150, rate is 0.5, so the card moves up 150 and icon and intro become half
                // transparent; any total of 300 or more gives 1.
                float rate = (float) Math.min(Math.max((deletY * 1d / mCardContainerMaxDeltaY), 0), 1);
                mCardContainer.setY(mCardContainerBaseY - mCardContainerMaxDeltaY * rate);
                // Example: with mTitleDeltaY 400 and mCardContainerMaxDeltaY 300, the title's own
                // Y rises by 100 at rate 1.
                mTitleView.setY(mTitleBaseY - (mTitleDeltaY - mCardContainerMaxDeltaY) * rate);
                mIconView.setAlpha(1 - rate);
                mIntroView.setAlpha(1 - rate);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The bound view field may already be null when this fires, so the callback stops
                // early.
                if (mRecyclerView == null) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                        int last = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // Index of the footer row. Example: 20 feeds give 21 rows and lastIndex
                        // 20; after one request, idle scrolls at the end do nothing until the row
                        // count changes or loadComplete resets the mark. An empty feed gives 0
                        // rows and lastIndex -1, equal to the reset mark, so no load-more fires.
                        int lastIndex = mAdapter.getItemCount() - 1;
                        // Load more only once per list size when the end is reached
                        if (last >= mAdapter.getItemCount() - 2 && mLastIndex != lastIndex) {
                            mLastIndex = lastIndex;
                            mPresenter.loadMore();
                            SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up", "pullup", "author_mainpage", "", "", "");
                        }
                    }
                }
            }
        });
        mLoadingView.setOnReloadListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Tap-to-retry requests the next page directly, without the end-of-list check.
        mLoadingMoreView = new SubscribeDetailLoadMoreItem(mActivity);
        mLoadingMoreView.setOnReloadListener(new SubscribeDetailLoadMoreItem.OnReloadListener() {
            @Override
            public void onReloadClick() {
                mPresenter.loadMore();
                SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up", "pullup", "author_mainpage", "", "", "");
            }
        });
    }

    @Override
    public void loadComplete(List<UIBaseFeed> items) {
        mFeeds.clear();
        mFeeds.addAll(items);
        mAdapter.notifyDataSetChanged();
        // Clears the load-more mark so reaching the new end can request again.
        mLastIndex = -1;
    }

    @Override
    public void subscribeFinish(boolean isSubscribe) {
        mIsSubscribe = isSubscribe;
        mTitleBar.getRightView().setBackgroundResource(mIsSubscribe ?
                R.drawable.subdetail_subscribed_icon_selector :
                R.drawable.subdetail_subscribe_icon_selector);
    }

    @Override
    public void adjustErrorShow() {
        // With nothing shown yet the error covers the page; otherwise the feed stays visible and
        // the footer offers a retry.
        if (mFeeds.size() == 0) {
            mLoadingView.showError();
        } else {
            adjustFinishShow();
            mLoadingMoreView.showError();
        }
    }

    @Override
    public void adjustFinishShow() {
        // The list is made visible only once it has items; an empty result shows the no-data state
        // instead.
        if (mFeeds.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLoadingView.showFinish();
        } else {
            mLoadingView.showNoData();
        }
    }

    @Override
    public void adjustRefreshLoadingShow() {
        // A refresh over existing items keeps them on screen instead of showing the full loading
        // view.
        if (mFeeds.size() == 0) {
            mLoadingView.showLoading();
        }
    }

    @Override
    public void adjustLoadingMoreShow() {
        mLoadingMoreView.showLoading();
    }

    @Override
    public void adjustLoadingNoMoreDataShow() {
        mLoadingMoreView.showNoMoreData();
    }

    @Override
    public void onLeftClick() {
        mActivity.finish();
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onRightClick() {
        // Chooses the call from the last known state; the button icon changes only when
        // subscribeFinish reports back.
        if (mIsSubscribe) {
            mPresenter.doUnSubscribe(mFuid);
        } else {
            mPresenter.doSubscribe(mFuid);
        }
    }

    @Override
    public void onReloadClick(SinaLoadingView v) {
        mPresenter.refresh();
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down", "pulldown", "author_mainpage", "", "", "");
    }

    @Override
    public void onFeedItemClicked(UIBaseFeed baseFeed) {
        mPresenter.goArticlePage(baseFeed);
    }

    @Override
    public void onDestroyView() {
        mPresenter.unSubscribe();
        super.onDestroyView();
    }

    // Wraps an adapter and appends a single footer view after its items
    private static class RecyclerFooterAdapterWrapper extends RecyclerView.Adapter {
        /**
         * Must differ from every view type the inner adapter returns, or those rows would be built
         * as the footer.
         */
        private static final int VIEW_TYPE_FOOTER = 1001;
        private RecyclerView.Adapter mInnerAdapter;
        private View mFooterView;

        public RecyclerFooterAdapterWrapper(RecyclerView.Adapter adapter, View footer) {
            mInnerAdapter = adapter;
            mFooterView = footer;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Every footer holder wraps the same view instance, sized to full width and content
            // height.
            if (viewType == VIEW_TYPE_FOOTER) {
                mFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new RecyclerView.ViewHolder(mFooterView) {};
            } else {
                viewHolder = mInnerAdapter.onCreateViewHolder(parent, viewType);
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer row has nothing to bind; other positions map one-to-one onto the inner
            // adapter.
            if (position < (getItemCount() - 1)) {
                mInnerAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // Example: 5 inner items give 6 rows with the footer at position 5; 0 items give 0
            // rows, hiding the footer.
            return mInnerAdapter.getItemCount() > 0 ? mInnerAdapter.getItemCount() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position < (getItemCount() - 1) ? mInnerAdapter.getItemViewType(position) : VIEW_TYPE_FOOTER;
        }
    }
}
