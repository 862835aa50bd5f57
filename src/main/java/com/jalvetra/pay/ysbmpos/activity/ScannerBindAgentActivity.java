/*
 * Lets a merchant scan a QR code, keeps an 8-character code taken from the scanned text, and
 * submits it with the stored merchant id as a binding request. Control runs from the scan icon to
 * CaptureActivity, back through onActivityResult, which fills both result and tvQrCode, and then
 * to the next button, which sends BindAgent. When the server accepts the request, regInfo is
 * updated and the screen is replaced by FixedQrCodeActivity.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.qrcodezxing.CaptureActivity;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class ScannerBindAgentActivity extends BaseActivity {

    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.tv_qrCode)
    TextView tvQrCode;
    @Bind(R.id.imag_scannerQrCode)
    ImageView imag_scannerQrCode;
    @Bind(R.id.btn_next)
    Button btnNext;
    /**
     * Holds the code from the last accepted scan and stays empty until one succeeds; tvQrCode
     * always shows the same value, because both are set together.
     */
    String result = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scaaner_bind_agent);
        // Binding must follow setContentView so the views exist, and initView must follow binding
        // because it writes to textviewTitle.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textviewTitle.setText("商户二维码绑定");
    }

    @OnClick({R.id.btn_next, R.id.button_back, R.id.imag_scannerQrCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The shown text stands in for result here; the two only change together, so empty
                // text means no scan has been accepted yet.
                if (TextUtils.isEmpty(tvQrCode.getText().toString())) {
                    toast("请扫描二维码");
                    break;
                }
                BindAgent(result);
                break;
            case R.id.button_back:
                finish();
                break;
            case R.id.imag_scannerQrCode:
                // Request code 0 is passed, but onActivityResult checks only the result code.
                startActivityForResult(new Intent(ScannerBindAgentActivity.this, CaptureActivity.class), 0);
                break;
        }
    }

    /**
     * Sends the merchant number, the scanned code and a fixed bindType of "plain". The progress
     * dialog shown here is dismissed in either onCompleted or onError.
     */
    private void BindAgent(String qrCode) {
        showProgressDialog();
        Map<String, String> sendmap = new HashMap<String, String>();
        sendmap.put("merchantNo", regInfo.getMerchantId());
        sendmap.put("qrCodeNo", qrCode);
        sendmap.put("bindType", "plain");
        RequestNet.getInstance().BindAgent(sendmap, RspInfo.class,
                new RequestNetWork<RspInfo>() {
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
                        logger.d(reponse);
                        // "0000" means success. The returned QR code URL is stored and two regInfo
                        // flags are set to "1"; finish then removes this screen so Back does not
                        // return to it. Any other code shows the server's message in a dialog.
                        if (reponse.getRspCode().equals("0000")) {
                            regInfo.setFixedQrCodeUrl(reponse.getQrCodeUrl());
                            regInfo.setIsHavaAgent("1");
                            regInfo.setFixedQrCodeFlag("1");
                            Intent i = new Intent();
                            i.setClass(ScannerBindAgentActivity.this, FixedQrCodeActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            DialogUtil.showDialog(ScannerBindAgentActivity.this, reponse.getRspMsg());

                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 291 is handled, so any other result leaves result and tvQrCode
        // unchanged.
        if (resultCode == 291) {
            String scanText = data.getStringExtra("result");
            if (scanText.indexOf("qrCode=") != -1) {
                // For example, "abc?qrCode=AB12CD34EF" splits into "abc?" and "AB12CD34EF"; the
                // second part has 10 characters, so result becomes "AB12CD34". With fewer than 8
                // characters after the marker, nothing changes and no message is shown.
                String[] temp = scanText.split("qrCode=");
                if (temp[1].length() >= 8) {
                    result = temp[1].substring(0, 8);
                    tvQrCode.setText(result);
                }
            } else {
                // Text without the "qrCode=" marker is rejected with a dialog.
                DialogUtil.showDialog(this, "非商户二维码，请使用正确商户二维码或联系客服");
            }
        }
    }
}
