/*
 * Tags messages on the shared ORxBus and delivers them on the Android main thread. post() wraps a
 * tag and a payload into a two-element Object[]. Each on() call subscribes to Object[] events,
 * keeps those whose first element equals its tag, and hands the second element to its action.
 * clear() unsubscribes every subscription made through this manager.
 */
package com.jalvetra.pay.ysbmpos.rxbus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Tagged messages over ORxBus; clear() drops every subscription this manager made.
 */
public class RxManager {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @SuppressWarnings("unchecked")
    public <T> void on(final String tag, final Action1<T> action) {
        // Listens for Object[] events, which is the shape post() puts on the bus.
        Subscription s = ORxBus.getInstance().toObserverable(Object[].class)
                .filter(new Func1<Object[], Boolean>() {
                    @Override
                    public Boolean call(Object[] event) {
                        return tag.equals(event[0]);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object[]>() {
                    @Override
                    public void call(Object[] event) {
                        // The cast is unchecked, so the action must expect the type that is posted
                        // under this tag.
                        action.call((T) event[1]);
                    }
                });
        // Kept here so that clear() can end the subscription.
        subscriptions.add(s);
    }

    public void post(String tag, Object msg) {
        ORxBus.getInstance().post(new Object[]{tag, msg});
    }

    public void clear() {
        subscriptions.clear();
    }
}
