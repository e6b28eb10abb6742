/*
 * Starts and cancels an APK download through the download API. The pending call is kept in a
 * static field so that removeApkDownloadTask can cancel it, and each new start overwrites that
 * field.
 */
package com.sina.sinamedia.update;

import android.content.Context;

import com.sina.sinamedia.data.remote.api.DownloadApi;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ApkDownloadHelper {
  private Context mContext;
  private static Call<ResponseBody> mCallBack = null;

  public ApkDownloadHelper(Context context) {
    mContext = context;
  }

  public static void doApkDownloadTask(String fileUrl, FileDownloadCallBack downloadCallBack) {
    mCallBack = DownloadApi.getService().downloadFile(fileUrl);
    mCallBack.enqueue(downloadCallBack);
  }

  public static void removeApkDownloadTask() {
    if (mCallBack != null && !mCallBack.isCanceled()) {
      mCallBack.cancel();
      mCallBack = null;

    }
  }
}
