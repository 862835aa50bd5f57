/*
 * Turns any Throwable from a network call into an ApiException that carries a numeric code and a
 * user-facing message. The code is chosen from the exception's type.
 */
package com.jalvetra.pay.ysbmpos.mode.network.erro;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

public class ExceptionEngine {
    private static final int ERROR_401 = 401;
    private static final int ERROR_403 = 403;
    private static final int ERROR_404 = 404;
    private static final int ERROR_408 = 408;
    private static final int ERROR_500 = 500;
    private static final int ERROR_502 = 502;
    private static final int ERROR_503 = 503;
    private static final int ERROR_504 = 504;

    /**
     * The checks run in order and the first matching type wins. A ServerException keeps its own
     * code and message, and any type that is not listed falls through to code 1000.
     */
    public static ApiException handleException(Throwable e){
        ApiException ex;
        if(e instanceof ServerException){//服务器返回的错误
            ServerException resultException = (ServerException) e;
            ex = new ApiException(resultException,resultException.code);
            ex.message = resultException.message;
        }else if(e instanceof JsonParseException || e instanceof ParseException) {
            ex = new ApiException(e, 1001);
            ex.message = "解析错误";
        }else if(e instanceof ConnectException ) {
            ex = new ApiException(e, 1002);
            ex.message = "网络连接失败";
        }else if(e instanceof  TimeoutException){
            // Timeouts share code 1002 with connection failures, so callers can tell the two apart
            // only by the message.
            ex = new ApiException(e, 1002);
            ex.message = "网络连接超时";
        }else {
            ex = new ApiException(e, 1000);
            ex.message = "未知错误";
        }
        return ex;
    }
}
