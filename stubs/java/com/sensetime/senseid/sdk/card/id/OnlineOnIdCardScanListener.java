package com.sensetime.senseid.sdk.card.id;

import com.sensetime.senseid.sdk.card.common.OnlineLicense;

/**
 * Stand-in for the SenseID SDK's ID card scan callbacks (vendor OCR SDK): onOneSideSuccess when
 * one side of a two-sided scan is read, then one onSuccess or one onError.
 */
public interface OnlineOnIdCardScanListener extends OnlineLicense.Callback {
    void onSuccess(IdCardInfo idCardInfo);

    void onOnlineCheckBegin();

    void onOneSideSuccess(IdCardInfo idCardInfo);
}
