package com.sensetime.senseid.sdk.card.common.type;

/**
 * Stand-in for the SenseID SDK's result codes (a vendor OCR/liveness SDK with native models and
 * an online licence, not to be had here). Each code carries the activity result the scan
 * screens return for it (CameraActivity.convertResultCode).
 */
public enum ResultCode {
    /** The licence server refused the API key and secret. */
    STID_E_API_KEY_INVALID(12);

    private final int activityResult;

    ResultCode(int activityResult) {
        this.activityResult = activityResult;
    }

    public int getActivityResult() {
        return activityResult;
    }
}
