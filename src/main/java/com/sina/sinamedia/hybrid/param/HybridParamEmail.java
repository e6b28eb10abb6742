/*
 * Email request: the uri, title and body to send.
 */
package com.sina.sinamedia.hybrid.param;

/**
 * Description: 邮件发送参数 api：hybrid://email?param=${param}&callback=func
 */

public class HybridParamEmail {

    public String uri;
    public String title;
    public String body;
}
