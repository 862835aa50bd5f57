/*
 * Base screen that turns result codes from a launched activity into toast messages. Only
 * resultCode is examined; requestCode and data are not read, so every child launch is treated
 * alike. Each listed code shows one string resource. For example, resultCode 9 toasts
 * R.string.timeout, and codes 2 and 3 share R.string.error_camera.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.Intent;
import android.os.Bundle;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;

public class BaseResultCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes not listed here, including -1 (Activity.RESULT_OK), pass through without any
        // toast, so a subclass handles success by overriding this method.
        switch (resultCode) {
            // 0 is Activity.RESULT_CANCELED, which is shown as R.string.canceled.
            case 0:
                toast(getResources().getString(R.string.canceled));
                break;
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
