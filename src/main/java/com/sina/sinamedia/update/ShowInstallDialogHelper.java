/*
 * Shows the install prompt for a downloaded update and tracks when the user declined it.
 * showInstallDialog builds the dialog from the version text and description held by
 * AppUpdateHelper. Choosing install calls installApk. Choosing cancel either exits the process for
 * a forced update or saves the cancel time. needToShowInstallDialog compares that saved time with
 * the configured interval in days, and the static timestamp accessors persist it through UpdateSp.
 */
package com.sina.sinamedia.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UpdateSp;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.TextUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * desc:  显示安装对话框controller
 *
 */
public class ShowInstallDialogHelper {

    private static ShowInstallDialogHelper sInstance;

    private ApkInstallDialog myApkInstallDialog;

    /**
     * 单例模式: DCL
     */
    public static ShowInstallDialogHelper getInstance() {
        if (null == sInstance) {
            synchronized (ShowInstallDialogHelper.class) {
                if (null == sInstance) {
                    sInstance = new ShowInstallDialogHelper();
                }
            }
        }
        return sInstance;
    }

    public void showInstallDialog(final Context context) {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated calls do not stack dialogs.
        if (myApkInstallDialog == null || !myApkInstallDialog.isShowing()) {
            String newVersionNumber = AppUpdateHelper.getInstance().getFormattedVersion();
            String newVersionDesc = AppUpdateHelper.getInstance().getUpdateNotificationMessage();

            // Both texts must be non-empty; otherwise nothing is shown and the dialog field is
            // left as it was.
            if (TextUtils.isEmpty(newVersionNumber)) {
                SinaLog.e("参数为空");
                return;
            }

            if (TextUtils.isEmpty(newVersionDesc)) {
                SinaLog.e("参数为空");
                return;
            }

            myApkInstallDialog = new ApkInstallDialog(context, R.style.MyDialog, newVersionNumber, newVersionDesc);
            myApkInstallDialog.show();
            myApkInstallDialog.setApkInstallClickListener(new ApkInstallDialog.onInstallDialogClickListener() {
                @Override
                public void doInstall() {
                    myApkInstallDialog.dismiss();
                    installApk(context);
                }

                @Override
                public void doCancel() {
                    myApkInstallDialog.dismiss();
                    if (AppUpdateHelper.getInstance().isForceUpdate()) {
                        // For a forced update, declining ends the process instead of recording a
                        // cancel time, so the app cannot be used without installing.
                        System.exit(0);
                    } else {
                        setCancelInstallTimeStamp(System.currentTimeMillis());
                    }
                }
            });
        }
    }

    public void installApk(Context context) {
        /**
         * Update新版本文件
         */
        File somePathApk = new File(AppUpdateHelper.APK_FILE_PATH);
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the installer start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri data = Uri.fromFile(somePathApk);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 查询是否需要显示升级
     */
    public static boolean needToShowInstallDialog() {
        boolean needToShowInstallDialog = false;
        long lastCancelInstallDialogTime = getCancelInstallTimeStamp();
        long delta = System.currentTimeMillis() - lastCancelInstallDialogTime;
        // The interval must be strictly exceeded: with a 3-day interval and a cancel 2 days ago,
        // delta is 2 days and the dialog stays hidden.
        if (delta > TimeUnit.DAYS.toMillis(AppUpdateHelper.getInstance().getUpdateShowInterval())) {
            needToShowInstallDialog = true;
        }
        return needToShowInstallDialog;
    }

    public static long getCancelInstallTimeStamp() {
        return SpManager.getInstance().getSpInstance(UpdateSp.class).getCancelInstallTime();
    }

    public static void setCancelInstallTimeStamp(long timestamp) {
        SpManager.getInstance().getSpInstance(UpdateSp.class).setCancelInstallTime(timestamp);
    }

    /**
     * 关闭安装对话框
     */
    public void dismissInstallDialog() {
        if (null != myApkInstallDialog && myApkInstallDialog.isShowing()) {
            myApkInstallDialog.dismiss();
        }
    }
}
