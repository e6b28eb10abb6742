/*
 * Lists the author's articles of type CHECKED_ARTICLE as a feed built on BaseFeedFragment. An
 * AuthorFeedPresenter loads the items and an AuthorFeedAdapter renders them. Tapping a title
 * stores the item in mSelectedFeed and opens a popup whose only entry is delete. The popup's
 * answer in onItemClick reads that field, so the title tap must come first. Pull-down and pull-up
 * are reported to SimaManager under the label "pending" after the base class has handled them.
 * Publish events are received only while the view exists, and they reload the list through
 * refreshDraftAndChecked.
 */
package com.sina.sinamedia.ui.author.article.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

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

public class ArticleCheckedFragment extends BaseFeedFragment implements AuthorFeedAdapter.OnFeedItemTitleClickedListener,
        SinaFeedPopupView.OnItemClickListener {

    public static ArticleCheckedFragment newInstance() {
        return new ArticleCheckedFragment();
    }

    @Override
    protected FeedPresenter getPresenter() {
        return new AuthorFeedPresenter(this, UIConstant.UIAuthorFeedType.CHECKED_ARTICLE);
    }

    @Override
    protected BaseFeedAdapter getFeedAdapter() {
        AuthorFeedAdapter adapter = new AuthorFeedAdapter(mActivity, mFeeds);
        adapter.setOnFeedItemTitleClickedListener(this);
        return adapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unRegisterPublishEvent in onDestroyView, so publish events reach this tab
        // only between view creation and view destruction.
        registerPublishEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterPublishEvent();
    }

    /****************************************************************
     *** 下拉刷新
     ****************************************************************/
    @Override
    public void onRefresh() {
        super.onRefresh();
        // Runs after super so the refresh itself starts first; the "pending" label is what
        // separates this tab's reports from the "draft", "passed" and "denied" tabs.
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down",
                "pulldown", "article_manage", "pending", "", "");
    }

    /****************************************************************
     *** 上滑加载更多
     ****************************************************************/
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up",
                "pullup", "article_manage", "pending", "", "");
    }

    /****************************************************************
     *** 界面刷新
     ****************************************************************/
    @Override
    protected void refreshDraftAndChecked() {
        // A publish event that affects drafts or checked articles reloads the whole list rather
        // than patching one item.
        refreshFeed();
    }

    /****************************************************************
     *** 点击信息流item标题后的回调
     ****************************************************************/
    @Override
    public void onFeedItemTitleClicked(UIBaseFeed baseFeed) {
        // Kept in a field because the popup answers later through onItemClick, which receives only
        // the chosen resource id and not the feed.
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
            // Popup entries are identified by their string resource id, so each case label must
            // match an id added in onFeedItemTitleClicked.
            case R.string.feed_pop_delete:
                mPresenter.deleteFeed(mSelectedFeed);
                break;
            default:
                // Delete is the only entry added, so any other id means the popup and this switch
                // no longer agree, and the fragment fails immediately.
                throw new IllegalStateException("No Support ResId");
        }
    }
}
