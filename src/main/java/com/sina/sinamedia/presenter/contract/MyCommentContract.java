/*
 * Pairs a View and a Presenter over lists of UIComment.CommentItem. The View declares the same six
 * methods as ArticleCommentContract.View. This Presenter drops doComment and adds
 * forwardToArticle, and each item-level call takes one CommentItem.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UIComment;

import java.util.List;

public interface MyCommentContract {
    interface View {

        void adjustRefreshLoadingShow();

        void adjustLoadingMoreShow();

        void adjustFinishShow();

        void adjustErrorShow();

        void loadComplete(List<UIComment.CommentItem> listCommentData);

        void notifyRefreshListUI();
    }

    interface Presenter extends BasePresenter {
        void refresh();

        void loadMoreData();

        void replyComment(UIComment.CommentItem commentItem);

        void agreeComment(UIComment.CommentItem commentItem);
        
        void forwardToArticle(UIComment.CommentItem commentItem);
    }
}
