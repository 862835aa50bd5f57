/*
 * A process-wide event bus: post pushes any object into one shared subject, and toObserverable
 * gives subscribers a stream filtered to one event class, so senders and receivers only need to
 * agree on the event type.
 */
package com.jalvetra.pay.ysbmpos.rxbus;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Rx通信
 */
public class ORxBus {
    private static volatile ORxBus mInstance;
    private final Subject bus;

    public ORxBus() {
        // Wrapping the PublishSubject serializes onNext calls made from different threads; a
        // subscriber only sees events posted after it subscribed.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    /**
     * 单例模式
     * @return
     */
    public static ORxBus getInstance() {

        // Double-checked locking on the volatile field makes concurrent first calls of getInstance
        // share a single instance.
        ORxBus rxBus = mInstance;
        if (rxBus == null) {
            synchronized (ORxBus.class) {
                rxBus = mInstance;
                if (mInstance == null) {
                    rxBus = new ORxBus();
                    mInstance = rxBus;
                }
            }
        }
        return rxBus;
    }

    /**
     * 发送事件
     * @param o
     */
    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * 将事件转化成可观察对象
     * @param eventType
     * @param <T>
     * @return
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public void unregister(Subscription rxSbscription) {
        if (rxSbscription != null && !rxSbscription.isUnsubscribed()) {
            rxSbscription.unsubscribe();
        }
    }
}
