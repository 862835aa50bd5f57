package com.jalvetra.pay.ysbmpos.mode.network.erro;

/**
 * Any failure of a request, with a code and a message for the user.
 */
public class ApiException extends Exception {
    public int code;
    public String message;

    public ApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }
}
