/*
 * Runs the final real-name registration step, where the merchant signs on a CanvasView and accepts
 * the agreement. initData asks the presenter for the fee rate, and setRateText is the Step6View
 * callback that fills tvRate. Confirming validates the signature and the checkbox before the
 * presenter uploads the canvas bitmap. The overridden onSuccess hook opens a dialog whose button
 * moves on, onDialogClickFail wipes the canvas, and the back key is swallowed.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.contact.RealNameContact;
import com.jalvetra.pay.ysbmpos.presenter.RealNamePresenter;
import com.jalvetra.pay.ysbmpos.view.CanvasView;
import com.jalvetra.pay.ysbmpos.view.dialog.RealNameDialog;

/**
 * 开户步骤6
 * 商户实名认证-最后
 */
public class RealNameStep6Activity extends BaseRegStepActivity<RealNamePresenter> implements RealNameContact.Step6View{
    @Bind(R.id.canvas)
    CanvasView canvas;

    @Bind(R.id.tv_rate)
    TextView tvRate;


    @Bind(R.id.icon)
    View icon;

    @Bind(R.id.text)
    TextView text;

    @Bind(R.id.checkbox)
    CheckBox checkbox;
    private boolean isUpdate;

    @Override
    public int layoutId() {
        return R.layout.activity_real_name_step6;
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("商户实名制认证");
        // ButterKnife binding happens first, so the fields are already set when the base initView
        // runs.
        super.initView();

        isUpdate = getIntent().getBooleanExtra("update_reg",false);
    }

    /**
     * Starts as an empty string, so it is not null before initData fills it from regInfo.
     */
    String tel = "";

    @Override
    public void initData() {
        super.initData();

        tel = regInfo.getTel();
        mPresenter.getMposMerchantFee(getActivity());
    }

    @Override
    @OnClick({R.id.tablet_clear, R.id.tablet_ok,R.id.icon})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.icon:
                // Tapping the icon toggles its selected state and sets the rate text the opposite
                // way. Selected hides tvRate with INVISIBLE, keeping its space, and unselected
                // shows it again.
                if (icon.isSelected()) {
                    icon.setSelected(false);
                    tvRate.setVisibility(View.VISIBLE);
                }else{
                    icon.setSelected(true);
                    tvRate.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tablet_clear:
                canvas.clear();
                break;
            case R.id.tablet_ok:
                // Three checks run in order: something must be drawn, haveSegment must hold, then
                // the agreement box must be checked. The first check that fails shows its toast
                // and stops.
                if(!canvas.isDraw()){
                    showToast("请签名");
                    return;
                }

                if(!canvas.haveSegment()){
                    showToast("不能连笔");
                    return;
                }

                if (checkbox.isChecked()) {
                    mPresenter.uploadSignatuue(isUpdate,canvas.getBitmap(), getActivity());
                }else{
                    showToast("请阅读并同意相关协议");
                }

                break;
        }
    }

    //禁用返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed by returning true; every other key event goes
        // to the base handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            //不做任何操作
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void setRateText(String content) {
        tvRate.setText(content);
    }

    @Override
    protected void onSuccess() {
        // The dialog button opens RegFlagActivity or RealNameStatusActivity depending on isUpdate.
        // In both cases it then calls skipActivityWithClear with IndexActivity.
        final RealNameDialog dialog = new RealNameDialog(this);
        dialog.setOnBottomClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isUpdate){
                    Intent i = new Intent();
                    i.setClass(getActivity(),RegFlagActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);

                }else {
                    startActivity(new Intent(getActivity(),RealNameStatusActivity.class));
                }

                skipActivityWithClear(IndexActivity.class);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDialogClickFail() {
        canvas.clear();
    }
    /**
     * Left empty so the back button does nothing, matching onKeyDown.
     */
    @Override
    public void onBackPressed() {

    }
}
