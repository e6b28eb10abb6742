/*
 * Retrofit callback that saves a response body to a file on its own worker thread and reports
 * progress, completion or failure through three abstract hooks. onResponse starts the thread, and
 * saveDownloadFile streams the body into destFileDir/destFileName once it has checked that the
 * name resolves inside that directory. Any exception while starting the thread or while saving
 * goes to onFailure. Subclasses therefore receive onLoading, onSuccess and save-time onFailure on
 * that worker thread, not on the thread Retrofit called back on.
 */
package com.sina.sinamedia.update;

import com.sina.sinamedia.utils.debug.SinaLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc:  下载文件callback
 *
 */
public abstract class FileDownloadCallBack implements Callback<ResponseBody> {

    private String destFileDir;
    private String destFileName;

    public FileDownloadCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
        try {
            // The blocking stream copy runs on a new thread; a failure inside it is reported
            // through onFailure with the same call.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        saveDownloadFile(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(call, e);
                    }
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
            onFailure(call, e);
        }
    }

    @Override
    public abstract void onFailure(Call<ResponseBody> call, Throwable t);


    public abstract void onSuccess(File file);

    public abstract void onLoading(long progress, long total);

    /**
     * 将服务器返回流写入目标目录下的文件
     */
    private File saveDownloadFile(Response<ResponseBody> response) throws Exception {
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            // Canonical paths resolve "..", so a name such as "../x.apk" lands outside dir and is
            // rejected before any byte is written.
            if (!isInsideDir(dir, file)) {
                throw new IOException("Invalid download file name: " + destFileName);
            }
            fos = new FileOutputStream(file);
            long handleSize = 0;
            while ((len = is.read(buf)) != -1) {
                handleSize += len;
                SinaLog.e("filedownload_buf: " + handleSize / 1024 / 1024 + "_" + response.body().contentLength() / 1024 / 1024);
                fos.write(buf, 0, len);
                /**
                 * 加载进度条
                 */
                onLoading(handleSize, response.body().contentLength());
            }
            fos.flush();
            // onSuccess runs only after the whole stream is written and flushed; both streams are
            // closed afterwards in finally.
            onSuccess(file);
            return file;
        } finally {
            // A close failure is only logged, so it never turns a finished download into a
            // failure.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }catch (IOException e){
                SinaLog.e("saveDownloadFile: " , e.getMessage());
            }
        }

    }

    /**
     * Appending the separator makes the prefix test match whole path components: with dir /a/b the
     * base is "/a/b/", so /a/b/x.apk passes while /a/bc/x.apk does not.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String basePath = dir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }
}
