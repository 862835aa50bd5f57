package com.jalvetra.pay.ysbmpos.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One Toast at a time: a new message replaces the one showing instead of queueing behind it.
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
