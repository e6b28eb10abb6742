/*
 * Pairs a View and a Presenter over UIGallery items. Unlike most contracts here, the View extends
 * BaseView<Presenter>, so an implementation must also accept its Presenter through setPresenter.
 * onRefresh takes a start page and a page size, onLoadMore takes only a start page, and
 * deletePhotos takes a Set of UIGallery. checkIsPublishAvailable passes an isVideo flag that the
 * View's isPublishAvailable also receives.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.presenter.base.BaseView;
import com.sina.sinamedia.ui.bean.UIGalleries;
import com.sina.sinamedia.ui.bean.UIGallery;

import java.util.List;
import java.util.Set;

public class PublishContract {
    public interface View extends BaseView<Presenter> {
        void onLoadComplete(List<UIGallery> folderList);

        void onRefreshComplete(List<UIGallery> photoList);

        void onDeleteFilesComplete(boolean result);

        void onUpdateFolderInfo(UIGalleries.FolderInfo folderInfo);

        /**
         * Declared under the same name on both View and Presenter. An Activity implementing this
         * View already has a public onBackPressed that satisfies it.
         */
        void onBackPressed();
        
        void isPublishAvailable(int result, boolean isVideo);
    }

    public interface Presenter extends BasePresenter {
        void onRefresh(int startPage, int pageSize);

        void onLoadMore(int startPage);

        void deletePhotos(Set<UIGallery> uriSet);

        void onBackPressed();
        
        void checkIsPublishAvailable(boolean isVideo);
    }
}
