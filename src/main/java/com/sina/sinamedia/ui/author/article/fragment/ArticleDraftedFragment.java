/*
 * Lists the author's draft articles (DRAFTED_ARTICLE) and lets each be opened, published or
 * deleted. A direct tap opens a draft according to its category. Depending on the category it
 * either starts an activity at once or asks the presenter for the draft's details, and this
 * fragment handles that outcome in skipToPublishPhotosActivity, skipToPublishVideoActivity or
 * getDraftDetailFailed. The title popup offers publish and delete. Publishing first asks the
 * presenter whether the account may publish, sends the draft only when allowed, and takes the
 * result in onPublishDraftArticleEnd. mSelectedFeed, set on the title tap, carries the chosen
 * draft through this chain of callbacks.
 */
package com.sina.sinamedia.ui.author.article.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.presenter.AuthorFeedPresenter;
import com.sina.sinamedia.presenter.presenter.FeedPresenter;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.ui.author.article.activity.ArticleRNActivity;
import com.sina.sinamedia.ui.author.article.adapter.AuthorFeedAdapter;
import com.sina.sinamedia.ui.author.publish.activity.PublishSendPhotosActivity;
import com.sina.sinamedia.ui.author.publish.activity.PublishSendVideoActivity;
import com.sina.sinamedia.ui.base.adapter.BaseFeedAdapter;
import com.sina.sinamedia.ui.base.fragment.BaseFeedFragment;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.bean.UIConstant;
import com.sina.sinamedia.ui.bean.UIPublishDetail;
import com.sina.sinamedia.ui.common.article.PicArticleActivity;
import com.sina.sinamedia.ui.feed.FeedType;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaFeedPopupView;

public class ArticleDraftedFragment extends BaseFeedFragment implements AuthorFeedAdapter.OnFeedItemTitleClickedListener,
        SinaFeedPopupView.OnItemClickListener {

    public static ArticleDraftedFragment newInstance() {
        return new ArticleDraftedFragment();
    }

    @Override
    protected FeedPresenter getPresenter() {
        return new AuthorFeedPresenter(this, UIConstant.UIAuthorFeedType.DRAFTED_ARTICLE);
    }

    @Override
    protected BaseFeedAdapter getFeedAdapter() {
        AuthorFeedAdapter adapter =  new AuthorFeedAdapter(mActivity, mFeeds);
        adapter.setOnFeedItemTitleClickedListener(this);
        return adapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered for the life of the view; events received in between call refreshDraft or
        // refreshDraftAndChecked below.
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
        // Same pull-down event as the other article tabs, labelled "draft" so reports can tell
        // this tab apart.
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_down",
                "pulldown", "article_manage", "draft", "", "");
    }

    /****************************************************************
     *** 上滑加载更多
     ****************************************************************/
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        SimaManager.getInstance().sendSimaCustomEvent("cl_pull_up",
                "pullup", "article_manage", "draft", "", "");
    }

    /****************************************************************
     *** 更新数据界面
     ****************************************************************/
    @Override
    protected void refreshDraft() {
        // Reloads the full list; among these article tabs only the draft tab also overrides this
        // draft-only refresh hook.
        refreshFeed();
    }

    /****************************************************************
     *** 更新数据的回调
     ****************************************************************/
    @Override
    protected void refreshDraftAndChecked() {
        refreshFeed();
    }

    /****************************************************************
     *** 点击信息流item标题后的回调
     ****************************************************************/
    @Override
    public void onFeedItemTitleClicked(UIBaseFeed baseFeed) {
        // Stored because both popup actions, and the later isPublishAvailable and publish
        // callbacks, work on this field rather than on an argument.
        mSelectedFeed = baseFeed;
        SinaFeedPopupView popupView = new SinaFeedPopupView(mActivity);
        // Publish is added before delete, so it appears first in the popup.
        popupView.addItem(R.string.feed_pubish);
        popupView.addItem(R.string.feed_pop_delete);
        popupView.setOnItemClickListener(this);
        popupView.show(mActivity.getWindow().getDecorView());
    }

    /****************************************************************
     *** 草稿箱的文章直接点击后的回调
     ****************************************************************/
    @Override
    public void onFeedItemClicked(UIBaseFeed baseFeed) {
        // Routes by category string. "mp" opens the article screen at once, "hdpic" opens the
        // picture viewer unless it is an image-text feed, and "video" always fetches the draft
        // first. Any other category does nothing and leaves isRead unchanged.
        switch (baseFeed.category) {
            case "mp":
                baseFeed.isRead = true;
                ArticleRNActivity.startActivity(mActivity, baseFeed.articleId, "MainArticle");
                break;
            case "hdpic":
                baseFeed.isRead = true;
                if (baseFeed.feedType == FeedType.IMAGE_TEXT_FEED) {
                    // Image-text drafts are not opened directly; the presenter fetches the draft
                    // and the outcome comes back to skipToPublishPhotosActivity or
                    // getDraftDetailFailed.
                    mPresenter.getDraftArticle(baseFeed);
                } else {
                    PicArticleActivity.startActivity(mActivity, baseFeed.articleId);
                }
                break;
            case "video":
                baseFeed.isRead = true;
                // Video drafts always go through the presenter, and the detail they need arrives
                // in skipToPublishVideoActivity.
                mPresenter.getDraftArticle(baseFeed);
                break;
            default:
                break;
        }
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
            case R.string.feed_pubish:
                // Nothing is published here; the presenter answers through isPublishAvailable,
                // which publishes mSelectedFeed only when allowed.
                mPresenter.checkIsPublishAvailable();
                break;
            default:
                throw new IllegalStateException("No Support ResId");
        }
    }

    /****************************************************************
     *** 判断是否能发文章的回调
     ****************************************************************/
    @Override
    public void isPublishAvailable(int statusCode) {
        // Statuses 0 and 1 each block publishing with their own toast, and every other value
        // counts as allowed. Example: statusCode 2 logs cl_publish and publishes the selected
        // draft, while statusCode 1 only shows force_out_tip.
        if (statusCode == 0) {
            ToastHelper.showToast(getString(R.string.silent_tip));
        } else if (statusCode == 1) {
            ToastHelper.showToast(getString(R.string.force_out_tip));
        } else {
            SimaManager.getInstance().sendSimaCustomEvent("cl_publish",
                    "CLICK", "article_manage", "draft", "", "");
            mPresenter.publishDraftArticle(mSelectedFeed);
        }
    }

    /****************************************************************
     *** 发草稿结束的回调，成功后从列表中移除该文章
     ****************************************************************/
    @Override
    public void onPublishDraftArticleEnd(boolean isSuccess, UIBaseFeed feed) {
        if (isSuccess) {
            // On success the feed is taken out of this draft list. On failure it stays in the list
            // and only a toast is shown.
            deleteFeed(feed);
        } else {
            ToastHelper.showToast(getString(R.string.publish_draft_article_failed));
        }
    }

    /****************************************************************
     *** 获取草稿图文后，启动相应界面的回调
     ****************************************************************/
    @Override
    public void skipToPublishPhotosActivity(UIPublishDetail publishPhotosDetail) {
        // Opens the photo publishing screen with the draft's pictures, id, title and category from
        // the fetched detail.
        PublishSendPhotosActivity.startActivity(mActivity, publishPhotosDetail.publishPics, publishPhotosDetail.articleId,
                publishPhotosDetail.title, publishPhotosDetail.category);
    }

    /****************************************************************
     *** 获取草稿视频文章后，启动相应界面的回调
     ****************************************************************/
    @Override
    public void skipToPublishVideoActivity(UIPublishDetail publishVideoDetail) {
        // The arguments are positional and must follow the order of
        // PublishSendVideoActivity.startActivity. Neighbours of the same kind, such as width and
        // height, can be swapped without any compile error.
        PublishSendVideoActivity.startActivity(mActivity, publishVideoDetail.articleId,
                publishVideoDetail.videoUrl, publishVideoDetail.videoThumb, publishVideoDetail.summary,
                publishVideoDetail.videoSize, publishVideoDetail.videoDuration, publishVideoDetail.videoWidth,
                publishVideoDetail.videoHeight, publishVideoDetail.title, publishVideoDetail.category);
    }

    /****************************************************************
     *** 获取草稿文章失败的回调
     ****************************************************************/
    @Override
    public void getDraftDetailFailed() {
        // Shown when the detail fetch for an image-text or video draft fails; the tapped item
        // stays marked read but no screen opens.
        ToastHelper.showToast(getString(R.string.get_draft_article_failed));
    }
}
