package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.card.common.OnlineLicense;
import com.sensetime.senseid.sdk.card.common.type.Size;

/**
 * Stand-in for the SenseID interactive liveness detector (vendor SDK with native models and an
 * online licence). init asks the licence server, which refuses (OnlineLicense), so the listener
 * gets onError and no frame is ever checked.
 */
public final class InteractiveLivenessApi {

    private InteractiveLivenessApi() {
    }

    public static void init(String licensePath, String modelPath, String apiKey, String apiSecret,
                            OnLivenessListener listener) {
        OnlineLicense.check(apiKey, apiSecret, listener);
    }

    /** Without a licence no face is checked, so a frame is dropped. */
    public static void inputData(byte[] image, Size previewSize, int cameraOrientation) {
    }

    public static void cancel() {
        OnlineLicense.cancel();
    }
}
