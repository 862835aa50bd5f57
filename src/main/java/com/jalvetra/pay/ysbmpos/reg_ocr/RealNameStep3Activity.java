/*
 * Third step of merchant real-name registration, where the user scans a credit card. A button
 * opens a bottom sheet that offers portrait or landscape scanning, and startSan launches
 * BankCardActivity for a result. onActivityResult switches on the result code alone. A successful
 * scan forwards the scanner's data plus this screen's launch extras to
 * RealNameStep3ResultActivity, numbered codes show error toasts, and the result screen's own codes
 * either advance the flow or restart the scan. isUpdate is read once at start and changes which
 * buttons show and where the flow goes next.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalvetra.library.ocr.ui.BankCardActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.utils.ToastUtils;
import com.jalvetra.pay.ysbmpos.view.dialog.BottomSheetDialog;

/**
 * 实名认证第三步，拍信用卡
 */
public class RealNameStep3Activity extends BaseActivity {
    /**
     * onActivityResult checks neither request code; only the result code decides the branch.
     */
    private static final int REQUEST_CODE_SCAN = 2;
    private static final int REQUEST_CODE_RESULT = 1;
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.btn_real_name_scan_credit_card)
    Button btnRealNameScanCreditCard;
    @Bind(R.id.btn_real_name_scan_break)
    Button btnRealNameScanBreak;
    @Bind(R.id.activity_real_name_step1)
    LinearLayout activityRealNameStep1;
    /**
     * Set from update_reg in intiView and read again when the result screen reports RESULT_NEXT.
     */
    private boolean isUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_step3);
        intiView();
    }

    private void intiView() {
        // A missing extra defaults to false. INVISIBLE hides the skip button but keeps its layout
        // space.
        isUpdate = getIntent().getBooleanExtra("update_reg", false);
        if (isUpdate) {
            btnRealNameScanBreak.setVisibility(View.INVISIBLE);
        }
        textviewTitle.setText("商户实名制认证");
    }

    @OnClick({R.id.button_back, R.id.btn_real_name_scan_credit_card, R.id.btn_real_name_scan_break})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.btn_real_name_scan_credit_card:
                // Each sheet item passes its orientation to startSan: 1 for the portrait item and
                // 2 for the landscape one.
                BottomSheetDialog bottomDialog = new BottomSheetDialog(this).builder();
                bottomDialog.addSheetItem("扫描竖版", new BottomSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startSan(1);
                    }
                });
                bottomDialog.addSheetItem("扫描横版", new BottomSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startSan(2);
                    }
                });
                bottomDialog.show();
                break;
            case R.id.btn_real_name_scan_break:
                // Skipping opens step 4 without scanning. This screen is not finished.
                startActivity(RealNameStep4Activity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 调用第三方扫描银行卡照相
     */
    public void startSan(int oritation){
        Intent intent = new Intent();
        intent.setClass(this,BankCardActivity.class);
        intent.putExtra("extra_card_orientation",oritation);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * 第三方扫描的集合回调接收
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cases mix the framework's RESULT_OK, numbered scanner failures mapped to string
        // resources, and the two codes that RealNameStep3ResultActivity sets. RESULT_CANCELED and
        // any unlisted code fall to default and do nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // 获取扫描出的银行卡种类
                String result = data.getStringExtra("extra_card_type");
                // The flag is true when the scanner reports 借记卡 (debit card). In that case a toast
                // asks for a credit card and the method returns without opening the result screen.
                boolean creditCard = "借记卡".equals(result);
                if (creditCard) {
                    ToastUtils.showToast(getActivity(), "请扫描信用卡");
                    return;
                }
                // Copying data keeps the scanner's extras that the result screen reads: card
                // number, bank name, bank id and image. putExtras then adds this screen's launch
                // extras, such as update_reg and accountBankClientTel, and replaces any scanner
                // extra that has the same key.
                Intent intent = new Intent(data);
                intent.putExtras(this.getIntent());
                intent.setClass(this, RealNameStep3ResultActivity.class);
                startActivityForResult(intent, REQUEST_CODE_RESULT);
                break;
            case 2:
            case 3:
                toast(getResources().getString(R.string.error_camera));
                break;
            default:
                break;
            case 4:
                toast(getResources().getString(R.string.license_file_not_found));
                break;
            case 5:
                toast(getResources().getString(R.string.error_wrong_state));
                break;
            case 6:
                toast(getResources().getString(R.string.license_expire));
                break;
            case 7:
                toast(getResources().getString(R.string.error_package_name));
                break;
            case 8:
                toast(getResources().getString(R.string.license_invalid));
                break;
            case 9:
                toast(getResources().getString(R.string.timeout));
                break;
            case 10:
                toast(getResources().getString(R.string.model_fail));
                break;
            case 11:
                toast(getResources().getString(R.string.model_not_found));
                break;
            case 12:
                toast(getResources().getString(R.string.error_api_key_secret));
                break;
            case 13:
                toast(getResources().getString(R.string.model_expire));
                break;
            case 14:
                toast(getResources().getString(R.string.error_server));
                break;
            case 20:
                toast(getResources().getString(R.string.network_timeout));
                break;
            // RESULT_NEXT is set by the result screen's onSuccess. In update mode this screen
            // finishes and RegFlagActivity is brought forward with CLEAR_TOP and SINGLE_TOP, which
            // clears the activities above an existing instance. Otherwise step 4 opens and this
            // screen stays.
            case RealNameStep3ResultActivity.RESULT_NEXT: {
                Intent nextIntent = new Intent();
                if (isUpdate) {
                    nextIntent.setClass(this, RegFlagActivity.class);
                    nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // finish only marks this activity to close; the startActivity call below still
                    // runs.
                    finish();
                } else {
                    nextIntent.setClass(this, RealNameStep4Activity.class);
                }
                startActivity(nextIntent);
                break;

            }
            // Sent by the result screen's 重拍 button or by a click on its failure dialog. The scan
            // restarts in landscape (2) whichever orientation was chosen first.
            case RealNameStep3ResultActivity.RETURN_FROM_RESULT: {
                Intent intent2 = new Intent();
                intent2.setClass(this, BankCardActivity.class);
                intent2.putExtra("extra_card_orientation", 2);
                startActivityForResult(intent2, REQUEST_CODE_SCAN);
            }
            break;
        }
    }
}
