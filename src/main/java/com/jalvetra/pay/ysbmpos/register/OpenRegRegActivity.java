/*
 * Runs the first registration step: the user enters a phone number, requests an SMS code, then
 * types the code and a password twice. sendMsg records the phone number in tel and asks the server
 * for a code; a successful reply starts a 60-second countdown that disables the send button.
 * goNext validates the inputs against that recorded tel, AES-encrypts both passwords and submits
 * them with the code through CheckSmsCode, which opens the real-name step on success. When the
 * screen is launched with regFromHtml "1", iniView prefills the phone number and derives the
 * password instead of asking for it.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.Reg_Schedule;

import java.util.HashMap;
import java.util.Map;

public class OpenRegRegActivity extends BaseActivity implements Utils.TimeCount.TimeCountImpl {

    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.openReg_tel)
    EditText openRegTel;
    @Bind(R.id.openReg_msgCode)
    EditText openRegMsgCode;
    @Bind(R.id.btn_sendMsg)
    Button btnSendMsg;
    @Bind(R.id.openReg_firstPwd)
    EditText openRegFirstPwd;
    @Bind(R.id.openReg_confirmPwd)
    EditText openRegConfirmPwd;
    @Bind(R.id.reg_Schedule)
    Reg_Schedule regSchedule;
    @Bind(R.id.ll_reg_setPwd)
    LinearLayout llRegSetPwd;
    @Bind(R.id.ll_reg_confirmPwd)
    LinearLayout llRegConfirmPwd;
    /**
     * Countdown created in iniView; it reports through timeLoading and onFinish below.
     */
    Utils.TimeCount timer;
    @Bind(R.id.textview_title)
    TextView textviewTitle;

    /**
     * Phone number the code was last requested for; goNext refuses to submit if the phone field no
     * longer matches it.
     */
    String tel = "";
    /**
     * The value "1" marks the prefilled launch mode; this value, along with idNo and name, is
     * forwarded unchanged to the next screen.
     */
    String regFromHtml = "0";
    String idNo = "";
    String name = "";
    /**
     * Set as soon as a send request is issued, before its response arrives, so a failed send still
     * counts as sent.
     */
    boolean isSendCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_reg_reg);
        ButterKnife.bind(this);
        //安全信息初始化
        ISOUtil.setVector(this);
        iniView();
    }

    @OnClick({R.id.button_back, R.id.btn_log, R.id.btn_sendMsg, R.id.tv_regPro})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.btn_log:
                goNext();
                break;
            case R.id.btn_sendMsg:
                sendMsg();
                break;
            case R.id.tv_regPro:
                Intent intent = new Intent();
                intent.setClass(this, OpenRegProActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: code requested, code length 4 or 6,
     * passwords equal, no spaces, length 6 to 20, and phone unchanged since sending.
     */
    private void goNext() {
        if (!isSendCode) {
            showToast("请发送短信验证码");
        } else if (openRegMsgCode.getText().toString().length() != 4 && openRegMsgCode.getText().toString().length() != 6) {
            showToast("请输入正确的短信验证码");
        } else {
            String firstPwd = openRegFirstPwd.getText().toString().replaceAll(" ", "");
            String secondPwd = openRegConfirmPwd.getText().toString().replaceAll(" ", "");
            if (!firstPwd.equals(secondPwd)) {
                showToast("两次密码不一致");
            } else if (!firstPwd.equals(openRegFirstPwd.getText().toString())) {
                showToast("密码中不能包含空格");
            } else if (firstPwd.length() < 6 || firstPwd.length() > 20) {
                showToast("密码应在6至20位之间");
            } else {
                String tel1 = openRegTel.getText().toString();
                // Editing the phone number after sending makes tel differ from the field, so a new
                // code must be requested.
                if (!tel.equals(tel1)) {
                    showToast("请发送短信验证码");
                } else {
                    // Only the encrypted forms leave this method; the plain passwords are not
                    // sent.
                    firstPwd = AesUtils.encrypt(firstPwd);
                    secondPwd = AesUtils.encrypt(secondPwd);
                    CheckSmsCode(tel, openRegMsgCode.getText().toString(), firstPwd, secondPwd);
                }
            }
        }
    }

    /**
     * Posts tel, smsCode, password and repeatPwd. A progress dialog covers the request and is
     * dismissed on completion or on error.
     */
    void CheckSmsCode(final String tel, String code, String pwd, String pwd2) {
        showProgressDialog();
        Map<String, String> sendmap = new HashMap<>();
        sendmap.put("tel", tel);
        sendmap.put("smsCode", code);
        sendmap.put("password", pwd);
        sendmap.put("repeatPwd", pwd2);
        RequestNet.getInstance().open_Reg_CheckSmsCode(sendmap, RspInfo.class, new RequestNetWork<RspInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                showToast("请求失败,请检查网络连接");
                dismissProgressDialog();
            }

            @Override
            public void onNext(RspInfo rspInfo) {
                logger.d(rspInfo);
                // Reply code "0000" means success: the phone number is stored in the inherited
                // regInfo and the real-name activity is opened. Any other code shows the server's
                // message in a dialog.
                if (rspInfo.getRspCode().equals("0000")) {
                    regInfo.setTel(tel);
                    Intent i = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("regFromHtml", regFromHtml);
                    bundle.putString("idNo", idNo);
                    bundle.putString("name", name);
                    i.putExtras(bundle);
                    i.setClass(OpenRegRegActivity.this, OpenRegRealNameActivity.class);

                    startActivity(i);
                } else {
                    DialogUtil.showDialog(OpenRegRegActivity.this, rspInfo.getRspMsg());
                }
            }
        });
    }

    private void sendMsg() {
        // tel is overwritten before validation, so even an invalid entry replaces the recorded
        // number.
        tel = openRegTel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            showToast("手机号不能为空");
        } else if (!ISOUtil.checkPattern(tel, getResources().getString(R.string.pattern_tel))) {
            showToast("请输入正确的手机号码");
        } else {
            // The progress dialog shown here is dismissed by the callbacks in requestCode.
            showProgressDialog();
            isSendCode = true;
            requestCode(tel);
        }
    }

    void iniView() {
        textviewTitle.setText("商户注册");
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            regFromHtml = mBundle.getString("regFromHtml");
            // In this mode the phone field is locked and the password is the last six characters
            // of the number; for example, "12345678901" gives "678901". The password rows are
            // hidden, and the same value is stored in Consts.pwd.
            if ("1".equals(regFromHtml)) {
                tel = mBundle.getString("tel");
                idNo = mBundle.getString("idNo");
                name = mBundle.getString("name");
                openRegTel.setText(tel);
                openRegTel.setFocusable(false);
                openRegTel.setClickable(false);
                openRegFirstPwd.setText(tel.substring(tel.length() - 6, tel.length()));
                openRegConfirmPwd.setText(tel.substring(tel.length() - 6, tel.length()));
                llRegSetPwd.setVisibility(View.GONE);
                regInfo.setTel(tel);
                Consts.pwd = tel.substring(tel.length() - 6, tel.length());
                llRegConfirmPwd.setVisibility(View.GONE);
                regSchedule.setText();
                textviewTitle.setText("首次授权");
            }
        }

        // 60000 ms in total with 1000 ms ticks, so the button counts down from about 60 seconds.
        timer = new Utils.TimeCount(60000, 1000, this);
    }

    @Override
    public void timeLoading(long millisUntilFinished) {
        // Shows whole seconds left; for example, 59400 ms becomes 59秒 by integer division. The
        // button stays disabled until onFinish.
        btnSendMsg.setText(millisUntilFinished / 1000 + "秒");
        btnSendMsg.setEnabled(false);
    }

    @Override
    public void onFinish() {
        btnSendMsg.setText(getResources().getString(R.string.send));
        btnSendMsg.setEnabled(true);
    }

    @Override
    public void finish() {
        // Stops the countdown so it no longer updates the button once the screen is closing.
        timer.cancel();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    void requestCode(String tel) {
        Map<String, String> sendmap = new HashMap<>();
        sendmap.put("tel", tel);
        RequestNet.getInstance().open_RegCode(sendmap, RspInfo.class, new RequestNetWork<RspInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(OpenRegRegActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onNext(RspInfo rspInfo) {
                // Only a "0000" reply starts the countdown, so after a failed send the button
                // stays enabled and can be pressed again at once.
                if (rspInfo.getRspCode().equals("0000")) {
                    showToast("短信发送成功");
                    timer.start();
                } else {
                    DialogUtil.showDialog(OpenRegRegActivity.this, rspInfo.getRspMsg());
                }
            }
        });
    }
}
