/*
 * Runs the personal page. It shows a profile taken either from author data in preferences or from
 * the Weibo account. It listens on RxBus for Weibo auth events and reloads the profile when they
 * arrive. A tap on the profile either starts Weibo authorization or asks whether to log out.
 * mSinaWeibo is set only in initProfile, so initProfile has to run before gotoProfile or the
 * logout path.
 */
package com.sina.sinamedia.presenter.presenter;

import android.app.Activity;
import android.content.Context;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.presenter.contract.PersonalContract;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.widget.SinaBaseDialog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的页面的控制层
 */
public class PersonalPresenter implements PersonalContract.Presenter {
    private PersonalContract.View mView = null;
    /**
     * Holds only the latest bus subscription made by bindWeiboLoginEvent. unSubscribe cancels it
     * and clears the field, so calling it twice does nothing the second time.
     */
    private Subscription mSubscription = null;
    /**
     * Null until initProfile runs; gotoProfile and logoutWeiboAccount read it without a check.
     */
    private SinaWeibo mSinaWeibo;

    public PersonalPresenter(PersonalContract.View view) {
        mView = view;
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    // ---------------------登录---退出 -------------------------

    @Override
    public void bindWeiboLoginEvent(Activity activity) {

        // Delivered on the main thread because handlers update the view. Only SinaWeiboAuthEvent
        // with the got-user-info or is-author type reloads the profile; every other bus object is
        // ignored.
        mSubscription = RxBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (object instanceof SinaWeiboAuthEvent) {
                            SinaWeiboAuthEvent authEvent = (SinaWeiboAuthEvent) object;
                            switch (authEvent.getEventType()) {
                                case SinaWeibo.sAuthGotUserInfo:
                                case SinaWeibo.sAuthIsAuthor:
                                    initProfile();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });

    }


    @Override
    public void gotoProfile(Activity activity) {
        // A logged-in user is offered logout; otherwise Weibo authorization starts from the given
        // activity.
        if (mSinaWeibo.isAccountValid()) {
            showLogoutDialog(activity);
        } else {
            mSinaWeibo.authorise(activity);
        }
    }

    @Override
    public void initProfile() {
        mSinaWeibo = SinaWeibo.getInstance();
        // With no valid account the view is left as it was, not cleared.
        if (mSinaWeibo.isAccountValid()) {
            if (SpManager.getInstance().getSpInstance(UserInfoSp.class).getIsAuthor()) {
                bindAuthorData();
            } else {
                bindReaderData();
            }
        }
    }

    private void bindReaderData() {
        // Readers are never shown as VIP; name, portrait and description come from the Weibo
        // account.
        mView.updateProfile(false, SinaWeibo.getInstance().getNickName(),
                SinaWeibo.getInstance().getPortrait(), SinaWeibo.getInstance().getDescription());
    }

    private void bindAuthorData() {
        UserInfoSp infoSp = SpManager.getInstance().getSpInstance(UserInfoSp.class);
        // Authors' VIP flag, name, avatar and intro all come from the stored user info.
        mView.updateProfile(infoSp.getIsVip(), infoSp.getUserNickName(), infoSp.getUserAvatar(), infoSp.getUserIntro());
    }

    /**
     * 显示退出登录的对话框
     */
    private void showLogoutDialog(Context context) {
        String dialogMessage = context.getString(R.string.settings_logout_weibo);
        final SinaBaseDialog dialog = new SinaBaseDialog(context, R.style.MyDialog, dialogMessage,
                context.getString(R.string.ok), context.getString(R.string.cancel));
        // Not cancelable, so the dialog closes only through its buttons.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
            @Override
            public void doLeftBtnClick() {
                // The left button carries the OK label and logs out; the right one, labeled
                // cancel, only closes.
                dialog.dismiss();
                logoutWeiboAccount();
            }

            @Override
            public void doRightBtnClick() {
                dialog.dismiss();
                return;
            }

            @Override
            public void doMiddleBtnClick() {
            }
        });
    }

    /**
     * 退出登录
     */
    private void logoutWeiboAccount() {
        // Clears the stored account, unbinds Weibo, then records that the logout came from the
        // user.
        mSinaWeibo.clearAccount();
        mSinaWeibo.unbindWeibo();
        mSinaWeibo.setWeiboLogoutByUser(true);
    }

}
