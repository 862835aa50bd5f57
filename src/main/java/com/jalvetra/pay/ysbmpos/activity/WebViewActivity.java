/*
 * Loads the given url into a WebView with JavaScript on, adding the "android" bridge only for URLs
 * under Consts.U8URl. Back presses step through the page history before the screen closes.
 * setJavaScript runs a script string through loadUrl.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.Html.FormJavaScript;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.utils.Consts;

/**
 * The in-app browser: extra "title", and "url" holding a link (http or file:) or a page's html.
 * The authorisation pages (Consts.U8URl) reach the app through the "android" object (FormJavaScript).
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.textview_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // The trailing "/" means only paths under that base match. For example, U8URl + "/x"
        // matches, but U8URl + "x" does not.
        if (url != null && url.startsWith(Consts.U8URl + "/")) {
            webView.addJavascriptInterface(new FormJavaScript(this), "android");
        }
        // Any string starting with "http" (which includes "https") or "file:" loads as a URL.
        // Anything else is loaded as html markup.
        if (url != null && (url.startsWith("http") || url.startsWith("file:"))) {
            webView.loadUrl(url);
        } else {
            // With a null base URL, the markup loads without a page address of its own.
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    /** Runs a "javascript:" call in the page. */
    public void setJavaScript(String script) {
        webView.loadUrl(script);
    }

    @Override
    public void onBackPressed() {
        // Back goes back through the WebView's pages first and closes the screen only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
