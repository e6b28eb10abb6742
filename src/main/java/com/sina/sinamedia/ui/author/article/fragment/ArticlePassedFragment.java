/*
 * Lists the author's approved articles (PASSED_ARTICLE) and offers pin or unpin, share and delete
 * from a popup opened by tapping a title. The title tap records the item in mSelectedFeed and
 * builds the popup from the item's isTop flag. onItemClick then sends the chosen string id either
 * to the presenter or to the local share window. Unlike the draft and pending tabs, this tab does
 * not subscribe to publish events. Pull-down and pull-up are reported to SimaManager under the
 * label "passed".
 */
package com.sina.sinamedia.ui.author.article.fragment;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.presenter.AuthorFeedPresenter;
import com.sina.sinamedia.presenter.presenter.FeedPresenter;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.author.article.adapter.AuthorFeedAdapter;
import com.sina.sinamedia.ui.base.adapter.BaseFeedAdapter;
import com.sina.sinamedia.ui.base.fragment.BaseFeedFragment;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.bean.UIConstant;
import com.sina.sinamedia.ui.feed.FeedType;
import com.sina.sinamedia.widget.SinaFeedPopupView;
import com.sina.sinamedia.widget.SinaSharePopupWindow;

public class ArticlePassedFragment extends BaseFeedFragment implements AuthorFeedAdapter.OnFeedItemTitleClickedListener,
        SinaFeedPopupView.OnItemClickListener {

    public static ArticlePassedFragment newInstance() {
        return new ArticlePassedFragment();
    }

    @Override
    protected FeedPresenter getPresenter() {
        // Only the feed type constant differs from the presenters of the sibling article tabs.
        return new AuthorFeedPresenter(this, UIConstant.UIAuthorFeedType.PASSED_ARTICLE);
    }

    @Override
    protected BaseFeedAdapter getFeedAdapter() {
        AuthorFeedAdapter adapter = new AuthorFeedAdapter(mActivity, mFeeds);
        adapter.setOnFeedItemTitleClickedListener(this);
        return adapter;
    }

    /****************************************************************
     *** 下拉刷新
     ****************************************************************/
    @Override
    public void onRefresh() {
        super.onRefresh();
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down",
                "pulldown", "article_manage", "passed", "", "");
    }

    /****************************************************************
     *** 上滑加载更多
     ****************************************************************/
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up",
                "pullup", "article_manage", "passed", "", "");
    }

    /****************************************************************
     *** 点击信息流item标题后的回调
     ****************************************************************/
    @Override
    public void onFeedItemTitleClicked(UIBaseFeed baseFeed) {
        mSelectedFeed = baseFeed;
        SinaFeedPopupView popupView = new SinaFeedPopupView(mActivity);
        // Only one of unpin and pin is offered, chosen by the current isTop flag. A pinned item
        // therefore shows unpin, share and delete, and an unpinned one shows pin, share and
        // delete.
        if (baseFeed.isTop) {
            popupView.addItem(R.string.feed_pop_untop);
        } else {
            popupView.addItem(R.string.feed_pop_settop);
        }
        popupView.addItem(R.string.feed_pop_share);
        popupView.addItem(R.string.feed_pop_delete);
        popupView.setOnItemClickListener(this);
        popupView.show(mActivity.getWindow().getDecorView());
    }

    /****************************************************************
     *** 信息流弹窗选择后调相应的回调
     ****************************************************************/
    @Override
    public void onItemClick(int resId) {
        // Every id added in onFeedItemTitleClicked has a case here; pin, unpin and delete go to
        // the presenter, while share stays local.
        switch (resId) {
            case R.string.feed_pop_untop:
                mPresenter.unPinnedFeed(mSelectedFeed);
                break;
            case R.string.feed_pop_settop:
                mPresenter.pinnedFeed(mSelectedFeed);
                break;
            case R.string.feed_pop_share:
                shareToSns();
                break;
            case R.string.feed_pop_delete:
                mPresenter.deleteFeed(mSelectedFeed);
                break;
            default:
                // Reached only if the popup offers an id that this switch does not list.
                throw new IllegalStateException("No Support ResId");
        }
    }

    /****************************************************************
     *** 分享到第三方
     ****************************************************************/
    private void shareToSns() {
        SinaSharePopupWindow popupWindow = new SinaSharePopupWindow(mContext);
        popupWindow.setTitle(mSelectedFeed.title);
        popupWindow.setLink(mSelectedFeed.link);
        // The intro repeats the title, so no separate summary is shared.
        popupWindow.setIntro(mSelectedFeed.title);
        // Photo feeds carry their images in pics and share the first one, and an empty list leaves
        // the share without a picture. Every other feed type uses the single pic field.
        if (mSelectedFeed.feedType == FeedType.PHOTOS_FEED) {
            if (mSelectedFeed.pics.size() > 0) {
                popupWindow.setPicUrl(mSelectedFeed.pics.get(0));
            }
        } else {
            popupWindow.setPicUrl(mSelectedFeed.pic);
        }
        popupWindow.show(mActivity.getWindow().getDecorView());
    }
}
