/*
 * Pairs a View and a Presenter over a list of UIMessage.MessageItem entries. The View has the
 * usual four adjust…Show state hooks and a loadComplete for the list. The Presenter adds item
 * clicks, a comment-center jump and onSelected.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UIMessage;

import java.util.List;

public interface MsgContract {
    interface View {
        void adjustRefreshLoadingShow();

        void adjustLoadingMoreShow();

        void adjustFinishShow();

        void adjustErrorShow();

        /**
         * Returns boolean, the only View method here with a return value, so the Presenter can
         * query the view as well as push to it. A Fragment implementing this View already
         * satisfies it through Fragment.getUserVisibleHint.
         */
        boolean getUserVisibleHint();

        void loadComplete(List<UIMessage.MessageItem> listMessageData);
    }

    interface Presenter extends BasePresenter {
        void refresh();

        void loadMoreData();

        void performItemClick(UIMessage.MessageItem item);

        void forwardToCommentCenter();
        
        void onSelected();
    }
}
