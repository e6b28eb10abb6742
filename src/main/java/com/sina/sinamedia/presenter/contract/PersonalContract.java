/*
 * Pairs a View, whose single updateProfile call receives a login flag and three strings, with a
 * Presenter. Two of the Presenter's three calls take an Activity.
 */
package com.sina.sinamedia.presenter.contract;

import android.app.Activity;

import com.sina.sinamedia.presenter.base.BasePresenter;

public class PersonalContract {
    public interface View {

        void updateProfile(boolean isLogin, String name, String headUrl, String description);
    }

    public interface Presenter extends BasePresenter {

        void initProfile();

        void gotoProfile(Activity activity);

        void bindWeiboLoginEvent(Activity activity);
    }
}
