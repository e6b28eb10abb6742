/*
 * Drives the splash screen's start-up work: Weibo sign-in and the check for newer offline H5 page
 * packages. Weibo auth results arrive as SinaWeiboAuthEvent objects on the shared RxBus, which
 * bindWeiboLoginEvent listens to until unSubscribe; a token event starts a user-info fetch, and
 * any other event type sends the view to the main screen after 100 ms. On Wi-Fi only,
 * updateH5Module fetches the module list, records each module's online URL, and downloads and
 * unzips each package whose server version beats both the bundled asset version and the last
 * installed one. Whether the check was skipped, succeeded or failed, the view gets
 * updateH5ModuleComplete.
 */
package com.sina.sinamedia.presenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.remote.api.DownloadApi;
import com.sina.sinamedia.data.remote.api.H5ModulesApi;
import com.sina.sinamedia.data.remote.api.bean.NetBaseBean;
import com.sina.sinamedia.data.remote.api.bean.NetH5Modules;
import com.sina.sinamedia.data.sp.DebugConfig;
import com.sina.sinamedia.data.sp.H5ModulesOnlineSp;
import com.sina.sinamedia.data.sp.H5ModulesSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.presenter.contract.SplashContract;
import com.sina.sinamedia.push.PushServiceHelper;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.sns.weibo.SinaWeiboUserInfoHelper;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.FileUtils;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.file.ZipUtils;
import com.sina.sinamedia.utils.other.Reachability;
import com.sina.sinamedia.utils.other.RxBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SplashPresenter implements SplashContract.Presenter {
    private static final String TAG = "SplashPresenter";
    /**
     * Computed once when the class loads, so the application context must already be available
     * then; packages end up under <filesDir>/h5modules/<module name>/.
     */
    private static final String H5_MODULES_PATH =
            SinaMediaApplication.getAppContext().getFilesDir().getAbsolutePath() + "/h5modules/";// h5 离线包存放的路径
    /**
     * Holds the RxBus listener from bindWeiboLoginEvent; unSubscribe releases and clears it.
     */
    private Subscription mSubscription = null;
    private SplashContract.View mView;
    /**
     * Assigned only by doQuickAuthorization, so invokeAuthCallBack depends on that call having run
     * first.
     */
    private SinaWeibo mSinaWeibo;
    /**
     * Set through setContext; updateH5Module reads it for the network checks and for asset access,
     * so setContext must come first.
     */
    private Context mContext = null;

    public SplashPresenter(SplashContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    public void setContext(Context context) {
        mContext = context;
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

    // 绑定微博授权事件
    @Override
    public void bindWeiboLoginEvent(final Activity activity) {
        mSubscription = RxBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        // Other bus objects are ignored. Each auth event, whatever its type,
                        // notifies the push service of a Weibo uid change before it is handled.
                        if (object instanceof SinaWeiboAuthEvent) {
                            PushServiceHelper.getInstance().notifyWeiBoUidChange();
                            SinaWeiboAuthEvent authEvent = (SinaWeiboAuthEvent) object;
                            // Only sAuthGotToken leads to a user-info fetch, and no navigation
                            // happens here in that case; every other event type moves on to the
                            // main screen.
                            switch (authEvent.getEventType()) {
                                case SinaWeibo.sAuthGotToken:// 授权成功
                                    SinaWeiboUserInfoHelper mWeiboUserInfoHelper =
                                            new SinaWeiboUserInfoHelper(activity);// 微博用户信息获取
                                    mWeiboUserInfoHelper.retrieveUserInfo();
                                    break;
                                default:
                                    skipToMainDelay(100);// 延迟100ms
                            }
                        }
                    }
                });
    }

    // 静默授权
    @Override
    public void doQuickAuthorization(Activity activity) {
        mSinaWeibo = SinaWeibo.getInstance();
        // Authorization is skipped when the account is already valid or the user logged out of
        // Weibo, and the splash moves on after 100 ms; otherwise the Weibo quick-auth flow starts.
        if (mSinaWeibo.isAccountValid() || mSinaWeibo.isWeiboLogoutByUser()) {
            skipToMainDelay(100);
        } else {
            // 微博授权
            mSinaWeibo.doQuickAuthorization(activity);
        }
    }

    @Override
    public void invokeAuthCallBack(int requestCode, int resultCode, Intent data) {
        // The activity result is forwarded only while the account is not yet valid.
        if (!mSinaWeibo.isAccountValid()) {// 微博授权回调
            mSinaWeibo.invokeAuthCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public void updateH5Module() {
        // Without both a network and Wi-Fi, no request is made and the view is told straight away
        // that the update is complete.
        if (Reachability.isNetworkAvailable(mContext) && Reachability.isWiFiConnected
                (mContext)) {
            Map<String, String> params = new HashMap<>();
            // The "v" value is the current time in milliseconds, so it differs on every request.
            params.put("v", String.valueOf(System.currentTimeMillis()));
            H5ModulesApi.getService().getH5Modules(params)
                    .map(new Func1<NetBaseBean<NetH5Modules>, Boolean>() {
                        @Override
                        public Boolean call(NetBaseBean<NetH5Modules> respBean) {
                            boolean result = false;
                            // result stays false for a non-zero status, null data, or any
                            // exception thrown in the loop; onNext only logs, whatever the value.
                            if (respBean.status == 0 && respBean.data != null) {
                                try {
                                    NetH5Modules netH5Modules = respBean.data;
                                    H5ModulesSp h5ModulesSp = SpManager.getInstance()
                                            .getSpInstance(H5ModulesSp.class);
                                    Properties properties = new Properties();
                                    for (NetH5Modules.NetH5Module netH5Module : netH5Modules
                                            .modules) {
                                        // 保存在线地址
                                        H5ModulesOnlineSp h5ModulesOnlineSp = SpManager.getInstance()
                                                .getSpInstance(H5ModulesOnlineSp.class);
                                        // The online URL is saved for every module, before the
                                        // debug and name checks that can skip the rest of that
                                        // module's handling.
                                        h5ModulesOnlineSp.setH5ModuleOnlineUrl(netH5Module.name,
                                                netH5Module.online_url);
                                        // 调试模式且在线访问时不下载数据包
                                        if (DebugConfig.getInstance().isDebug() &&
                                                DebugConfig.getInstance().isH5Online()) {
                                            continue;
                                        }
                                        // The name must split into exactly two parts:
                                        // "news/detail" gives names[1] = "detail", which becomes
                                        // the zip file name, while "news" or "a/b/c" is skipped.
                                        String[] names = netH5Module.name.split("/");
                                        if (names.length != 2) {
                                            SinaLog.d(TAG + "invalid module name");
                                            continue;
                                        }
                                        // 获取asset里的版本号
                                        InputStream versionStream = null;
                                        try {
                                            // Reads h5modules/<name>/version.properties from the
                                            // app's assets; if it is missing or unreadable, the
                                            // module is skipped without a download.
                                            versionStream = mContext.getAssets().open
                                                    ("h5modules/" + netH5Module.name +
                                                            "/version" +
                                                            ".properties");
                                            properties.load(versionStream);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            continue;
                                        } finally {
                                            if (versionStream != null) {
                                                try {
                                                    versionStream.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // 从网络获取的版本号和asset里的版本号比较
                                        if (TextUtils.compareVersion(netH5Module.version,
                                                properties.getProperty("VERSION")) > 0) {
                                            // 从网络获取的版本号和保存的版本号比较
                                            String savedVersion = h5ModulesSp.getH5ModuleVersion(
                                                    netH5Module.name);
                                            // 没保存过版本号时直接下载
                                            if (!TextUtils.isEmpty(savedVersion)) {
                                                if (TextUtils.compareVersion(netH5Module.version,
                                                        savedVersion) > 0) {
                                                    // downloadModuleZip runs synchronously here, inside
                                                    // the map on the io thread, so modules are fetched
                                                    // one after another.
                                                    downloadModuleZip(netH5Module, names[1]);
                                                }
                                            } else {
                                                downloadModuleZip(netH5Module, names[1]);
                                            }
                                        }
                                    }
                                    // Reached once the loop finishes; a single failed download
                                    // does not stop it, since downloadModuleZip catches its own
                                    // exceptions.
                                    result = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            // Completion and error both close the dialog and report completion, so
                            // the splash moves on whatever the outcome of the update.
                            SinaLog.d(TAG + "update h5 modules complete");
                            // 取消升级
                            mView.cancelUpdateDialog();
                            mView.updateH5ModuleComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            SinaLog.d(TAG + "update h5 modules error");
                            // 取消升级
                            mView.cancelUpdateDialog();
                            mView.updateH5ModuleComplete();
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            SinaLog.d(TAG + "update h5 modules success");
                        }
                    });
        } else {
            mView.updateH5ModuleComplete();
        }
    }

    // 延时跳转
    private void skipToMainDelay(long time) {
        // The timer emits once after the delay, and the navigation call is moved to the main
        // thread.
        Observable.timer(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mView.skipToMainActivity();
                    }
                });
    }

    // 下载zip包
    private void downloadModuleZip(NetH5Modules.NetH5Module h5Module, String page) {
        try {
            mView.showUpdateDialog();
            // execute() blocks the calling thread until the response arrives; here the caller is
            // the map step on the io scheduler.
            Response<ResponseBody> res = DownloadApi
                    .getService()
                    .downloadFileByCallback(h5Module.pkg_url).execute();

            if (res.isSuccessful()) {
                // 本地保存
                File file = new File(H5_MODULES_PATH + h5Module.name, page + ".zip");
                boolean result = FileUtils.writeResponseBodyToDisk(res.body(), file);
                // If writing to disk fails, nothing more happens and no version is saved.
                if (result) {
                    try {
                        ZipUtils.unZipFile(file.getAbsolutePath(), file.getParent() + "/");// 解压
                        if (file.exists()) {
                            file.delete();// 删除压缩包
                        }
                        // 保存zip包的版本号
                        H5ModulesSp h5ModulesSp = SpManager.getInstance().getSpInstance(H5ModulesSp.class);
                        // The version is saved only after the unzip succeeds, so a failed
                        // extraction keeps the old saved version and a later update tries the
                        // download again.
                        h5ModulesSp.setH5ModuleVersion(h5Module.name, h5Module.version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                SinaLog.d(TAG + "download failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
