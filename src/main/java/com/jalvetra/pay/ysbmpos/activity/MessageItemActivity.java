/*
 * Loads one notice's details. onCreate shows a loading dialog that runs messageListener. Its
 * doInBackground sends the merchant id and informationId through JsonParser.MessageItem and
 * reduces the reply to 0 or 1. OnComplete then fills the three views or shows resultMsg in a
 * dialog. resultMap is written by the background step and read on completion.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统通知详情：按 informationId 查询通知的标题、时间和内容
 */
public class MessageItemActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvContent;
    /**
     * Starts empty so that a read before any reply gives null instead of throwing.
     */
    private Map<String, String> resultMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_item);
        ((TextView) findViewById(R.id.textview_title)).setText("通知详情");
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_msg_item_title);
        tvTime = (TextView) findViewById(R.id.tv_msg_item_time);
        tvContent = (TextView) findViewById(R.id.tv_msg_item_content);
        // The views are looked up before Show because OnComplete writes to them.
        UnsPayWaitingDialog.getDlg(this, messageListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
    }

    UnsPayOnProcessListener messageListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            Map<String, String> send_map = new HashMap<String, String>();
            send_map.put("merchantNo", regInfo.getMerchantId());
            send_map.put("informationId", getIntent().getStringExtra("informationId"));
            resultMap = JsonParser.MessageItem(send_map);
            // Only "0000" counts as success. Any other code, or a missing one, returns 1.
            return "0000".equals(resultMap.get("resultCode")) ? 0 : 1;
        }

        @Override
        public void OnComplete(int retCode) {
            if (retCode == 0) {
                tvTitle.setText(resultMap.get("title"));
                tvTime.setText(resultMap.get("time"));
                // The content is rendered as HTML markup, not shown as plain text.
                tvContent.setText(Html.fromHtml(resultMap.get("content")));
            } else {
                DialogUtil.showDialog(MessageItemActivity.this, resultMap.get("resultMsg"));
            }
        }
    };
}
