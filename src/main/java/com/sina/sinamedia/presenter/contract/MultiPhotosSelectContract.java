/*
 * Pairs a View with two callbacks, each receiving a List of UIGallery, and a Presenter whose
 * onRefresh and onLoadMore take no paging arguments.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UIGallery;

import java.util.List;

public class MultiPhotosSelectContract {
    public interface View {
        
        void onRefreshComplete(List<UIGallery> list);

        void onLoadMoreComplete(List<UIGallery> list);
    }

    public interface Presenter extends BasePresenter {
        void onRefresh();

        void onLoadMore();
    }
}
