/*
 * Shows the details of one QR payment message. onCreate inflates the layout, binds the views and
 * calls initView, which opens a loading dialog around messageListener. The listener's
 * doInBackground posts the informationId extra as orderId to the address in the url extra and
 * keeps the parsed reply in resultMap. OnComplete then either fills the screen through setData or
 * shows resultMsg in a toast. resultMap is the state shared between fetching and display.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;

import java.util.HashMap;
import java.util.Map;

//消息中心  二维码消息
public class MsgQrDetailsActivity extends BaseActivity {
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;

    @Bind(R.id.tv_qr_amount)
    TextView tvQrAmount;
    @Bind(R.id.tv_qr_pay_type)
    TextView tvQrPayType;
    @Bind(R.id.tv_qr_settle_type)
    TextView tvQrSettleType;
    @Bind(R.id.tv_qr_pay_date)
    TextView tvQrPayDate;
    @Bind(R.id.tv_qr_order_id)
    TextView tvQrOrderId;
    @Bind(R.id.tv_qr_poundage)
    TextView tvQrPoundage;
    @Bind(R.id.tv_qr_arrival_amount)
    TextView tvQrArrivalAmount;
    @Bind(R.id.tv_pay_any_question)
    TextView tvPayAnyQuestion;

    private String orderId = "";
    private Map<String, String> resultMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_qr_details);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also come before initView, which writes to textviewTitle.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textviewTitle.setText("收款详情");
        // The dialog receives messageListener, so the fetch and its result handling below run
        // through this call.
        UnsPayWaitingDialog.getDlg(this, messageListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
    }

    UnsPayOnProcessListener messageListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
                Map<String, String> send_map = new HashMap<String, String>();
                send_map.put("orderId", getIntent().getStringExtra("informationId"));
                // Replaces the initial empty map, so OnComplete and setData read this reply. The
                // return below maps resultCode "0000" to 0 and anything else to 1; a missing code
                // also gives 1, since "0000".equals(null) is false.
                resultMap = JsonParser.getQrDetails(getIntent().getStringExtra("url"), send_map);
                //resultCode 0000：成功
                return "0000".equals(resultMap.get("resultCode")) ? 0 : 1;

        }

        @Override
        public void OnComplete(int retCode) {
            // Any value other than 0 or 1 leaves the screen unchanged with no message.
            if (retCode == 0) {
                setData();
            } else if (retCode == 1) {
                Toast.makeText(MsgQrDetailsActivity.this, resultMap.get("resultMsg"), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * One handler serves both bound clicks and picks by view id. The question link opens
     * CallUsActivity and back finishes this activity.
     */
    @OnClick({R.id.tv_pay_any_question, R.id.button_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_any_question:
                startActivity(new Intent(this,CallUsActivity.class));
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

    /**
     * Each amount goes through FormatUtils.getFormatAmount; the total gets a leading ¥, and the
     * fee and arrival amounts a trailing 元. Pay way, settle type, date and order id are shown as
     * received.
     */
    private void setData() {
        tvQrAmount.setText("¥" + FormatUtils.getFormatAmount(resultMap.get("amount")));
        tvQrPayType.setText(resultMap.get("payWay"));
        tvQrSettleType.setText(resultMap.get("settleType"));
        tvQrPayDate.setText(resultMap.get("tranDate"));
        tvQrOrderId.setText(resultMap.get("orderId"));
        tvQrPoundage.setText(FormatUtils.getFormatAmount(resultMap.get("tranFee")) + " 元");
        tvQrArrivalAmount.setText(FormatUtils.getFormatAmount(resultMap.get("arrivalAmount")) + " 元");
    }
}
