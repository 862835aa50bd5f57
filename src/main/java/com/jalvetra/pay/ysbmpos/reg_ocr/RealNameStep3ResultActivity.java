/*
 * Shows the scanned credit card next to the merchant's stored identity and lets the user correct
 * and submit it. initView fills the fields from the launching intent and regInfo. checkParam
 * validates them and hands a partly encrypted request plus the card image to the presenter.
 * onSuccess or repeat then close the screen with a result code that RealNameStep3Activity acts on:
 * RESULT_NEXT advances the flow and RETURN_FROM_RESULT restarts the scan. Update mode, taken from
 * update_reg, relabels the submit button, hides the skip button and changes the upload type
 * argument.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描信用卡结果
 */

public class RealNameStep3ResultActivity extends BaseRegStepActivity<RealNamePresenter> implements RealNameContact.View {
    static final int RETURN_FROM_RESULT = 999;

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
    @Bind(R.id.btn_real_name_scan_bank_card)
    Button btnRealNameScanBankCard;
    @Bind(R.id.btn_real_name_skip)
    Button btn_real_name_skip;
    public static final int RESULT_NEXT = 56;
    private boolean isUpdate;
    /**
     * The scanned values are kept so checkIsEdit can tell whether the user changed them.
     */
    private String extra_card_number;
    private String extra_bank_name;
    private String extra_bank_id;

    @Override
    public int layoutId() {
        return R.layout.activity_real_name_step3_result;
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("商户实名制认证");
        setButtonRight(R.drawable.ic_pai_zhao_x, "重拍", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeat();
            }
        });

        isUpdate = getIntent().getBooleanExtra("update_reg", false);
        extra_card_number = getIntent().getStringExtra("extra_card_number");//银行卡卡号
        extra_bank_name = getIntent().getStringExtra("extra_bank_name");//银行名称
        extra_bank_id = getIntent().getStringExtra("extra_bank_id");
        // In normal mode the holder phone field is prefilled from accountBankClientTel. In update
        // mode the field keeps whatever the layout sets, and the submit button reads 提交补件.
        if (!isUpdate) {
            edtRealNameTel.setText(getIntent().getStringExtra("accountBankClientTel"));
        } else {
            btnRealNameScanBankCard.setText("提交补件");
        }
        edtRealNameBankCard.setText(extra_card_number);
        edtRealNameBankName.setText(extra_bank_name);
        // The ID number and holder name come from regInfo, not from the scan.
        edtRealNameIdCard.setText(regInfo.getIdNoClear());
        edtRealNameName.setText(regInfo.getScompany());
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imgBank.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The card image is sized to 32% of the screen height; for example, 1920 px gives 614.4,
        // which truncates to 614.
        double height = dm.heightPixels * 0.32;
        linearParams.height = Integer.valueOf((int) height);
        imgBank.setLayoutParams(linearParams);
        // The image extra is treated as a file path here. If decoding fails, the view gets a null
        // bitmap.
        imgBank.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("extra_card_result_image")));
        if (isUpdate) {//补件模式隐藏下一步
            btn_real_name_skip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @OnClick({R.id.btn_real_name_scan_bank_card, R.id.btn_real_name_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_real_name_scan_bank_card:
                checkParam();
                break;
            case R.id.btn_real_name_skip:
                // Skipping finishes without setResult, so the caller receives RESULT_CANCELED,
                // which its switch ignores.
                startActivity(RealNameStep4Activity.class);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 上传商户信息表单
     */
    public boolean checkParam() {
        String stel, creditBankClientIdNo, creditBankClientName, creditBankClientTel, creditBankNo, creditBankName;
        // Returns true only when the upload request is issued. Any failed check shows a message
        // and leaves the value false.
        boolean isok = false;
        stel = regInfo.getTel();
        creditBankClientIdNo = edtRealNameIdCard.getText().toString();
        creditBankClientName = edtRealNameName.getText().toString();
        creditBankClientTel = edtRealNameTel.getText().toString();
        creditBankNo = edtRealNameBankCard.getText().toString();
        creditBankName = edtRealNameBankName.getText().toString();
        // The checks run in order and stop at the first failure: the merchant phone from regInfo,
        // then an ID number of exactly 18 characters, then a non-empty name, holder phone, card
        // number and bank name, and finally a non-empty scanner bank id.
        if (!StringUtils.checkPhoneLegal(stel)) {
            showToast("手机号码不正确");
        } else if (TextUtils.isEmpty(creditBankClientIdNo) || creditBankClientIdNo.length() != 18) {
            showToast("身份证号码不正确");
        } else if (TextUtils.isEmpty(creditBankClientName)) {
            showToast("持卡人姓名不能为空");
        } else if (TextUtils.isEmpty(creditBankClientTel)) {
            showToast("持卡人手机号不能为空");
        } else if (TextUtils.isEmpty(creditBankNo)) {
            showToast("银行卡号不能为空");
        } else if (TextUtils.isEmpty(creditBankName)) {
            showToast("银行名称不能为空");
        } else if (TextUtils.isEmpty(extra_bank_id)) {
            // extra_bank_id is required here but is not sent. An empty value shows a dialog
            // instead of a toast.
            showCustomDialog("验证失败，请重新验证");
        } else {
            // The photo sent is the same image extra that initView decodes.
            String base64 = getIntent().getStringExtra("extra_card_result_image");
            Map<String, String> requestMap = new HashMap<>();
            if (TextUtils.isEmpty(base64)) {
                showToast("银行卡照片不存在，请重新拍照");
            } else {
                // This runs only after validation passes, so a rejected form never sets the edit
                // flag.
                checkIsEdit();
                Map<String, String> fileMap = new HashMap<>();
                // The ID number and card number go through AesUtils.encrypt; the phone numbers,
                // holder name and bank name are sent as entered.
                requestMap.put("stel", stel);
                requestMap.put("creditBankClientIdNo", AesUtils.encrypt(creditBankClientIdNo));
                requestMap.put("creditBankClientName", creditBankClientName);
                requestMap.put("creditBankClientTel", creditBankClientTel);
                requestMap.put("creditBankNo", AesUtils.encrypt(creditBankNo));
                requestMap.put("creditBankName", creditBankName);
                fileMap.put("creditCardPhoto", base64);
                // The type argument is 1 in update mode and 2 otherwise.
                mPresenter.uploadCreditCardInfo(requestMap, fileMap, isUpdate ? "1" : "2", this);
                isok = true;
            }
        }
        return isok;

    }

    /**
     * Sets regInfo's edit flag when the card number or bank name differs from the scanned value,
     * and never clears it. A null scanned value never equals the field text, so that case also
     * counts as edited.
     */
    private void checkIsEdit() {
        String bankno = edtRealNameBankCard.getText().toString();
        String headOfficeName = edtRealNameBankName.getText().toString();
        if (!bankno.equals(extra_card_number) || !headOfficeName.equals(extra_bank_name)) {
            regInfo.setIfEdit(true);
        }
    }

    public void repeat() {
        setResult(RETURN_FROM_RESULT);
        finish();
    }


    @Override
    protected void onSuccess() {
        setResult(RESULT_NEXT);
        finish();
    }

    @Override
    protected void onDialogClickFail() {
        repeat();
    }
}
