/*
 * Pairs a View whose only callback, sendFinish, takes no arguments with a Presenter whose
 * sendComment takes five strings and a forward flag.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;

public interface CommentContract {
    interface View {
        
        void sendFinish();
    }

    interface Presenter extends BasePresenter {
        void sendComment(String url, String sid, String parentid, String content, boolean forward, String platform);
    }

}
