/*
 * Shows a finished transaction and offers either to close or to go on to withdrawals. It reads the
 * amount and card number from the extras and shows them with the registered company name and a
 * fixed "已完成" status. Submit runs a background query of withdrawal info behind a waiting dialog
 * and, on success, opens `WithdrawalsActivity` with the result. Closing, the back key and a 2003
 * result from the withdrawal screen all end this screen with 2002.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.MD5;

import java.util.HashMap;
import java.util.Map;

/**
 * 交易完成
 */
public class PayFinishActivity extends BaseActivity {

    // 控件
    private TextView tv_traceMerName; // 商户名称
    private TextView tv_traceMoney; // 交易金额
    private TextView tv_traceNo; // 结算卡卡号
    private TextView tv_traceStatus; // 交易状态
    private Button submit; // 提交

    private TextView title; // 标题栏
    private Button cancel; // 取消
    Bundle bundle;
    // 数据
    private String mer_name; // 商户名称
    private String money; // 交易金额
    private String card_no; // 结算卡卡号
    private String trace_num; // 交易流水号
    private String wz_ri_date; // 交易日期
    private String auth_no; // 交易授权码
    private String pinzheng; // 凭证号码
    private String cankao; // 交易参考号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads extras and the local merchant record, so it can run before the layout is set.
        initData(); // 初始化数据
        setContentView(R.layout.pay_finish);
        initView(); // 初始化控件
    }

    /**
     * 初始化数据
     */
    private void initData() {
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            card_no = bundle.getString("card_no");
            money = bundle.getString("money");

        }
        // Takes the "mername" entry of the merchant record returned for an empty key.
        mer_name = MenuBusiness.query_mer("").get("mername").toString();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Sets the shared `Consts.flag` to 2 each time this screen builds its views.
        Consts.flag = 2;
        title = (TextView) findViewById(R.id.textview_title);
        title.setText("交易完成");

        cancel = (Button) findViewById(R.id.btn_reg_sub_cancel);
        cancel.setOnClickListener(listener);
        submit = (Button) findViewById(R.id.btn_reg_sub_submit);
        submit.setOnClickListener(listener);

        tv_traceMerName = (TextView) findViewById(R.id.tv_traceMerName);
        // The shown merchant name comes from the `RegInfo` singleton, not from `mer_name`.
        tv_traceMerName.setText(RegInfo.getInstance().getScompany());

        tv_traceMoney = (TextView) findViewById(R.id.tv_traceMoney);
        tv_traceMoney.setText(money);

        tv_traceNo = (TextView) findViewById(R.id.tv_traceNo);
        tv_traceNo.setText(card_no);

        // 交易状态
        tv_traceStatus = (TextView) findViewById(R.id.tv_merStatus);
        // The status text is fixed and does not depend on any extra.
        tv_traceStatus.setText("已完成");
    }


    /**
     * 点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reg_sub_cancel:
                    // Clears the shared `isIntime` flag before reporting 2002. The back key in
                    // `onKeyDown` reports 2002 without clearing it.
                    Consts.isIntime = false;
                    PayFinishActivity.this.setResult(2002);
                    finish();
                    break;
                case R.id.btn_reg_sub_submit:
                    // The withdrawal screen opens once queryListener has fetched its balances.
                    UnsPayWaitingDialog.getDlg(PayFinishActivity.this, queryListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
                    break;
            }
        }
    };

    /** Fetches the withdrawal info that WithdrawalsActivity reads from the extra "params". */
    UnsPayOnProcessListener queryListener = new UnsPayOnProcessListener() {
        // Set by `doInBackground` and read by `OnComplete`, so it holds the last query's result.
        // It stays null if no response was parsed.
        WithdrawInfo return_info;

        @Override
        public int doInBackground() {
            Map<String, String> send_map = new HashMap<String, String>();
            send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
            send_map.put("page", "1");
            send_map.put("pageSize", "1000");
            // The MAC is the MD5 of the same three parameters in this order with `merchantKey`
            // appended. The key itself goes only into the hash, not into `send_map`.
            String str = "merchantId=" + RegInfo.getInstance().getMerchantId() + "&page=1&pageSize=1000&merchantKey=" + RegInfo.getInstance().getMerchantKey();
            send_map.put("mac", MD5.getMD5ofStr(str));
            return_info = JsonParser.queryWithdraw(send_map);
            // 0 means a parsed response with code "0000". A null response or any other code gives
            // 1.
            return return_info != null && "0000".equals(return_info.getCode()) ? 0 : 1;
        }

        @Override
        public void OnComplete(int ret) {
            if (ret == 0) {
                Intent intent = new Intent(PayFinishActivity.this, WithdrawalsActivity.class);
                intent.putExtra("params", return_info);
                PayFinishActivity.this.startActivityForResult(intent, 1000);
            } else {
                // On failure the server's message is shown, or null text when there was no
                // response.
                Toast.makeText(PayFinishActivity.this, return_info != null ? return_info.getReturn_msg() : null, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back ends the screen with 2002 like the close button. Every key, handled or not,
            // returns true without calling the superclass.
            case 4: // 按了返回键
                PayFinishActivity.this.setResult(2002);
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only 2003 from the withdrawal screen is acted on, becoming 2002. The request code is not
        // checked, and other results keep this screen open.
        switch (resultCode) {
            case 2003:
                setResult(2002);
                finish();
                break;
        }
    }

}
