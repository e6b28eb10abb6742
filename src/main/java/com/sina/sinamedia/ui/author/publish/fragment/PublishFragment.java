/*
 * Holds the presenter for publish fragments and gives empty defaults for the PublishContract.View
 * callbacks, so each subclass overrides only the callbacks it needs.
 */
package com.sina.sinamedia.ui.author.publish.fragment;

import android.support.annotation.NonNull;

import com.sina.sinamedia.R;
import com.sina.sinamedia.presenter.contract.PublishContract;
import com.sina.sinamedia.ui.base.fragment.BaseFragment;
import com.sina.sinamedia.ui.bean.UIGalleries;
import com.sina.sinamedia.ui.bean.UIGallery;
import com.sina.sinamedia.utils.other.Reachability;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.util.List;

public abstract class PublishFragment extends BaseFragment implements PublishContract.View {

    /**
     * Null until setPresenter runs. It must be set before any method that calls the presenter.
     */
    @NonNull
    protected PublishContract.Presenter mPresenter;

    @Override
    public void setPresenter(PublishContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onLoadComplete(List<UIGallery> uiGalleries) {
    }

    @Override
    public void onRefreshComplete(List<UIGallery> uiGalleries) {
    }

    @Override
    public void onUpdateFolderInfo(UIGalleries.FolderInfo folderInfo) {
    }

    @Override
    public void onDeleteFilesComplete(boolean isSuccess) {
    }

    @Override
    public void isPublishAvailable(int statusCode, boolean isDraft) {

    }

    /**
     * When there is no network, a toast is shown and no request is sent. The presenter's answer
     * comes back through isPublishAvailable, which does nothing here unless a subclass overrides
     * it.
     */
    protected void checkPublishAvailable(boolean isDraft) {
        if (!Reachability.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(R.string.error_network);
            return;
        }
        mPresenter.checkIsPublishAvailable(isDraft);
    }
}
