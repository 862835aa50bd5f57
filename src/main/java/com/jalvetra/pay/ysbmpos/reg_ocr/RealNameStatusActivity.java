/*
 * Fetches the verification step for the phone number in regInfo and offers one button whose target
 * depends on the result. initData shows a progress dialog, requests the step, stores the status
 * both here and in regInfo, and fills in the texts. onClick reads the stored status, so a click
 * before the answer arrives leads to the first step.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseMvpActivity;
import com.jalvetra.pay.ysbmpos.base.Presenter;
import com.jalvetra.pay.ysbmpos.bean.RealNameStepBean;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RxHttpUtil;

/**
 * 实名认证状态: asks the server how far the merchant's real-name verification is ("0" passed,
 * "2" failed, "3" under review, anything else not yet submitted) and leads on: to the audit
 * result (RegFlagActivity) once data was submitted, else to the first verification step.
 */
public class RealNameStatusActivity extends BaseMvpActivity {

    private TextView tvStatus;
    private TextView tvHint;
    private TextView btnGo;
    /**
     * Null until the answer arrives. Null, or any code other than 0, 2 or 3, is treated as not yet
     * submitted.
     */
    private String status;

    @Override
    public int layoutId() {
        return R.layout.activity_real_name_status;
    }

    @Override
    protected Presenter createPresenter() {
        // There is no presenter; the request is made directly in initData.
        return null;
    }

    @Override
    public void initView() {
        setTitle("实名认证");
        tvStatus = (TextView) findViewById(R.id.tv_real_name_status);
        tvHint = (TextView) findViewById(R.id.tv_real_name_hint);
        btnGo = (TextView) findViewById(R.id.btn_real_name_go);
        btnGo.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showProgressDialog();
        RequestNet.getInstance().getNotPassStep(regInfo.getTel())
                .subscribe(new RxHttpUtil.RxCall<RealNameStepBean>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        showToast("获取信息失败，请返回重试");
                    }

                    @Override
                    public void onNext(RealNameStepBean bean) {
                        dismissProgressDialog();
                        // Response code 2222 is an error answer: its message is shown, and the
                        // status and texts stay as they were.
                        if ("2222".equals(bean.getRspCode())) {
                            showToast(bean.getRspMsg());
                            return;
                        }
                        status = bean.getStatus();
                        regInfo.setStatus(status);
                        showStatus(bean);
                    }
                });
    }

    private void showStatus(RealNameStepBean bean) {
        if ("0".equals(status)) {
            tvStatus.setText("已通过实名认证");
            tvHint.setText("您已可以正常使用收款功能");
            btnGo.setText("查看审核结果");
        } else if ("3".equals(status)) {
            tvStatus.setText("实名认证审核中");
            // A missing update time shows as 未知 rather than the text null.
            tvHint.setText("提交时间：" + (bean.getUpdateTime() == null ? "未知" : bean.getUpdateTime()));
            btnGo.setText("查看审核结果");
        } else if ("2".equals(status)) {
            tvStatus.setText("实名认证未通过");
            // A missing reason leaves the hint empty rather than printing null.
            tvHint.setText(bean.getNotPassReason() == null ? "" : bean.getNotPassReason());
            btnGo.setText("重新提交");
        } else {
            tvStatus.setText("您还未进行实名认证");
            tvHint.setText("完成实名认证后即可使用收款功能");
            btnGo.setText("立即认证");
        }
        // The button is made visible here, once a status has been shown.
        btnGo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_real_name_go) {
            // Every submitted state goes to the audit result. For example, status 2 opens
            // RegFlagActivity even though the button reads 重新提交.
            if ("0".equals(status) || "2".equals(status) || "3".equals(status)) {
                startActivity(RegFlagActivity.class);
            } else {
                startActivity(RealNameStep1Activity.class);
            }
            // This screen finishes either way, so Back from the next screen does not return here.
            finish();
        }
    }
}
