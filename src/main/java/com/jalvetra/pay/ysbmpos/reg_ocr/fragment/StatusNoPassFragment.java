/*
 * Shows why a real-name check did not pass. initData reads a RealNameStepBean from the "STEP"
 * argument, keeps only the steps whose status is 0, and lists them in the RecyclerView. It also
 * shows the bean's not-pass reason and its last check time. Each list row has a button that opens
 * the activity for that step number with KEY_UPDATE_REG set to true. The activity is started
 * through the host activity with REQUEST_CODE_REG.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseFragment;
import com.jalvetra.pay.ysbmpos.bean.RealNameStepBean;
import com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStep1Activity;
import com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStep2Activity;
import com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStep3Activity;
import com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStep4Activity;
import com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStep5Activity;
import com.jalvetra.pay.ysbmpos.reg_ocr.RealNameStep6Activity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StatusNoPassFragment extends BaseFragment {


    @Bind(R.id.tv_reason)
    TextView tvReason;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * This request code is passed to the host activity's startActivityForResult, so the result
     * comes back as request code 5 in that activity's onActivityResult.
     */
    public static final int REQUEST_CODE_REG = 5;//注册/修改


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_status_no_pass;
    }

    @Override
    protected void initView() {
        // The layout manager is set before initData attaches the adapter; a RecyclerView with no
        // layout manager shows no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected void initData() {
        // getArguments() must not be null and must hold the bean under "STEP". When the bean is
        // null, no list is built and the reason and time views keep whatever text the layout gives
        // them.
        RealNameStepBean status = (RealNameStepBean) getArguments().getSerializable("STEP");
        if (status != null) {
            List<RealNameStepBean.StepStatus> integers = new ArrayList<>();
            for (RealNameStepBean.StepStatus step : status.getStepStatus()) {
                // Only steps with status 0 get a row. For example, if steps 1 to 6 have statuses
                // 1,0,1,1,0,1, the list holds steps 2 and 5.
                if (step.getStatus() == 0) {
                    integers.add(step);
                }
            }
            initRecycle(integers);
            initInfo(status);
        }
    }


    private void initInfo(RealNameStepBean status) {
        tvReason.setText(status.getNotPassReason());
        tvTime.setText(status.getLastCheckTime());
    }


    public static final String KEY_UPDATE_REG = "update_reg";//进入重新认证，true

    /**
     * The adapter is built on the list filtered in initData, with one row per listed step.
     */
    void initRecycle(List<RealNameStepBean.StepStatus> integers) {


        CommonAdapter adapter = new CommonAdapter<RealNameStepBean.StepStatus>(getActivity(), R.layout.item_status_result, integers) {
            @Override
            protected void convert(ViewHolder holder, RealNameStepBean.StepStatus s, int position) {
                // A step number outside 1 to 6 leaves the button label empty.
                String type = "";
                // step is final so the click listener below can read the step of its own row.
                final int step = s.getStep();
                switch (step) {
                    case 1:
                        type = "身份证信息错误";
                        break;
                    case 2:
                        type = "借记卡信息错误";
                        break;
                    case 3:
                        type = "信用卡信息错误";
                        break;
                    case 4:
                        type = "活体识别错误";
                        break;
                    case 5:
                        type = "手持身份证错误";
                        break;
                    case 6:
                        type = "签名错误";
                        break;
                }
                holder.setOnClickListener(R.id.btn_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Step numbers map to the same activities, in the same order, as the
                        // labels above.
                        switch (step) {
                            case 1:
                                intent.setClass(getActivity(), RealNameStep1Activity.class);
                                break;
                            case 2:
                                intent.setClass(getActivity(), RealNameStep2Activity.class);
                                break;
                            case 3:
                                intent.setClass(getActivity(), RealNameStep3Activity.class);
                                break;
                            case 4:
                                intent.setClass(getActivity(), RealNameStep4Activity.class);
                                break;
                            case 5:
                                intent.setClass(getActivity(), RealNameStep5Activity.class);
                                break;
                            case 6:
                                intent.setClass(getActivity(), RealNameStep6Activity.class);
                                break;
                        }
                        intent.putExtra(KEY_UPDATE_REG, true);//进入重新认证，true
                        // The activity is started from the host activity, not from this fragment,
                        // so the host's onActivityResult gets the result with REQUEST_CODE_REG.
                        getActivity().startActivityForResult(intent, REQUEST_CODE_REG);
                    }
                });
                holder.setText(R.id.btn_type, type);
            }

        };
        recyclerView.setAdapter(adapter);


    }


}
