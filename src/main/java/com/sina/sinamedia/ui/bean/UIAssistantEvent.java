/*
 * Carries a publishing-assistant script event's callback id, event name and status data.
 */
package com.sina.sinamedia.ui.bean;

/**
 * 发布助手js事件定义
 */
public class UIAssistantEvent {

    public String callbackId;
    public String event;

    public class Data {
        String status;
    }
}
