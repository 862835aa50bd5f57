/*
 * Shows the merchant's D0 withdrawal amounts after a withdrawal has been submitted, and leads on
 * to the record query screen. onCreate sets up the views first and then runs queryListener in a
 * waiting dialog. doInBackground requests page 1 with a pageSize of 1000, signed with an MD5 mac,
 * and parses the reply into return_info. OnComplete then fills the amount fields or shows the
 * server's message.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.WithdrawInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现成功信息显示Activity
 */
public class WithdrawalSuccessActivity extends BaseActivity {

    private TextView title, tv_name, mtelInfo, tv_freezeAmount, tv_traceAmount, tv_money, tv_limit_money;
    private Button submit, btn_back;

    /**
     * Replaced by the parsed reply in doInBackground; it may become null, which both callbacks
     * check for.
     */
    WithdrawInfo return_info = new WithdrawInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_success);
        InitView();

        // Runs after InitView because OnComplete writes into the text views found there.
        UnsPayWaitingDialog.getDlg(WithdrawalSuccessActivity.this, queryListener)
                .Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
    }

    UnsPayOnProcessListener queryListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            int ret = 0;
            Map<String, String> send_map = new HashMap<String, String>();
            send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
            send_map.put("page", "1");
            send_map.put("pageSize", "1000");
            // The mac covers the same fixed parameters put in the map, followed by the merchant
            // key, which is not sent itself.
            String str = "merchantId=" + RegInfo.getInstance().getMerchantId() + "&page=1&pageSize=1000&merchantKey=" + RegInfo.getInstance().getMerchantKey();
            String mac = MD5.getMD5ofStr(str);
            send_map.put("mac", mac);
            return_info = JsonParser.queryWithdraw(send_map);

            // Maps "0000" to 0, any other code including "1001" to 1, and a null reply or empty
            // code to 2.
            if (return_info != null && !TextUtils.isEmpty(return_info.getCode())) {
                if ("0000".equals(return_info.getCode())) {
                    ret = 0;// 成功返回0000
                } else if ("1001".equals(return_info.getCode())) {
                    ret = 1;
                } else {
                    ret = 1;
                }
            } else {
                ret = 2;// 无返回值，返回2
            }
            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            switch (ret) {
                case 0:
                    // Each amount goes through StringUtils.formatMoney and gets a yuan suffix.
                    tv_limit_money.setText(StringUtils.formatMoney(return_info.limit_money) + " 元");
                    tv_money.setText(StringUtils.formatMoney(return_info.realAmount) + " 元");
                    tv_freezeAmount.setText(StringUtils.formatMoney(return_info.d0AuditValue) + " 元");
                    tv_traceAmount.setText(StringUtils.formatMoney(return_info.money) + " 元");
                    break;
                default: // 失败，提示信息
                    // Handles both 1 and 2. When the reply is null (code 2), nothing is shown.
                    if (return_info != null) {
                        Toast.makeText(WithdrawalSuccessActivity.this, return_info.getReturn_msg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    private void InitView() {
        title = (TextView) findViewById(R.id.textview_title);
        title.setText("D0理财提现提交成功");
        btn_back = (Button) findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit = (Button) findViewById(R.id.btn_reg_sub_tele);
        submit.setOnClickListener(listener);

        tv_name = (TextView) findViewById(R.id.tv_merName);
        mtelInfo = (TextView) findViewById(R.id.tv_telInfo);
        tv_name.setText("商户名称：" + RegInfo.getInstance().getScompany());
        mtelInfo.setText(regInfo.getTel());

        tv_limit_money = (TextView) findViewById(R.id.tv_traceLimitAmount);
        tv_freezeAmount = (TextView) findViewById(R.id.tv_freezeAmount);
        tv_traceAmount = (TextView) findViewById(R.id.tv_traceAmount);
        tv_money = (TextView) findViewById(R.id.tv_traceAmount1);

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the record query screen and closes this one, so going back from the query does
            // not return here.
            Intent intent = new Intent();
            intent.setClass(WithdrawalSuccessActivity.this, WithdrawRecordActivity.class);
            startActivity(intent);
            finish();
        }
    };
}
