package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows it is busy: a waiting text, unclickable, until hideLoading.
 */
public class LoadingTextView extends TextView {

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        setEnabled(false);
        setText("计算中...");
    }

    public void hideLoading() {
        setEnabled(true);
    }
}
