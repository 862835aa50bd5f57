/*
 * Runs the merchant sign-up form: phone number, SMS code, password with confirmation, and an
 * invite code. Sending a code validates the phone, remembers it and asks the server to send an
 * SMS; on success a 60-second countdown disables the send button. Submitting checks that a code
 * was requested for the number now entered and that the code and passwords are well formed. It
 * then sends the AES-encrypted passwords with the code for server verification. On acceptance the
 * screen saves the phone and plain password for later automatic login, sets the registration
 * status and moves to the success screen.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.jalvetra.pay.ysbmpos.mode.SharePreHelpr;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.register.OpenRegProActivity;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class RegUserInfoActivity extends BaseActivity implements Utils.TimeCount.TimeCountImpl {
    @Bind(R.id.textview_title)
    TextView textviewTitle;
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
    @Bind(R.id.edit_invite_code)
    EditText edit_invite_code;
    @Bind(R.id.ll_reg_setPwd)
    LinearLayout llRegSetPwd;
    @Bind(R.id.ll_reg_confirmPwd)
    LinearLayout llRegConfirmPwd;
    private final int RERQUEST_REGSUCESS = 565;


    /**
     * Created in iniView during onCreate, so finish and onDestroy cancel it without a null check.
     */
    Utils.TimeCount timer;
    /**
     * The number the last SMS code was requested for. It starts empty so the comparison in goNext
     * works before any send.
     */
    String tel = "";
    /**
     * Set in sendMsg just before the request is made.
     */
    boolean isSendCode;//是否请求了短信验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_user_info);
        ButterKnife.bind(this);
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


    private void goNext() {
        if (!isSendCode) {
            showToast("请发送短信验证码");
            return;
        }
        String tel = openRegTel.getText().toString();
        // Rejects a submission if the phone field was edited after the code was sent, for example
        // when a code went to one number and the field then changed.
        if (!this.tel.equals(tel)) {
            showToast("请发送短信验证码");
            return;
        }
        // Only 4- or 6-character codes pass, so "12345" is rejected here before any request.
        if (openRegMsgCode.getText().toString().length() != 4 && openRegMsgCode.getText().toString().length() != 6) {
            showToast("请输入正确的短信验证码");
            return;
        }
        // Spaces are stripped only to detect them. If "ab c123" is entered in both fields, the
        // stripped copies match, but the stripped first copy differs from the raw text, so the
        // space message is shown. Length is then counted on the stripped text, which equals the
        // raw text at that point.
        String firstPwd = openRegFirstPwd.getText().toString().replaceAll(" ", "");
        String secondPwd = openRegConfirmPwd.getText().toString().replaceAll(" ", "");
        if (!firstPwd.equals(secondPwd)) {
            showToast("两次密码不一致");
        } else if (!firstPwd.equals(openRegFirstPwd.getText().toString())) {
            showToast("密码中不能包含空格");
        } else if (firstPwd.length() < 6 || firstPwd.length() > 20) {
            showToast("密码应在6至20位之间");
        } else {
            // Both copies are encrypted separately and sent as password and repeatPwd.
            firstPwd = AesUtils.encrypt(firstPwd);
            secondPwd = AesUtils.encrypt(secondPwd);
            CheckSmsCode(tel, openRegMsgCode.getText().toString(), firstPwd, secondPwd);
        }
    }

    void CheckSmsCode(final String tel, String code, String pwd, String pwd2) {
        showProgressDialog();
        Map<String, String> sendmap = new HashMap<String, String>();
        sendmap.put("tel", tel);
        sendmap.put("smsCode", code);
        sendmap.put("password", pwd);
        sendmap.put("repeatPwd", pwd2);
        // The invite code is sent as entered, and is empty if the field is blank.
        sendmap.put("inviteCodeP",edit_invite_code.getText().toString());
        RequestNet.getInstance().open_Reg_CheckSmsCode(sendmap, RspInfo.class, new RequestNetWork<RspInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            public void onError(Throwable e) {
                showToast("请求失败,请检查网络连接");
                dismissProgressDialog();
            }

            @Override
            public void onNext(RspInfo rspInfo) {
                logger.d(rspInfo);
                if (rspInfo.getRspCode().equals("0000")) {
                    // The plain password and the phone are kept so RegFlagActivity can log in
                    // again with them later.
                    Consts.pwd = openRegFirstPwd.getText().toString();
                    changeLogin(tel);
                    regInfo.setTel(tel);
                    regInfo.setStatus("1");
                    startActivity(RegSuccessActivity.class);
                    finish();
                } else {
                    DialogUtil.showDialog(RegUserInfoActivity.this, rspInfo.getRspMsg());
                }
            }
        });
    }

    public void changeLogin(String string) {
        // commit writes synchronously, so the username is stored before the next screen starts.
        SharedPreferences.Editor edit = SharePreHelpr.getInstance().getLoginShare().getPreference().edit();
        edit.putString("username", string);
        edit.commit();
    }

    private void sendMsg() {
        tel = openRegTel.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            showToast("手机号不能为空");
            return;
        }
        if (!StringUtils.checkPhoneLegal(tel)) {
            showToast("手机号码不合法");
            return;
        }
        // The dialog is dismissed in the completion or error callback of requestCode.
        showProgressDialog();
        //进行网络请求
        isSendCode = true;
        requestCode(tel);
    }

    void iniView() {
        textviewTitle.setText("商户注册");
        // A 60-second countdown with one-second ticks. It is started only after the server
        // confirms the SMS was sent.
        timer = new Utils.TimeCount(1000 * 60, 1000,this);
    }

    @Override
    public void timeLoading(long millisUntilFinished) {
        // For example, 42300 ms left shows "42秒" and keeps the button disabled until onFinish
        // re-enables it.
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
        // Stops the countdown so its callbacks no longer touch the button once the screen is
        // leaving. onDestroy cancels again for paths that skip finish.
        timer.cancel();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    void requestCode(String tel) {
        Map<String, String> sendmap = new HashMap<String, String>();
        sendmap.put("tel", tel);
        RequestNet.getInstance().open_RegCode(sendmap, RspInfo.class, new RequestNetWork<RspInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            public void onError(Throwable e) {
                dismissProgressDialog();
                DialogUtil.showDialog(RegUserInfoActivity.this, "请求失败,请检查网络连接");
            }

            @Override
            public void onNext(RspInfo rspInfo) {
                // Only "0000" starts the countdown; any other code shows the server message and
                // leaves the button enabled.
                if (rspInfo.getRspCode().equals("0000")) {
                    showToast("短信发送成功");
                    timer.start();
                } else {
                    DialogUtil.showDialog(RegUserInfoActivity.this, rspInfo.getRspMsg());
                }
            }
        });
    }
}
