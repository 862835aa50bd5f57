package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells when the page has been scrolled to its end (the agreement pages enable
 * "agree" only then).
 */
public class MyWebView extends WebView {

    private onScrollChanged bottomListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomlisner(onScrollChanged listener) {
        this.bottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The content height is in CSS pixels, so it is scaled to view pixels before comparing.
        float contentBottom = getContentHeight() * getScale();
        if (bottomListener != null && contentBottom - (getHeight() + t) <= 1) {
            bottomListener.onBottomChanged();
        }
    }

    public interface onScrollChanged {
        void onBottomChanged();
    }
}
