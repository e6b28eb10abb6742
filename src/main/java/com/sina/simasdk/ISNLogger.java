package com.sina.simasdk;

import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.sima.SIMAUploadTask;

import java.util.List;

/**
 * @description : 日志打点接口，新的日志打点方式应实现改接口并注册到SNLogManager中
 */
public interface ISNLogger {
    /**
     * 获取打点日志名称，用于区分日志类型
     *
     * @return
     */
    public String getName();

    /**
     * 初始化
     */
    public void init();

    /**
     * session切换
     *
     * @param isEnterForeground
     */
    public void onSessionChange(boolean isEnterForeground);

    /**
     * 发送日志
     */
    public void send(final SNBaseEvent event);

    /**
     * 批量发送日志
     *
     * @param list 要发送的日志列表
     * @param id   上传结果回调
     */
    void send(List<SNBaseEvent> list, SIMAUploadTask.OnSIMAUploadListener id);

    /**
     * Sends a batch with no upload result callback. The overload above takes the listener.
     */
    void send(List<SNBaseEvent> list);
}
