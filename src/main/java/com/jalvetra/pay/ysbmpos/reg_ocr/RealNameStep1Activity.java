/*
 * First step of merchant real-name verification: the user starts an ID-card scan or reads the
 * agreement, and the result codes that come back decide the next screen. A successful scan goes to
 * RealNameStep1ResultActivity. A later result code 56 moves on to RealNameStep2Activity, or back
 * to RegFlagActivity when this screen was opened with update_reg set. Code 999 restarts the scan.
 * Scanner error codes produce toasts.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalvetra.library.ocr.ui.IdCardActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.WebViewActivity;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;

public class RealNameStep1Activity extends BaseActivity{

    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    /**
     * These request codes are passed to startActivityForResult, but onActivityResult switches on
     * resultCode only, so they do not route results.
     */
    protected static final int REQUEST_CODE_RESULT = 1;
    protected static final int REQUEST_CODE_SCAN = 2;
    @Bind(R.id.btn_real_name_scan_id_card)
    Button btnRegSubTele;
    @Bind(R.id.tv_realname_regPro)
    TextView tvRealnameRegPro;
    /**
     * Read from the update_reg extra. When result code 56 arrives, it picks RegFlagActivity over
     * RealNameStep2Activity.
     */
    private boolean isUpdate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_step1);
        initView();

    }

    private void initView() {
        RegInfo regInfo = RegInfo.getInstance();
        // Resets the shared RegInfo edit flag each time this screen is created.
        regInfo.setIfEdit(false);
        isUpdate = getIntent().getBooleanExtra("update_reg", false);
        textviewTitle.setText("商户实名制认证");

    }




    @OnClick({R.id.button_back,R.id.btn_real_name_scan_id_card,R.id
            .tv_realname_regPro})
    public void onClick(View view) {
        Intent intent=new Intent();
        switch (view.getId()){

            case R.id.button_back:
                finish();
                break;
            case R.id.btn_real_name_scan_id_card:
                //实名制验证
                intent.setClass(this, IdCardActivity.class);
                // Side 0 is passed to IdCardActivity as extra_card_side, and the retry path in
                // onActivityResult sends the same value.
                intent.putExtra("extra_card_side", 0);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.tv_realname_regPro:
                Intent xieyiIntent=new Intent(RealNameStep1Activity.this,
                        WebViewActivity.class);
                xieyiIntent.putExtra("url","file:///android_asset/ocr_xieyi" +
                        ".html");
                xieyiIntent.putExtra("title","实名制认证协议");
                startActivity(xieyiIntent);
                break;

        }
    }



        @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {

        Intent intent =null;

        switch (resultCode) {
            // -1 is Activity.RESULT_OK. The scan result intent is copied and this screen's own
            // launch extras are added on top. That way update_reg reaches the next screen, and on
            // a key clash the launch value wins over the scan value.
            case -1:
                Intent nextStep = new Intent(data);
                nextStep.putExtras(getIntent());
                nextStep.setClass(this, RealNameStep1ResultActivity.class);
                startActivityForResult(nextStep,REQUEST_CODE_RESULT);

                break;
            // In update mode, FLAG_ACTIVITY_SINGLE_TOP with CLEAR_TOP returns to an existing
            // RegFlagActivity in the task instead of stacking a new one, and this screen finishes.
            // Otherwise this screen stays below RealNameStep2Activity.
            case 56:
                intent=new Intent();
                if(isUpdate){
                    intent.setClass(this, RegFlagActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                }else{
                    intent.setClass(this, RealNameStep2Activity.class);
                }
                startActivity(intent);
                break;
            // 999 relaunches the scanner with the same extra and request code as the scan button.
            case 999:
                intent=new Intent();
                intent.setClass(this, IdCardActivity.class);
                intent.putExtra("extra_card_side", 0);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            // These error codes match BaseResultCodeActivity, except that 0 has no case here, so a
            // cancelled scan shows no toast.
            case 2:
            case 3:
                toast(getResources().getString(R.string.error_camera));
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
        }
    }
}
