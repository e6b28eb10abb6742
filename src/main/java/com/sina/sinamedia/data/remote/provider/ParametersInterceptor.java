/*
 * Adds a fixed set of account, channel, network and device query parameters to each outgoing
 * request URL, then passes the request down the OkHttp chain. Values are read at call time from
 * the Weibo session singleton, the ApkConfig obtained through SpManager, and device and network
 * helpers, so each request carries their current values.
 */
package com.sina.sinamedia.data.remote.provider;

import com.sina.push.util.Utils;
import com.sina.sinamedia.data.sp.ApkConfig;
import com.sina.sinamedia.data.sp.SpManager;
import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.utils.other.DeviceUtil;
import com.sina.sinamedia.utils.other.NetworkUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ParametersInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        // Fetched on every request; after the first call SpManager hands back the same cached
        // ApkConfig.
        ApkConfig apkConfig = SpManager.getInstance().getSpInstance(ApkConfig.class);
        HttpUrl originUrl = originRequest.url();
        // addQueryParameter appends rather than replaces, so a parameter of the same name already
        // in the URL stays and the new one follows it.
        HttpUrl newUrl = originUrl.newBuilder()
                .addQueryParameter("accessToken", SinaWeibo.getInstance().getAccessToken())
                .addQueryParameter("weiboUid", SinaWeibo.getInstance().getUserId())
                .addQueryParameter("from", apkConfig.getFROM())
                .addQueryParameter("connectionType", NetworkUtils.getNetConnectionType())
                .addQueryParameter("deviceId", DeviceUtil.getDeviceUUID())
                .addQueryParameter("chwm",apkConfig.getCHWM())
                .addQueryParameter("oldChwm",apkConfig.getOldChwm())
                .addQueryParameter("osVersion",DeviceUtil.getOsVersion())
                .addQueryParameter("deviceModel",DeviceUtil.getDeviceModel())
                .addQueryParameter("imei",DeviceUtil.getDeviceIMEI())
                .addQueryParameter("resolution",DeviceUtil.getResolution())
                .addQueryParameter("ua",DeviceUtil.getUserAgent())
                .addQueryParameter("token", Utils.getSavedClientId())
                .build();
        // Only the URL changes; the method, headers and body are carried over from the original
        // request.
        Request newRequest = originRequest.newBuilder().url(newUrl).build();
        return chain.proceed(newRequest);
    }
}
