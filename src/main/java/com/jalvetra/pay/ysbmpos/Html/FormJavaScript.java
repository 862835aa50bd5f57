/*
 * Bridge methods that a WebView page calls from JavaScript; each one posts its work to the UI
 * thread with runOnUiThread before touching the activity or the shared intent. sendMessgeByLogin
 * copies the page's login result into the intent field, and cloesAndroid later returns that same
 * intent as the activity result with code 1100 and closes the screen, so the page must call them
 * in that order for the extras to reach the caller. getMessgeByLogin sends the stored registration
 * name, phone and merchant id back into the page through gatFormAndroid. downFile passes a URL on
 * to Utils.downloadFile.
 */
package com.jalvetra.pay.ysbmpos.Html;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.utils.Utils;

public class FormJavaScript {
    WebViewActivity activity;

    public FormJavaScript(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * One intent is shared by all calls, so extras build up across calls; a repeated
     * sendMessgeByLogin overwrites the same keys.
     */
    Intent intent = new Intent();

    @JavascriptInterface
    public void sendMessgeByLogin(final String rspCode, final String rspMsg,
                                  final long uuid, final long merchantid, final String name, final String idCard,final String mobile) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The long values become decimal strings by concatenation; for example, merchantid
                // 1024 is stored as "1024".
                intent.putExtra("merchantNo", merchantid + "");
                intent.putExtra("mobile", mobile);
                intent.putExtra("uuid", uuid + "");
                intent.putExtra("idCard", idCard);
                intent.putExtra("name", name);
                intent.putExtra("rspCode", rspCode);
                intent.putExtra("rspMsg", rspMsg);

            }
        });
    }


    @JavascriptInterface
    public void getMessgeByLogin() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // This writes the company name into the singleton, so later readers of getName see
                // it too, not just this script call.
                if (TextUtils.isEmpty(RegInfo.getInstance().getName())) {//如果name为空，默认用户名等于企业名
                    RegInfo.getInstance().setName(RegInfo.getInstance().getScompany());
                }
                // Each value is escaped before it goes inside a single-quoted JavaScript string
                // literal, so a quote in a name cannot end the literal early.
                activity.setJavaScript("javascript:gatFormAndroid('" + jsEscape(RegInfo.getInstance().getName()) + "','" +
                        jsEscape(RegInfo.getInstance().getTel()) + "','" + jsEscape(RegInfo.getInstance().getMerchantId()) + "','www.pay-service.example')");
            }
        });
    }

    // 转义反斜杠和单引号，避免拼接进脚本时破坏语句
    private static String jsEscape(String value) {
        // String.valueOf turns null into the text "null". Backslashes are doubled first so that
        // the backslashes added for quotes are not doubled again; for example, a'b becomes a\'b.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    @JavascriptInterface
    public void cloesAndroid() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result carries whatever extras sendMessgeByLogin stored; if it was never
                // called, the intent has no extras.
                activity.setResult(1100, intent);
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void downFile(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.downloadFile(activity, url);
            }
        });
    }
}
