/*
 * Wraps a single message string.
 */
package com.sina.sinamedia.data.remote.api.bean;

public class NetRespMessage {
    public String msg;
}
