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

    public void on(final String tag, final Action1<String> action) {
        Subscription s = ORxBus.getInstance().toObserverable(String[].class)
                .filter(new Func1<String[], Boolean>() {
                    @Override
                    public Boolean call(String[] event) {
                        return tag.equals(event[0]);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String[]>() {
                    @Override
                    public void call(String[] event) {
                        action.call(event[1]);
                    }
                });
        subscriptions.add(s);
    }

    public void post(String tag, String msg) {
        ORxBus.getInstance().post(new String[]{tag, msg});
    }

    public void clear() {
        subscriptions.clear();
    }
}
