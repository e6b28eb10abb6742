/*
 * Process-wide singleton that decides whether to prompt for an app update and starts the download.
 * handleAppUpdateData passes the server's NetUpdate to parseAppUpdateData, which keeps the data
 * and sets mHasNewVersion only when its version beats the fixed "1200". compareDownloadApk then
 * checks the APK at APK_FILE_PATH. If that APK is at least the formatted new version, the install
 * dialog is shown through ShowInstallDialogHelper. Otherwise the APK is deleted and the update
 * dialog may appear, rate-limited by the last ignore time in UpdateSp. Accepting downloads at once
 * on Wi-Fi, or after a confirmation on mobile data, by starting UpdateVersionService.
 */
package com.sina.sinamedia.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.data.remote.api.bean.NetUpdate;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.data.sp.UpdateSp;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.FileUtils;
import com.sina.sinamedia.utils.file.TextUtils;
import com.sina.sinamedia.utils.other.Reachability;
import com.sina.sinamedia.utils.other.Util;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.sina.sinamedia.widget.SinaBaseDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class AppUpdateHelper {
  /**
   * Computed once when the class loads; the constructor builds mApkFile from it, so later changes
   * to this field do not move the file the helper checks.
   */
  public static String APK_FILE_PATH = FileUtils.getDownloadDirectory() + "/sina_media.apk";

  private static volatile AppUpdateHelper sInstance;
  private NetUpdate mUpdateData;
  private File mApkFile;
  private boolean mHasNewVersion;
  private AlertDialog mNotifyUpdateDialog;
  private boolean mHasChecked = false;

  private AppUpdateHelper() {
    mApkFile = new File(APK_FILE_PATH);
  }

  /**
   * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
   * built instance.
   */
  public static AppUpdateHelper getInstance() {
    if (sInstance == null) {
      synchronized (AppUpdateHelper.class) {
        if (sInstance == null) {
          sInstance = new AppUpdateHelper();
        }
      }
    }
    return sInstance;
  }

  public boolean hasChecked() {
    return mHasChecked;
  }

  public void setChecked(boolean isChecked) {
    mHasChecked = isChecked;
  }

  public boolean isForceUpdate() {
    return mUpdateData != null && mUpdateData.appForceUpdate == 1;
  }

  /**
   * 新版本更新提示频率
   *
   * @return 1->每次提示；0->按appUpdateSummary天数间隔提示
   */
  private int getUpdateShowFrequency() {
    return mUpdateData != null ? mUpdateData.appShowUpdate : 0;
  }

  /**
   * 提示间隔
   *
   * @return 天
   */
  public int getUpdateShowInterval() {
    // No data gives 3 days; a frequency of 1 gives 0 days, so any time elapsed since the last
    // ignore passes; 0 uses the server's appUpdateSummary days; any other value gives 3.
    if (mUpdateData == null)
      return 3;
    if (getUpdateShowFrequency() == 1)
      return 0;
    if (getUpdateShowFrequency() == 0)
      return mUpdateData.appUpdateSummary;
    return 3;
  }

  private String getNewVersion() {
    return mUpdateData != null ? mUpdateData.version : "";
  }

  /**
   * 取版本号前三位并以点分隔，例如 1181 -> 1.1.8
   *
   * @return 格式化后的版本
   */
  public String getFormattedVersion() {
    String newVersion = getNewVersion();
    // Keeps only the first three characters, so "1181" becomes "1.1.8"; shorter strings such as
    // "12", or the empty string when no data is held, are returned unchanged.
    if (newVersion.length() >= 3) {
      newVersion = newVersion.charAt(0) + "." + newVersion.charAt(1) + "." + newVersion.charAt(2);
    }
    return newVersion;
  }

  public boolean hasNewVersion() {
    return mHasNewVersion;
  }

  public String getUpdateNotificationMessage() {
    if (mUpdateData == null) {
      return "";
    }
    String prompt = mUpdateData.prompt;
    // Literal backslash-r-backslash-n sequences in the prompt become real line breaks; an empty
    // prompt falls back to desc.
    return TextUtils.isEmpty(prompt) ? mUpdateData.desc : prompt.replace("\\r\\n", "\r\n");
  }

  public void showNotifyUpdateDialog(final Context context) {
    // A second call while the dialog is visible does nothing; otherwise a fresh dialog is built
    // each time.
    if (mNotifyUpdateDialog == null || !mNotifyUpdateDialog.isShowing()) {
      mNotifyUpdateDialog = new AlertDialog.Builder(context).create();
      View view = LayoutInflater.from(context).inflate(R.layout.vw_dialog_app_update, null);
      TextView infoView = (TextView) view.findViewById(R.id.tv_update_info);
      infoView.setText(getUpdateNotificationMessage());
      TextView btn_update = (TextView) view.findViewById(R.id.btn_update);
      btn_update.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mNotifyUpdateDialog.dismiss();
          updateAppByUser(context);
        }
      });
      View updateIgnore = view.findViewById(R.id.btn_update_ignore);
      updateIgnore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mNotifyUpdateDialog.dismiss();
          // Ignoring records the current time, and needToShowUpdateDialog measures the interval
          // from it.
          setCancelUpdateTimeStamp(System.currentTimeMillis());
        }
      });
      mNotifyUpdateDialog.show();
      // The custom view is installed after show, because AlertDialog sets up its own content while
      // showing and would replace a view set earlier.
      mNotifyUpdateDialog.setContentView(view);
      mNotifyUpdateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
  }

  private void updateAppByUser(Context context) {
    // Offline gives a toast; a connection that is neither Wi-Fi nor mobile does nothing.
    if (!Reachability.isNetworkAvailable(context)) {
      ToastHelper.showToast(R.string.error_network);
      return;
    }

    if (Reachability.isWiFiConnected(context)) {//wifi自动下载
      downloadLatestApp(context);
    } else if (Reachability.isMobileConnected(context)) {//弹出提示
      nonWifiTrafficNotifyDialog(context);
    }
  }

  private void nonWifiTrafficNotifyDialog(final Context context) {
    String dialogMessage = context.getString(R.string.notify_offline_without_wifi);
    final SinaBaseDialog dialog = new SinaBaseDialog(context, R.style.MyDialog,
        dialogMessage,
        context.getString(R.string.ok),
        context.getString(R.string.cancel));
    dialog.setCancelable(false);
    dialog.show();
    // The left button (ok) downloads and the right one (cancel) only closes; both dismiss first.
    dialog.setClickListener(new SinaBaseDialog.onBaseDialogClickListener() {
      @Override
      public void doLeftBtnClick() {
        dialog.dismiss();
        downloadLatestApp(context);
      }

      @Override
      public void doRightBtnClick() {
        dialog.dismiss();
      }

      @Override
      public void doMiddleBtnClick() {

      }
    });
  }

  public void handleAppUpdateData(Context context, NetUpdate updateInfo) {
    // A null updateInfo keeps the earlier parse result, so mHasNewVersion from a previous call
    // still decides.
    if (updateInfo != null) {
      parseAppUpdateData(updateInfo);
    }

    if (mHasNewVersion) {
      // 有新版本，检查本地已下载的更新包
      compareDownloadApk(context);
    }
  }

  private void compareDownloadApk(Context context) {
    // With no downloaded APK, this goes straight to the rate-limited prompt.
    if (mApkFile == null || !mApkFile.exists()) {
      autoCheckHasNewVersion(context);
      return;
    }

    if (isDownloadApkNew(context)) {
      // 更新包版本不低于最新版本
      if (ShowInstallDialogHelper.needToShowInstallDialog()) {
        ShowInstallDialogHelper.getInstance().showInstallDialog(context);
      }
    } else {
      // 更新包版本比最新版本旧
      // 1.删除更新包, 2.重新提示更新
      mApkFile.delete();
      // The stale package is removed before prompting, so a later download starts from a missing
      // file.
      autoCheckHasNewVersion(context);
    }
  }

  private void autoCheckHasNewVersion(Context context) {
    // Skips when the prompt is already on screen or there is no network.
    if ((mNotifyUpdateDialog != null && mNotifyUpdateDialog.isShowing()) || !Reachability.isNetworkAvailable(context)) {
      return;
    }
    if (needToShowUpdateDialog()) {
      showNotifyUpdateDialog(context);
    }
  }

  public void parseAppUpdateData(NetUpdate updateInfo) {
    mHasChecked = true;
    // Reset before comparing, so a null update or an empty version leaves false; mUpdateData is
    // not cleared and keeps any earlier value.
    mHasNewVersion = false;
    if (updateInfo == null) {
      SinaLog.d("Update info is null.");
    } else {
      final String version = updateInfo.version;
      if (!TextUtils.isEmpty(version)) {
        compareAppUpdateData(updateInfo, version);
      }
    }
  }

  private void compareAppUpdateData(final NetUpdate updateInfo, String newVersion) {
    String ver = "1200";
    // Equal-length versions compare as strings: "1181" sorts below "1200", so no update, while
    // "1210" is an update. A longer string such as "12001" always counts as newer.
    if (ver.length() >= newVersion.length() && newVersion.compareTo(ver) <= 0) {
      return;
    }

    this.mUpdateData = updateInfo;
    mHasNewVersion = true;
  }

  //删除下载的apk文件
  public void deleteApk() {
    if (mApkFile != null && mApkFile.exists()) {
      mApkFile.delete();
    }
  }

  private void downloadLatestApp(Context context) {
    // A missing SD card and missing update data show the same toast.
    if (!Util.hasSDCard() || mUpdateData == null) {
      ToastHelper.showToast(R.string.no_sdcard_notify);
      return;
    }
    // 重新下载安装包
    Intent intent = new Intent("sina.intent.action.update_download_again");
    intent.setClass(context, UpdateVersionService.class);
    intent.putExtra("download_url", mUpdateData.link);
    intent.putExtra("download_name", "sina_media");
    context.startService(intent);
  }

  private boolean needToShowUpdateDialog() {
    boolean needToShowUpdateDialog = false;

    long lastCancelUpdateTime = getCancelUpdateTimeStamp();
    // With a 3-day interval and an ignore 2 days ago, the delta is not above 3 days, so no prompt;
    // with interval 0, any positive delta prompts.
    long delta = System.currentTimeMillis() - lastCancelUpdateTime;
    if (delta > TimeUnit.DAYS.toMillis(getUpdateShowInterval())) {
      needToShowUpdateDialog = true;
    }

    return needToShowUpdateDialog;
  }

  private static long getCancelUpdateTimeStamp() {
    return SpManager.getInstance().getSpInstance(UpdateSp.class).getCancelUpdateTime();
  }

  private static void setCancelUpdateTimeStamp(long timestamp) {
    SpManager.getInstance().getSpInstance(UpdateSp.class).setCancelUpdateTime(timestamp);
  }

  private String getDownloadApkVersion(Context context) {
    String downloadApkVersion = "";
    if (mApkFile != null && mApkFile.exists()) {
      PackageManager pm = context.getPackageManager();
      // The version name is read from the archive itself; an unparsable file yields the empty
      // string.
      PackageInfo info = pm.getPackageArchiveInfo(AppUpdateHelper.APK_FILE_PATH, PackageManager.GET_ACTIVITIES);
      if(info != null){
        downloadApkVersion = info.versionName;
      }
    }

    return downloadApkVersion;
  }

  private boolean isDownloadApkNew(Context context) {
    boolean isNew = false;
    String downloadApkVersion = getDownloadApkVersion(context);
    String parseNewVersion = getFormattedVersion();
    if (!TextUtils.isEmptyOrBlank(downloadApkVersion) && !TextUtils.isEmptyOrBlank(parseNewVersion)) {
      // String comparison of versionName against the formatted version: "1.2.0" against "1.2.0" is
      // current, "1.1.8" is stale. An empty version on either side returns false, so
      // compareDownloadApk deletes an unreadable package.
      isNew = downloadApkVersion.compareTo(parseNewVersion) >= 0;
    } else {
      SinaLog.e("apk version invalid");
    }
    return isNew;
  }
}
