/*
 * Buffers events in memory and sends them in batches through SNLogManagerCore.sendtoAll. A batch
 * goes out as soon as five events are waiting, or 5000 ms after the most recent event if fewer
 * arrive. Each queue() cancels the pending timed flush and schedules a new one on a single
 * background thread, so the timer restarts with every event. save() moves the buffer to
 * RealTimeDiskCache instead of sending it, and dispatch() later sends what the disk cache holds.
 */
package com.sina.simasdk;

import com.sina.simasdk.cache.RealTimeDiskCache;
import com.sina.simasdk.core.SNLogManagerCore;
import com.sina.simasdk.event.SNBaseEvent;
import com.sina.simasdk.sima.SIMAUploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskQueue {
    private static final int MAX_COUNT = 5;
    private static final long DEQUEUE_PERIOD_MS = 5000;

    /**
     * Names threads SIMA_<name>-1, SIMA_<name>-2 and so on, and forces non-daemon and normal
     * priority whatever the creating thread had; the stack size of 0 keeps the default.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        final ThreadGroup group;
        final AtomicInteger threadNumber = new AtomicInteger(1);
        final String namePrefix;

        public NamedThreadFactory(String factoryName) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "SIMA_" +factoryName +"-";
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    private final static ScheduledExecutorService queueExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("TaskQueue"));
    private static Future dequeueFuture;
    private final static ConcurrentLinkedQueue<SNBaseEvent> queue = new ConcurrentLinkedQueue<>();

    private final static Runnable dequeueTask = new Runnable() {
        @Override
        public void run() {
            dequeue();
        }
    };

    public static synchronized void start() {
        // Schedules a single flush, not a repeating one. After it runs, dequeueFuture stays
        // non-null until the next stop(), which is why queue() calls stop() before start().
        if (dequeueFuture == null) {
            dequeueFuture = queueExecutor.schedule(dequeueTask,
                    DEQUEUE_PERIOD_MS, TimeUnit.MILLISECONDS);
        }
    }

    public static synchronized void stop() {
        if (dequeueFuture != null) {
            // cancel(true) may interrupt a flush that is already running on the worker thread.
            dequeueFuture.cancel(true);
            dequeueFuture = null;
        }
    }

    public static void queue(SNBaseEvent event) {
        queue.add(event);
        stop();
        // Example: with four events waiting, the fifth triggers dequeue at once on the caller's
        // thread. Events 1 to 4 alone would be sent on the worker thread 5000 ms after event 4
        // arrived.
        if (queue.size() >= MAX_COUNT) {
            dequeue();
        } else {
            start();
        }
    }

    private static void dequeue() {
        if (queue.size() == 0) return;
        ArrayList<SNBaseEvent> events = new ArrayList<>();
        SNBaseEvent event;
        // Drains whatever is present, which can be more than five events if other threads add some
        // meanwhile.
        while((event = queue.poll()) != null) {
            events.add(event);
        }
        SNLogManagerCore.getInstance().sendtoAll(events);
    }

    public static void save() {
        if (queue.size() == 0) return;
        ArrayList<SNBaseEvent> events = new ArrayList<>();
        SNBaseEvent event;
        while((event = queue.poll()) != null) {
            events.add(event);
        }
        RealTimeDiskCache.getInstance().save(events);
    }

    public static void dispatch() {
        List<SNBaseEvent> events;
        events = RealTimeDiskCache.getInstance().get();
        // A null or empty disk cache sends nothing and leaves the cache as it is.
        if (events != null && events.size() > 0) {
            SNLogManagerCore.getInstance().sendtoAll(events, new SIMAUploadTask.OnSIMAUploadListener() {
                @Override
                public void onSIMAUpload(boolean send) {
                    // The cache is deleted whatever the value of send.
                    RealTimeDiskCache.getInstance().delete();
                }
            });
        }
    }
}
