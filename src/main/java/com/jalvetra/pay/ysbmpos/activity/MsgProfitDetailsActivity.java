/*
 * Shows one profit message from the ProfitInfo stored in the intent extra "key", formatting its
 * fields with FormatUtils and StringUtils, and then asks the server to mark it read. No request
 * loads these details; all of them come from the intent, so the list screen must pass the full
 * object under "key".
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.ProfitListInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;

/**
 * 收益消息详情：显示列表传来的 ProfitInfo（extra "key"），并把这条消息标为已读
 */
public class MsgProfitDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_profit_details);
        ((TextView) findViewById(R.id.textview_title)).setText("收益详情");
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra must be present and be a ProfitListInfo.ProfitInfo, because every line below
        // reads from it.
        ProfitListInfo.ProfitInfo info = (ProfitListInfo.ProfitInfo) getIntent().getSerializableExtra("key");
        ((TextView) findViewById(R.id.tv_profit_amount)).setText("¥" + FormatUtils.getFormatAmount(info.getProfitAmount()));
        ((TextView) findViewById(R.id.tv_profit_customer)).setText(info.getCustomerName());
        ((TextView) findViewById(R.id.tv_profit_source)).setText(StringUtils.formatPhone(info.getDataSource()));
        ((TextView) findViewById(R.id.tv_profit_tran_amount)).setText(FormatUtils.getFormatAmount(info.getAmount()) + " 元");
        ((TextView) findViewById(R.id.tv_profit_pay_way)).setText(FormatUtils.getTranType(info.getPayWay()));
        ((TextView) findViewById(R.id.tv_profit_time)).setText(FormatUtils.getStringDate(info.getTranTime()));
        // The message is marked read by its msgId once its details have been filled in. The screen
        // does not wait for the call to finish.
        RequestNet.getInstance().setIsRead(info.getMsgId());
    }
}
