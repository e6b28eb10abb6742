/*
 * Keeps the feedback view it is given. subscribe and unSubscribe are empty, so it starts no work
 * and holds no subscriptions.
 */
package com.sina.sinamedia.presenter.presenter;

import com.sina.sinamedia.presenter.contract.FeedbackContract;

public class FeedbackPresenter implements FeedbackContract.Presenter {

    FeedbackContract.View mView;

    public FeedbackPresenter(FeedbackContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }
}
