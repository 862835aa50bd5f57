/*
 * First step of a quick-pay order. It shows the amount and order text from the "params" bundle and
 * collects a bank card number and a phone number. On next it checks the input and looks the card
 * up with cheakCard; if the card is known, it calls QuickPayRuiFu with the card's issuer code,
 * type and name. A "0000" reply opens the returned html address in WebViewActivity and closes this
 * screen. A RESULT_OK coming back from a child activity is passed on to this activity's caller.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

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
import com.jalvetra.pay.ysbmpos.bean.RuifuBackBean;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class QuickPayInputBankAndTelActivity extends BaseActivity {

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
    @Bind(R.id.et_telNo)
    EditText etTelNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_pay_input_bank_and_tel);
        // Fills the @Bind fields through the generated ViewBinder. initView reads those fields, so
        // this call must come first.
        ButterKnife.bind(this);
        initView();
    }

    void initView() {
        textviewTitle.setText("订单");
        Bundle param = getIntent().getBundleExtra("params");
        tvPayMoney.setText(param.getString("money"));
        tvOrderInfo.setText(param.getString("info"));
        tvOrderRemakes.setText(param.getString("remakes"));
    }

    @OnClick({R.id.button_back, R.id.tv_banklist, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.tv_banklist:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "支持银行卡");
                intent.putExtra("url", Consts.URL_QUCIK_PAY + "/unspay_bankcard.html");
                startActivity(intent);
                break;
            case R.id.bt_next:
                String bankNo = etBankNo.getText().toString();
                // The card number is not trimmed, and any length of 16 or more passes, e.g. 19
                // digits; shorter input stops here.
                if (bankNo.length() < 16) {
                    toast("请输入正确的银行卡号");
                } else {
                    String tel = etTelNo.getText().toString().trim();
                    // After trimming, the phone must be exactly 11 characters. No digit or pattern
                    // check is made here.
                    if (tel.length() != 11) {
                        toast("请输入正确的手机号");
                    } else {
                        cardBin(bankNo, tel);
                    }
                }
                break;
        }
    }

    void cardBin(final String bankNo, final  String tel) {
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
                // The card is usable only when retCode is "Y". The constant comes first, so a null
                // code simply fails the test.
                if ("Y".equals(cardBin.getRetCode())) {
                    getRequestUrl(bankNo,tel, cardBin);
                } else {
                    DialogUtil.showDialog(QuickPayInputBankAndTelActivity.this, "未找到银行卡信息，请核对卡号和发卡行");
                }
            }
        });
    }

    private void getRequestUrl(String bankNo,String tel,CardBin cardBin) {
        Map<String, String> sendmap = new HashMap<>();
        // A new progress dialog is shown because the card lookup's onNext already dismissed the
        // first one.
        showProgressDialog();
        Bundle param = getIntent().getBundleExtra("params");
        sendmap.put("phone", tel);
        sendmap.put("orderId", param.getString("orderId"));

        sendmap.put("customerNo", regInfo.getMerchantId());
        sendmap.put("ownerName", regInfo.getName());

        sendmap.put("cardNo", bankNo);
        // Bank code, card type and card name come from the card lookup rather than from the params
        // bundle.
        sendmap.put("bankCode", cardBin.getData().getIssuerCode());
        sendmap.put("cardType", cardBin.getData().getCardType());
        sendmap.put("cardName", cardBin.getData().getIssName());

        RequestNet.getInstance().QuickPayRuiFu(sendmap, new RequestNetWork<RuifuBackBean>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickPayInputBankAndTelActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onNext(RuifuBackBean response) {
                logger.d(response.toString());
                if ("0000".equals(response.getRspCode())) {
                    Intent intent = new Intent(QuickPayInputBankAndTelActivity.this, WebViewActivity.class);
                    intent.putExtra("title", "快捷付款");
                    // The html field of the reply is used as the address the web view loads.
                    intent.putExtra("url", response.getData().getHtml());
                    startActivity(intent);
                    QuickPayInputBankAndTelActivity.this.finish();
                }else {
                    // Any other code shows rspMsg through showDialogWithFinish rather than the
                    // plain dialog used for network errors.
                    DialogUtil.showDialogWithFinish(QuickPayInputBankAndTelActivity.this,response.getRspMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded; any other result leaves this screen open for another try.
        if (resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            finish();
        }
    }
}
