/*
 * Pairs a View for UIBaseFeed lists with a Presenter. The View has five adjust…Show state calls,
 * loadComplete and a boolean subscribeFinish. The Presenter offers refresh, subscribe actions by
 * String media id, and goArticlePage for one UIBaseFeed. Its paging call is named loadMore, not
 * loadMoreData as in other contracts here.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UIBaseFeed;

import java.util.List;

public interface SubscribeDetailContract {

    interface View {
        void adjustRefreshLoadingShow();

        void adjustLoadingMoreShow();

        void adjustFinishShow();

        void adjustErrorShow();

        void adjustLoadingNoMoreDataShow();

        void loadComplete(List<UIBaseFeed> listArticleData);

        void subscribeFinish(boolean result);
    }

    interface Presenter extends BasePresenter {

        void refresh();

        void loadMore();

        void goArticlePage(UIBaseFeed uiArticleData);

        void doSubscribe(String mediaId);

        void doUnSubscribe(String mediaId);

        void bindUpdateSubscribeDetailEvent();
    }

}
