/*
 * Checks a remote config for a newer plugin APK and, if one is found, downloads it to replace the
 * installed file. downloadPluginInfo builds an app id from the app name and the installed plugin's
 * versionName, then runs PluginUpgrade. Its background request() fetches JSON, and parseJson
 * stores the advertised version and compares it with the stored one. When the advertised version
 * is newer, startDownload writes the APK to a temp file, and handleFile deletes the old plugin and
 * renames the temp file onto the stored plugin path, recording its MD5. Both HTTP requests share
 * the singleton's weakly held Context and one lazily created HTTP client.
 */
package com.sina.sinavideo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.sina.sinavideo.sdk.utils.AsyncTask;
import com.sina.sinavideo.sdk.utils.DLUtils;
import com.sina.sinavideo.sdk.utils.LOG;
import com.sina.sinavideo.sdk.utils.MD5Utils;
import com.sina.sinavideo.sdk.utils.VDApplication;
import com.sina.sinavideo.sdk.utils.VDSharedPreferencesUtil;
import com.sina.sinavideo.sdk.utils.VDUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginDownloadManager {

    /**
     * In seconds. createHttpClient multiplies it by 1000 for both the connect timeout and the
     * socket timeout, giving 20000 ms.
     */
    private static final int CONNETED_TIMEOUT = 20;
    private static final String Pluginupgrade_Prefix = "http://plugin-config.example/player/config.d.html?appid=";
    private static final String Pluginupgrade_Prefix_Debug = "http://plugin-config.example/player/configtest.d.html?appid=";
    private static String TAG = "PlayerSDK";
    /**
     * Held weakly so the singleton does not keep the Context alive. Each use can get null, so
     * callers check for it.
     */
    private WeakReference<Context> mContextReference;
    public static PluginDownloadManager instance = null;
    /**
     * Created on the first request and then reused by later requests and downloads.
     */
    private DefaultHttpClient sHttpClient;
    public String filePath = null;
    public static final String PLUGIN_INFO_PREF = "plugin_info_pref";

    private PluginDownloadManager(Context cx) {
        mContextReference = new WeakReference<Context>(cx);
    }

    /**
     * The first Context wins, and arguments passed on later calls are ignored.
     */
    public synchronized static PluginDownloadManager getInstance(Context cx) {
        if (instance == null) {
            instance = new PluginDownloadManager(cx);
        }
        return instance;
    }

    /**
     * Does nothing when makeAppId returns null, that is, when no plugin path is stored or the
     * package info can't be read. The listener here only logs.
     */
    public void downloadPluginInfo(String appName) {
        Log.d(TAG, "downloadPluginInfo");
        String appid = makeAppId(appName);
        if (appid != null) {
            PluginUpgrade upgradeInfo = new PluginUpgrade(appid,
                    new IPluginUpgradeListener() {

                        @Override
                        public void onSuccess(boolean isUpgrade) {

                            LOG.d(TAG, "plugin download success");
                        }

                        @Override
                        public void onFailure() {
                            LOG.d(TAG, "downloadPlugin Info failed");
                        }
                    });
            upgradeInfo.execute();
        }
    }

    /**
     * For example, app name "demo" with plugin versionName "1.2" gives "demo|1.2", which is
     * URL-encoded to "demo%7C1.2" and appended to the config URL.
     */
    public String makeAppId(String appName) {
        String appId = null;
        String pluginPath = VDSharedPreferencesUtil
                .getPluginPath(mContextReference.get());
        if (pluginPath == null) {
            appId = null;
        } else {
            PackageInfo pinfo = DLUtils.getPackageInfo(
                    mContextReference.get(), pluginPath);

            if (pinfo == null) {
                appId = null;
            } else {
                appId = URLEncoder.encode(appName + "|" + pinfo.versionName);
            }
        }
        return appId;
    }

    /**
     * Called before any download, so the advertised version is recorded even if the download later
     * fails.
     */
    public void savePluginUpgradeInfo(PluginUpgradeInfo info) {
        VDSharedPreferencesUtil.setPluginUpgradeVersion(
                mContextReference.get(), info.getUpgradeVersion());
    }

    /**
     * The check is strict, so an equal version never triggers a download: with 3 stored, an
     * advertised 3 gives false and 4 gives true.
     */
    public boolean compareVersion(int newVersion) {
        int curVersionCode = VDSharedPreferencesUtil
                .getPluginVersion(mContextReference.get());
        return newVersion > curVersionCode;
    }

    /**
     * Callbacks are invoked from inside doInBackground, not on the thread that called execute.
     * onSuccess is only ever passed true.
     */
    public interface IPluginUpgradeListener {
        public void onSuccess(boolean isUpgrade);

        public void onFailure();
    }

    /**
     * An inner class, so it uses the outer instance's Context reference and shared HTTP client.
     */
    public class PluginUpgrade extends AsyncTask<Void, Void, Void> {

        private String mUrl;

        IPluginUpgradeListener mCallback;

        public PluginUpgrade(String appid, IPluginUpgradeListener cb) {
            mUrl = getUrl(appid);
            mCallback = cb;
        }

        /**
         * The debug flag selects the test config endpoint instead of the normal one.
         */
        public String getUrl(String appid) {
            if (VDApplication.getInstance().mIsDebug) {
                return Pluginupgrade_Prefix_Debug + appid;
            } else {
                return Pluginupgrade_Prefix + appid;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Always returns null, and results reach the caller only through mCallback.
            return request();
        }

        /**
         * Deletes any stale temp file first, then checks connectivity again, because time has
         * passed since the config request. Any non-200 status or network exception returns false
         * without touching the installed plugin.
         */
        private boolean startDownload(String url) {
            String tempFileName = getTempFilePath();
            File temFile = new File(tempFileName);
            if(temFile.exists()){
                temFile.delete();
            }
            final Context context = mContextReference.get();
            if (context == null) {
                return false;
            }

            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = mConnectivityManager.getActiveNetworkInfo();

            if (mWifi == null
                    || mWifi.getState() != NetworkInfo.State.CONNECTED) {
                return false;
            }
            try {
                HttpGet request = new HttpGet(url);
                if (sHttpClient == null) {
                    sHttpClient = createHttpClient();
                }
                HttpResponse response = sHttpClient.execute(request);
                // 当服务器接受请求并且成功的情况下，会提供特定的状态码
                // 对于特定的状态码进行处理得到想要的数据
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    if (response.getEntity() != null) {
                        HttpEntity entity = response.getEntity();
                        long contentLength = entity.getContentLength();
                        System.out.println("长度 :" + contentLength);
                        InputStream is = entity.getContent();
                        byte[] bs = new byte[1024];
                        int len = 0;
                        OutputStream os = null;
                        try {
                            // The nested finally closes the input stream even if closing the
                            // output stream throws.
                            os = new FileOutputStream(tempFileName);
                            // Copies the body in chunks of up to 1024 bytes until read returns -1.
                            while ((len = is.read(bs)) != -1) {
                                os.write(bs, 0, len);
                            }
                        } finally {
                            try {
                                if (os != null) {
                                    os.close();
                                }
                            } finally {
                                is.close();
                            }
                        }
                    }
                } else {
                    return false;
                }
            } catch (ClientProtocolException e) {

                Log.e(TAG, "ClientProtocolException " + e);
                e.printStackTrace();
                return false;
            } catch (ConnectTimeoutException e) {
                Log.e(TAG, "ConnectTimeoutException " + e);
                e.printStackTrace();
                return false;
            } catch (ConnectException e) {
                Log.e(TAG, "ConnectException " + e);
                e.printStackTrace();
                return false;
            } catch (SocketTimeoutException e) {
                Log.e(TAG, "SocketTimeoutException " + e);
                e.printStackTrace();
                return false;
            } catch (SocketException e) {
                Log.e(TAG, "SocketException " + e);
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                Log.e(TAG, "IOException " + e);
                e.printStackTrace();
                return false;
            }
            // Reached only when the status was 200, and it swaps the downloaded file into place.
            return handleFile(tempFileName);
        }

        /**
         * A missing key or malformed JSON throws JSONException and reports onFailure. When no
         * upgrade is needed, no callback fires at all.
         */
        private void parseJson(final String result) {
            final Context context = mContextReference.get();
            if (context == null) {
                return;
            }
            try {

                JSONObject jsonObj = new JSONObject(result);

                int versionCode = jsonObj.getInt("versioncode");

                String url = jsonObj.getString("url");

                PluginUpgradeInfo info = new PluginUpgradeInfo();

                info.setUpgradeVersion(versionCode);
                info.setApkFileUrl(url);
                savePluginUpgradeInfo(info);

                boolean needUpgrade = compareVersion(versionCode);

                if (needUpgrade) {
                    boolean isDownloadSuccess = startDownload(url);
                    if (isDownloadSuccess) {

                        // The download flag and version are written only after the file has been
                        // replaced, so a failed download leaves the stored version older and the
                        // next check tries again.
                        VDSharedPreferencesUtil.setPluginDownload(
                                context, true);
                        VDSharedPreferencesUtil.setPluginVersion(
                                context, versionCode);
                        mCallback.onSuccess(true);
                    } else {
                        mCallback.onFailure();
                    }
                } else {
                    LOG.d(TAG, "versionCode not match");
                }

            } catch (JSONException e) {
                mCallback.onFailure();
            }
        }

        /**
         * Fails with onFailure when there is no connected network or the active network is mobile,
         * while other network types go ahead. A collected Context returns silently, without any
         * callback.
         */
        private Void request() {
            final Context context = mContextReference.get();
            if (context == null) {
                return null;
            }

            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = mConnectivityManager.getActiveNetworkInfo();

            if (mWifi == null
                    || mWifi.getState() != NetworkInfo.State.CONNECTED) {
                mCallback.onFailure();
                return null;
            }

            int type = mWifi.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                mCallback.onFailure();
                return null;
            }
            try {
                Log.d(TAG, "parse url " + mUrl);

                HttpGet request = null;
                try {
                    // HttpGet throws on a malformed URL, so this is caught here and reported
                    // before the client is used.
                    request = new HttpGet(mUrl);
                } catch (Exception e) {
                    mCallback.onFailure();
                    e.printStackTrace();
                    return null;
                }

                if (sHttpClient == null) {

                    sHttpClient = createHttpClient();
                }

                HttpResponse response = sHttpClient.execute(request);
                // 当服务器接受请求并且成功的情况下，会提供特定的状态码
                // 对于特定的状态码进行处理得到想要的数据
                int statusCode = response.getStatusLine().getStatusCode();
                Log.w(TAG, " retryConnect statusCode = " + statusCode);
                if (statusCode == 200) {

                    if (response.getEntity() != null) {
                        // 字符处理编码
                        String json = EntityUtils.toString(response
                                .getEntity());
                        // EntityUtils decodes as ISO-8859-1 when the response names no charset,
                        // and that is lossless byte-for-byte. Encoding back to ISO-8859-1 recovers
                        // the raw bytes, which are then decoded as UTF-8. For example, the UTF-8
                        // bytes C3 A9 first read as two characters become a single "é".
                        byte[] bjson = json.getBytes("ISO-8859-1");
                        String jsonUTF8 = new String(bjson, "UTF-8");
                        parseJson(jsonUTF8);

                        Log.d(TAG, "status OK, read file");

                    } else {
                        // A 200 response without an entity returns here without calling the
                        // listener.
                        Log.e(TAG, "parse error");
                        return null;

                    }
                } else {
                    Log.e(TAG, "parse error");
                    mCallback.onFailure();
                    return null;
                }
            } catch (Exception e) {
                // Catches any other failure, such as an IOException from execute or a runtime
                // error from parseJson or startDownload.
                mCallback.onFailure();
                e.printStackTrace();
            }
            return null;

        }

    }

    /**
     * Uses one fixed name under the document directory, so each download overwrites the previous
     * temp file.
     */
    public String getTempFilePath() {
        String temPluginPath = VDUtility
                .getDocumentPath(mContextReference.get())
                + "/temPlugin.apk";

        return temPluginPath;
    }

    /**
     * Sets up HTTP/1.1 with ISO-8859-1 as the default content charset and 20 s timeouts. A
     * thread-safe connection manager allows at most 4 connections in total across http on port 80
     * and https on port 443.
     */
    private DefaultHttpClient createHttpClient() {
        // sets up parameters
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpConnectionParams.setConnectionTimeout(params,
                CONNETED_TIMEOUT * 1000);
        HttpConnectionParams.setSoTimeout(params, CONNETED_TIMEOUT * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        // Register standard protocols.
        ConnManagerParams.setMaxTotalConnections(params, 4);
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager connMgr = new ThreadSafeClientConnManager(
                params, schReg);

        return new DefaultHttpClient(connMgr, params);
    }

    private boolean handleFile(String tempFileName) {
        // The old plugin is deleted first so that the stored path is free as the rename target.
        deleteOldFile();
        return reName(tempFileName);
    }

    /**
     * Moves the temp file onto the stored plugin path and saves the MD5 of the moved file. It
     * returns true without moving anything when the temp name or the stored path is empty. A
     * missing temp file, a failed rename or any exception returns false.
     */
    private boolean reName(String tempFileName) {
        try {
            if (!TextUtils.isEmpty(tempFileName)) {
                String originName = VDSharedPreferencesUtil
                        .getPluginPath(mContextReference.get());
                if (!TextUtils.isEmpty(originName)) {
                    File localFile = new File(tempFileName);
                    if (!localFile.exists()
                            || !localFile.renameTo(new File(originName))) {
                        return false;
                    }

                    String md5 = MD5Utils.md5sum(originName);

                    VDSharedPreferencesUtil.setPluginMD5(
                            mContextReference.get(), md5);
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void deleteOldFile() {
        Context mContext = mContextReference.get();
        if (mContext != null) {
            String oldPlugin = VDSharedPreferencesUtil
                    .getPluginPath(mContext);

            if (oldPlugin != null) {
                File localFile = new File(oldPlugin);
                if (localFile.exists()) {
                    localFile.delete();
                }
            }
        }
    }

    /**
     * Returns true once per preferences store: the first call writes false with a synchronous
     * commit, so every later call returns false.
     */
    public boolean isFirstInstall() {
        boolean first_time;
        Context context = mContextReference.get();
        if (context == null) {
            return false;
        }
        SharedPreferences sharePref = context.getSharedPreferences(
                PLUGIN_INFO_PREF, Context.MODE_PRIVATE);
        first_time = sharePref.getBoolean("first_time", true);
        if (first_time) {
            SharedPreferences.Editor editor = sharePref.edit();
            editor.putBoolean("first_time", false);
            editor.commit();
        }
        return first_time;
    }
}
