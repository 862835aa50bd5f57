/*
 * Runs the hand-held ID card photo step of merchant real-name registration. The scan button opens
 * TakeCardPhotoActivity, whose OK result carries a file path; upload previews that file in the
 * avatar and passes the path to the presenter. The overridden onSuccess hook reveals the result
 * block and next button, and onDialogClickFail reopens the camera. The update_reg extra decides
 * whether next goes back to RegFlagActivity or on to step six.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.library.ocr.ui.TakeCardPhotoActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.contact.RealNameContact;
import com.jalvetra.pay.ysbmpos.presenter.RealNamePresenter;
import com.jalvetra.pay.ysbmpos.utils.ImageUtils;

/**
 * 开户步骤5
 * 商户实名认证-上传手持身份证照片
 */
public class RealNameStep5Activity extends BaseRegStepActivity<RealNamePresenter> implements RealNameContact.View {
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.btn_scan_motion)
    Button btnScanMotion;
    @Bind(R.id.btn_next)
    Button btnNext;
    @Bind(R.id.iv_result_icon)
    ImageView ivResultIcon;
    @Bind(R.id.tv_result_msg)
    TextView tvResultMsg;
    @Bind(R.id.ll_result)
    LinearLayout llResult;
    private boolean isUpdate;
    /**
     * Holds the path from the last OK result's "path" extra. When it is null or empty, upload only
     * shows the photo-failed toast.
     */
    private String mPath;

    @Override
    public int layoutId() {
        return R.layout.activity_real_name_step5;
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("商户实名认证");
        isUpdate = getIntent().getBooleanExtra("update_reg", false);
    }

    @OnClick({R.id.btn_scan_motion, R.id.btn_next})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_scan_motion:
                // Request code 888 is also used by onDialogClickFail, but onActivityResult ignores
                // it and switches on the result code alone.
                startActivityForResult(TakeCardPhotoActivity.class, 888);
                break;
            case R.id.btn_next:
                if (isUpdate) {
                    Intent i = new Intent();
                    i.setClass(getActivity(), RegFlagActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                    finish();
                } else {
                    startActivity(RealNameStep6Activity.class);
                }

                break;
        }
    }

    public void upload() {
        if (!TextUtils.isEmpty(mPath)) {
            // The decoded bitmap is scaled to fit ivAvatar for the preview. If scaling returns
            // null, the preview is skipped, but the upload still sends the file by its path.
            Bitmap bitmap = BitmapFactory.decodeFile(mPath);
            bitmap = ImageUtils.zoomImage(bitmap, ivAvatar);
            if (null != bitmap) {
                ivAvatar.setImageBitmap(bitmap);
            }
            mPresenter.uploadHandIdCard(mPath, getActivity());
        } else {
            showToast("拍照失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of -20 shows the photo-failed toast, and RESULT_OK reads the path and uploads.
        // Any other result, including a cancel, does nothing.
        switch (resultCode) {
            case -20:
                showToast("拍照失败");
                break;
            case RESULT_OK:
                mPath = data.getStringExtra("path");
                upload();
                break;
        }
    }

    @Override
    protected void onSuccess() {
        llResult.setVisibility(View.VISIBLE);
        btnScanMotion.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.VISIBLE);
        if (isUpdate) {
            btnNext.setText("继续查看审核结果");
        }
    }

    @Override
    protected void onDialogClickFail() {
        startActivityForResult(TakeCardPhotoActivity.class, 888);
    }
}
