/*
 * Listener through which callback-style RequestNet methods report a request's outcome.
 */
package com.jalvetra.pay.ysbmpos.mode.network;

public interface RequestNetWork<T> {
    void onNext(T info);
    void onError(Throwable t);
    void onCompleted();
}
