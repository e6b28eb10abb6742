/*
 * Pairs a Presenter that receives a List of UIUploadFile with a View whose per-item callbacks
 * identify the item by an int position. removeItem answers through its boolean return, while every
 * other call here returns void.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UIUploadFile;

import java.util.List;

public class OfflineUploadContract {

    public interface View {
        void refreshRecyclerView();

        void uploadComplete();

        void uploadFailed(int position);

        void uploadProgress(int position);

        void uploadSuccess(int position);
    }

    public interface Presenter extends BasePresenter {
        void startUploading(List<UIUploadFile> list);

        boolean removeItem(int position);
    }
}
