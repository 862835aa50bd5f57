/*
 * Drives a two-step card payment screen: the user enters phone, card validity and CVV2, asks for
 * an SMS code, then submits that code to pay the order. Order and card data arrive in the intent's
 * "params" bundle and are shown in initView. bt_code validates the input and calls requestCode,
 * whose success stores a snapshot of the three inputs, locks their fields, sets cangonext and
 * starts a 60-second resend countdown. bt_next runs ConfirmPay, which requires that snapshot to
 * still match the fields before goNext sends orderId and the code and routes the result to a
 * success screen or a dialog.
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
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the TimeCount callback so the timer built in initView can drive the resend button's
 * text and enabled state.
 */
public class QuickCreditFirstActivity extends BaseActivity implements Utils.TimeCount.TimeCountImpl {
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    @Bind(R.id.tv_order_info)
    TextView tvOrderInfo;
    @Bind(R.id.tv_order_remakes)
    TextView tvOrderRemakes;
    @Bind(R.id.tv_PayCard)
    TextView tvPayCard;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_idCard)
    TextView tvIdCard;
    @Bind(R.id.et_valid)
    EditText etValid;
    @Bind(R.id.et_cvv2)
    EditText etCvv2;
    @Bind(R.id.et_tel)
    EditText etTel;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.bt_code)
    Button btCode;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.tv_payPro)
    TextView tvPayPro;
    /**
     * Set only when the SMS request succeeds; ConfirmPay refuses to pay while it is false.
     */
    private boolean cangonext;
    /**
     * Snapshot of validity, CVV2 and phone sent with the SMS request, compared against the fields
     * in ConfirmPay; atel is also written on every bt_code click, before validation.
     */
    String atime;
    String acvv2;
    String atel;
    /**
     * Created in initView, started by a successful SMS request and cancelled when the screen
     * closes.
     */
    Utils.TimeCount timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_credit);
        initView();
    }

    void initView() {
        textviewTitle.setText("快捷付款");
        // The params bundle is required here; requestCode and goNext read orderId, bankNo,
        // bankCode and cardName from the same bundle later.
        Bundle bundle = getIntent().getBundleExtra("params");
        tvPayCard.setText(bundle.getString("bankNo"));
        tvPayMoney.setText(bundle.getString("money"));
        tvOrderInfo.setText(bundle.getString("info"));
        tvOrderRemakes.setText(bundle.getString("remakes"));
        tvName.setText(regInfo.getName());
        tvIdCard.setText(regInfo.getIdentityId());
        timer = new Utils.TimeCount(1000 * 60, 1000, this);
    }

    @OnClick({R.id.button_back, R.id.tv_payPro, R.id.bt_next, R.id.bt_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.bt_code:
                // Stored before the checks, so atel holds the last phone typed into a send attempt
                // even when no request is made.
                atel = etTel.getText().toString();
                if (TextUtils.isEmpty(atel) || !ISOUtil.checkPattern(atel, getResources().getString(R.string.pattern_tel))) {
                    showToast("请输入正确的手机号");
                    return;
                }
                String time = etValid.getText().toString();
                // Only a minimum length is checked: "12" is rejected and cleared, "1226" passes,
                // and longer input passes too.
                if (TextUtils.isEmpty(time) || time.length() < 4) {
                    showToast("请输入正确的4位有效期");
                    etValid.setText("");
                    return;
                }
                String cvv2 = etCvv2.getText().toString();
                if (TextUtils.isEmpty(cvv2) || cvv2.length() < 3) {
                    showToast("请输入正确的3位cvv2");
                    etCvv2.setText("");
                    return;
                }
                // Validity and CVV2 are passed along, not stored; they become atime and acvv2 only
                // after the server accepts the SMS request.
                requestCode(atel, time, cvv2);
                break;
            case R.id.tv_payPro:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "卡宝快捷支付协议");
                // Opens the payment agreement page in WebViewActivity, passing the title and URL
                // as extras.
                intent.putExtra("url", Consts.URL_QUCIK_PAY + "/xieyi.html");
                startActivity(intent);
                break;
            case R.id.bt_next:
                ConfirmPay();
                break;
        }
    }

    /**
     * Checks every precondition before any network call and returns at the first failure, clearing
     * inputs so the user re-enters them.
     */
    void ConfirmPay() {
        // Without a successful SMS request there is no code to verify, so payment is blocked.
        if (!cangonext) {
            showToast("请发送验证码");
            etCode.setText("");
            return;
        }
        final String code = etCode.getText().toString();
        // Only length is checked: six or more characters pass, so "12345" is rejected and cleared.
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            showToast("请输入正确的6位验证码");
            etCode.setText("");
            return;
        }
        // The card details must still match the ones the code was sent for
        if (TextUtils.isEmpty(etTel.getText().toString()) || !etTel.getText().toString().equals(atel)) {
            showToast("手机号已修改，请重新获取验证码");
            etTel.setText("");
            etCode.setText("");
            return;
        }
        if (TextUtils.isEmpty(etValid.getText().toString()) || !etValid.getText().toString().equals(atime)) {
            showToast("有效期已修改，请重新获取验证码");
            etTel.setText("");
            etCode.setText("");
            return;
        }
        if (TextUtils.isEmpty(etCvv2.getText().toString()) || !etCvv2.getText().toString().equals(acvv2)) {
            showToast("cvv2已修改，请重新获取验证码");
            etTel.setText("");
            etCode.setText("");
            return;
        }
        // Consent is checked after the field comparisons, so a changed field is reported before a
        // missing agreement.
        if (!checkbox.isChecked()) {
            showToast("请同意卡宝快捷支付协议");
            return;
        }
        goNext(code);

    }

    /**
     * Sends only the order id and code; the card data went to the server with the SMS request for
     * the same orderId.
     */
    void goNext(String code) {
        Map<String, String> sendmap = new HashMap<>();
        // The progress dialog is dismissed in onCompleted or onError.
        showProgressDialog();
        sendmap.put("orderId", getIntent().getBundleExtra("params").getString("orderId"));
        sendmap.put("verifyCode", code);
        RequestNet.getInstance().QuickPay(sendmap, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickCreditFirstActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onNext(String rspInfo) {
                try {
                    JSONObject json = new JSONObject(rspInfo);
                    // The outcome is decided at two levels: rspCode "0000" means the request was
                    // accepted, then orderStatus "1" is paid, "0" is still processing, and any
                    // other status shows rspMsg.
                    if (json.getString("rspCode").equals("0000")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data.getString("orderStatus").equals("1")) {
                            Intent intent = new Intent();
                            intent.setClass(QuickCreditFirstActivity.this, QuickPaySuccessActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("money", data.getString("amount"));
                            bundle.putString("info", data.getString("orderDesc"));
                            bundle.putString("remakes", data.getString("orderRemark"));
                            intent.putExtra("params", bundle);
                            startActivity(intent);
                            // RESULT_OK tells the calling screen the payment went through before
                            // this one closes; finish also cancels the timer.
                            setResult(RESULT_OK);
                            finish();
                        } else if (data.getString("orderStatus").equals("0")) {
                            DialogUtil.showDialog(QuickCreditFirstActivity.this, "处理中");
                        } else {
                            DialogUtil.showDialog(QuickCreditFirstActivity.this, json.getString("rspMsg"));
                        }
                    } else {
                        DialogUtil.showDialog(QuickCreditFirstActivity.this, json.getString("rspMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showDialog(QuickCreditFirstActivity.this, "支付结果未知，请稍后查询订单状态");
                }
            }
        });
    }

    /**
     * Builds the SMS request from the typed phone, validity and CVV2, the order and card data in
     * the params bundle, and the merchant id and name from regInfo.
     */
    void requestCode(final String tel, final String time, final String cvv2) {
        Map<String, String> sendmap = new HashMap<>();
        showProgressDialog();
        Bundle bundle = getIntent().getBundleExtra("params");
        sendmap.put("phone", tel);
        sendmap.put("orderId", bundle.getString("orderId"));
        sendmap.put("customerNo", regInfo.getMerchantId());
        sendmap.put("ownerName", regInfo.getName());
        sendmap.put("cardNo", bundle.getString("bankNo"));
        sendmap.put("bankCode", bundle.getString("bankCode"));
        // Card type and token are fixed values for every request.
        sendmap.put("cardType", "1");
        sendmap.put("cardName", bundle.getString("cardName"));
        sendmap.put("token", "");
        sendmap.put("validity", time);
        sendmap.put("cvv2", cvv2);
        RequestNet.getInstance().QuickPaySendMsg(sendmap, new RequestNetWork<RspInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickCreditFirstActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onNext(RspInfo rspInfo) {
                // On success the three inputs are made unclickable and unfocusable so the snapshot
                // saved below keeps matching the screen; on failure the server's rspMsg is shown
                // and no state changes.
                if (rspInfo.getRspCode().equals("0000")) {
                    etTel.setClickable(false);
                    etTel.setFocusable(false);
                    etCvv2.setClickable(false);
                    etCvv2.setFocusable(false);
                    etValid.setClickable(false);
                    etValid.setFocusable(false);
                    cangonext = true;
                    showToast("短信发送成功");
                    atime = time;
                    acvv2 = cvv2;
                    atel = tel;
                    // The countdown disables bt_code on each tick until onFinish, so another code
                    // cannot be requested for 60 seconds.
                    timer.start();
                } else {
                    DialogUtil.showDialog(QuickCreditFirstActivity.this, rspInfo.getRspMsg());
                }

            }
        });
    }

    @Override
    public void timeLoading(long millisUntilFinished) {
        // Integer division turns milliseconds into whole seconds, so 42750 ms left shows "42S".
        btCode.setText((millisUntilFinished / 1000) + "S");
        btCode.setBackgroundColor(Color.parseColor("#B6B6B8"));
        btCode.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Restores the send label, colour and enabled state once the countdown ends.
        btCode.setText(getResources().getString(R.string.send));
        btCode.setBackgroundColor(Color.parseColor("#FF007AFF"));
        btCode.setEnabled(true);
    }

    @Override
    public void finish() {
        // Cancels the countdown so no further tick touches this activity's views after it closes.
        timer.cancel();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Covers closes that do not go through finish, such as the system destroying the activity.
        timer.cancel();
        super.onDestroy();
    }
}
