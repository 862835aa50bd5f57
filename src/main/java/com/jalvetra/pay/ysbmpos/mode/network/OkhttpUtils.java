/*
 * Wraps one OkHttpClient and exposes HTTP calls as rx Observables or callback subscriptions. Every
 * call passes the logging interceptor and an in-memory cookie jar. It then goes through doGet,
 * doPost (form fields stamped by setVersion) or doPostJson, which return the body text only for a
 * 2xx response and null otherwise. RequestNet and the requestJson core wrap these blocking calls
 * in Observables that fail with "not data" when no text came back. request and requestJson add
 * RxHttpUtil transformers, while RequestNetWork and RequestNetWorkJson subscribe at once, report
 * to a callback and keep the handle in subscription.
 */
package com.jalvetra.pay.ysbmpos.mode.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OkhttpUtils {
    private final OkHttpClient client;
    /**
     * Service selectors passed to RequestNetWork and request; setVersion uses them to choose which
     * version fields go into a form POST.
     */
    public static final int MPOS_QRCODE = 1;//扫码收款
    public static final int IMAGE_POS=2;//图片pos服务
    public static final int SMALL_AGENT=0;
    /**
     * Timeouts are in seconds. COMMECT_TIMEOUT is static and non-final, so each constructor call
     * rewrites it for every instance.
     */
    public static final int READ_TIMEOUT = 20;
    public static int COMMECT_TIMEOUT = 30;
    /**
     * Holds only the most recent handle from RequestNetWork or RequestNetWorkJson; each call
     * overwrites it, so unsubscribe cancels that latest request only.
     */
    public Subscription subscription;

    public void unsubscribe(){
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
    /**
     * Logs each outgoing request and the text of its response.
     */
    Interceptor mTokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            JsonParser.log(request.toString());
            Response response = chain.proceed(chain.request());
            //对response做修改，可以对客户端请求后返回的response数据进行修改
            MediaType mediaType = response.body().contentType();
            // string() consumes the body, which can be read only once; this is why the body is
            // rebuilt below.
            String content = response.body().string();
            JsonParser.log(content);
            if (response.body() != null) {
                // Rebuilds the body from the cached text with the original media type, so doGet,
                // doPost and doPostJson can still read it after logging.
                ResponseBody body = ResponseBody.create(mediaType, content);
                response = response.newBuilder().body(body).build();
            }
            return response;
        }
    };



    public OkhttpUtils() {
        // The two literals differ, so this test is false and the else branch sets the connect
        // timeout to 30 seconds.
        if("6".equals("1")){
            COMMECT_TIMEOUT = 10;
        }else {
            COMMECT_TIMEOUT = 30;
        }
        client = new OkHttpClient.Builder().connectTimeout(COMMECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(mTokenInterceptor)
                .cookieJar(new CookieJar() {
                    // Cookies are keyed by the exact HttpUrl, so a cookie goes back only to the
                    // URL that set it, and each response replaces that URL's whole list. Access is
                    // synchronized because requests may run on several threads at once.
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();
                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url, cookies);
                    }
                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url);
                        // An unknown URL gets an empty list rather than null.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
    }
    <T> Subscription RequestNetWorkJson(final String url, final String json, final Class<T> bean, final RequestNetWork requestNetWork){
        subscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // A subscriber that has already unsubscribed gets nothing, not even an error.
                if(subscriber.isUnsubscribed()){
                    return;
                }
                String jsonresponse = null;
                if(!TextUtils.isEmpty(json)){
                    jsonresponse = doPostJson(url,json);
                }
                if(TextUtils.isEmpty(jsonresponse)) {
                    subscriber.onError(new Throwable("not data"));
                    return;
                }
                subscriber.onNext(jsonresponse);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        requestNetWork.onError(throwable);
                    }

                    @Override
                    public void onNext(String response) {
                        if(null!=bean){
                            try {
                                requestNetWork.onNext(new Gson().fromJson(response,bean));
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                requestNetWork.onError(e);
                            }
                        }else{
                            requestNetWork.onNext(response);
                        }
                        requestNetWork.onCompleted();
                    }
                });
        return subscription;
    };

    <T> Subscription RequestNetWork(final String url,final Map<String,String> params,final Class<T> bean,final RequestNetWork requestNetWork){
        // Defaults the service to SMALL_AGENT, so a form POST carries version 2.3.0 and type A.
        return RequestNetWork(SMALL_AGENT,url, params, bean, requestNetWork);
    }
    <T> Subscription RequestNetWork(final int service,final String url, final Map<String,String> params, final Class<T> bean,final RequestNetWork requestNetWork){
        // With no callback, the request fires through RequestNet2 on an io thread and every result
        // or error is dropped. Otherwise RequestNet goes through RxHttpUtil.tfHttp() and each
        // outcome is forwarded to the callback, with a bean class selecting Gson parsing.
        if(requestNetWork==null){
             subscription =RequestNet2(url,params,service)
                     .subscribeOn(Schedulers.io())
                     .subscribe(new Subscriber() {
                         @Override
                         public void onCompleted() {

                         }

                         @Override
                         public void onError(Throwable e) {

                         }

                         @Override
                         public void onNext(Object o) {

                         }
                     });
        }else {
             subscription =RequestNet(url,params,service).compose(RxHttpUtil.tfHttp())
                     .subscribe(new Subscriber<String>() {
                         @Override
                         public void onCompleted() {
                             requestNetWork.onCompleted();
                         }

                         @Override
                         public void onError(Throwable throwable) {
                             requestNetWork.onError(throwable);
                         }

                         @Override
                         public void onNext(String response) {
                             if(null!=bean){
                                 try {
                                     requestNetWork.onNext(new Gson().fromJson(response,bean));
                                 } catch (JsonSyntaxException e) {
                                     e.printStackTrace();
                                     requestNetWork.onError(e);
                                 }
                             }else{
                                 requestNetWork.onNext(response);
                             }
                         }
                     });
        }
        return subscription;
    };

    /**
     * Class-based shortcut: uses SMALL_AGENT and no TypeToken.
     */
    public <T> Observable<T> request(String url,Map<String,String> params, Class<T> bean){
        return request(SMALL_AGENT,url,params,bean,null);
    }
    /**
     * For list results, a TypeToken carries the full generic element type that a Class object
     * cannot express.
     */
    public <T extends List> Observable<T> request(String url, Map<String, String> params, TypeToken<T> type) {
        return request(SMALL_AGENT,url,params,null,type);
    }
    /**
     * With neither bean nor type, the Observable emits the response text after tfHttp.
     */
    public Observable<String> requestString(String url, Map<String, String> params) {
        return request(SMALL_AGENT,url,params,null,null);
    }
    /**
     * bean takes precedence over type when both are given. With both null, nothing parses, and the
     * raw-typed Observable emits the String text whatever T is declared.
     */
    public <T> Observable<T> request(int service,String url, Map<String, String> params, Class<T> bean, TypeToken<T> type){
       Observable obs = RequestNet(url,params,service).compose(RxHttpUtil.tfHttp());
        if(bean!=null){
            obs = obs.compose(RxHttpUtil.tfJsonParser(bean));
        }else if(type!=null){
            obs = obs.compose(RxHttpUtil.tfJsonListParser(type));
        }
        return obs;
    }
    /**
     * A null map is sent as the empty JSON object "{}"; otherwise Gson turns the map into a JSON
     * object, for example {"a":"1"} from a map holding a→1.
     */
    public Observable<String> requestJson(String url, Map<String, String> params) {
        String json = "{}";
        if (params != null) json = new Gson().toJson(params);
        return requestJson(url, json, null,null);
    }
    public <T> Observable<T> requestJson(String url, Map<String, String> params, Class<T> bean) {
        String json = "{}";
        if (params != null) json = new Gson().toJson(params);
        return requestJson(url, json, bean,null);
    }
    public <T extends List> Observable<T> requestJson(String url, Map<String, String> params, TypeToken<T> type) {
        String json = "{}";
        if (params != null) json = new Gson().toJson(params);
        return requestJson(url, json, null, type);
    }
    public <T> Observable<T> requestJson(String url, String json, Class<T> bean) {
        return requestJson(url,json,bean,null);
    }
    public <T extends List> Observable<T> requestJson(String url, String json, TypeToken<T> type) {
        return requestJson(url,json, null, type);
    }

    /**
     * Unlike RequestNetWorkJson, this fails only when doPostJson returns null, so an empty body
     * from a 2xx response is still emitted. The POST runs only when the returned Observable is
     * subscribed.
     */
    public <T> Observable<T> requestJson(final String url, final String json, final Class<T> bean,TypeToken<T> type){
        Observable obs = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String result = doPostJson(url, json);
                if (result != null) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("not data"));
                }

            }
        }).compose(RxHttpUtil.tfHttp());
        if(bean!=null){
            obs = obs.compose(RxHttpUtil.tfJsonParser(bean));
        }else if(type!=null){
            obs = obs.compose(RxHttpUtil.tfJsonListParser(type));
        }
        return obs;
    }


    /**
     * A non-empty params map is form-POSTed; a null or empty map turns the call into a GET of url
     * alone. Null or empty text fails with "not data". Nothing runs until subscription.
     */
    Observable RequestNet(final String url, final Map<String,String> params,final int service) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if(subscriber.isUnsubscribed()){
                    return;
                }
                String json;
                if (params != null &&!params.isEmpty()) {
                    json = doPost(url, params,service);
                }else{
                    json =doGet(url);
                }

                if(TextUtils.isEmpty(json)) {
                    subscriber.onError(new Throwable("not data"));
                    return;
                }
                subscriber.onNext(json);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Same steps as RequestNet; in this class it is used only by the callback-less branch of
     * RequestNetWork.
     */
    Observable RequestNet2(final String url, final Map<String,String> params,final int service) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if(subscriber.isUnsubscribed()){
                    return;
                }
                String json;
                if (params != null &&!params.isEmpty()) {
                    json = doPost(url, params,service);
                }else{
                    json =doGet(url);
                }

                if(TextUtils.isEmpty(json)) {
                    subscriber.onError(new Throwable("not data"));
                    return;
                }
                subscriber.onNext(json);
                subscriber.onCompleted();
            }
        });
    }
    /**
     * Returns the body only for a 2xx status. A non-2xx status or an IOException (printed, not
     * rethrown) yields null.
     */
    String doPostJson(String url,String json){
        String response = null;
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        JsonParser.log(json);
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();
        try {
            Response mResponse = client.newCall(request).execute();
            if (mResponse != null && mResponse.isSuccessful()) {
                response = mResponse.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
    String doPost(String url, final Map<String,String> params,final int service){
        String response = null;
        FormBody.Builder formBody = new FormBody.Builder();
        // setVersion writes into the caller's map before the form is built. version and type
        // therefore overwrite any caller values under those keys, and the map must accept put.
        // RequestNet only calls this with a non-empty map.
        setVersion(params,service);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than dropped.
            formBody.add(entry.getKey(), entry.getValue()==null?"":entry.getValue());
        }
        JsonParser.log(url+"》》》》》》》"+params.toString());
        RequestBody requestBody=formBody.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        try {
            Response mResponse = client.newCall(request).execute();
            if (mResponse != null && mResponse.isSuccessful()) {
                response = mResponse.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
    /**
     * Sends a plain GET with no query added; it returns null on a non-2xx status or an
     * IOException, as doPostJson does.
     */
    String doGet(String url) {
        String response = null;
        Request request = new Request.Builder().url(url).build();
        try {
            JsonParser.log(url);
            Response mResponse = client.newCall(request).execute();
            if (mResponse != null && mResponse.isSuccessful()) {
                response = mResponse.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }
    /**
     * Example: MPOS_QRCODE (1) adds only version=A_1.0.0, with no type. SMALL_AGENT (0), IMAGE_POS
     * (2) and any other number, such as 5, add version=2.3.0 and type=A.
     */
    void setVersion(final Map<String,String> version,final int service){
        switch(service){
            case SMALL_AGENT:
                version.put("version", "2.3.0");
                version.put("type", "A");
                break;
            case MPOS_QRCODE:
                version.put("version", "A_1.0.0");
                break;
            case IMAGE_POS:
                version.put("version", "2.3.0");
                version.put("type", "A");
                break;
            default:
                version.put("version", "2.3.0");
                version.put("type", "A");
                break;
        }
    }
}
