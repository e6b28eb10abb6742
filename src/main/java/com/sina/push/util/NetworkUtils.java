/*
 * Performs HTTP GET calls. httpGet merges device and channel parameters taken from SinaPush with
 * any caller parameters and URL-encodes them into a query string. It opens an HttpURLConnection
 * that sends the shared User-Agent in two headers, then returns the body decoded with the charset
 * named in Content-Type. Any non-200 status or exception yields null.
 */
package com.sina.push.util;

import android.text.TextUtils;

import com.sina.push.SinaPush;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Network utilities.
 */
public class NetworkUtils {

    public static final String HOST = "http://api.sina.cn";

    public static final String PARAM_IMEI  = "imei";
    public static final String PARAM_WM    = "wm";
    public static final String PARAM_CHWM  = "chwm";
    public static final String PARAM_OLDCHWM = "oldchwm";
    public static final String PARAM_UID = "uid";
    public static final String PARAM_FROM = "from";

    public static final String HEADER_X_USER_AGENT = "X-User-Agent";
    public static final String HEADER_USER_AGENT = "User-Agent";

    /**
     * Rebuilt on every call, so changes to SinaPush values show up in the next request.
     */
    private static Map<String, String> createCommonParameters() {
        final SinaPush sinaPush = SinaPush.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_FROM, sinaPush.getFrom());
        params.put(PARAM_IMEI, sinaPush.getImei());
        params.put(PARAM_WM, sinaPush.getWm());
        params.put(PARAM_CHWM, sinaPush.getChwm());
        params.put(PARAM_OLDCHWM, sinaPush.getOldchwm());
        params.put(PARAM_UID, sinaPush.getDeviceId());
        return params;
    }

    public static String httpGet(final String url, Map<String, String> extraParams) {
        Map<String, String> params = createCommonParameters();
        if (extraParams != null) {
            // Caller parameters override common ones that have the same key.
            params.putAll(extraParams);
        }
        String actualUrl = joinParameters(url, params);
        String responseBody;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = createUrlConnection(actualUrl);
            urlConnection.connect();
            PushLog.i("HTTP GET : " + urlConnection.getURL().toString());
            // Any status other than 200 returns null without reading the body. The finally block
            // still disconnects.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }

            // read response
            responseBody = Utils.readInputStream(urlConnection.getInputStream(),
                    getCharset(urlConnection.getContentType()));
            PushLog.i("HTTP GET RESP: " + JsonUtils.toPrettyString(responseBody));
        } catch (Exception e) {
            PushLog.e("Connection error.", e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return responseBody;
    }

    private static String getCharset(String contentType) {
        if (contentType != null) {
            // Scans the semicolon-separated parts for a case-insensitive charset= prefix and
            // strips quotes. For example, text/html; charset="UTF-8" gives UTF-8. With no match it
            // returns null, which readInputStream treats as the platform default.
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).trim().replace("\"", "");
                }
            }
        }
        return null;
    }

    private static HttpURLConnection createUrlConnection(final String url) throws IOException {
        URL objUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) objUrl.openConnection();
        connection.setRequestProperty(HEADER_USER_AGENT, HttpUtils.getUserAgent());
        connection.setRequestProperty(HEADER_X_USER_AGENT, HttpUtils.getUserAgent());
        return connection;
    }

    /**
     * Entries follow HashMap iteration order, which is unspecified. A null map gives null. An
     * empty map gives an empty string, because the leading ampersand is dropped only when one was
     * added.
     */
    public static String toParametersString(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, String> param : params.entrySet()) {
            buffer.append('&');
            buffer.append(URLEncoder.encode(param.getKey()));
            buffer.append('=');
            buffer.append(URLEncoder.encode(param.getValue()));
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(0);
        }
        return buffer.toString();
    }

    /**
     * Appends with '?', so the url is expected to carry no query of its own. An empty or null
     * parameter string returns the url unchanged.
     */
    private static String joinParameters(final String url, Map<String, String> params) {
        String paramString = toParametersString(params);
        if (!TextUtils.isEmpty(paramString)) {
            return url + "?" + paramString;
        }
        return url;
    }

}
