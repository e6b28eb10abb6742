/*
 * Presenter for the multi-photo picker screen: it keeps the view passed to its constructor, and
 * its subscribe, unsubscribe, refresh and load-more hooks all do nothing.
 */
package com.sina.sinamedia.presenter.presenter;

import com.sina.sinamedia.presenter.contract.MultiPhotosSelectContract;

public class MultiPhotosSelectPresenter implements MultiPhotosSelectContract.Presenter {
    private MultiPhotosSelectContract.View mView;

    public MultiPhotosSelectPresenter(MultiPhotosSelectContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
