/*
 * Shows the details of one transaction or account message and styles its status lines. onCreate
 * inflates the layout, binds the views and calls initView. initView opens a loading dialog around
 * messageListener and passes the msgId extra to RequestNet.setIsRead. The listener picks an
 * endpoint from the tranType extra, posts informationId as orderId and stores the reply in
 * resultMap. OnComplete then calls setData to fill the views, or shows resultMsg in a toast.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;

import java.util.HashMap;
import java.util.Map;

public class MsgTranDetailsActivity extends BaseActivity {
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.tv_qr_amount)
    TextView tvQrAmount;
    @Bind(R.id.tv_qr_pay_type)
    TextView tvQrPayType;
    @Bind(R.id.tv_qr_pay_date)
    TextView tvQrPayDate;
    @Bind(R.id.tv_qr_pay_order_id)
    TextView tvQrPayOrderId;
    @Bind(R.id.tv_qr_poundage)
    TextView tvQrPoundage;
    @Bind(R.id.tv_qr_arrival_amount)
    TextView tvQrArrivalAmount;
    @Bind(R.id.tv_qr_tran_status)
    TextView tvQrTranStatus;
    @Bind(R.id.tv_qr_settle_type)
    TextView tvQrSettleType;
    @Bind(R.id.tv_qr_settle_status)
    TextView tvQrSettleStatus;
    @Bind(R.id.tv_pay_any_question)
    TextView tvPayAnyQuestion;
    @Bind(R.id.activity_msg_qr_details)
    LinearLayout activityMsgQrDetails;


    private Map<String, String> resultMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_tran_details);
        ButterKnife.bind(this);
        // initView writes to bound views, so it has to run after ButterKnife.bind.
        initView();
    }

    private void initView() {
        textviewTitle.setText("收款详情");
        UnsPayWaitingDialog.getDlg(this, messageListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
        // setIsRead receives msgId here regardless of how the details request turns out.
        RequestNet.getInstance().setIsRead(getIntent().getStringExtra("msgId"));
    }


    UnsPayOnProcessListener messageListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            String url;
            // Only tranType "1" selects the account endpoint; any other value, including a missing
            // extra, uses the QP_URL endpoint.
            if ("1".equals(getIntent().getStringExtra("tranType"))) {//账户信息详情
                url = Consts.URL_MPOS_ACCOUNT + "/proxy/queryMsgInfo";
            } else {
                url = Consts.QP_URL + "/proxy/getMsgOrderInfo";
            }

            Map<String, String> send_map = new HashMap<String, String>();
            send_map.put("orderId", getIntent().getStringExtra("informationId"));
            // Replaces the empty initial map, so setData and the toast read this reply. The return
            // below gives 0 only for resultCode "0000"; any other code, or none at all, gives 1.
            resultMap = JsonParser.getTranDetails(url, send_map);
            //resultCode 0000：成功
            return "0000".equals(resultMap.get("resultCode")) ? 0 : 1;
        }

        @Override
        public void OnComplete(int retCode) {
            // Neither branch runs for a code other than 0 or 1, so the screen stays empty without
            // a toast.
            if (retCode == 0) {
                setData();
            } else if (retCode == 1) {
                Toast.makeText(MsgTranDetailsActivity.this, resultMap.get("resultMsg"), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @OnClick({R.id.tv_pay_any_question, R.id.button_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_any_question:
                startActivity(new Intent(this, CallUsActivity.class));
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

    /**
     * Amounts go through FormatUtils.getFormatAmount, with ¥ in front of the total and 元 after the
     * fee and arrival amount. The other text fields show the reply's values unchanged.
     */
    private void setData() {
        tvQrAmount.setText("¥" + FormatUtils.getFormatAmount(resultMap.get("amount")));
        tvQrPayType.setText(resultMap.get("payWay"));
        tvQrSettleType.setText(resultMap.get("settleType"));
        tvQrPayDate.setText(resultMap.get("tranDate"));
        tvQrPayOrderId.setText(resultMap.get("orderId"));
        tvQrPoundage.setText(FormatUtils.getFormatAmount(resultMap.get("tranFee")) + " 元");
        tvQrArrivalAmount.setText(FormatUtils.getFormatAmount(resultMap.get("arrivalAmount")) + " 元");
        // Only orderStatus "1" turns the status green (#00A73C) at 17 sp, since setTextSize(float)
        // takes sp. Other values keep the layout's styling.
        if ("1".equals(resultMap.get("orderStatus"))) {
            tvQrTranStatus.setTextColor(Color.parseColor("#00A73C"));
            tvQrTranStatus.setTextSize(Float.valueOf("17"));
        }
        // Likewise, only settleStatus "2" gets the green 17 sp style.
        if ("2".equals(resultMap.get("settleStatus"))) {
            tvQrSettleStatus.setTextColor(Color.parseColor("#00A73C"));
            tvQrSettleStatus.setTextSize(Float.valueOf("17"));
        }
        // The status codes are turned into display text by FormatUtils; styling above depends only
        // on the raw codes, not on this text.
        tvQrTranStatus.setText(FormatUtils.getTranStatue(resultMap.get("orderStatus")));
        tvQrSettleStatus.setText(FormatUtils.getSettleStatue(resultMap.get("settleStatus")));
    }
}
