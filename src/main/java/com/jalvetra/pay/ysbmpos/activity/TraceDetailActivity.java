/*
 * Looks up one card transaction by the intent extra "orderId". onCreate shows a loading dialog
 * that runs detailListener. Its doInBackground posts to queryMsgInfo on the account service and
 * returns 0 only for "0000". OnComplete then either shows resultMsg or writes each field through
 * setText. Amounts go through getFormatAmount, and coded fields go through the matching
 * FormatUtils mapping.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 刷卡交易详情：按 orderId 向账户服务查询这笔交易
 */
public class TraceDetailActivity extends BaseActivity {
    /**
     * Written by doInBackground and read by OnComplete. It starts empty so that reads before a
     * reply give null.
     */
    private Map<String, String> resultMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_detail);
        ((TextView) findViewById(R.id.textview_title)).setText("交易详情");
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UnsPayWaitingDialog.getDlg(this, detailListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
    }

    UnsPayOnProcessListener detailListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            Map<String, String> send_map = new HashMap<String, String>();
            send_map.put("orderId", getIntent().getStringExtra("orderId"));
            // The endpoint is built from Consts.URL_MPOS_ACCOUNT plus the fixed path, and the
            // order id is the only parameter.
            resultMap = JsonParser.getTranDetails(Consts.URL_MPOS_ACCOUNT + "/proxy/queryMsgInfo", send_map);
            return "0000".equals(resultMap.get("resultCode")) ? 0 : 1;
        }

        @Override
        public void OnComplete(int retCode) {
            // On failure the early return leaves every field as the layout set it.
            if (retCode != 0) {
                DialogUtil.showDialog(TraceDetailActivity.this, resultMap.get("resultMsg"));
                return;
            }
            // The amount gets a "¥" prefix, while the fee and the arrival amount below get a " 元"
            // suffix.
            setText(R.id.tv_trace_amount, "¥" + FormatUtils.getFormatAmount(resultMap.get("amount")));
            setText(R.id.tv_trace_pay_way, FormatUtils.getTranType(resultMap.get("payWay")));
            // settleType, orderStatus and settleStatus arrive as codes and are shown as their
            // FormatUtils text.
            setText(R.id.tv_trace_settle_type, FormatUtils.getBalanceType(resultMap.get("settleType")));
            setText(R.id.tv_trace_date, resultMap.get("tranDate"));
            setText(R.id.tv_trace_order_id, resultMap.get("orderId"));
            setText(R.id.tv_trace_fee, FormatUtils.getFormatAmount(resultMap.get("tranFee")) + " 元");
            setText(R.id.tv_trace_arrival_amount, FormatUtils.getFormatAmount(resultMap.get("arrivalAmount")) + " 元");
            setText(R.id.tv_trace_status, FormatUtils.getTranStatue(resultMap.get("orderStatus")));
            setText(R.id.tv_trace_settle_status, FormatUtils.getSettleStatue(resultMap.get("settleStatus")));
        }
    };

    /**
     * Looks up a TextView by id and sets its text, so each field above takes one line.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
