package com.sensetime.senseid.sdk.card.id;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.senseid.sdk.card.common.OnlineLicense;
import com.sensetime.senseid.sdk.card.common.type.Size;

/**
 * Stand-in for the SenseID SDK's ID card scanner (vendor OCR SDK with native models and an
 * online licence). init asks the licence server, which refuses (OnlineLicense), so the listener
 * gets onError and no frame is ever recognised.
 */
public final class IdCardApi {

    private IdCardApi() {
    }

    public static void init(String licensePath, String modelPath, String apiKey, String apiSecret,
                            OnlineOnIdCardScanListener listener) {
        OnlineLicense.check(apiKey, apiSecret, listener);
    }

    /** Without a licence nothing is recognised, so a frame is dropped. */
    public static void inputScanImage(Context context, byte[] image, Size previewSize, Rect cardRect,
                                      int side, int option, int cameraOrientation, Size screenSize) {
    }

    public static void cancel() {
        OnlineLicense.cancel();
    }
}
