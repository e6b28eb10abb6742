/*
 * Background service that downloads the app update package, shows its progress in a notification,
 * then offers installing or retrying. onStartCommand handles two actions: cancel calls stopUpdate,
 * and download-again reads the URL and name extras and calls startUpdate. startUpdate posts the
 * progress notification and enqueues the download through FileDownloadHelper, with a
 * FileDownloadCallBack aimed at AppUpdateHelper.APK_FILE_PATH. The callback's progress hook runs
 * on the download's worker thread and passes percent and text to mHandler, which refreshes the
 * notification on the main thread. Success adds an install notification; failure shows one whose
 * tap re-sends download-again with the same extras.
 */
package com.sina.sinamedia.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.sina.sinamedia.R;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.other.Util;
import com.sina.sinamedia.utils.view.ToastHelper;

import java.io.File;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * desc: 升级Service
 *
 */
public class UpdateVersionService extends Service {

    public static final String ACTION_UPDATE_CANCEL = "sina.intent.action.update_cancel";
    public static final String ACTION_UPDATE_DOWNLOAD_AGAIN = "sina.intent.action.update_download_again";

    /**
     * 整个应用只会存在一个更新升级通知
     */
    private final int NOTIFY_ID_UPDATE_CLIENT = R.string.notify_id_update_client;
    /**
     * These two string resource ids serve only as distinct notification ids: one for the progress
     * and failure notification, one for the install notification.
     */
    private final int NOTIFY_ID_INSTALL_CLIENT = R.string.notify_id_install_client;

    private NotificationManager mNotificationMg;
    private Notification mNotification;
    /**
     * Becomes true only in onLoading, once the first chunk has been written, and false on success,
     * failure or stopUpdate; startUpdate and stopUpdate both test it.
     */
    private boolean mIsDownloading;

    private final int DOWNLOAD_APK_UPDATE_PROGRESS = 0x0a;
    private String mUrl = "";
    private String mAppName = "";
    /**
     * Holds the amount downloaded so far in MB, written by onLoading and shown in mProgressInfo.
     */
    private float mTotalLength = 0.0f;
    /**
     * Last whole percent shown; onLoading compares against it so the notification is refreshed at
     * most once per percent.
     */
    private int mLoadProgress = 0;
    private String mProgressInfo = "";

    public boolean isDownloading() {
        return mIsDownloading;
    }

    public void setIsDownloading(boolean isDownloading) {
        mIsDownloading = isDownloading;
    }

    @Override
    public void onCreate() {
        mNotificationMg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        // A running download is cancelled first, then both notifications are removed, so the
        // install notification does not outlive the service.
        stopUpdate();
        mNotificationMg.cancel(NOTIFY_ID_UPDATE_CLIENT);
        mNotificationMg.cancel(NOTIFY_ID_INSTALL_CLIENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String action = intent.getAction();
            SinaLog.e("Action: %s", action);
            if (ACTION_UPDATE_CANCEL.equals(action)) {
                stopUpdate();
            } else if (ACTION_UPDATE_DOWNLOAD_AGAIN.equals(action)) {
                // Without external storage the download is not started and the user only gets a
                // toast.
                if (!Util.hasSDCard()) {
                    ToastHelper.showToast(R.string.no_sdcard_notify);
                } else {
                    mUrl = intent.getStringExtra(UpdateConstant.INTENT_DOWNLOAD_URL);
                    mAppName = intent.getStringExtra(UpdateConstant.INTENT_DOWNLOAD_NAME);
                    // Both extras must be non-empty; otherwise the request is ignored.
                    if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mAppName)) {
                        SinaLog.e("onStartCommand:  " + mUrl + " " + mAppName);
                        startUpdate();
                    }
                }
            }
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }


    /**
     * 开始升级
     */
    private void startUpdate() {
        if (!isDownloading()) {
            /**
             * 开始下载
             */
            ToastHelper.showToast(R.string.notify_download_new_version_start);
            initDownloadNotification();
            downloadApkFile();
        }
    }

    /**
     * 取消升级
     */
    private void stopUpdate() {
        if (isDownloading()) {
            FileDownloadHelper.removeApkDownloadTask();
            mNotificationMg.cancel(NOTIFY_ID_UPDATE_CLIENT);
            // stopSelf only schedules destruction, so the flag is already false when onDestroy
            // calls stopUpdate again, and the cancel is not repeated.
            stopSelf();
            setIsDownloading(false);
        }
    }

    /**
     * 开始客户端下载，并返回进度
     */
    private void downloadApkFile() {
        if (null != mUrl) {
            // The target directory and file name are split from APK_FILE_PATH to fit the
            // callback's constructor, which joins them again.
            FileDownloadHelper.doApkDownloadTask(mUrl, new FileDownloadCallBack(new File(AppUpdateHelper.APK_FILE_PATH).getParent(),
                    new File(AppUpdateHelper.APK_FILE_PATH).getName()) {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    SinaLog.e("downloadApkFile: 请求失败");
                    setIsDownloading(false);
                    // The progress notification is removed before the failure notification takes
                    // the same id.
                    mNotificationMg.cancel(NOTIFY_ID_UPDATE_CLIENT);
                    showReDownloadNotification();
                }

                @Override
                public void onSuccess(File file) {
                    SinaLog.e("downloadApkFile: 请求成功");
                    setIsDownloading(false);
                    showInstallNotification(file);
                }

                @Override
                public void onLoading(long progress, long total) {
                    setIsDownloading(true);
                    float downloadMB = total / (1024f * 1024);
                    mTotalLength = progress / (1024f * 1024);
                    // Example: with total 10485760 bytes and progress 524288, the percent is 5; if
                    // 4 was last shown, 5 - 4 >= 1, so mProgressInfo becomes "5%(0.50M/10.00M)"
                    // and a refresh is posted.
                    if ((int) (progress * 100 / total) - mLoadProgress >= 1) {
                        mLoadProgress = (int) (progress * 100 / total);
                        mProgressInfo = String.format(Locale.getDefault(),
                                "%d%%(%.2fM/%.2fM)", mLoadProgress, mTotalLength, downloadMB);
                        // Notification updates go through mHandler because this hook runs on the
                        // download's worker thread.
                        mHandler.sendEmptyMessage(DOWNLOAD_APK_UPDATE_PROGRESS);
                    }
                }
            });
        }
    }

    /**
     * 初始化通知栏
     */
    @SuppressWarnings("deprecation")
    private void initDownloadNotification() {
        // Clears any earlier progress, failure or install notification so only the new download is
        // shown.
        mNotificationMg.cancel(NOTIFY_ID_UPDATE_CLIENT);
        mNotificationMg.cancel(NOTIFY_ID_INSTALL_CLIENT);

        mNotification = new Notification(R.drawable.notify_small_icon,
                getString(R.string.notify_update_loading_title), System.currentTimeMillis());
        String text = getString(R.string.notify_update_loading_content);

        mNotification.defaults |= Notification.DEFAULT_SOUND;

        // Assigns rather than adds the flag; FLAG_ONLY_ALERT_ONCE stops the repeated progress
        // notify calls from sounding again.
        mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.vw_notification_layout_update);
        contentView.setImageViewResource(R.id.image, R.drawable.notify_small_icon);
        contentView.setTextViewText(R.id.text, text);
        mNotification.contentView = contentView;

        //点击响应事件
        Intent intent = new Intent(this, UpdateVersionService.class);
        intent.setAction(ACTION_UPDATE_CANCEL);
        // Tapping the progress notification sends ACTION_UPDATE_CANCEL back to this service, which
        // stops the download.
        mNotification.contentIntent = PendingIntent.getService(this, 0, intent, 0);
        mNotificationMg.notify(NOTIFY_ID_UPDATE_CLIENT, mNotification);
    }

    @SuppressWarnings("deprecation")
    private void showInstallNotification(File somePathApk) {
        CharSequence name = getString(R.string.notify_update_succeed);

        mNotification = new Notification(R.drawable.notify_small_icon, name, System.currentTimeMillis());

        // FLAG_AUTO_CANCEL removes the notification when tapped, and the tap opens the package
        // installer for the downloaded file.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.vw_notification_layout_install);
        contentView.setImageViewResource(R.id.image, R.drawable.notify_small_icon);
        contentView.setTextViewText(R.id.text, getString(R.string.notify_update_succeed));
        contentView.setTextViewText(R.id.tv_progress_bar, getString(R.string.app_name));

        mNotification.contentView = contentView;

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri data = Uri.fromFile(somePathApk);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        mNotification.contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mNotificationMg.notify(NOTIFY_ID_INSTALL_CLIENT, mNotification);
    }

    /**
     * 显示下载失败通知栏
     */
    @SuppressWarnings("deprecation")
    private void showReDownloadNotification() {
        CharSequence name = getString(R.string.notify_update_failed);

        mNotification = new Notification(R.drawable.notify_small_icon, name, System.currentTimeMillis());

        CharSequence text = getString(R.string.app_name);

        mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.vw_notification_layout_update);
        contentView.setImageViewResource(R.id.image, R.drawable.notify_small_icon);
        contentView.setTextViewText(R.id.text, getString(R.string.notify_update_failed));
        contentView.setTextViewText(R.id.tv_progress_bar, text);
        // The progress bar is hidden because this layout is the same one the download notification
        // uses.
        contentView.setViewVisibility(R.id.progress_bar, View.GONE);

        mNotification.contentView = contentView;

        Intent intent = new Intent(this, UpdateVersionService.class);
        intent.setAction(ACTION_UPDATE_DOWNLOAD_AGAIN);
        intent.putExtra(UpdateConstant.INTENT_DOWNLOAD_URL, mUrl);
        intent.putExtra(UpdateConstant.INTENT_DOWNLOAD_NAME, mAppName);
        // The retry intent carries the current URL and name, so a tap restarts the same download
        // through onStartCommand.
        mNotification.contentIntent = PendingIntent.getService(this, 0, intent, 0);

        mNotificationMg.notify(NOTIFY_ID_UPDATE_CLIENT, mNotification);
    }

    /**
     * Handler处理器
     */
    private Handler mHandler = new Handler() {

        // Runs on the main thread, because the handler is created without a Looper while the
        // service is being constructed there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_APK_UPDATE_PROGRESS:
                    mNotification.contentView
                            .setProgressBar(R.id.progress_bar, 100, mLoadProgress, false);
                    mNotification.contentView.setTextViewText(R.id.tv_progress, mProgressInfo);
                    mNotificationMg.notify(NOTIFY_ID_UPDATE_CLIENT, mNotification);
                    // At 100 percent the progress notification is removed and the last-shown
                    // percent is reset, so a later download starts counting from 0.
                    if (mLoadProgress >= 100) {
                        mNotificationMg.cancel(NOTIFY_ID_UPDATE_CLIENT);
                        mLoadProgress = 0;
                    }
            }
        }
    };

}
