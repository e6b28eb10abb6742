// Stand-in for the Weibo SDK's WeiboException; the message is the error JSON
// {"error_code", "error", "request"}.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
