package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that shows it is busy: disabled, with a waiting text, until hideLoading.
 */
public class LoadingButton extends Button {

    private CharSequence label;

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        if (label == null) {
            label = getText();
        }
        setEnabled(false);
        setText("加载中...");
    }

    public void hideLoading() {
        setEnabled(true);
        if (label != null) {
            setText(label);
            label = null;
        }
    }
}
