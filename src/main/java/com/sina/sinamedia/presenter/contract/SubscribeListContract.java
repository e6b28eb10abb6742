/*
 * Pairs a View with a Presenter. The View receives a List of UISubscribe.CategoryItem and has
 * three state calls plus refreshCurrentMediaList. The Presenter mixes data loading, navigation to
 * one MediaItem, subscribe actions by String id, and an Activity-taking bindWeiboLoginEvent.
 */
package com.sina.sinamedia.presenter.contract;

import android.app.Activity;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UISubscribe;

import java.util.List;

public interface SubscribeListContract {

    interface View {
        void adjustLoadingShow();

        void adjustErrorShow();

        void adjustFinishShow();

        void loadMediaListComplete(List<UISubscribe.CategoryItem> listCategoryItem);

        void refreshCurrentMediaList();
    }

    interface Presenter extends BasePresenter {
        void loadCategoryData();

        /**
         * Despite its name this is an ordinary Presenter method, so the framework does not call
         * it; the view or its host must.
         */
        void onResume();

        void goDetail(UISubscribe.MediaItem uiSubscribeMedia);

        void doSubscribe(String mid);

        void doUnSubscribe(String mid);

        void bindWeiboLoginEvent(Activity activity);

    }
}
