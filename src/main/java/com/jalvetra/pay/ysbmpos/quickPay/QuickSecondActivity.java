/*
 * Second step of a quick card payment: shows the order passed in the "params" bundle, requests an
 * SMS code for the chosen card, then submits the order id with the typed code. requestCode chains
 * two calls: a card lookup whose issuer code feeds the SMS request. Only a successful SMS reply
 * sets cangonext and starts the 60-second resend countdown, which reaches this class through the
 * TimeCount callbacks. ConfirmPay must pass cangonext, the code length and the agreement checkbox
 * before goNext sends anything. Picking another card goes through QuickPayBankListActivity, whose
 * result code decides whether the card data is replaced, QuickPayBankActivity is opened, or this
 * screen closes.
 */
package com.jalvetra.pay.ysbmpos.quickPay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.CardBin;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSecondActivity extends BaseActivity implements Utils.TimeCount.TimeCountImpl {
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    @Bind(R.id.tv_order_info)
    TextView tvOrderInfo;
    @Bind(R.id.tv_order_remakes)
    TextView tvOrderRemakes;
    @Bind(R.id.tv_name)
    TextView tvName;
    /**
     * Filled from the params bundle in initView; atel and atoken are replaced when a 1001 result
     * brings another card.
     */
    String amount, remark, info, orderId, atoken, atel;//下单时获取到的支付信息
    @Bind(R.id.tv_way)
    TextView tvWay;
    @Bind(R.id.tv_tel)
    TextView tvTel;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.bt_code)
    Button btCode;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    /**
     * Created in initView with 60000 ms total and 1000 ms ticks; finish and onDestroy cancel it,
     * so it must exist before either runs.
     */
    Utils.TimeCount timer;
    private String cardNo;//卡号
    /**
     * Set only after the SMS request succeeds and cleared when the card changes, so a code sent
     * for an earlier card cannot be confirmed.
     */
    private boolean cangonext;//验证码是否可以通过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickpay_second);
        ButterKnife.bind(this);
        initView();
    }

    void initView() {
        Bundle bundle = getIntent().getBundleExtra("params");
        // A missing bundle leaves these fields null; the TextViews then show nothing and
        // requestCode stops at its card-number check.
        if (bundle!=null){
            amount = bundle.getString("money");
            remark = bundle.getString("remakes");
            info = bundle.getString("info");
            orderId =  bundle.getString("orderId");
            atoken = bundle.getString("token");
            atel = bundle.getString("tel");
            cardNo = bundle.getString("cardNo");
        }
        textviewTitle.setText("快捷付款");
        tvPayMoney.setText(amount);
        tvOrderInfo.setText(info);
        tvOrderRemakes.setText(remark);

        if (bundle != null) {
            tvWay.setText(bundle.getString("bankName"));
        }
        // The inherited regInfo supplies the displayed name; requestCode also reads the merchant
        // id from it.
        tvName.setText(regInfo.getName());
        timer = new Utils.TimeCount(60000, 1000, this);
        tvTel.setText(StringUtils.formatPhone(atel));

    }

    @OnClick({R.id.button_back, R.id.bt_code, R.id.tv_way, R.id.tv_payPro, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.bt_code:
                requestCode();
                break;
            case R.id.tv_payPro://跳转至支付协议界面
                Intent intent = new Intent(QuickSecondActivity.this, WebViewActivity.class);
                intent.putExtra("title", "卡宝快捷支付协议");
                intent.putExtra("url", Consts.URL_QUCIK_PAY + "/xieyi.html");
                startActivity(intent);
                break;
            case R.id.bt_next://检查验证码格式是否符合,下一步，确认付款
                ConfirmPay();
                break;
            case R.id.tv_way://切换付款方式
                // Passes the original params bundle on. The request code 1000 is never read back,
                // because onActivityResult branches only on the result code.
                startActivityForResult(new Intent(QuickSecondActivity.this, QuickPayBankListActivity.class).
                        putExtra("params", getIntent().getBundleExtra("params")), 1000);
                break;
        }
    }

    void ConfirmPay() {
        if (!cangonext) {//如果验证码没有发送成功则验证码不能通过
            showToast("请发送验证码");
            etCode.setText("");
            return;
        }
        String code = etCode.getText().toString();
        // An empty entry or one shorter than six characters, such as "12345", is rejected and
        // cleared; longer entries pass this check.
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            showToast("请输入正确的6位验证码");
            etCode.setText("");
            return;
        }
        // The checkbox is tested after the code, and failing it keeps the typed code in the field.
        if (!checkbox.isChecked()) {
            showToast("请同意卡宝快捷支付协议");
            return;
        }
        goNext(code);
    }

    /**
     * The request carries only orderId and verifyCode; the progress dialog shown here is closed by
     * onError or onCompleted.
     */
    void goNext(String code) {
        Map<String, String> sendmap = new HashMap<>();
        showProgressDialog();
        sendmap.put("orderId", orderId);
        sendmap.put("verifyCode", code);
        RequestNet.getInstance().QuickPay(sendmap, new RequestNetWork<String>() {
            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickSecondActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onCompleted() {
                dismissProgressDialog();

            }

            @Override
            public void onNext(String rspInfo) {
                try {
                    JSONObject json = new JSONObject(rspInfo);
                    // Any rspCode other than "0000" shows the server's rspMsg and returns before
                    // data is read.
                    if (!json.getString("rspCode").equals("0000")) {
                        DialogUtil.showDialog(QuickSecondActivity.this, json.getString("rspMsg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    // orderStatus "1" passes amount, orderDesc and orderRemark to
                    // QuickPaySuccessActivity under the keys it reads, then closes this screen.
                    // "0" shows a pending message, and any other status shows rspMsg.
                    if (data.getString("orderStatus").equals("1")) {
                        Intent intent = new Intent();
                        intent.setClass(QuickSecondActivity.this, QuickPaySuccessActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("money", data.getString("amount"));
                        bundle.putString("info", data.getString("orderDesc"));
                        bundle.putString("remakes", data.getString("orderRemark"));
                        intent.putExtra("params", bundle);
                        startActivity(intent);
                        finish();
                    } else if (data.getString("orderStatus").equals("0")) {
                        DialogUtil.showDialog(QuickSecondActivity.this, "处理中");
                    } else {
                        DialogUtil.showDialog(QuickSecondActivity.this, json.getString("rspMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showDialog(QuickSecondActivity.this, "支付结果未知,请稍后查询订单");
                }
            }
        });

    }

    void requestCode() {
        // Without a card number nothing is sent; cardNo comes from the params bundle or from a
        // 1001 result.
        if (TextUtils.isEmpty(cardNo)) {
            showToast("请选择付款方式");
            return;
        }
        Map<String, String> send_map = new HashMap<>();
        send_map.put("cardNo", cardNo);
        showProgressDialog();
        // This outer onCompleted leaves the dialog open, because onNext either closes it on
        // failure or hands it on to the SMS request.
        RequestNet.getInstance().cheakCard(send_map, CardBin.class, new RequestNetWork<CardBin>() {
            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickSecondActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(CardBin cardBin) {
                // A retCode other than "Y", or a missing data object, ends silently after closing
                // the dialog.
                if (!"Y".equals(cardBin.getRetCode()) || cardBin.getData() == null ||
                        TextUtils.isEmpty(cardBin.getRetCode())) {
                    dismissProgressDialog();
                    return;
                }
                Map<String, String> sendmap = new HashMap<>();
                showProgressDialog();
                // orderId is read again from the launch bundle under the same key that filled the
                // orderId field.
                Bundle bundle = getIntent().getBundleExtra("params");
                sendmap.put("token", atoken);
                sendmap.put("orderId", bundle.getString("orderId"));
                sendmap.put("customerNo", regInfo.getMerchantId());
                sendmap.put("bankCode", cardBin.getData().getIssuerCode());
                RequestNet.getInstance().QuickPaySendMsg(sendmap, new RequestNetWork<RspInfo>() {

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        DialogUtil.showDialog(QuickSecondActivity.this, "请求失败,请检查网络连接");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(final RspInfo rspInfo) {
                        dismissProgressDialog();
                        // Only this branch enables ConfirmPay and starts the countdown. Any other
                        // code shows rspMsg and leaves the send button usable.
                        if ("0000".equals(rspInfo.getRspCode())) {
                            showToast("短信发送成功");
                            cangonext = true;
                            timer.start();
                        } else {
                            DialogUtil.showDialog(QuickSecondActivity.this, rspInfo.getRspMsg());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void timeLoading(long millisUntilFinished) {
        // Integer division drops the remainder, so 42500 ms left shows "42s". The button stays
        // disabled until onFinish, which blocks a second SMS request.
        btCode.setText(millisUntilFinished / 1000 + "s");
        btCode.setBackgroundColor(Color.parseColor("#B6B6B8"));
        btCode.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Restores the send label and re-enables the button so a new code can be requested.
        btCode.setText(getResources().getString(R.string.send));
        btCode.setBackgroundColor(Color.parseColor("#FF007AFF"));
        btCode.setEnabled(true);
    }

    @Override
    public void finish() {
        // Cancelling here as well as in onDestroy stops ticks from touching btCode once the screen
        // starts closing.
        timer.cancel();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code alone, so a RESULT_OK from any child closes this screen too.
        switch (resultCode) {
            case RESULT_OK:
                finish();
                break;
            case 1001://换卡时获取新的银行信息
                if (data == null) return;
                // A new card invalidates any code already sent, so another must be requested
                // before confirming.
                cangonext = false;
                tvWay.setText(data.getStringExtra("bankName"));
                atel = data.getStringExtra("tel");
                atoken = data.getStringExtra("token");
                tvTel.setText(StringUtils.formatPhone(atel));
                cardNo = data.getStringExtra("cardNo");
                break;
            case 1002:
                // Rebuilds the order bundle from the stored fields, opens QuickPayBankActivity,
                // and closes this screen right after starting it.
                Intent intent = new Intent(QuickSecondActivity.this, QuickPayBankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("money", amount);
                bundle.putString("info", info);
                bundle.putString("remakes", remark);
                intent.putExtra("params", bundle);
                startActivityForResult(intent, 0);
                finish();
                break;
        }
    }

}
