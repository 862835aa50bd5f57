package com.jalvetra.pay.ysbmpos.base;

/**
 * Callbacks a presenter uses to drive a screen's progress indicator, dialogs and toasts.
 */
public interface IBaseView {
    void showProgress();
    void dissmissProgress();
    void showCustomDialog(String error_msg);
    void showToast(String msg);
}
