/*
 * Screen where a merchant requests a fixed QR code, with its wording and action chosen by the
 * agent-binding flag. When the flag is "0", initView shows a prompt to bind a terminal, and the
 * next button opens DeviceConnectActivity. Otherwise the button runs applyQrCodeListener inside
 * UnsPayWaitingDialog: doInBackground posts the merchant number through
 * JsonParser.applyFixedQrCode and stores the reply in return_info. OnComplete then reads that
 * reply, opening FixedQrCodeActivity on success or showing the reply's message as a toast.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.device.DeviceConnectActivity;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：商家固定二维码申请
 */
public class ApplyFixedQrCodeActivity extends BaseActivity {
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.tv_prompt)
    TextView tvPrompt;
    @Bind(R.id.btn_next)
    Button btnNext;
    @Bind(R.id.tv_show1)
    TextView tvShow1;

    /**
     * Written in doInBackground and read in OnComplete, so this field carries the server reply
     * between the two callbacks.
     */
    private Map<String, String> return_info = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_qrcode);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        //返回时根据状态改变显示
        if (!TextUtils.isEmpty(regInfo.getIsHaveAgent()) && regInfo.getIsHaveAgent().equals("1")) {
            // onResume runs after onCreate and on each return to this screen, so a flag that has
            // changed to "1" swaps in the apply wording; a flag that is neither "0" nor "1" leaves
            // the layout's own text.
            tvShow1.setText("申请商户二维码");
            tvPrompt.setText("商户二维码是商户申请的固定二维码，无需商户设置收款金额，即可供客户扫码付款，收款更快捷");
            btnNext.setText("申请商户二维码");

        }

    }

    private void initView() {
        textviewTitle.setText("商户二维码申请");
        // Only the exact value "0" changes the text here; a null or empty flag leaves the layout
        // defaults.
        if (!TextUtils.isEmpty(regInfo.getIsHaveAgent()) && regInfo.getIsHaveAgent().equals("0")) {//未绑定代理商
            tvShow1.setText("您的所属服务商未知，需要先绑定终端识别所属服务商，才能申请商户二维码");
            tvPrompt.setText("商户二维码是商户申请的固定二维码，无需商户设置收款金额，即可供客户扫码付款，收款更快捷。");
            btnNext.setText("绑定终端");

        }

    }

    @OnClick({R.id.btn_next, R.id.button_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // "0".equals(...) is null-safe, so a null flag, like "1", falls through to the
                // apply request.
                if ("0".equals(regInfo.getIsHaveAgent())) {//绑定终端
                    startActivity(new Intent(this, DeviceConnectActivity.class).putExtra("flag_str", "0"));
                    // This break skips the request below, so no dialog is shown when a terminal
                    // must be bound first.
                    break;
                }
                // The dialog drives applyQrCodeListener, calling doInBackground and then passing
                // its return value to OnComplete.
                UnsPayWaitingDialog.getDlg(this, applyQrCodeListener)
                        .Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 1);
                // This progress dialog is dismissed inside doInBackground, once the request
                // returns.
                showProgressDialog();
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

    //申请商户二维码
    UnsPayOnProcessListener applyQrCodeListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            int ret = 0;
            Map<String, String> send_map = new HashMap<String, String>();
            // The merchant number is the only field sent.
            send_map.put("merchantNo", RegInfo.getInstance().getMerchantId());

            return_info = JsonParser.applyFixedQrCode(send_map);
            dismissProgressDialog();
            // A missing or empty resultCode, and any code other than "0000", both give 1; for
            // example, "0001" leads to the toast branch.
            if (TextUtils.isEmpty(return_info.get("resultCode")) ||
                    !"0000".equals(return_info.get("resultCode"))) {
                ret = 1;
            }

            return ret;
        }

        @Override
        public void OnComplete(int ret) {

            switch (ret) {
                // 0 means the reply carried "0000"; this screen is replaced by the QR code screen,
                // so back does not return here.
                case 0:

                    //跳转到商户二维码页面
                    Intent intent = new Intent();
                    intent.setClass(ApplyFixedQrCodeActivity.this, FixedQrCodeActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                default:

                    // The toast shows the server's resultMsg from the same reply that failed the
                    // check.
                    Toast.makeText(ApplyFixedQrCodeActivity.this,
                            return_info.get("resultMsg"),
                            Toast.LENGTH_SHORT).show();
                    break;
            }


        }

    };
}
