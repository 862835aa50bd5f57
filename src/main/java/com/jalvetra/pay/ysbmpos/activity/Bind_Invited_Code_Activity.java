/*
 * Lets a merchant bind an invitation code. A tap on the apply button reads and trims the code and
 * rejects an empty one with a toast; otherwise it posts the merchant number, the code and a fixed
 * bind type through RequestNet.BindAgent. On response code 0000 the shared regInfo stores the
 * returned fixed QR code URL, its agent and fixed-QR flags are set to "1", and the screen closes.
 * Any other code shows the server's message in a dialog. A progress dialog stays up while the
 * request runs.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class Bind_Invited_Code_Activity extends BaseActivity {

    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.edt_invited_code)
    EditText edtInvitedCode;
    @Bind(R.id.btn_apply_fixedQr)
    Button btnApplyFixedQr;
    /**
     * Holds the last trimmed input and starts empty; goNext sets it before each request.
     */
    String invitedCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind__invited__code_);
        // initView writes to a view from this layout, so it must run after setContentView.
        initView();
    }

    private void initView() {
        textviewTitle.setText("商户固定码申请");
    }

    /**
     * Both buttons share this handler and are told apart by id; any other id falls through and
     * does nothing.
     */
    @OnClick({R.id.btn_apply_fixedQr, R.id.button_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply_fixedQr:
                goNext();
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

    private void goNext() {
        // Trimming first means input made only of spaces counts as empty and is rejected instead
        // of being sent.
        invitedCode = edtInvitedCode.getText().toString().trim();
        if (TextUtils.isEmpty(invitedCode)) {
            toast("请输入正确的邀请码");
        } else {
            BindAgent(invitedCode);
        }
    }

    private void BindAgent(String invitedCode) {
        showProgressDialog();
        Map<String, String> sendmap = new HashMap<>();
        // The merchant number comes from the regInfo inherited from BaseActivity, not from this
        // screen.
        sendmap.put("merchantNo", regInfo.getMerchantId());
        sendmap.put("inviteCodeP", invitedCode);
        sendmap.put("bindType", "invite");
        RequestNet.getInstance().BindAgent(sendmap, RspInfo.class, new RequestNetWork<RspInfo>() {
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
            public void onNext(RspInfo reponse) {
                // Only "0000" counts as success. The three regInfo updates happen before finish(),
                // so screens shown after this one already see the bound state.
                if (reponse.getRspCode().equals("0000")) {
                    regInfo.setFixedQrCodeUrl(reponse.getQrCodeUrl());
                    regInfo.setIsHavaAgent("1");
                    regInfo.setFixedQrCodeFlag("1");
                    showToast("绑定成功");
                    finish();
                } else {
                    DialogUtil.showDialog(Bind_Invited_Code_Activity.this, reponse.getRspMsg());
                }
            }
        });
    }
}
