package com.sensetime.senseid.sdk.card.common;

import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.card.common.type.ResultCode;

/**
 * Stand-in for the SenseID SDK's online licence check (vendor OCR/liveness SDK). No licence
 * server can be reached and no key is valid here, so every check is refused, as the server
 * refuses an unknown API key and secret. The answer comes later on the main thread, like a
 * server's; cancel() drops an answer not yet delivered.
 */
public final class OnlineLicense {

    private static Handler handler;
    private static Runnable pending;

    private OnlineLicense() {
    }

    /** Hears the refusal; the SDK's scan and liveness listeners are such callbacks. */
    public interface Callback {
        void onError(ResultCode resultCode);
    }

    public static synchronized void check(String apiKey, String apiSecret, final Callback callback) {
        cancel();
        handler = new Handler(Looper.getMainLooper());
        pending = new Runnable() {
            @Override
            public void run() {
                callback.onError(ResultCode.STID_E_API_KEY_INVALID);
            }
        };
        handler.post(pending);
    }

    public static synchronized void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
