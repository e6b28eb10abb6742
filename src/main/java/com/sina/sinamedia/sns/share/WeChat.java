/*
 * Wraps one process-wide WeChat SDK API object. On first use it is created and registered with the
 * app id. After that it checks install and API support, sends requests, and routes response
 * intents to a caller's handler.
 */
package com.sina.sinamedia.sns.share;

import android.content.Context;
import android.content.Intent;

import com.sina.sinamedia.utils.file.ImageUtils;
import com.sina.sinamedia.utils.file.TextUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChat {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI mIWXAPI;
    private static volatile WeChat sInstance;

    /**
     * Double-checked locking on the volatile sInstance. Only the first caller's Context builds the
     * API; Contexts passed later are ignored.
     */
    public static WeChat getInstance(Context ctx) {
        if (sInstance == null) {
            synchronized (WeChat.class) {
                if (sInstance == null) {
                    sInstance = new WeChat(ctx);
                }
            }
        }
        return sInstance;
    }

    private WeChat(Context ctx) {
        mIWXAPI = WXAPIFactory.createWXAPI(ctx, WECHAT_APP_ID);
        registerApp();
    }

    public void registerApp() {
        mIWXAPI.registerApp(WECHAT_APP_ID);
    }

    /**
     * Returns silently if the intent, the handler or the API is null. Any exception from
     * handleIntent is printed and swallowed, so the calling activity does not crash.
     */
    public void handleRespIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || mIWXAPI == null) {
            return;
        }

        try {
            mIWXAPI.handleIntent(intent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isWXAppInstalled() {
        return mIWXAPI.isWXAppInstalled();
    }

    public boolean isWXAppSupportAPI() {
        return mIWXAPI.isWXAppSupportAPI();
    }

    /**
     * 检查此URL是否有参数，如果有添加&wm=3200，没有添加?wm=3200
     */
    public String appendSinaNewsWM(String url) {
        String tempUrl = url;
        if (!TextUtils.isEmptyOrBlank(tempUrl)) {
            tempUrl = ImageUtils.decodeURLComponent(tempUrl);
            if (tempUrl.contains("?"))
                url = url + "&wm=3200";
            else
                url = url + "?wm=3200";
        }
        return url;
    }

    public boolean sendReq(SendMessageToWX.Req result) {
        return mIWXAPI.sendReq(result);
    }
}
