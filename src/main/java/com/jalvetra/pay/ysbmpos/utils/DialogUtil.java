/*
 * Builds and shows the app's simple AlertDialogs. Each method takes effect at once and returns
 * nothing. The screen's own code runs only through the button listeners, which can finish the
 * activity or open the system settings.
 */
package com.jalvetra.pay.ysbmpos.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The app's plain alerts.
 */
public class DialogUtil {

    public static void showDialog(Context context, String msg) {
        // A null listener means OK only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                .setPositiveButton("确定", null).show();
    }

    /** An alert whose OK closes the screen. */
    public static void showDialogWithFinish(final Activity activity, String msg) {
        // Not cancelable, so Back can't close the alert without also finishing the activity.
        new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes the activity that was passed in, which closes the screen behind
                        // the alert.
                        activity.finish();
                    }
                }).show();
    }

    /** No network: offers the system's network settings. */
    public static void RequestNetWork(final Activity activity) {
        new AlertDialog.Builder(activity).setTitle("网络不可用").setMessage("请检查网络设置")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the wireless settings on top of this screen. The activity stays in
                        // place, so the user comes back to it afterwards.
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                }).setNegativeButton("取消", null).show();
    }
}
