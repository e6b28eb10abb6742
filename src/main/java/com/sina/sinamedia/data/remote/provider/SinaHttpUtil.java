/*
 * Signs URLs by hashing the URL text and a random number together with a secret key, then
 * attaching the short signature and the random number as query parameters.
 */
package com.sina.sinamedia.data.remote.provider;

import android.text.TextUtils;

import com.sina.sinamedia.utils.file.MD5;

import okhttp3.HttpUrl;

/**
 * url 签名工具
 */
public class SinaHttpUtil {

    /**
     * 签名密钥
     */
    public static final String SIGN_SCERET_KEY = "YOUR_SIGN_SECRET_KEY";

    /**
     * Joins params with underscores, appends an underscore and the key, takes the MD5 hex digest
     * and shortens it with buildSign; e.g. params (u, 7) hash the text u_7_ followed by the key.
     * Returns an empty string when the key is empty, params is null or the joined text is empty.
     */
    public static String createSignWithSecretKey(String secretKey, Object... params) {
        String sign = "";
        if (!TextUtils.isEmpty(secretKey) && null != params) {
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (Object object : params) {
                if (i++ == 0) {
                    sb.append(object);
                } else {
                    sb.append("_").append(object);
                }
            }

            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("_" + secretKey);
                sign = buildSign(MD5.hexdigest(sb.toString()));
            }
        }

        return sign;
    }

    /**
     * 取md5的后5位加前5位作为签名
     */
    private static String buildSign(String mcrypt) {

        String sign = "";

        // Input shorter than five characters yields an empty sign; for 1234567890abcdef the result
        // is bcdef12345.
        if (!TextUtils.isEmpty(mcrypt) && mcrypt.length() >= 5) {

            String frontPart = mcrypt.substring(0, 5);
            String backPart = mcrypt.substring(mcrypt.length() - 5, mcrypt.length());
            sign = backPart + frontPart;
        }
        return sign;
    }

    public static HttpUrl signHttpUrl(HttpUrl originHttpUrl){
        // Math.random() stays below 1, so after truncation the value is between 1 and 1000
        // inclusive.
        int nextInt = (int) (Math.random() * 1000 + 1);
        // The signature covers the URL before urlSign and rand are added, with the random value as
        // the last joined part.
        String urlSign = createSignWithSecretKey(SIGN_SCERET_KEY, originHttpUrl.toString(), nextInt);
        HttpUrl newHttpUrl = originHttpUrl.newBuilder().addQueryParameter("urlSign", urlSign)
                .addQueryParameter("rand", Integer.toString(nextInt)).build();
        return newHttpUrl;

    }

    public static String signHttpUrl(String originUrl){
        int nextInt = (int) (Math.random() * 1000 + 1);
        String urlSign = createSignWithSecretKey(SIGN_SCERET_KEY, originUrl.toString(), nextInt);
        // Appends with an ampersand, so the input must already contain a query string.
        return String.format("%s&urlSign=%s&rand=%s", originUrl, urlSign, nextInt);
    }

}
