/*
 * Supplies reusable Rx transformers. tfHttp moves the subscription onto the io scheduler and
 * delivers results on the Android main thread. The two parser transformers map a JSON string to an
 * object with one shared Gson.
 */
package com.jalvetra.pay.ysbmpos.mode.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Rx transformers for the requests: work on the io threads, answers on the main thread, and
 * Gson parsing of the answer.
 */
public class RxHttpUtil {

    /**
     * Gson instances are thread-safe, so one instance is shared by every parse on any thread.
     */
    private static final Gson GSON = new Gson();

    public static <T> Observable.Transformer<T, T> tfHttp() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<String, T> tfJsonParser(Class<T> bean) {
        return parse(bean);
    }

    /**
     * A TypeToken keeps generic types that a plain Class loses, for example new
     * TypeToken<List<TraceInfo>>(){} for a list of records.
     */
    public static <T> Observable.Transformer<String, T> tfJsonListParser(TypeToken<T> type) {
        return parse(type.getType());
    }

    private static <T> Observable.Transformer<String, T> parse(final Type type) {
        return new Observable.Transformer<String, T>() {
            @Override
            public Observable<T> call(Observable<String> observable) {
                return observable.map(new Func1<String, T>() {
                    @Override
                    public T call(String json) {
                        // Malformed JSON throws a JsonSyntaxException here, and map turns that
                        // into onError for the subscriber.
                        return GSON.fromJson(json, type);
                    }
                });
            }
        };
    }

    /** A subscriber that needs only onNext and onError. */
    public static abstract class RxCall<T> extends Subscriber<T> {
        @Override
        public void onCompleted() {
        }
    }
}
