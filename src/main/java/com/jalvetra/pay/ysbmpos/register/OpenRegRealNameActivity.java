/*
 * Collects the merchant's real-name details and checks them on the device in a fixed order, then
 * runs two server checks before moving on to OpenRegInfoActivity. goNext stops at the first
 * failing field with a toast. Once all fields pass, CheckBankCardBin asks whether the card is a
 * debit card, and only then does CheckRelIdentity submit the identity along with bank data held in
 * the shared regInfo. The bank name shown here comes from regInfo's branch bank name, which
 * onResume reads and which is reset to empty when the user leaves by the back button or the back
 * key. When started with regFromHtml "1", the ID number and name arrive filled in and locked.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.CardBin;
import com.jalvetra.pay.ysbmpos.bean.RspInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.Reg_Schedule;

import java.util.HashMap;
import java.util.Map;

public class OpenRegRealNameActivity extends BaseActivity{

    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.openReg_identifyId)
    EditText openRegIdentifyId;
    @Bind(R.id.openReg_bank)
    TextView openRegBank;
    @Bind(R.id.openReg_bankNo)
    EditText openRegBankNo;
    @Bind(R.id.btn_log)
    Button btnLog;
    @Bind(R.id.activity_open_reg_reg)
    LinearLayout activityOpenRegReg;
    @Bind(R.id.openReg_name)
    EditText openRegName;
    @Bind(R.id.reg_Schedule)
    Reg_Schedule regSchedule;

    //若是html跳转过来则是“1”，默认值“0”
    String regFromHtml="0";
    /**
     * Set only when started with regFromHtml "1"; goNext reads the text fields, not these values.
     */
    String idNo="";
    String name="";
    @Bind(R.id.openReg_inviteCode)
    EditText openRegInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_reg_real_name);
        ISOUtil.setVector(this);
        textviewTitle.setText("实名认证");

        //获取前一个界面传来的身份证号和姓名
        Bundle mBundle=getIntent().getExtras();
        if(mBundle!=null){
            // If the bundle lacks this key, getString returns null. regFromHtml then becomes null,
            // and that null is what gets forwarded to OpenRegInfoActivity.
            regFromHtml =mBundle.getString("regFromHtml");
            if("1".equals(regFromHtml)){
                idNo=mBundle.getString("idNo");
                openRegIdentifyId.setText(idNo);
                // Both fields are made unclickable and unfocusable so the prefilled ID number and
                // name cannot be edited.
                openRegIdentifyId.setClickable(false);
                openRegIdentifyId.setFocusable(false);
                name =mBundle.getString("name");
                openRegName.setText(name);
                openRegName.setClickable(false);
                openRegName.setFocusable(false);
                regSchedule.setText();
            }
        }
        //设置启动时默认邀请码
        if(!TextUtils.isEmpty(regInfo.getInviteCodeP()))
        {
            openRegInviteCode.setText(regInfo.getInviteCodeP());
            // An invite code already in regInfo is shown and disabled; goNext still reads the code
            // from this field.
            openRegInviteCode.setEnabled(false);
        }
    }

    @OnClick({R.id.button_back, R.id.btn_log,R.id.openReg_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                // Clearing the branch bank name, as onBackPressed also does, keeps an old bank
                // from showing the next time this screen is opened.
                regInfo.setBranchBankName("");
                break;
            case R.id.btn_log:
                goNext();
                break;
            case R.id.openReg_bank:
                Intent intent=new Intent();
                intent.setClass(this,OpenRegBankListActivity.class);
                // Started without waiting for a result. onResume shows whatever branch bank name
                // regInfo holds when this screen comes back.
                startActivity(intent);
                break;
        }
    }

    /**
     * 点击下一步，获取用户信息
     */
    private void goNext() {
        String name = openRegName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            showToast("请输入姓名");
            return;
        }
        String identifyId = openRegIdentifyId.getText().toString().trim();
        if(TextUtils.isEmpty(identifyId)){
            showToast("请输入身份证号码");
            return;
        }else if(!ISOUtil.checkPattern(identifyId,getResources().getString(R.string.pattern_identifyId))){
            showToast("请输入正确的身份证号码");
            return;
        }
        // The age rule applies only to 18-character numbers because getAge reads the birth date
        // from characters 6 to 13. A shorter number that passes the pattern skips the age check.
        if(identifyId.length() == 18)
        {
            // Accepted ages run from 18 full years up to, but not including, 70 full years.
            if(getAge(identifyId) < 18 || getAge(identifyId) >= 70)
            {
                // For example, a birth date giving 17 full years fails the first test and one
                // giving 70 fails the second; both show this message and stop.
                showToast("入网商户不满足年满18周岁，未满70周岁要求，请联系所属服务商或客服");
                return;
            }
        }
        String bankNo = openRegBankNo.getText().toString().trim();
        if(TextUtils.isEmpty(bankNo)){
            showToast("银行卡号不能为空");
            return;
        }else if(bankNo.length() < 16 || bankNo.length() > 19) {
            showToast("请输入16到19位银行卡");
            return;
        }

        String bank = openRegBank.getText().toString();
        if(TextUtils.isEmpty(bank)){
            showToast("请选择开户银行");
            return;
        }
        String InviteCode = openRegInviteCode.getText().toString();
        // An empty invite code is allowed. A non-empty one needs at least 6 characters, so 12345
        // is rejected and 123456 passes.
        if(!TextUtils.isEmpty(InviteCode) && InviteCode.length()<6)
        {
            showToast("请输入正确的邀请码");
            return;
        }
        //将身份证号码末尾X转换小写为大写
        String IdCard = identifyId;
        // Only a lowercase x at the end triggers the change, and replace then turns every
        // lowercase x into X before the value is passed on.
        if(identifyId.endsWith("x")){
            IdCard = identifyId.replace("x","X");
        }
        //校验是否为借记卡
        CheckBankCardBin(name,IdCard,bankNo,InviteCode);
    }


    /** Full years since the birth date, characters 6 to 13 (yyyyMMdd) of the ID number. */
    int getAge(String IdNO){
        // substring(6,14) needs at least 14 characters; goNext only calls this for 18-character
        // numbers.
        return Utils.getAgeFromBirthTime(IdNO.substring(6,14));
    }
    //校验银行卡是否为借记卡
    void CheckBankCardBin(final String name, final String identifyId, final String bankNo, final String InviteCode){
        // The progress dialog opened here stays up through both requests. This callback dismisses
        // it only on an error or a non-debit result; otherwise CheckRelIdentity's callback closes
        // it.
        showProgressDialog();
        Map <String,String> sendmap=new HashMap<String,String>();
        sendmap.put("cardNo",bankNo);
        RequestNet.getInstance()
                .cheakCard(sendmap, CardBin.class, new RequestNetWork<CardBin>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("请求失败,请检查网络连接");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(CardBin cardBin) {
                        // The card passes only when retCode is "Y" and cardType is "0". Any other
                        // pair shows the debit-card dialog and stops.
                        if("Y".equals(cardBin.getRetCode()) && "0".equals(cardBin.getData().getCardType()))
                        {
                            //验证身份验证是否匹配
                            CheckRelIdentity(name,identifyId,bankNo,InviteCode);
                        }else{
                            dismissProgressDialog();
                            DialogUtil.showDialog(OpenRegRealNameActivity.this,"请使用借记卡作为结算卡号");
                        }
                    }
                });

    }
    //校验开户信息是否真实合法
    void CheckRelIdentity(final String name, final String identifyId, final String bankNo, String InviteCode)
    {
        Map<String,String> sendmap=new HashMap<String,String>();
        sendmap.put("tel",regInfo.getTel());
        // The ID number and card number are encrypted with AesUtils before sending. The name,
        // phone, invite code and the bank fields from regInfo are sent as they are.
        sendmap.put("identityId", AesUtils.encrypt(identifyId));
        sendmap.put("name",name);
        sendmap.put("cardCity",regInfo.getCardCity());
        sendmap.put("cardProvince",regInfo.getCardProvince());
        sendmap.put("bankCard",AesUtils.encrypt(bankNo));
        sendmap.put("bankName",regInfo.getBankName());
        // bankCode is filled from regInfo's client name value.
        sendmap.put("bankCode",regInfo.getClientName());
        sendmap.put("branchBankName",regInfo.getBranchBankName());
        sendmap.put("inviteCodeP",InviteCode);
        RequestNet.getInstance()
                .open_Reg_CheckRelIdentity(sendmap, RspInfo.class, new RequestNetWork<RspInfo>() {
                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed here and in onError, so onNext closes it on
                        // neither branch.
                        dismissProgressDialog();
                    }
                    @Override
                    public void onError(Throwable e) {
                        showToast("请求失败,请检查网络连接");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(RspInfo rspInfo) {
                        // Only "0000" saves the name as scompany and the ID with its final X into
                        // regInfo, then moves on. Any other code shows the server's message in a
                        // dialog.
                        if(rspInfo.getRspCode().equals("0000"))
                        {
                            //保存开户信息
                            regInfo.setScompany(name);
                            regInfo.setIdentityId(identifyId);
                            //实名认证成功,进入下一界面
                            Intent intent=new Intent();
                            intent.putExtra("regFromHtml", regFromHtml);
                            intent.setClass(OpenRegRealNameActivity.this,OpenRegInfoActivity.class);
                            startActivity(intent);
                        }else{
                            DialogUtil.showDialog(OpenRegRealNameActivity.this,rspInfo.getRspMsg());
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, so a branch bank stored in regInfo
        // by the later screens appears here. An empty value leaves the current text unchanged.
        if(!TextUtils.isEmpty(regInfo.getBranchBankName()))
            openRegBank.setText(regInfo.getBranchBankName());
    }

    @Override
    public void onBackPressed() {
        // The branch bank name is reset before the default back handling closes the screen.
        regInfo.setBranchBankName("");
        super.onBackPressed();
    }
}
