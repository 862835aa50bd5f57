/*
 * Shows that a submission is waiting. initView reads the RealNameStepBean from the "STEP"
 * argument, and initData shows its update time as the submit time.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr.fragment;

import android.widget.TextView;

import butterknife.Bind;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseFragment;
import com.jalvetra.pay.ysbmpos.bean.RealNameStepBean;

public class StatusWaitFragment extends BaseFragment {


    @Bind(R.id.tv_time)
    TextView tvTime;

    private RealNameStepBean stepBean;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_status_wait;
    }

    @Override
    protected void initView() {
        stepBean = (RealNameStepBean) getArguments().getSerializable("STEP");
    }

    @Override
    protected void initData() {
        String s = null;
        if (stepBean != null) {
            s = stepBean.getUpdateTime();
        }
        // If there is no bean or no update time, the view shows "未知" after the "提交时间：" prefix.
        tvTime.setText("提交时间：" + (s == null ? "未知" : s));
    }
}
