/*
 * Pairs an empty View with a Presenter that adds nothing to BasePresenter.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;

public interface AuthorArticleContract {
    interface View {

    }

    interface Presenter extends BasePresenter {
        
    }

}
