/*
 * Base presenter for publish screens: it registers itself with its view on construction and gives
 * empty defaults for the contract. Only onBackPressed does work, forwarding to the view, and
 * subclasses override the hooks they need.
 */
package com.sina.sinamedia.presenter.presenter;

import android.content.Context;

import com.sina.sinamedia.presenter.contract.PublishContract;
import com.sina.sinamedia.ui.bean.UIGallery;

import java.util.Set;

public abstract class PublishPresenter implements PublishContract.Presenter {
    protected PublishContract.View mView;
    protected Context mContext;

    public PublishPresenter(PublishContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    /**
     * mContext stays null until this is called, since the constructor takes only the view.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void onBackPressed() {
        mView.onBackPressed();
    }

    @Override
    public void onRefresh(int fileType, int hasFolderInfo) {

    }

    @Override
    public void onLoadMore(int fileType) {

    }

    @Override
    public void deletePhotos(Set<UIGallery> selectedPhotos) {

    }

    @Override
    public void checkIsPublishAvailable(boolean isDraft) {

    }
}
