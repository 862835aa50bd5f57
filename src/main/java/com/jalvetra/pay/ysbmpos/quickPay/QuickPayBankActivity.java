/*
 * Screen where the user types a bank card number for a quick payment. It shows the amount, order
 * info and remarks from the launching intent's "params" bundle and checks the number's length. It
 * then asks the server to look up the card's issuer and type, and opens the debit or credit
 * first-step screen with that bundle plus the card details. When the child screen returns
 * RESULT_OK, this screen returns RESULT_OK too and closes, so the chain of screens unwinds back to
 * its caller.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.CardBin;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 快捷支付，添加信用卡\借记卡界面
 */

public class QuickPayBankActivity extends BaseActivity {



    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    @Bind(R.id.tv_order_info)
    TextView tvOrderInfo;
    @Bind(R.id.tv_order_remakes)
    TextView tvOrderRemakes;
    @Bind(R.id.et_bankNo)
    EditText etBankNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay_bank);
        // Binding must follow setContentView so the binder can find the views, and initView needs
        // the bound fields.
        ButterKnife.bind(this);
        initView();
    }


    void initView() {
        textviewTitle.setText("订单");
        // The launching intent must carry a "params" bundle; without it, bundle is null and the
        // next line throws.
        Bundle bundle = getIntent().getBundleExtra("params");
        tvPayMoney.setText(bundle.getString("money"));
        tvOrderInfo.setText(bundle.getString("info"));
        tvOrderRemakes.setText(bundle.getString("remakes"));
    }

    @OnClick({R.id.button_back, R.id.bt_next, R.id.tv_banklist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.bt_next:
                String bankNo = etBankNo.getText().toString();
                // Only the length is checked: 15 characters are rejected, and 16 or more go to the
                // lookup even if they are not all digits.
                if (bankNo.length() < 16) {
                    toast("请输入正确的银行卡号");
                    return;
                }
                cardBin(bankNo);
                break;
            case R.id.tv_banklist:
                Intent intent = new Intent(QuickPayBankActivity.this, WebViewActivity.class);
                intent.putExtra("title", "支持银行卡");
                // Opens the list of supported banks as a web page served from the quick-pay base
                // URL.
                intent.putExtra("url", Consts.URL_QUCIK_PAY + "/unspay_bankcard.html");
                startActivity(intent);
                break;
        }
    }


    /**
     * The progress dialog shown here is dismissed in both onError and onNext, so every outcome of
     * the lookup closes it.
     */
    void cardBin(String bankNo) {
        showProgressDialog();
        Map<String, String> sendmap = new HashMap<>();
        sendmap.put("cardNo", bankNo);


        RequestNet.getInstance().cheakCard(sendmap, CardBin.class, new RequestNetWork<CardBin>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showToast("未找到银行卡对应信息，请重试或检查网络");
                dismissProgressDialog();
            }

            @Override
            public void onNext(CardBin cardBin) {
                dismissProgressDialog();
                Intent intent = new Intent();

                // The forwarded bundle keeps the money, info and remakes keys from the launching
                // intent, and adds bankNo, bankCode and cardName for the next screen.
                Bundle bundle = getIntent().getBundleExtra("params");

                bundle.putString("bankNo", bankNo);
                bundle.putString("bankCode", cardBin.getData().getIssuerCode());
                bundle.putString("cardName", cardBin.getData().getIssName());

                intent.putExtra("params", bundle);

                // A retCode of "Y" with cardType "0" goes to the debit flow, "Y" with any other
                // cardType goes to the credit flow, and any other retCode shows a dialog. For
                // example, retCode "Y" with cardType "1" opens QuickCreditFirstActivity.
                if ("Y".equals(cardBin.getRetCode()) && "0".equals(cardBin.getData().getCardType())) {    //借记卡(储蓄卡)
                    intent.setClass(QuickPayBankActivity.this, QuickPayFirstActivity.class);
                    // Both flows use request code 1000, but onActivityResult ignores the request
                    // code and checks only resultCode.
                    startActivityForResult(intent, 1000);
                } else if ("Y".equals(cardBin.getRetCode())) {
                    intent.setClass(QuickPayBankActivity.this, QuickCreditFirstActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    DialogUtil.showDialog(QuickPayBankActivity.this, "未找到银行卡信息，请核对卡号和发卡行");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is passed up; any other result keeps this screen open so the user can
        // enter a different card.
        if (resultCode==Activity.RESULT_OK){
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
