/*
 * Presenter for the main screen. It listens on the shared RxBus for login, publish, assistant-page
 * and read-message events and turns them into view calls. It also runs network checks (app update,
 * user config, new messages, reader and author review status, publish permission, push token) and
 * delivers their results on the Android main thread. subscribe() creates mSubscription, so it must
 * run before the bind methods and the checks that add to it; unSubscribe() cancels everything
 * added there. Account validity from mSinaWeibo and the author flag in UserInfoSp decide which
 * checks run and whether the author or reader UI loads.
 */
package com.sina.sinamedia.presenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.push.ServiceGuard;
import com.sina.simasdk.SIMAConfig;
import com.sina.simasdk.SNLogManager;
import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.local.MediaDataManager;
import com.sina.sinamedia.data.remote.api.NoticeApi;
import com.sina.sinamedia.data.remote.api.PushApi;
import com.sina.sinamedia.data.remote.api.UpdateApi;
import com.sina.sinamedia.data.remote.api.UserApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetConstant;
import com.sina.sinamedia.data.remote.api.bean.NetMessage;
import com.sina.sinamedia.data.remote.api.bean.NetRespMessage;
import com.sina.sinamedia.data.remote.api.bean.NetUpdate;
import com.sina.sinamedia.data.remote.api.bean.NetUserConfig;
import com.sina.sinamedia.data.remote.api.bean.NetUserInfo;
import com.sina.sinamedia.data.sp.CommonConfigSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UserConfigSp;
import com.sina.sinamedia.data.sp.UserInfoSp;
import com.sina.sinamedia.presenter.contract.MainContract;
import com.sina.sinamedia.push.GuardServiceListener;
import com.sina.sinamedia.push.PushServiceHelper;
import com.sina.sinamedia.sima.SimaManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.sns.weibo.SinaWeiboUserInfoHelper;
import com.sina.sinamedia.ui.event.AssistantEvent;
import com.sina.sinamedia.ui.event.MarkedReadMsgEvent;
import com.sina.sinamedia.ui.event.PublishGlobalEvent;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.ui.main.activity.MainActivity;
import com.sina.sinamedia.update.AppUpdateHelper;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.other.RxBus;
import com.sina.sinamedia.widget.SinaBaseDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements MainContract.Presenter. Every view callback below is reached through
 * observeOn(AndroidSchedulers.mainThread()) or directly from a caller, so mView is only touched on
 * the thread that drives the pipelines' main-thread delivery.
 */
public class MainPresenter implements MainContract.Presenter {

    private static final String TAG = "MainPresenter";

    /**
     * Receives all UI updates: tips, tab visibility, author or reader layout, the new-message dot
     * and the publish-permission result.
     */
    private MainContract.View mView;

    /**
     * Null until subscribe() runs. Every bus listener and most network calls add their
     * Subscription here so unSubscribe() can cancel them together.
     */
    private CompositeSubscription mSubscription;

    /**
     * Used to load string resources, to build the review dialogs and to pass to AppUpdateHelper
     * when update data arrives.
     */
    private Context mContext;

    private Activity mActivity;

    /**
     * Taken from SinaWeibo.getInstance() once. Its isAccountValid() gates checkLoginType, the auth
     * callback and the three status checks.
     */
    private SinaWeibo mSinaWeibo;

    /**
     * Built once in the constructor, so every startServiceGuard() call hands the same listener
     * instance to the push service guard.
     */
    private ServiceGuard.IGuardServiceListener guardSrvListener;

    public MainPresenter(MainContract.View view, Context context, Activity activity) {

        guardSrvListener = new GuardServiceListener();

        mView = view;
        mContext = context;
        mActivity = activity;

        mSinaWeibo = SinaWeibo.getInstance();
    }

    @Override
    public void subscribe() {
        // A new composite is made on each call, so a subscribe after unSubscribe starts empty. The
        // bind methods and checks depend on this field being set first.
        mSubscription = new CompositeSubscription();
        // Receives every bus event but acts only on MarkedReadMsgEvent. Delivery is switched to
        // the main thread because onMarkedMsgUpdate changes the view.
        Subscription subscription = RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        //异步处理已读的消息事件
                        if (event instanceof MarkedReadMsgEvent) {
                            onMarkedMsgUpdate(((MarkedReadMsgEvent) event).getLastUpdateTime());
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes and removes every held subscription but leaves the composite open,
        // so later add() calls still register normally.
        mSubscription.clear();
    }

    @Override
    public void bindWeiboLoginEvent(final Activity activity) {
        // Each call adds another independent bus subscription, so binding twice would run the
        // handler twice for every SinaWeiboAuthEvent.
        Subscription subscription = RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        if (object instanceof SinaWeiboAuthEvent) {
                            // Runs for every auth event before the switch, including event types
                            // the switch does not list.
                            PushServiceHelper.getInstance().notifyWeiBoUidChange();
                            SinaWeiboAuthEvent authEvent = (SinaWeiboAuthEvent) object;
                            switch (authEvent.getEventType()) {
                                // Token obtained: the login click is logged with user_type
                                // "reader". User info retrieval starts with the activity passed
                                // in, and the log SDK uid is set to the now-known Weibo user id.
                                case SinaWeibo.sAuthGotToken:
                                    SimaManager.getInstance().sendSimaCustomEvent("cl_login", "CLICK", "login", "", "user_type", "reader");
                                    final SinaWeiboUserInfoHelper mWeiboUserInfoHelper = new SinaWeiboUserInfoHelper(activity);
                                    mWeiboUserInfoHelper.retrieveUserInfo();
                                    //登录成功，更新SIMA中的用户id信息
                                    SNLogManager.updateConfig(new SIMAConfig().setUid(SinaWeibo.getInstance().getUserId()));
                                    break;
                                // Both the user-info and unbind events only re-run checkLoginType,
                                // which reads account validity and the stored author flag to pick
                                // the layout.
                                case SinaWeibo.sAuthGotUserInfo:
                                    checkLoginType();
                                    break;

                                case SinaWeibo.sAuthUnbind:
                                    checkLoginType();
                                    break;

                                // Author confirmed: the stored VIP flag chooses user_type
                                // "author_vip" or "author" for the login click event before the
                                // layout is refreshed.
                                case SinaWeibo.sAuthIsAuthor:
                                    UserInfoSp infoSp = SpManager.getInstance().getSpInstance(UserInfoSp.class);
                                    if (infoSp.getIsVip()) {
                                        SimaManager.getInstance().sendSimaCustomEvent("cl_login", "CLICK", "login", "", "user_type", "author_vip");
                                    } else {
                                        SimaManager.getInstance().sendSimaCustomEvent("cl_login", "CLICK", "login", "", "user_type", "author");
                                    }
                                    checkLoginType();
                                    break;
                            }

                            // Reached after every SinaWeiboAuthEvent whatever its type, so caches
                            // are dropped even for types the switch ignores.
                            onLoginChanged();
                        }

                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Clears MediaDataManager's caches and then lets SpManager react. This keeps data loaded under
     * the previous login state from being shown after the change.
     */
    private void onLoginChanged() {
        // 清除缓存
        MediaDataManager.getInstance().clearAllCache();
        SpManager.getInstance().onLoginStateChanged();
    }

    @Override
    public void bindPublishGlobalEvent() {
        Subscription subscription = RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Maps publish results to tips. The draft flag picks "save" or "send"
                        // wording, and both UPLOAD_SINGLE_FAILED and PUBLISH_FAILED give the same
                        // failure text. Any other event type shows nothing.
                        if (o instanceof PublishGlobalEvent) {
                            PublishGlobalEvent globalEvent = (PublishGlobalEvent) o;
                            switch (globalEvent.getEventType()) {
                                case PublishGlobalEvent.PublishGlobalEventType.PUBLISH_SUCCESS:
                                    if (globalEvent.getIsDraft()) {
                                        mView.showPublishTip(mContext.getString(R.string.save_success));
                                    } else {
                                        mView.showPublishTip(mContext.getString(R.string.send_success));
                                    }
                                    break;
                                case PublishGlobalEvent.PublishGlobalEventType.UPLOAD_SINGLE_FAILED:
                                    if (globalEvent.getIsDraft()) {
                                        mView.showPublishTip(mContext.getString(R.string.save_failed));
                                    } else {
                                        mView.showPublishTip(mContext.getString(R.string.send_failed));
                                    }
                                    break;
                                case PublishGlobalEvent.PublishGlobalEventType.PUBLISH_FAILED:
                                    if (globalEvent.getIsDraft()) {
                                        mView.showPublishTip(mContext.getString(R.string.save_failed));
                                    } else {
                                        mView.showPublishTip(mContext.getString(R.string.send_failed));
                                    }
                                    break;
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    @Override
    public void bindAssistantEvent() {
        Subscription subscription = RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The two types are inverses: opening an assistant sub-page hides the main
                        // tab bar and closing it shows the bar again. Other types are ignored.
                        if (o instanceof AssistantEvent) {
                            AssistantEvent assistantEvent = (AssistantEvent) o;
                            switch (assistantEvent.getEventType()) {
                                case AssistantEvent.AssistantEventType.SHOW_SUB_PAGE:
                                    mView.hideMainTab();
                                    break;
                                case AssistantEvent.AssistantEventType.HIDE_SUB_PAGE:
                                    mView.showMainTab();
                                    break;
                            }
                        }
                    }
                });
        mSubscription.add(subscription);
    }

    /**
     * Three outcomes. A valid account with the author flag loads the author UI, a valid non-author
     * loads the reader UI, and an invalid account loads the reader UI. In every case the log SDK
     * uid is rewritten to match.
     */
    @Override
    public void checkLoginType() {
        //如果账号合法
        if (mSinaWeibo.isAccountValid()) {
            UserInfoSp userInfoSp = SpManager.getInstance().getSpInstance(UserInfoSp.class);
            if (userInfoSp.getIsAuthor()) {
                mView.loadAuthorUI();
            } else {
                mView.loadReaderUI();
            }
            //提交到sima

            SNLogManager.updateConfig(new SIMAConfig().setUid(SinaWeibo.getInstance().getUserId()));
        } else {
            mView.loadReaderUI();
            // An empty uid replaces any earlier one, so later log events are no longer tied to the
            // previous user.
            SNLogManager.updateConfig(new SIMAConfig().setUid(""));
        }
    }

    /**
     * The result is forwarded to mSinaWeibo only while no valid account exists. Once logged in,
     * activity results passed here are dropped.
     */
    @Override
    public void invokeAuthCallBack(int requestCode, int resultCode, Intent data) {
        //账号不合法时才处理微博授权回调
        if (!mSinaWeibo.isAccountValid()) {
            mSinaWeibo.invokeAuthCallback(requestCode, resultCode, data);
        }

    }

    /**
     * On the first run after the app version changed, it only records the new version and deletes
     * the stored apk, with no update query that time. On other runs it asks the update service.
     */
    @Override
    public void checkVersion() {
        // App版本是否变化了
        boolean isVersionChanged = SinaMediaApplication.isAppVersionChange();
        if (isVersionChanged) {
            // 1. 删除本地apk
            // 2.保存当前App的版本号
            SinaMediaApplication.saveCurrentVersion();
            AppUpdateHelper.getInstance().deleteApk();
        } else {
            Subscription subscription = UpdateApi.getService().getUpdateInfo()
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<NetBaseBean<NetUpdate>, NetUpdate>() {
                        @Override
                        public NetUpdate call(NetBaseBean<NetUpdate> netRespBean) {
                            // Only status 0 with a NetUpdate payload yields data. Any other
                            // response maps to null, which still reaches onNext and is handed to
                            // handleAppUpdateData.
                            if (netRespBean.status == 0 && netRespBean.data instanceof NetUpdate) {
                                return netRespBean.data;
                            }
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<NetUpdate>() {
                        @Override
                        public void onCompleted() {
                            SinaLog.d(TAG + "checkVersion complete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            SinaLog.d(TAG + "checkVersion error");
                        }

                        @Override
                        public void onNext(NetUpdate netUpdate) {
                            SinaLog.d(TAG + "checkVersion success");
                            AppUpdateHelper.getInstance().handleAppUpdateData(mContext, netUpdate);
                        }
                    });
            mSubscription.add(subscription);
        }

    }


    @Override
    public void getUserConfig() {
        // Fetches the author configuration and writes whatever map() yields into UserConfigSp. A
        // non-zero status produces null, which is passed to updateAuthorConfig as is.
        UserApi.getService().getUserConfig()
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetBaseBean<NetUserConfig>, NetUserConfig>() {
                    @Override
                    public NetUserConfig call(NetBaseBean<NetUserConfig> netRespBean) {
                        if (netRespBean.status == 0 && netRespBean.data instanceof NetUserConfig) {
                            return netRespBean.data;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetUserConfig>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "get user config complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SinaLog.d(TAG + "get user config error");
                    }

                    @Override
                    public void onNext(NetUserConfig netUserConfig) {
                        SpManager.getInstance().getSpInstance(UserConfigSp.class).updateAuthorConfig(netUserConfig);
                    }
                });
    }

    /**
     * A locally stored new-message flag short-circuits the network call and shows the dot at once.
     * Otherwise the server is asked with the last marked-read time as a decimal string, e.g. 1500
     * becomes "1500".
     */
    @Override
    public void checkNewMsg() {
        final CommonConfigSp configSp = SpManager.getInstance().getSpInstance(CommonConfigSp.class);
        //如果本地标记有新消息，直接显示红点
        if (configSp.hasNewMsg()) {
            mView.showNewMsgHint(true);
        } else {
            long lastCheckTime = configSp.getLastMarkedReadMsgTime();
            Subscription subscription = NoticeApi.getService().hasNew(Long.toString(lastCheckTime))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<NetBaseBean<NetMessage.HasNew>>() {
                        @Override
                        public void call(NetBaseBean<NetMessage.HasNew> hasNewNetBaseBean) {
                            // Only a successful response with a non-zero hasnew persists the flag
                            // and shows the dot. A zero leaves the view untouched rather than
                            // hiding it.
                            if (hasNewNetBaseBean.status == 0 && hasNewNetBaseBean.data != null) {
                                if (hasNewNetBaseBean.data.hasnew != 0) {
                                    configSp.setHasNewMsg(true);
                                    mView.showNewMsgHint(true);
                                }
                            }
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, NetBaseBean<NetMessage.HasNew>>() {
                        // On failure the dot follows the stored flag as read at that moment, which
                        // reflects any mark-read event handled since the check began.
                        @Override
                        public NetBaseBean<NetMessage.HasNew> call(Throwable throwable) {
                            mView.showNewMsgHint(configSp.hasNewMsg());
                            return null;
                        }
                    })
                    .subscribe();
            mSubscription.add(subscription);
        }
    }

    /**
     * Runs only for a valid account whose stored author flag is false, and fetches that reader's
     * review status.
     */
    @Override
    public void checkReaderStatus() {
        if (mSinaWeibo.isAccountValid()) {
            //读者
            UserInfoSp userInfoSp = SpManager.getInstance().getSpInstance(UserInfoSp.class);
            if (!userInfoSp.getIsAuthor()) {
                Subscription subscription = UserApi.getService().getUserInfo()
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<NetBaseBean<NetUserInfo>, Integer>() {
                            @Override
                            public Integer call(NetBaseBean<NetUserInfo> respBean) {
                                // Passes the server's review status through. Any unusable response
                                // becomes 100, which matches neither dialog branch, so nothing is
                                // shown.
                                if (respBean.status == 0 && respBean.data instanceof NetUserInfo) {
                                    NetUserInfo userInfo = respBean.data;
                                    //0：审核未通过，1：通过
                                    return userInfo.status;
                                }
                                return 100;
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onCompleted() {
                                SinaLog.d("get check status complete");
                            }

                            @Override
                            public void onError(Throwable e) {
                                SinaLog.d("get check status error");
                            }

                            @Override
                            public void onNext(Integer integer) {
                                SinaLog.d("get check status success");
                                // Status 1 shows the pass dialog and 0 the not-pass dialog, each
                                // setting MainActivity.sReaderHasShowCheckDialog first. Any other
                                // value, such as 100, does nothing.
                                if (1 == integer) {
                                    MainActivity.sReaderHasShowCheckDialog = true;
                                    showPassDialog();
                                } else if (integer == 0) {
                                    MainActivity.sReaderHasShowCheckDialog = true;
                                    showNotPassDialog();
                                }
                            }
                        });
                mSubscription.add(subscription);
            }
        }
    }

    /**
     * The author counterpart of checkReaderStatus. It runs only for a valid account with the
     * author flag set.
     */
    @Override
    public void checkAuthorStatus() {
        if (mSinaWeibo.isAccountValid()) {
            UserInfoSp userInfoSp = SpManager.getInstance().getSpInstance(UserInfoSp.class);
            if (userInfoSp.getIsAuthor()) {
                Subscription subscription = UserApi.getService().getUserInfo()
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<NetBaseBean<NetUserInfo>, Integer>() {
                            @Override
                            public Integer call(NetBaseBean<NetUserInfo> respBean) {
                                if (respBean.status == 0 && respBean.data instanceof NetUserInfo) {
                                    NetUserInfo userInfo = respBean.data;
                                    //0：审核未通过，1：通过
                                    return userInfo.status;
                                }
                                // As with readers, 100 marks an unusable response and leads to no
                                // dialog.
                                return 100;
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onCompleted() {
                                SinaLog.d("get check status complete");
                            }

                            @Override
                            public void onError(Throwable e) {
                                SinaLog.d("get check status error");
                            }

                            @Override
                            public void onNext(Integer integer) {
                                SinaLog.d("get check status success");
                                // Only status 0 reacts here: it sets
                                // MainActivity.sAuthorHasShowCheckDialog and shows the reject
                                // dialog. Status 1 and all other values are silent.
                                if (integer == 0) {
                                    MainActivity.sAuthorHasShowCheckDialog = true;
                                    showRejectDialog();
                                }
                            }
                        });
                mSubscription.add(subscription);
            }
        }
    }

    /**
     * Reports a publish-permission code for the given type. If the account is invalid or not an
     * author, no request is made and the view gets no callback.
     */
    @Override
    public void checkIsPublishAvailable(final int type) {
        if (mSinaWeibo.isAccountValid()) {
            UserInfoSp userInfoSp = SpManager.getInstance().getSpInstance(UserInfoSp.class);
            if (userInfoSp.getIsAuthor()) {
                Subscription subscription = UserApi.getService().getUserInfo()
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<NetBaseBean<NetUserInfo>, Integer>() {
                            @Override
                            public Integer call(NetBaseBean<NetUserInfo> respBean) {
                                // Mute is tested first: sound equal to IS_SHUT_UP gives 0 whatever
                                // the status. Otherwise any status other than 0 or 3 gives 2, e.g.
                                // status 1 gives 2 and status 3 gives 1. An unusable response also
                                // gives 1.
                                if (respBean.status == 0 && respBean.data instanceof NetUserInfo) {
                                    NetUserInfo userInfo = respBean.data;
                                    if (userInfo.sound == NetConstant.RespUserInfo.IS_SHUT_UP) {
                                        return 0;
                                    } else if (userInfo.status != 3 && userInfo.status != 0) {
                                        return 2;
                                    }
                                    return 1;
                                }
                                return 1;
                            }
                        })
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Integer>() {
                            @Override
                            public void onCompleted() {
                                SinaLog.d("get check status complete");
                            }

                            // A network error reports code 1, the same code an unusable response
                            // produces, so the view always gets an answer once the request starts.
                            @Override
                            public void onError(Throwable e) {
                                SinaLog.d("get check status error");
                                //失败时也通知界面
                                mView.isAuthorPublishAvailable(type, 1);
                            }

                            @Override
                            public void onNext(Integer status) {
                                SinaLog.d("get check status success");
                                mView.isAuthorPublishAvailable(type, status);
                            }
                        });
                mSubscription.add(subscription);
            }
        }

    }

    /**
     * Non-cancelable dialog with a single middle OK button. Pressing it dismisses the dialog and
     * asks mSinaWeibo to re-fetch author identity, since a passed review can change it.
     */
    private void showPassDialog() {
        final String dialogMessage = mContext.getString(R.string.check_pass);
        final SinaBaseDialog dialog = new SinaBaseDialog(mContext, R.style.MyDialog, dialogMessage, mContext.getString(R.string.ok));
        dialog.setCancelable(false);
        dialog.show();

        dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
            @Override
            public void doLeftBtnClick() {
            }

            @Override
            public void doRightBtnClick() {
            }

            @Override
            public void doMiddleBtnClick() {
                dialog.dismiss();
                //重新获取作者身份
                mSinaWeibo.requestToGetIsAuthor();
            }
        });
    }

    /**
     * Same dialog shape, but OK only dismisses; no identity refresh follows a failed review.
     */
    private void showNotPassDialog() {
        final String dialogMessage = mContext.getString(R.string.check_not_pass);

        final SinaBaseDialog dialog = new SinaBaseDialog(mContext, R.style.MyDialog, dialogMessage, mContext.getString(R.string.ok));
        dialog.setCancelable(false);
        dialog.show();

        dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
            @Override
            public void doLeftBtnClick() {
            }

            @Override
            public void doRightBtnClick() {
            }

            @Override
            public void doMiddleBtnClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reject dialog for authors. OK dismisses it and re-requests author identity, like the pass
     * dialog.
     */
    private void showRejectDialog() {
        final String dialogMessage = mContext.getString(R.string.check_reject);
        final SinaBaseDialog dialog = new SinaBaseDialog(mContext, R.style.MyDialog, dialogMessage, mContext.getString(R.string.ok));
        dialog.setCancelable(false);
        dialog.show();

        dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
            @Override
            public void doLeftBtnClick() {
            }

            @Override
            public void doRightBtnClick() {
            }

            @Override
            public void doMiddleBtnClick() {
                dialog.dismiss();
                //重新获取作者身份
                mSinaWeibo.requestToGetIsAuthor();
            }
        });
    }

    /**
     * Registers the push token first, then starts the service guard; the two steps do not wait for
     * each other.
     */
    @Override
    public void initPush() {
        //注册Token到后台
        registerPushToken();
        //启动服务保活
        startServiceGuard();
    }

    /**
     * Called from the bus listener in subscribe(). The stored time becomes the query value for the
     * next checkNewMsg. Clearing the flag sends that next check to the network instead of showing
     * the cached dot.
     */
    private void onMarkedMsgUpdate(long updateTime) {
        CommonConfigSp configSp = SpManager.getInstance().getSpInstance(CommonConfigSp.class);
        configSp.setLastMarkedReadMsgTime(updateTime);
        configSp.setHasNewMsg(false);
        mView.showNewMsgHint(false);
    }

    /**
     * 注册Token到服务器
     */
    private void registerPushToken() {
        // A push OS type of -1 skips registration entirely. Any other value is sent as the string
        // form of the int under "pushOsType".
        int pushOSType = PushServiceHelper.getInstance().getPushOSType();
        if (pushOSType != -1) {
            Map<String, String> params = new HashMap<>();
            params.put("pushOsType", String.valueOf(pushOSType));
            PushApi.getService().updatePushToken(params)
                    .subscribeOn(Schedulers.io())
                    .map(new Func1<NetBaseBean<NetRespMessage>, Boolean>() {
                        @Override
                        public Boolean call(NetBaseBean<NetRespMessage> netRespBean) {
                            // True only for status 0, a NetRespMessage payload and msg equal to
                            // "success". The result is only logged, and nothing is retried.
                            if (netRespBean.status == 0 && netRespBean.data instanceof NetRespMessage) {
                                NetRespMessage message = netRespBean.data;
                                if (message.msg.equals("success")) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            SinaLog.d(TAG + "update push token complete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            SinaLog.d(TAG + "update push token error");
                        }

                        @Override
                        public void onNext(Boolean b) {
                            if (b) {
                                SinaLog.d(TAG + "update push token success");
                            } else {
                                SinaLog.d(TAG + "update push token failed");
                            }
                        }
                    });
        }
    }

    /**
     * 启动服务保活
     */
    private void startServiceGuard() {
        // Passes the listener built in the constructor to the push helper's guard trigger for
        // entering the main screen.
        PushServiceHelper.getInstance().triggerSrvGuardOnEnterMain(guardSrvListener);
    }
}
