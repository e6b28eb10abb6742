/*
 * Pairs an empty View with a Presenter that adds nothing to BasePresenter.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;

public class FeedbackContract {
    public interface View {

    }

    public interface Presenter extends BasePresenter {

    }
}
