/*
 * Shows the merchant's fee rates. onCreate binds the views, sets the title and opens a waiting
 * dialog that runs feeInfoListener. doInBackground queries fee data by the registered phone number
 * and reduces the result to 0 for success, 1 for a server error code, or 2 for no response or no
 * code. OnComplete either fills the rate views from the two fee lists in bean or shows the message
 * in a toast. bean is written in the background step and read on completion.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.FeeRspBean;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Utils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class FeeInfoActivity extends BaseActivity {

    Map<String, String> send_map;
    @Bind(R.id.tv_now_fee)
    TextView tv_now_fee;
    @Bind(R.id.textview_title)
    TextView tv_title;
    @Bind(R.id.tv_D0_fee)
    TextView tv_D0_fee;
    @Bind(R.id.tv_T1_fee)
    TextView tv_T1_fee;
    @Bind(R.id.tv_t1_wechat)
    TextView tv_t1_wechat;
    @Bind(R.id.tv_d0_wechat)
    TextView tv_d0_wechat;
    @Bind(R.id.tv_t1_alipay)
    TextView tv_t1_alipay;
    @Bind(R.id.tv_d0_alipay)
    TextView tv_d0_alipay;
    @Bind(R.id.tv_unionQr)
    TextView tv_unionQr;
    @Bind(R.id.tv_unionQr_d0)
    TextView tvUnionQrD0;
    @Bind(R.id.tv_fashPay)
    TextView tv_fashPay;
    @Bind(R.id.tv_fashPay_d0)
    TextView tvFashPayD0;
    @Bind(R.id.tv_fashPay_suhui)
    TextView tvFashPaySuhui;
    /**
     * Replaced by each query result and may become null, which the ret 2 branch checks before
     * reading the message.
     */
    private FeeRspBean bean = new FeeRspBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_feeinfo);
        ButterKnife.bind(this);
        tv_title.setText("费率信息");
        UnsPayWaitingDialog.getDlg(this, feeInfoListener).Show(
                R.layout.fullscreen_loading_indicator, R.style.help_dialog,
                false, 0, 0,0);

    }

    UnsPayOnProcessListener feeInfoListener=new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            Map<String,String> map = new HashMap<>();
            map.put("tel", RegInfo.getInstance().getTel());
            bean =JsonParser.QueryFeeInfo(map);
            int ret = 0;
            // The null and empty checks come before the code comparison, so a missing response is
            // reported as 2 without calling getRspCode on null.
            if(bean==null|| TextUtils.isEmpty(bean.getRspCode())){
                ret = 2;
            }else {
                ret = "0000".equals(bean.getRspCode()) ? 0 : 1;
            }
            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            if(ret==0){
                setContentData();
            }else if(ret==1){
                Toast.makeText(FeeInfoActivity.this,bean.getRspMsg(),Toast.LENGTH_SHORT).show();

            }else if(ret==2){
                Toast.makeText(FeeInfoActivity.this,bean != null ? bean.getRspMsg() : "",Toast.LENGTH_SHORT).show();
            }
        }

        private void setContentData() {
            // Rows are matched by FEE_TYPE: 2 fills the wechat views, 3 alipay, 4 unionQr, 5
            // fashPay and 7 only the suhui view. Other types are ignored, a later row of the same
            // type overwrites an earlier one, and views with no matching row keep their layout
            // text. Each row needs a non-null FEE_TYPE, since equals is called on it.
            for (int i = 0; i <bean.getMerchantfeeList().size() ; i++) {
                if(bean.getMerchantfeeList().get(i).getFEE_TYPE().equals("2")){
                    tv_d0_wechat.setText( transData(bean.getMerchantfeeList().get(i).getD0FEE())+"%");
                    tv_t1_wechat.setText(transData(bean.getMerchantfeeList().get(i).getFEE())+"%");
                }else if(bean.getMerchantfeeList().get(i).getFEE_TYPE().equals("3")){
                    tv_d0_alipay.setText( transData(bean.getMerchantfeeList().get(i).getD0FEE())+"%");
                    tv_t1_alipay.setText( transData(bean.getMerchantfeeList().get(i).getFEE())+"%");
                }else if(bean.getMerchantfeeList().get(i).getFEE_TYPE().equals("4")){
                    tv_unionQr.setText( transData(bean.getMerchantfeeList().get(i).getFEE())+"%");
                    tvUnionQrD0.setText( transData(bean.getMerchantfeeList().get(i).getD0FEE())+"%");
                }else if(bean.getMerchantfeeList().get(i).getFEE_TYPE().equals("5")){
                    tv_fashPay.setText( transData(bean.getMerchantfeeList().get(i).getFEE())+"%");
                    tvFashPayD0.setText( transData(bean.getMerchantfeeList().get(i).getD0FEE())+"%");
                }else if(bean.getMerchantfeeList().get(i).getFEE_TYPE().equals("7")){
                    tvFashPaySuhui.setText( transData(bean.getMerchantfeeList().get(i).getD0FEE())+"%");
                }

            }

            // Channel rows: 1001 and 2001 show the rate plus the per-transaction amount in yuan,
            // while 2002 shows the rate alone.
            for (int i = 0; i <bean.getMposmerchantfeeList().size() ; i++) {
                if(bean.getMposmerchantfeeList().get(i).getCHANNEL_TYPE().equals("1001")){
                    tv_now_fee.setText(transData(bean.getMposmerchantfeeList().get(i).getFEE())+"%"+"+"+bean.getMposmerchantfeeList().get(i).getEACHAMOUNT()+"元");
                }else if(bean.getMposmerchantfeeList().get(i).getCHANNEL_TYPE().equals("2001")){
                    tv_D0_fee.setText(transData(bean.getMposmerchantfeeList().get(i).getFEE())+"%"+"+"+bean.getMposmerchantfeeList().get(i).getEACHAMOUNT()+"元");
                }else if(bean.getMposmerchantfeeList().get(i).getCHANNEL_TYPE().equals("2002")){
                    tv_T1_fee.setText(transData(bean.getMposmerchantfeeList().get(i).getFEE())+"%");
                }
            }

        }

        // Turns a fractional rate into a percentage string: 0.0038 times 100 is 0.3800, whose
        // double value prints as 0.38. A null or non-numeric rate makes the BigDecimal constructor
        // throw.
        private String  transData(String data){
            BigDecimal bd1=new BigDecimal(data);
            BigDecimal bd2=new BigDecimal("100");
            return bd1.multiply(bd2).doubleValue()+"";
        }
    };

    /**
     * Both ids reach this method through the view binder: back closes the screen, and the service
     * row calls Utils.callCustomerService.
     */
    @OnClick({R.id.button_back, R.id.ll_call_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.ll_call_service:
                Utils.callCustomerService(this);
                break;
        }
    }
}
