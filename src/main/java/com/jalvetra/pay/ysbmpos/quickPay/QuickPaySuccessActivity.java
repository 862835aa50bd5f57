/*
 * Shows the result of a completed quick payment. onCreate sets the layout, then initView fills the
 * title, amount, description and remark from the "params" bundle that QuickSecondActivity builds
 * from the payment response. Both the back button and the return text just close the screen.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;

public class QuickPaySuccessActivity extends BaseActivity {
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.tv_order_info)
    TextView tvOrderInfo;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    @Bind(R.id.tv_order_remakes)
    TextView tvOrderRemakes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickpay_success);
        initView();
    }

    void initView(){
        textviewTitle.setText("快捷付款");
        // Expects the bundle to be present; its money, info and remakes values come from the
        // response's amount, orderDesc and orderRemark.
        Bundle bundle = getIntent().getBundleExtra("params");
        // An amount of "25.00" displays as "¥25.00".
        tvPayMoney.setText("¥"+bundle.getString("money"));
        tvOrderRemakes.setText(bundle.getString("remakes"));
        tvOrderInfo.setText(bundle.getString("info"));
    }

    @OnClick({R.id.button_back, R.id.tv_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.tv_return:
                finish();
                break;
        }
    }

}
