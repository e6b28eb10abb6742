/*
 * Provides one process-wide background thread for deferred work. getInstanse returns the lazily
 * created singleton, and init must run before anything is posted. post and postDelay queue
 * runnables on that thread's Looper, where they run one at a time in queue order.
 */
package com.sina.push.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 后台耗费资源性操纵异步处理.
 */
public class BackgroundTaskHandler {
    private static BackgroundTaskHandler sInstanse = null;
    private Handler mHandler;
    private HandlerThread mHandlerThread;

    private BackgroundTaskHandler() {
    }

    /**
     * Double-checked creation under the class lock.
     */
    public static BackgroundTaskHandler getInstanse() {
        if (sInstanse == null) {
            synchronized (BackgroundTaskHandler.class) {
                if (sInstanse == null) {
                    sInstanse = new BackgroundTaskHandler();
                }
            }
        }
        return sInstanse;
    }

    public void init() {
        // Repeat calls keep the first thread. The handler is bound to the thread's looper only
        // after the thread has started.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("background");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }
    }

    /**
     * post task to background thread.
     *
     * @param runnable task to be runned
     */
    public void post(Runnable runnable) {
        // Before init, or for a null runnable, the task is dropped silently.
        if (mHandler != null && runnable != null) {
            mHandler.post(runnable);
        }
    }

    /**
     * post task to background thread.
     *
     * @param runnable  task to be runned
     * @param delayMills 延迟毫秒数
     */
    public void postDelay(Runnable runnable, long delayMills) {
        if (mHandler != null && runnable != null) {
            mHandler.postDelayed(runnable, delayMills);
        }
    }
}
