package com.sensetime.senseid.sdk.card.bank;

import com.sensetime.senseid.sdk.card.common.OnlineLicense;

/**
 * Stand-in for the SenseID SDK's bank card scan callbacks (vendor OCR SDK): one onSuccess or one
 * onError per scan; onOnlineCheckBegin when a recognised card goes to the online check.
 */
public interface OnlineOnBankCardScanListener extends OnlineLicense.Callback {
    void onSuccess(BankCardInfo bankCardInfo);

    void onOnlineCheckBegin();
}
