package com.jalvetra.pay.ysbmpos.device;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The waiting dialog shown while the reader connects or signs in.
 */
public class MainFrameTask {

    private final Activity activity;
    private ProgressDialog dialog;

    public MainFrameTask(Activity activity) {
        this.activity = activity;
    }

    /** Shows the title's text; msg is the caller's type code ("1" search, "2" open or close), not shown. */
    public void startProgressDialog(String title, String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
        }
        dialog.setMessage(title);
        dialog.show();
    }

    public void stopProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
