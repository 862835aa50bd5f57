/*
 * Shows the details of a failed card payment and returns result 4001 to the caller however the
 * user leaves. It reads the error code, trace, date, amount and card number from the extras and
 * the phone number from the registration singleton. Merchant and device values come from shared
 * state. The message shown is looked up by error code in `Consts.fail_map`, with a general message
 * as fallback.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.theessenceof.util.StringUtil;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

/**
 * 交易失败
 */
public class PayFailActivity extends BaseActivity {

    TextView textview_title;
    Button button_back;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;
    TextView tv8;
    TextView tv9;
    TextView tv10;
    TextView tv11;
    TextView tv12;
    TextView tv13;

    LinearLayout ll_hide;
    Button re_pay_button;

    TextView tv_fail;
    TextView tv_code;

    /**
     * Only replaced when extras exist. With a bundle lacking "code" it becomes null, which the map
     * lookup and the code view then receive.
     */
    String code = ""; // 错误码
    String trace_num; // 流水号
    String wz_ri_date; // 日期时间
    String money;
    String card_no;
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_xiapfei_fail);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            code = bundle.getString("code");
            trace_num = bundle.getString("trace_num");
            wz_ri_date = bundle.getString("wz_ri_date");
            money = bundle.getString("money");
            card_no = bundle.getString("card_no");
        }

        // The phone number comes from the stored registration, not from the transaction extras.
        mobile = RegInfo.getInstance().getTel();
        initView();

    }

    private void initView() {
        tv1 = (TextView) findViewById(R.id.mername);
        tv2 = (TextView) findViewById(R.id.merid);
        tv3 = (TextView) findViewById(R.id.ter_id);
        tv4 = (TextView) findViewById(R.id.card_no);
        tv5 = (TextView) findViewById(R.id.money);
        tv6 = (TextView) findViewById(R.id.riqi_tv);
        tv7 = (TextView) findViewById(R.id.mobile_id);
        tv8 = (TextView) findViewById(R.id.tv_bank_id);
        tv9 = (TextView) findViewById(R.id.tv_code);
        tv10 = (TextView) findViewById(R.id.tv_message);

        // Both buttons do the same thing as the title back area and the back key: end the screen
        // with 4001.
        Button btn1 = (Button) findViewById(R.id.btn_1);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        Button btn2 = (Button) findViewById(R.id.btn_2);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });

        tv1.setText(regInfo.getScompany());

        tv2.setText(regInfo.getMerchantId());

        tv3.setText(Consts.deviceSN);

        tv4.setText(ISOUtil.getAcctNum(card_no));

        tv5.setText(money + "元");

        // The raw date from the extras is reformatted by `StringUtil.StrToStr` before display.
        tv6.setText(StringUtil.StrToStr(wz_ri_date));

        tv7.setText(mobile);

        tv8.setText(Consts.bankName);

        tv9.setText(code);

        // Known codes get their mapped text. For an unknown code, e.g. one not in `fail_map`, the
        // generic "contact the issuer or try another card" message is shown.
        if(Consts.fail_map.containsKey(code)){
            tv10.setText(Consts.fail_map.get(code));
        }else{
            tv10.setText("交易失败，请联系发卡行或换卡重试");
        }

        textview_title = (TextView) findViewById(R.id.title_text);
        textview_title.setText("交易失败");

        LinearLayout title_reback = (LinearLayout) findViewById(R.id.title_reback);
        title_reback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayFailActivity.this.start();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with 4001 first and then still passes the key to the superclass.
        if (keyCode == 4) {
            start();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The single exit path used by each of the two buttons, the title back area and the back key,
     * so the caller always sees 4001 from them.
     */
    public void start() {
        setResult(4001);
        finish();
    }
}
