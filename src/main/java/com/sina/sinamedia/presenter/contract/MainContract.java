/*
 * Pairs a View and a Presenter, and imports Android's Activity and Intent because two Presenter
 * signatures need them. bindWeiboLoginEvent takes an Activity, and invokeAuthCallBack takes a
 * request code, a result code and an Intent, the same parameters Activity.onActivityResult
 * receives. Every Presenter call returns void, and the View receives values only through int,
 * boolean or String arguments.
 */
package com.sina.sinamedia.presenter.contract;

import android.app.Activity;
import android.content.Intent;

import com.sina.sinamedia.presenter.base.BasePresenter;

public interface MainContract {
    interface View {
        void loadAuthorUI();

        void loadReaderUI();

        void isAuthorPublishAvailable(int result, int type);

        void showNewMsgHint(boolean isShown);
        
        void hideMainTab();

        void showMainTab();

        void showPublishTip(String publisherName);
    }

    interface Presenter extends BasePresenter {
        void checkLoginType();
        
        void bindAssistantEvent();

        void bindPublishGlobalEvent();

        void initPush();

        void checkNewMsg();

        void checkAuthorStatus();

        void checkReaderStatus();

        void getUserConfig();

        void checkIsPublishAvailable(int type);

        void bindWeiboLoginEvent(Activity activity);

        void invokeAuthCallBack(int requestCode, int resultCode, Intent data);
        
        void checkVersion();
    }
}
