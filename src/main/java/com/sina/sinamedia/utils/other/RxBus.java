/*
 * Holds one process-wide instance whose subject passes every sent event on to current subscribers.
 */
package com.sina.sinamedia.utils.other;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus; events may be sent from any thread.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * The serialized wrapper allows onNext from several threads at once; PublishSubject delivers
     * only events sent after subscribing.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void sendEvent(Object event) {
        mBus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return mBus;
    }
}
