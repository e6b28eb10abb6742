/*
 * Pairs a View with a Presenter. The View has two state calls and two page calls, each receiving a
 * List of UISubscribe.MediaItem. The Presenter identifies a media by String id in its subscribe
 * actions, while goSubscribeDetail takes the whole MediaItem.
 */
package com.sina.sinamedia.presenter.contract;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.ui.bean.UISubscribe;

import java.util.List;

public interface SubscribeContract {

    interface View {

        void adjustLoadingShow();

        void adjustErrorShow();

        void adjustSubscribedPage(List<UISubscribe.MediaItem> listMediaItem);

        void adjustNoSubscribePage(List<UISubscribe.MediaItem> listMediaItem);
    }

    interface Presenter extends BasePresenter {

        void goSubscribePage();

        /**
         * Distinct from the inherited subscribe and unSubscribe, which take no arguments.
         */
        void doSubscribe(String mediaId);

        void doUnSubscribe(String mediaId);

        void goSubscribeDetail(UISubscribe.MediaItem mediaItem);

        void reload();
    }

}
