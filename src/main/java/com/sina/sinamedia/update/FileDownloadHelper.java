/*
 * Starts and cancels the app package download through one shared static Call. Each start replaces
 * the stored call and enqueues it with the given callback, and removal cancels it only if it is
 * not already cancelled, then clears the reference.
 */
package com.sina.sinamedia.update;

import com.sina.sinamedia.data.remote.api.DownloadApi;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * desc:  文件下载任务
 *
 */
public class FileDownloadHelper {
    /**
     * 下载文件
     */
    private static Call<ResponseBody> mCallBack = null;

    /**
     * 下载App客户端
     */
    public static void doApkDownloadTask(String fileUrl, FileDownloadCallBack downloadCallBack) {
        mCallBack = DownloadApi.getService().downloadFileByCallback(fileUrl);
        mCallBack.enqueue(downloadCallBack);
    }

    /**
     * 取消下载
     */
    public static void removeApkDownloadTask() {
        if (null != mCallBack && !mCallBack.isCanceled()) {
            mCallBack.cancel();
            mCallBack = null;
        }
    }
}
