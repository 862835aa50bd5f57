/*
 * Native bridge module that lets JavaScript build a confirm dialog on the React activity and hear
 * back which button was pressed. JavaScript first calls the setters, which store text and the
 * two-button flag in instance fields, and then calls show(). On the UI thread, showCustomDialog
 * builds the dialog from those fields and then resets them to empty defaults. Button presses come
 * back as DialogConfirm or DialogCancel device events with no payload. showDialog is a shortcut
 * that takes only the message and leaves the button setup to the dialog.
 */
package com.jalvetra.pay.ysbmpos.react.module;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.jalvetra.pay.ysbmpos.react.activity.KaBaoLifeActivity;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

public class DialogModule extends ReactContextBaseJavaModule {

    /**
     * JavaScript finds this module under this name in NativeModules.
     */
    private static String MODULE_TAG = "DialogModule";

    private String title = "";
    private String message = "";
    private String confirm = "";
    private String cancel = "";


    /**
     * When true, showCustomDialog adds a cancel button. It is set directly by isTwoButton, or as a
     * side effect of setCencalText.
     */
    private boolean isTwoButton;

    public DialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return MODULE_TAG;
    }


    @ReactMethod
    public void showDialog(final String contentStr) {

        // This needs KaBaoLifeActivity to have run onCreate. The dialog is created on the UI
        // thread because React methods run on the bridge thread.
        KaBaoLifeActivity.reactActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new CustomDialog(KaBaoLifeActivity.reactActivity, contentStr).setOnClickListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int
                                    which) {

                                sendTransMisson(getReactApplicationContext(), "DialogConfirm", null);

                            }
                        })
                        .show();

            }
        });

    }

    @ReactMethod
    public void show() {
        // The bridge thread waits until the dialog has read and cleared the pending settings,
        // so setters for the next dialog cannot interleave with this one.
        final CountDownLatch shown = new CountDownLatch(1);
        KaBaoLifeActivity.reactActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    showCustomDialog();
                } finally {
                    shown.countDown();
                }
            }
        });
        try {
            shown.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
    /**
     * Runs on the UI thread. The title is applied only when it is non-empty, so an empty title
     * keeps the dialog's default. The cancel button is added only for two-button dialogs.
     */
    private void showCustomDialog() {
        CustomDialog customDialog = new CustomDialog(KaBaoLifeActivity
                .reactActivity, message);

        if (!TextUtils.isEmpty(title)) {
            customDialog.setTitle(title);
        }

        if (isTwoButton) {
            customDialog.setOnCancelClickListener(cancel, new
                    DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int
                                which) {

                            sendTransMisson(getReactApplicationContext(),
                                    "DialogCancel", null);
                        }
                    });
        }

        customDialog.setOnClickListener(confirm, new DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int
                            which) {

                        sendTransMisson(getReactApplicationContext(),
                                "DialogConfirm", null);

                    }
                })
                .show();


        //清空缓存
        cancel = "";
        // The reset runs after show(), so each setting applies to exactly one dialog, and
        // JavaScript must set everything again before the next show().
        confirm = "";
        message = "";
        title = "";
        isTwoButton = false;

    }

    @ReactMethod
    public void setMessage(String message) {
        this.message = message;
    }

    @ReactMethod
    public void setTitle(String title) {
        this.title = title;
    }

    @ReactMethod
    void isTwoButton(boolean bool) {
        this.isTwoButton = bool;
    }

    @ReactMethod
    void setConfirmText(String str) {
        this.confirm = str;
    }

    @ReactMethod
    void setCencalText(String str) {
        // Giving a cancel label turns on two buttons, so a separate isTwoButton(true) call is
        // optional. A later isTwoButton(false) drops the cancel button again.
        this.isTwoButton = true;
        this.cancel = str;
    }


    /**
     * Emits eventName through RCTDeviceEventEmitter. params may be null, as it is for both dialog
     * events.
     */
    public void sendTransMisson(ReactContext reactContext, String
            eventName, WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter
                .class)
                .emit(eventName, params);
    }

}
