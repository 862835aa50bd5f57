/*
 * Shows the OCR result for the scanned debit card alongside the merchant's stored ID number, name
 * and phone. The user can correct the card number and bank name and pick a branch bank; the screen
 * then validates everything and hands it to the presenter for upload. The branch name travels
 * through regInfo: onResume copies it into accountbankname and the label, and onDestroy clears it.
 * The activity finishes with RESULT_NEXT after onSuccess, or with RETURN_FROM_RESULT on rescan or
 * onDialogClickFail, and RealNameStep2Activity acts on those codes.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.contact.RealNameContact;
import com.jalvetra.pay.ysbmpos.presenter.RealNamePresenter;
import com.jalvetra.pay.ysbmpos.register.OpenRegBankListActivity;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名制 激活扫描银行卡信息结果
 */
public class RealNameStep2ResultActivity extends BaseRegStepActivity<RealNamePresenter> implements RealNameContact.View {

    @Bind(R.id.img_bank)
    ImageView imgBank;
    @Bind(R.id.edt_real_name_id_card)
    TextView edtRealNameIdCard;
    @Bind(R.id.edt_real_name_name)
    TextView edtRealNameName;
    @Bind(R.id.edt_real_name_tel)
    EditText edtRealNameTel;
    @Bind(R.id.edt_real_name_bank_card)
    EditText edtRealNameBankCard;
    @Bind(R.id.edt_real_name_bank_name)
    EditText edtRealNameBankName;
    @Bind(R.id.edt_real_name_bank_info)
    TextView edtRealNameBankInfo;
    @Bind(R.id.btn_real_name_scan_bank_card)
    Button btnRealNameScanBankCard;

    /**
     * RealNameStep2Activity switches on these values together with the scanner's result codes, so
     * they must not equal any of those.
     */
    public static final int RESULT_NEXT = 0x0038;
    static final int RETURN_FROM_RESULT = 0x03E7;

    /**
     * OCR扫描的银行卡号
     */
    private String extra_card_number;
    /**
     * OCR扫描的银行卡银行名称
     */
    private String extra_bank_name;
    /**
     * Bank id from the scan, sent as headOfficeCode; checkParam refuses to submit when it is
     * empty.
     */
    private String extra_bank_id;
    private boolean isUpdate;


    @Override
    public int layoutId() {
        return R.layout.activity_real_name_step2_result;
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("商户实名制认证");
        // In update mode the submit button reads "提交补件" and the phone field starts empty instead
        // of being prefilled from regInfo.
        isUpdate = getIntent().getBooleanExtra("update_reg", false);
        if (isUpdate) {
            btnRealNameScanBankCard.setText("提交补件");
        }

        setButtonRight(R.drawable.ic_pai_zhao_x, "重拍", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeat();
            }
        });

        // These extras come from the scanner's result through RealNameStep2Activity.successToNext.
        // The card number and bank name are kept so that checkIsEdit can detect user edits.
        extra_card_number = getIntent().getStringExtra("extra_card_number");
        extra_bank_name = getIntent().getStringExtra("extra_bank_name");
        extra_bank_id = getIntent().getStringExtra("extra_bank_id");


        edtRealNameBankCard.setText(extra_card_number);
        edtRealNameBankName.setText(extra_bank_name);

        edtRealNameIdCard.setText(regInfo.getIdNoClear());
        edtRealNameName.setText(regInfo.getScompany());
        if (!isUpdate) {
            edtRealNameTel.setText(regInfo.getTel());
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgBank.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的高度
        double heightPixels = dm.heightPixels;
        // The card image is sized to 32% of the screen height, truncated; for example, 1920 px
        // gives 614.4 and a height of 614.
        double height = heightPixels * 0.32;
        int i = (int) height;
        params.height = Integer.valueOf(i);

        imgBank.setLayoutParams(params);
        // decodeFile returns null for a missing or unreadable file, which leaves the view without
        // an image.
        imgBank.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("extra_card_result_image")));
    }


    @OnClick({R.id.btn_real_name_scan_bank_card, R.id.edt_real_name_bank_info})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_real_name_scan_bank_card:
                checkParam();
                break;
            case R.id.edt_real_name_bank_info:
                startActivity(OpenRegBankListActivity.class);
                break;
        }
    }


    /**
     * 验证参数
     */
    public boolean checkParam() {
        // Checks run in this order, and the first failure shows its message and returns false
        // without sending anything. stel comes from regInfo, not from a field on this screen.
        String stel = regInfo.getTel();
        String IDNo = edtRealNameIdCard.getText().toString();
        String accountbankclientname = edtRealNameName.getText().toString();
        String accountBankClientTel = edtRealNameTel.getText().toString();
        String accountbankno = edtRealNameBankCard.getText().toString();
        String headOfficeName = edtRealNameBankName.getText().toString();

        if (!StringUtils.checkPhoneLegal(stel)) {
            showToast("手机号码不正确");
            return false;
        }
        // Only emptiness and length are checked, so any 18 characters pass.
        if (TextUtils.isEmpty(IDNo) || IDNo.length() != 18) {
            showToast("身份证号码不正确");
            return false;
        }
        if (TextUtils.isEmpty(accountbankclientname)) {
            showToast("持卡人姓名不能为空");
            return false;
        }
        if (!StringUtils.checkPhoneLegal(accountBankClientTel)) {
            showToast("持卡人手机号不正确");
            return false;
        }
        if (TextUtils.isEmpty(accountbankno)) {
            showToast("银行卡号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(headOfficeName)) {
            showToast("银行名称不能为空");
            return false;
        }
        // accountbankname is set only in onResume, from the branch chosen on the bank list screen;
        // province and city are read from regInfo alongside it.
        if (TextUtils.isEmpty(accountbankname)) {
            showToast("请选择开户行信息");
            return false;
        }

        if (TextUtils.isEmpty(regInfo.getBankProName())) {
            showToast("请选择开户行信息");
            return false;
        }

        if (TextUtils.isEmpty(regInfo.getBankCityName())) {
            showToast("请选择开户行信息");
            return false;
        }

        if (TextUtils.isEmpty(extra_bank_id)) {
            showCustomDialog("验证失败，请重新验证");
            return false;
        }
        Map<String, String> map = new HashMap<>();
        Map<String, String> bitMap = new HashMap<>();

        String extra_card_result_image = getIntent().getStringExtra("extra_card_result_image");
        if (TextUtils.isEmpty(extra_card_result_image)) {
            showToast("银行卡照片不存在，请重新拍照");
            return false;
        }

        // The edit flag is set before the upload starts, so regInfo carries it whatever the
        // upload's outcome.
        checkIsEdit();

        bitMap.put("settlementCardPhoto", extra_card_result_image);
        map.put("stel", stel);
        // Only the ID number and the card number pass through AesUtils.encrypt; the other values
        // are sent as typed.
        map.put("IDNo", AesUtils.encrypt(IDNo));
        map.put("accountbankclientname", accountbankclientname);
        map.put("accountBankClientTel", accountBankClientTel);
        map.put("accountbankno", AesUtils.encrypt(accountbankno));
        map.put("headOfficeCode", extra_bank_id);
        map.put("accountbankname", accountbankname);
        map.put("accountbankprov", regInfo.getBankProName());
        map.put("accountBankCity", regInfo.getBankCityName());
        // The mode is "1" in update mode and "2" otherwise; the photo path travels in the separate
        // bitMap.
        mPresenter.uploadDebitCardInfo(map, bitMap, isUpdate ? "1" : "2", this);


        return true;
    }

    private void checkIsEdit() {
        String bankno = edtRealNameBankCard.getText().toString();

        String headOfficeName = edtRealNameBankName.getText().toString();


        // This only ever sets the flag to true; matching values leave an earlier true in regInfo
        // unchanged.
        if (!bankno.equals(extra_card_number) || !headOfficeName.equals(extra_bank_name)) {
            regInfo.setIfEdit(true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // This runs again when the user returns from OpenRegBankListActivity, so a branch chosen
        // there appears here. With no branch, accountbankname is null and checkParam blocks
        // submission.
        if (!TextUtils.isEmpty(regInfo.getBranchBankName())) {
            accountbankname = regInfo.getBranchBankName();
            edtRealNameBankInfo.setText(regInfo.getBranchBankName());
        } else {
            accountbankname = null;
            edtRealNameBankInfo.setText("点击进行开户银行名称信息的选择");
        }
    }

    private String accountbankname;

    /**
     * 重拍
     */
    public void repeat() {
        // RealNameStep2Activity answers this code by relaunching the scanner.
        setResult(RETURN_FROM_RESULT);
        finish();
    }

    @Override
    protected void onSuccess() {
        // These extras go back to RealNameStep2Activity, which forwards them to step 3 or, in
        // update mode, drops them.
        Intent intent = new Intent();
        intent.putExtra("accountbankclientname", edtRealNameName.getText().toString());
        intent.putExtra("accountbankIDNo", edtRealNameIdCard.getText().toString());
        intent.putExtra("accountBankClientTel", edtRealNameTel.getText().toString());
        setResult(RESULT_NEXT, intent);
        finish();
    }

    @Override
    protected void onDialogClickFail() {
        repeat();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the branch name means the next visit to this screen starts with no branch
        // chosen.
        regInfo.setBranchBankName(null);
    }
}
