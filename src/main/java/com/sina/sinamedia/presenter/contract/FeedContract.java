/*
 * Nests the View and Presenter for a list of UIBaseFeed items inside an abstract class rather than
 * an interface. Every Presenter call returns void and takes either nothing or a single UIBaseFeed.
 * The View methods that take lists, feeds, flags or codes are the declared way for outcomes to
 * reach the screen. refreshComplete is overloaded, and its second form adds a resetPage flag.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UIBaseFeed;
import com.sina.sinamedia.ui.bean.UIPublishDetail;

import java.util.List;

public abstract class FeedContract {
    public interface View {
        void refreshComplete(List<UIBaseFeed> list);
        
        void refreshComplete(List<UIBaseFeed> list, boolean resetPage);

        void refreshMoreDataComplete(List<UIBaseFeed> list);

        void loadComplete(List<UIBaseFeed> list);
        
        void deleteFeed(UIBaseFeed feed);

        void skipToPublishPhotosActivity(UIPublishDetail detail);

        void skipToPublishVideoActivity(UIPublishDetail detail);

        /**
         * Takes the boolean result together with the UIBaseFeed it concerns, so the view can tell
         * which item the outcome belongs to.
         */
        void onPublishDraftArticleEnd(boolean result, UIBaseFeed feed);

        void pinnedFeed(UIBaseFeed feed);

        /**
         * Receives the result as an int rather than a boolean, so it can carry more than two
         * outcomes.
         */
        void isPublishAvailable(int result);

        void getDraftDetailFailed();
    }

    public interface Presenter extends BasePresenter {
        void refresh();

        void loadMoreData();
        
        void deleteFeed(UIBaseFeed feed);

        void publishDraftArticle(UIBaseFeed feed);

        void pinnedFeed(UIBaseFeed feed);
        
        void unPinnedFeed(UIBaseFeed feed);
        
        void refreshMoreData();

        void getDraftArticle(UIBaseFeed feed);
        
        void checkIsPublishAvailable();
    }
}
