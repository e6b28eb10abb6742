/*
 * Pairs a View with a Presenter. The View extends BaseView<Presenter>, so it also takes its
 * Presenter through setPresenter. Apart from the no-argument updateH5Module, the Presenter's calls
 * take an Activity, or in the case of invokeAuthCallBack, the request code, result code and Intent
 * that Activity.onActivityResult receives.
 */
package com.sina.sinamedia.presenter.contract;

import android.app.Activity;
import android.content.Intent;

import com.sina.sinamedia.presenter.base.BasePresenter;
import com.sina.sinamedia.presenter.base.BaseView;

public interface SplashContract {
    interface View extends BaseView<Presenter> {
        void skipToMainActivity();

        void showUpdateDialog();

        void updateH5ModuleComplete();

        void cancelUpdateDialog();
    }

    interface Presenter extends BasePresenter {
        void updateH5Module();

        void doQuickAuthorization(Activity context);
        
        void bindWeiboLoginEvent(Activity context);
        
        void invokeAuthCallBack(int requestCode, int resultCode, Intent data);
    }
}
