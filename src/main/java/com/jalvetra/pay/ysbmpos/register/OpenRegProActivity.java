/*
 * Displays the bundled asset mpos.html in a WebView under a title bar whose back button just
 * finishes the activity.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;

/**
 * 注册协议: the merchant registration agreement, read from the sign-up screens. It is the same
 * page RegProtocolActivity shows.
 */
public class OpenRegProActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_reg_pro);
        ((TextView) findViewById(R.id.textview_title)).setText("注册协议");
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webView);
        // UTF-8 is used for pages that do not declare a charset, so their Chinese text renders
        // correctly.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps any link the page follows inside this WebView instead of
        // handing it to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("file:///android_asset/mpos.html");
    }
}
