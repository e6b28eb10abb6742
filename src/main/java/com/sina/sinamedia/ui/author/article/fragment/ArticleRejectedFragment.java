/*
 * Lists the author's rejected articles (REJECTED_ARTICLE) and lets each be deleted through a
 * one-entry popup shown when its title is tapped. The tapped item is held in mSelectedFeed until
 * the popup reports the chosen string id. onItemClick then passes that item to the presenter's
 * deleteFeed. Pull-down and pull-up are reported to SimaManager under the label "denied". No
 * publish-event subscription is made here.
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
import com.sina.sinamedia.widget.SinaFeedPopupView;

public class ArticleRejectedFragment extends BaseFeedFragment implements AuthorFeedAdapter.OnFeedItemTitleClickedListener,
        SinaFeedPopupView.OnItemClickListener {

    public static ArticleRejectedFragment newInstance() {
        return new ArticleRejectedFragment();
    }

    @Override
    protected FeedPresenter getPresenter() {
        // Only the feed type constant differs from the presenters of the sibling article tabs.
        return new AuthorFeedPresenter(this, UIConstant.UIAuthorFeedType.REJECTED_ARTICLE);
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
        // Sent after super so the refresh starts before the analytics call.
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down",
                "pulldown", "article_manage", "denied", "", "");
    }

    /****************************************************************
     *** 上滑加载更多
     ****************************************************************/
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up",
                "pullup", "article_manage", "denied", "", "");
    }


    /****************************************************************
     *** 点击信息流item标题后的回调
     ****************************************************************/
    @Override
    public void onFeedItemTitleClicked(UIBaseFeed baseFeed) {
        // Held for onItemClick, which receives only the resource id of the chosen entry.
        mSelectedFeed = baseFeed;
        SinaFeedPopupView popupView = new SinaFeedPopupView(mActivity);
        popupView.addItem(R.string.feed_pop_delete);
        popupView.setOnItemClickListener(this);
        popupView.show(mActivity.getWindow().getDecorView());
    }

    /****************************************************************
     *** 信息流弹窗选择后调相应的回调
     ****************************************************************/
    @Override
    public void onItemClick(int resId) {
        switch (resId) {
            case R.string.feed_pop_delete:
                mPresenter.deleteFeed(mSelectedFeed);
                break;
            default:
                // Delete is the only entry added, so any other id means the popup and this switch
                // have drifted apart.
                throw new IllegalStateException("No Support ResId");
        }
    }
}
