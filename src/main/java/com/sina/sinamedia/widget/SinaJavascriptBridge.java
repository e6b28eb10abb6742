/*
 * Exposes a method that page JavaScript can call to report assistant events to the app. The JSON
 * argument is parsed as an array of event objects. Each recognized event name is re-sent on the
 * app's RxBus as an AssistantEvent for other components to handle.
 */
package com.sina.sinamedia.widget;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.sina.sinamedia.ui.bean.UIAssistantEvent;
import com.sina.sinamedia.ui.event.AssistantEvent;
import com.sina.sinamedia.utils.other.RxBus;

/**
 * Javascript调用MediaApp的native方法调用
 */
public class SinaJavascriptBridge
{
    public static final String JSON_OBJECT_NAME = "sinaMediaObj";

    /**
     * These are the event names as they arrive from the page, and they must match exactly because
     * the switch compares strings.
     */
    private interface AssistantEventType
    {
        String ASSIS_SHOW_SUB = "assis_showsubpage";//小助手打开子页面
        String ASSIS_HIDE_SUB = "assis_hidesubpage";//小助手关闭子页面
        String ASSIS_NOT_LOGIN = "assis_notlogin";//用户没有登陆
    }

    /**
     * 页面事件调用
     */
    @JavascriptInterface
    public void sinaMediaEvent(String json)
    {
        // The input must be a JSON array such as [{"event":"assis_showsubpage"}]. WebView calls
        // interface methods on its own bridge thread, so these events are sent from that thread
        // rather than the UI thread.
        UIAssistantEvent[] assistantEvents = new Gson().fromJson(json, UIAssistantEvent[].class);

        for (UIAssistantEvent assistantEvent : assistantEvents)
        {
            // Events are handled in array order, and names not listed pass through with no effect.
            switch (assistantEvent.event)
            {
                case AssistantEventType.ASSIS_SHOW_SUB: //小助手打开子页面
                    RxBus.getDefault().sendEvent(new AssistantEvent(AssistantEvent.AssistantEventType.SHOW_SUB_PAGE));
                    break;
                case AssistantEventType.ASSIS_HIDE_SUB://小助手关闭子页面
                    RxBus.getDefault().sendEvent(new AssistantEvent(AssistantEvent.AssistantEventType.HIDE_SUB_PAGE));
                    break;
                case AssistantEventType.ASSIS_NOT_LOGIN://用户没有登陆的状态，不处理
                    break;
            }
        }
    }
}
