/*
 * Keeps at most one pop-up in the static dialog field. dialog() dismisses any open one, inflates
 * the layout into a new Dialog, sets its window offsets and shows it. closeDialog() dismisses it
 * and clears the field.
 */
package com.example.theessenceof.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * One pop-up at a time: dialog() inflates a layout into it and shows it, closeDialog() dismisses it.
 */
public class PopDialog {

    private static Dialog dialog;

    public static View dialog(Activity activity, int layout, int theme, boolean cancelable, int x, int y) {
        // A second call therefore replaces the open pop-up instead of stacking on it.
        closeDialog();
        View view = View.inflate(activity, layout, null);
        dialog = new Dialog(activity, theme);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.x = x;
        lp.y = y;
        dialog.onWindowAttributesChanged(lp);
        dialog.show();
        return view;
    }

    public static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
