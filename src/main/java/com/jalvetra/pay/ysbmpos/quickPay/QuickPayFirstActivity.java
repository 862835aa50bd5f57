/*
 * Second step of a quick-pay order. It shows the card, amount and order text passed in the
 * "params" bundle, plus the holder's name and ID from regInfo, then lets the user request an SMS
 * code for a phone number and submit that code to pay. Requesting a code runs onClick →
 * requestCode; on a "0000" reply it locks the phone field, sets cangonext and starts a one-minute
 * countdown that drives the send button through timeLoading and onFinish. Paying runs onClick →
 * ConfirmPay, which checks that a code was sent, that it is long enough, that the phone still
 * matches the stored tel and that the agreement box is ticked, before goNext posts it. A paid
 * order opens QuickPaySuccessActivity and returns RESULT_OK to the caller.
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

public class QuickPayFirstActivity extends BaseActivity implements Utils.TimeCount.TimeCountImpl {

    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.tv_PayCard)
    TextView tvPayCard;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_idCard)
    TextView tvIdCard;
    @Bind(R.id.et_tel)
    EditText etTel;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.bt_code)
    Button btCode;
    @Bind(R.id.checkbox)
    CheckBox checkbox;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    @Bind(R.id.tv_order_info)
    TextView tvOrderInfo;
    @Bind(R.id.tv_order_remakes)
    TextView tvOrderRemakes;
    /**
     * Phone number the last code request was made for. ConfirmPay compares the current input
     * against it.
     */
    String tel;
    /**
     * Countdown that disables the send button between code requests. It is created in initView and
     * cancelled in both finish and onDestroy.
     */
    Utils.TimeCount timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickpay_first);
        initView();
    }

    void initView() {
        textviewTitle.setText("快捷付款");
        // The starting intent must carry a "params" bundle with bankNo, money, info and remakes.
        // orderId, bankCode and cardName are read from the same bundle later.
        Bundle param = getIntent().getBundleExtra("params");
        tvPayCard.setText(param.getString("bankNo"));
        tvPayMoney.setText(param.getString("money"));
        tvOrderInfo.setText(param.getString("info"));
        tvOrderRemakes.setText(param.getString("remakes"));
        tvName.setText(regInfo.getName());
        tvIdCard.setText(regInfo.getIdentityId());
        // 60000 ms in total with a 1000 ms tick, so timeLoading is called about once a second with
        // the milliseconds left, and onFinish runs after one minute.
        timer = new Utils.TimeCount(60000, 1000, this);
    }

    @OnClick({R.id.button_back, R.id.bt_code, R.id.tv_payPro, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.bt_code:
                // Stored before validation, so a later ConfirmPay can detect that the number was
                // edited after the code was sent.
                tel = etTel.getText().toString();
                // The number must be non-empty and match the pattern_tel string resource; only
                // then is a code requested.
                if (TextUtils.isEmpty(tel) || !(ISOUtil.checkPattern(tel, getResources().getString(R.string.pattern_tel)))) {
                    showToast("请输入正确的手机号");
                } else {
                    requestCode(tel);
                }
                break;
            case R.id.tv_payPro:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "卡宝快捷支付协议");
                intent.putExtra("url", Consts.URL_QUCIK_PAY + "/xieyi.html");
                startActivity(intent);
                break;
            case R.id.bt_next:
                ConfirmPay();
                break;
        }
    }

    void ConfirmPay() {
        // cangonext becomes true only after a successful code request, so this first check stops
        // payment before any SMS has gone out.
        if (!cangonext) {
            showToast("请发送验证码");
            etCode.setText("");
        } else {
            String code = etCode.getText().toString();
            // Only lengths under 6 are rejected; a longer code passes and is sent as typed. For
            // example, "12345" is refused and the box is cleared.
            if (TextUtils.isEmpty(code) || code.length() < 6) {
                showToast("请输入正确的6位验证码");
                etCode.setText("");
            } else {
                // If the field no longer equals the tel used for the code request, both fields are
                // cleared and a new code must be fetched.
                if (TextUtils.isEmpty(etTel.getText().toString()) || !etTel.getText().toString().equals(tel)) {
                    showToast("手机号已修改，请重新获取验证码");
                    etTel.setText("");
                    etCode.setText("");
                } else {
                    // The agreement box is checked last, so its message shows only once the code
                    // and phone are accepted.
                    if (!checkbox.isChecked()) {
                        showToast("请同意卡宝快捷支付协议");
                    } else {
                        goNext(code);
                    }
                }
            }
        }
    }

    void goNext(String code) {
        Map<String, String> sendmap = new HashMap<>();
        showProgressDialog();
        // Only the order id and the typed code are sent here; the card and phone details went with
        // the code request.
        sendmap.put("orderId", getIntent().getBundleExtra("params").getString("orderId"));
        sendmap.put("verifyCode", code);
        RequestNet.getInstance().QuickPay(sendmap, new RequestNetWork<String>() {
            @Override
            public void onCompleted() {
                // The progress dialog is closed here on a normal end and in onError on a failed
                // one.
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickPayFirstActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onNext(String rspInfo) {
                try {
                    // The reply is a raw JSON string. rspCode "0000" means accepted, and
                    // data.orderStatus then gives the outcome: "1" means paid, "0" means still
                    // processing, and anything else shows rspMsg.
                    JSONObject json = new JSONObject(rspInfo);
                    if (json.getString("rspCode").equals("0000")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data.getString("orderStatus").equals("1")) {
                            Intent intent = new Intent();
                            intent.setClass(QuickPayFirstActivity.this, QuickPaySuccessActivity.class);
                            Bundle Params = new Bundle();
                            Params.putString("money", data.getString("amount"));
                            Params.putString("info", data.getString("orderDesc"));
                            Params.putString("remakes", data.getString("orderRemark"));
                            intent.putExtra("params", Params);
                            startActivity(intent);
                            // RESULT_OK is set before finishing so that the activity which started
                            // this one for a result learns the payment went through.
                            QuickPayFirstActivity.this.setResult(RESULT_OK);
                            QuickPayFirstActivity.this.finish();
                        } else if (data.getString("orderStatus").equals("0")) {
                            DialogUtil.showDialog(QuickPayFirstActivity.this, "处理中");
                        } else {
                            DialogUtil.showDialog(QuickPayFirstActivity.this, json.getString("rspMsg"));
                        }
                    } else {
                        DialogUtil.showDialog(QuickPayFirstActivity.this, json.getString("rspMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showDialog(QuickPayFirstActivity.this, "支付结果未知，请稍后查询订单状态");
                }
            }
        });
    }

    void requestCode(String tel) {
        Map<String, String> sendmap = new HashMap<>();
        showProgressDialog();
        Bundle param = getIntent().getBundleExtra("params");
        sendmap.put("phone", tel);
        sendmap.put("orderId", param.getString("orderId"));
        // token, validity and cvv2 are sent empty and cardType as "0". Card number, bank code and
        // card name come from the params bundle.
        sendmap.put("token", "");
        sendmap.put("customerNo", regInfo.getMerchantId());
        sendmap.put("ownerName", regInfo.getName());
        sendmap.put("cardNo", param.getString("bankNo"));
        sendmap.put("bankCode", param.getString("bankCode"));
        sendmap.put("validity", "");
        sendmap.put("cvv2", "");
        sendmap.put("cardType", "0");
        sendmap.put("cardName", param.getString("cardName"));
        RequestNet.getInstance().QuickPaySendMsg(sendmap, new RequestNetWork<RspInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(QuickPayFirstActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onNext(RspInfo rspInfo) {
                if (rspInfo.getRspCode().equals("0000")) {
                    // After a successful send, the phone field stops taking clicks and focus, so
                    // the number the code went to stays as typed.
                    etTel.setClickable(false);
                    etTel.setFocusable(false);
                    showToast("短信发送成功");
                    // Unlocks ConfirmPay. The shown code never sets it back to false, so once one
                    // code has gone out, later attempts need no resend to pass this check.
                    cangonext = true;
                    timer.start();
                } else {
                    DialogUtil.showDialog(QuickPayFirstActivity.this, rspInfo.getRspMsg());
                }
            }
        });
    }

    /**
     * Defaults to false, so the next button refuses to pay until requestCode succeeds.
     */
    private boolean cangonext;

    @Override
    public void timeLoading(long millis) {
        // Shows whole seconds left, e.g. 42750 ms → "42s", and keeps the button grey and disabled
        // while counting.
        btCode.setText(millis / 1000 + "s");
        btCode.setBackgroundColor(Color.parseColor("#B6B6B8"));
        btCode.setEnabled(false);
    }

    @Override
    public void onFinish() {
        // Restores the send label, the blue colour and the enabled state so that a new code can be
        // requested.
        btCode.setText(getResources().getString(R.string.send));
        btCode.setBackgroundColor(Color.parseColor("#FF007AFF"));
        btCode.setEnabled(true);
    }

    @Override
    public void finish() {
        // The timer is cancelled here as well as in onDestroy, so no further ticks update btCode
        // once the activity is closing.
        timer.cancel();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
