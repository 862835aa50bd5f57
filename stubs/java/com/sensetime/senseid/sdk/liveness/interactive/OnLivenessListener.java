package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.card.common.OnlineLicense;

import java.util.List;

/**
 * Stand-in for the SenseID liveness SDK's callbacks (vendor liveness SDK): one onSuccess with the
 * best frames of the face, or one onError.
 */
public interface OnLivenessListener extends OnlineLicense.Callback {
    void onSuccess(List<byte[]> imageData);
}
