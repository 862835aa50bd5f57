/*
 * Base presenter holding a view of type T and a lazily created CompositeSubscription of Rx
 * requests. cancelTask unsubscribes the collected requests but keeps the container. detachView
 * also drops the view and the container, so the next addRequest builds a new one.
 */
package com.jalvetra.pay.ysbmpos.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class Presenter<T extends IBaseView> {
    protected T mBaseView;
    private CompositeSubscription composite;

    protected void attachView(T view) {
        mBaseView = view;
    }

    protected void detachView() {
        mBaseView = null;
        if (composite != null) {
            composite.clear();
            composite = null;
        }
    }

    public void addRequest(Subscription task) {
        if (composite == null) {
            composite = new CompositeSubscription();
        }
        composite.add(task);
    }

    /**
     * 取消任务
     */
    public void cancelTask() {
        if (composite != null) {
            composite.clear();
        }
    }

}
