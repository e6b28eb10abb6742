/*
 * Pairs a View and a Presenter over a list of UIComment.CommentItem entries. Every Presenter call
 * returns void and takes at most one CommentItem. The View has four adjust…Show state hooks, a
 * loadComplete that receives the list, and notifyRefreshListUI, which carries no data.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UIComment;

import java.util.List;

public interface ArticleCommentContract {
    interface View {
        void adjustRefreshLoadingShow();

        void adjustLoadingMoreShow();

        void adjustFinishShow();

        void adjustErrorShow();
        
        void loadComplete(List<UIComment.CommentItem> listCommentData);

        void notifyRefreshListUI();
    }

    interface Presenter extends BasePresenter {
        void doComment();

        void refresh();

        void loadMoreData();

        void agreeComment(UIComment.CommentItem commentItem);

        void replyComment(UIComment.CommentItem commentItem);
    }
}
