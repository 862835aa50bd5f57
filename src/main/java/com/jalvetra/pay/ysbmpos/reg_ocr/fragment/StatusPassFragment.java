/*
 * Shows a passed result. initView fills the merchant type, name and ID number from the RegInfo
 * singleton. initData takes the bank account number from the "STEP" argument and shows it after
 * passing it through ISOUtil.getAcctNum.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr.fragment;

import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseFragment;
import com.jalvetra.pay.ysbmpos.bean.RealNameStepBean;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

public class StatusPassFragment extends BaseFragment {

    RegInfo regInfo = RegInfo.getInstance();
    private TextView tv_type;
    private TextView tv_name;
    private TextView tv_idcard;
    private TextView tv_bankcard;


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_status_pass;
    }

    @Override
    public void initView() {
        tv_type = (TextView) findViewById(R.id.tv_result_pass_type);
        tv_name = (TextView) findViewById(R.id.tv_result_pass_name);
        tv_idcard = (TextView) findViewById(R.id.tv_result_pass_idcard);
        tv_bankcard = (TextView) findViewById(R.id.tv_result_pass_bankcard);
        // A shopper type of "0" shows the personal-merchant label. Any other value, including
        // null, shows the enterprise label.
        if ("0".equals(regInfo.getShopperType())) {
            tv_type.setText("个人商户");
        } else {
            tv_type.setText("企业商户");
        }
        tv_name.setText(regInfo.getName());
        tv_idcard.setText(regInfo.getIdentityId());
    }

    @Override
    protected void initData() {
        // The "STEP" argument must hold a RealNameStepBean here; the bean is read with no null
        // check, so a missing argument or bean throws.
        RealNameStepBean status = (RealNameStepBean) getArguments().getSerializable("STEP");
        String cardId = status.getAccountBankNo();
        String card = ISOUtil.getAcctNum(cardId);
        tv_bankcard.setText(card);
    }
}
