/*
 * Keeps a login cookie for web views, fetched from a cookie service with the account's access
 * token and cached encrypted in shared preferences. The singleton loads the saved cookie on
 * construction. initCookie reports an error for an invalid account, hands back the cached cookie
 * while it is unexpired, and otherwise fetches a fresh one over RxJava, saves it and reports it.
 * setCookies writes a cookie's pairs into CookieManager, and clearLocalCookie expires them there
 * and wipes the cache. A listener must be set before initCookie to see the result, and onDestroy
 * cancels a pending fetch and drops that listener.
 */
package com.sina.sinamedia.sns.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.JsonObject;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.remote.api.CookieApi;
import com.sina.sinamedia.data.remote.api.bean.NetCookie;
import com.sina.sinamedia.data.sp.CookieSp;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.DesEncrypt2;
import com.sina.sinamedia.utils.file.GsonHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SinaCookieHelper {

    /**
     * Converts the seconds-based expiretime into milliseconds.
     */
    public static final long ONE_THOUAND = 1000L;
    private final String TAG = "SinaCookieHelper";
    /**
     * Last loaded or fetched cookie; null when none is cached or after clearLocalCookie.
     */
    private NetCookie mCurrentCookie;
    /**
     * One instance serves both directions, getEncString on save and getDesString on load, so the
     * stored text must round-trip through it.
     */
    private DesEncrypt2 mDesEncrypt2 = new DesEncrypt2();
    /**
     * Pending network fetch, kept so onDestroy can unsubscribe it.
     */
    private Subscription mSubscription;
    private SinaWeibo mSinaWeibo;
    /**
     * Single listener: setting a new one replaces the old, and every callback site checks it for
     * null.
     */
    private SinaCookieListener mListener;

    private static volatile SinaCookieHelper mInstance;

    /**
     * The cached cookie is read here, so the first getInstance call touches shared preferences.
     */
    private SinaCookieHelper() {
        mSinaWeibo = SinaWeibo.getInstance();
        loadCookie();
    }

    public static SinaCookieHelper getInstance() {
        if (mInstance == null) {
            synchronized (SinaCookieHelper.class) {
                if (mInstance == null) {
                    mInstance = new SinaCookieHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 加载本地保存 cookie
     */
    private void loadCookie() {
        String cookies = SpManager.getInstance().getSpInstance(CookieSp.class).getNetCookie();
        if (!TextUtils.isEmpty(cookies)) {
            // Decrypted text is parsed as the same NetCookie JSON that saveCookie writes.
            String saved = mDesEncrypt2.getDesString(cookies);
            mCurrentCookie = GsonHelper.parse(saved, NetCookie.class);
        }
    }

    public void setSinaCookieListener(SinaCookieListener listener) {
        mListener = listener;
    }

    /**
     * 初始化获取cookie
     */
    public void initCookie() {
        // Account validity is checked first, so no fetch is attempted without a valid token.
        if (!mSinaWeibo.isAccountValid()) { //未登录 或无效登录
            if (mListener != null) {
                mListener.onError();
            }
        } else if (isCookieExpire()) {

            getCookieFromNet();
        } else {
            if (mListener != null) {
                mListener.onSuccess(mCurrentCookie);
            }
        }
    }


    /**
     * cookie过期验证
     *
     * @return true  cookie 已过期
     */
    private boolean isCookieExpire() {
        if (mCurrentCookie != null) {
            // expiretime is in seconds, e.g. 1700000000 becomes 1700000000000 ms; the cookie stays
            // valid only while now is strictly less.
            long expireTime = mCurrentCookie.data.expiretime * ONE_THOUAND;
            long now = System.currentTimeMillis();

            if (now < expireTime) {
                return false;
            } else {
                clearLocalCookie();
            }
        }
        // No cached cookie is treated the same as an expired one.
        return true;
    }

    /**
     * 从网络获取 sinaCookie
     */
    private void getCookieFromNet() {
        Map<String, String> params = new HashMap<>();
        // Asks for cookies of the DOMAIN_SINA_CN domain, authorised by the account's access token.
        params.put("access_token", mSinaWeibo.getAccessToken());
        params.put("domain", SinaCookieConstant.DOMAIN_SINA_CN);
        params.put("type", String.valueOf(1));
        mSubscription = CookieApi.getService().getCookie(params)
                .subscribeOn(Schedulers.io())
                .map(new Func1<JsonObject, NetCookie>() {
                    @Override
                    public NetCookie call(JsonObject jsonObject) {
                        // The JsonObject is turned back into text because CookieJsonParser works
                        // from strings; this mapping runs off the main thread.
                        CookieJsonParser parser = new CookieJsonParser(NetCookie.class);
                        NetCookie netCookie = null;
                        try {
                            // A parse failure yields null, which is turned into an error below,
                            // so onNext never receives null.
                            netCookie = (NetCookie) parser.parseData(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (netCookie == null) {
                            throw new IllegalStateException("cookie parse failed");
                        }
                        return netCookie;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NetCookie>() {
                    @Override
                    public void onCompleted() {
                        SinaLog.d(TAG + "get cookie complete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request and parse failures both land here; mCurrentCookie is null at
                        // this point, because isCookieExpire either found none or cleared it.
                        SinaLog.d(TAG + "get cookie error");
                        if (mListener != null) {
                            mListener.onError();
                        }
                    }

                    @Override
                    public void onNext(NetCookie netCookie) {
                        SinaLog.d(TAG + "get a cookie success");
                        // The cache is replaced before saving, since saveCookie serialises
                        // mCurrentCookie.
                        mCurrentCookie = netCookie;
                        saveCookie();
                        if (mListener != null) {
                            mListener.onSuccess(netCookie);
                        }
                    }
                });

    }

    /**
     * 保存最新获取到cookie
     */
    private void saveCookie() {
        String json = GsonHelper.toString(mCurrentCookie);
        // An empty serialisation leaves the previously stored value in place.
        if (!TextUtils.isEmpty(json)) {
            SpManager.getInstance().getSpInstance(CookieSp.class).setNetCookie(mDesEncrypt2.getEncString(json));
        }
    }

    /**
     * 网络获取到cookie以后可以直接调用方法，也可以采用回掉形式通知外界
     */
    public void setCookies(NetCookie cookie) {
        String cookieStr = null;
        // cookie and its data must be non-null; nothing is written when the map is null or holds
        // no non-empty pairs.
        Map<String, String> cookieMap = cookie.data.cookieMap;
        if (cookieMap != null) {
            cookieStr = getCookieKV(cookieMap);
        }

        if (!TextUtils.isEmpty(cookieStr)) {
            CookieManager.getInstance().setAcceptCookie(true);
            String domain = cookie.data.domain;
            String[] cookieStrs = cookieStr.split(";");

            // Each pair is set separately with a Domain attribute, e.g. map {a=1, b=2} on domain D
            // sets "a=1;Domain=D" and "b=2;Domain=D".
            for (int i = 0; i < cookieStrs.length; i++) {
                cookieStr = cookieStrs[i] + ";Domain=" + domain;
                CookieManager.getInstance().setCookie(domain, cookieStr);
            }
        }
    }

    public void clearLocalCookie() {
        // Web-view cookies are expired first, while mCurrentCookie still holds the domain and
        // pairs they need; only then are the memory and stored copies dropped.
        clearWebViewCookie(mCurrentCookie);

        mCurrentCookie = null;
        SpManager.getInstance().getSpInstance(CookieSp.class).setNetCookie(null);
    }

    /**
     * 清楚WebView中的cookie
     */
    @SuppressWarnings("deprecation")
    private void clearWebViewCookie(NetCookie sinaCookie) {
        if (sinaCookie == null) {
            return;
        }

        String domain = sinaCookie.data.domain;
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        String cookieStr = null;
        HashMap<String, String> cookieMap = sinaCookie.data.cookieMap;
        if (cookieMap != null) {
            cookieStr = getCookieKV(cookieMap);
        }

        if (!TextUtils.isEmpty(cookieStr)) {
            CookieSyncManager.createInstance(SinaMediaApplication.getAppContext());
            CookieManager.getInstance().setAcceptCookie(true);
            String expireTime = getExpireTime();
            // The first character is dropped, so ".x.y" becomes "x.y" for both the URL and the
            // Domain attribute.
            domain = domain.substring(1);
            String[] cookieStrs = cookieStr.split(";");

            for (int i = 0; i < cookieStrs.length; i++) {
                // Expires is set to the current time, so each rewritten pair is already expired
                // and CookieManager discards it.
                cookieStr = cookieStrs[i] + ";Domain=" + domain + ";Expires=" + expireTime;
                CookieManager.getInstance().setCookie(domain, cookieStr);
            }
            // Pushes the change through the older CookieSyncManager API, created just above with
            // the app context.
            CookieSyncManager.getInstance().sync();
        }
    }


    private String getCookieKV(Map<String, String> headerMap) {
        // Joins non-empty pairs as trimmed key=value separated by semicolons, e.g. {a=" 1 ", b=""}
        // gives "a=1"; a null or empty map gives null, and a map whose pairs are all empty gives
        // an empty string.
        if (headerMap == null || headerMap.size() == 0) {
            return null;
        }

        Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            builder.append(key.trim()).append("=").append(value.trim()).append(";");
        }

        if (builder.length() > 0) {
            // Removes the separator appended after the last pair.
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    private String getExpireTime() {
        // Locale.US keeps English day and month names whatever the device locale, as the cookie
        // Expires form needs.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date());
    }


    /**
     * Cancels any running fetch and drops the listener; the singleton and its cached cookie
     * remain.
     */
    public void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mListener = null;
    }

    /**
     * onSuccess receives either the cached or the freshly fetched cookie from initCookie.
     */
    public interface SinaCookieListener {
        public void onSuccess(NetCookie netCookie);

        public void onError();
    }


    /**
     * Candidate cookie domains; only DOMAIN_SINA_CN is used in this class.
     */
    private interface SinaCookieConstant {

        String DOMAIN_SINA_COM_CN = ".sina.com.cn";
        String DOMAIN_SINA_CN = ".sina.cn";
        String DOMAIN_WEIBO_COM = ".weibo.com";
        String DOMAIN_WEIBO_CN = ".weibo.cn";
    }

}
