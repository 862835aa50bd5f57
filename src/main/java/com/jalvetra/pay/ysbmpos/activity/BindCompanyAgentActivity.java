/*
 * Screen with a single button that binds the current merchant to a service provider with bindType
 * "direct". BindAgent shows a progress dialog, then sends the merchant number through
 * RequestNet.BindAgent. A "0000" reply stores the returned QR code URL, sets the agent and
 * fixed-code flags in regInfo to "1", and closes the screen. Any other code shows the server
 * message in a dialog, and a request error shows a network-failure toast.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

/**
 * 功能描述：商户固定二维码申请
 */
public class BindCompanyAgentActivity extends BaseActivity {
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.btn_bind_company_agent)
    Button btnBindCompanyAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_company_agent);
        initView();

    }

    private void initView() {
        textviewTitle.setText("商户固定码申请");

    }

    @OnClick({R.id.btn_bind_company_agent, R.id.button_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bind_company_agent:
                // Each click sends one request; the DebouncingOnClickListener in the binder keeps
                // a quick double tap from sending two.
                BindAgent();
                break;
            case R.id.button_back:
                finish();
                break;
        }
    }

    /**
     * 绑定服务商
     */
    private void BindAgent() {
        showProgressDialog();
        Map<String, String> sendmap = new HashMap<String, String>();
        // The request carries the merchant number from regInfo and the fixed bind type "direct".
        sendmap.put("merchantNo", (regInfo.getMerchantId()));
        sendmap.put("bindType", "direct");
        RequestNet.getInstance().BindAgent(sendmap, RspInfo.class, new RequestNetWork<RspInfo>() {
            @Override
            public void onCompleted() {
                // Both onCompleted and onError dismiss the dialog.
                dismissProgressDialog();

            }

            @Override
            public void onError(Throwable e) {
                showToast("请求失败,请检查网络连接");
                dismissProgressDialog();

            }

            @Override
            public void onNext(RspInfo reponse) {
                // Only "0000" counts as success; the stored flags and URL change only on this
                // branch.
                if (reponse.getRspCode().equals("0000")) {
                    regInfo.setFixedQrCodeUrl(reponse.getQrCodeUrl());
                    // The agent flag becomes "1"; BindAgentActivity and ApplyFixedQrCodeActivity
                    // both branch on getIsHaveAgent being "1" when they resume.
                    regInfo.setIsHavaAgent("1");
                    regInfo.setFixedQrCodeFlag("1");
                    showToast("绑定成功");
                    finish();
                } else {
                    // On failure, the screen stays open so the user can retry after reading the
                    // server's message.
                    DialogUtil.showDialog(BindCompanyAgentActivity.this, reponse.getRspMsg());
                }
            }
        });
    }
}
