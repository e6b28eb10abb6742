/*
 * Package-private Weibo app credentials, redirect URL, scope and numeric Weibo API error codes,
 * shared as constants by the Weibo classes in this package.
 */
package com.sina.sinamedia.sns.weibo;

class SinaWeiboConstants {

  static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
  static final String APP_REDIRECT_URL = "http://apps.weibo.com/";
  static final String APP_SCOPE = "";
  static final String APP_SECRET = "YOUR_WEIBO_APP_SECRET";

  static final int ERROR_CODE_TOKEN_EXPIRED1 = 21315;
  static final int ERROR_CODE_TOKEN_EXPIRED2 = 21327;
  static final int ERROR_CODE_TOKEN_INVALID = 21332;

  static final int ERROR_CODE_MISSING_PARAMTER = 10006;

  static final int ERROR_CODE_TOKEN_REJECTED = 21317;
  static final int ERROR_CODE_TOKEN_REVOKED = 21316;
  static final int ERROR_CODE_TOKEN_USED = 21314;

}
