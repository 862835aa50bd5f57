/*
 * Runs the liveness-check step of merchant real-name registration. The scan button launches
 * MotionLivenessActivity for a result, and on RESULT_OK the captured frames are copied out of
 * MotionLivenessImageHolder and handed to the presenter for upload. The overridden onSuccess hook
 * reveals the result block and the next button, and onDialogClickFail restarts the scan. The
 * update_reg extra, read once in initView, decides whether next returns to RegFlagActivity or
 * advances to step five.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.library.ocr.motion.MotionLivenessActivity;
import com.jalvetra.library.ocr.motion.MotionLivenessImageHolder;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.contact.RealNameContact;
import com.jalvetra.pay.ysbmpos.presenter.RealNamePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户步骤4
 * 商户实名认证-活体检测结果
 */
public class RealNameStep4Activity extends BaseRegStepActivity<RealNamePresenter> implements RealNameContact.View {
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    @Bind(R.id.iv_result_icon)
    ImageView ivResultIcon;
    @Bind(R.id.tv_result_msg)
    TextView tvResultMsg;

    /**
     * True only when the activity was opened with the update_reg extra set to true; it defaults to
     * false and switches the next button's target and label.
     */
    private boolean isUpdate;
    @Override
    public int layoutId() {
        return R.layout.activity_real_name_step4;
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public void initView() {
        // Binding must run before the bound fields are used; ButterKnife finds the matching
        // ViewBinder and fills ivAvatar, ivResultIcon and tvResultMsg.
        ButterKnife.bind(this);
        setTitle("商户实名制认证");
        isUpdate = getIntent().getBooleanExtra("update_reg",false);
    }

    @Override
    public void initCtrl() {

    }

    @Override
    @OnClick({R.id.btn_scan_motion, R.id.btn_next})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_scan_motion:
                // Request code 0 is never checked in onActivityResult; only the result code
                // decides what happens.
                startActivityForResult(MotionLivenessActivity.class, 0);
                break;
            case R.id.btn_next:
                if(isUpdate){
                    // Clear-top with single-top reuses a RegFlagActivity already in the task and
                    // closes the activities above it, instead of stacking a new copy. finish then
                    // removes this screen as well.
                    Intent i = new Intent();
                    i.setClass(getActivity(),RegFlagActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(i);
                    finish();
                }else {
                    startActivity(RealNameStep5Activity.class);
                }

                break;
        }
    }

    public void upload() {
        // The holder's list is copied before releaseImageData, so the frames survive the release.
        // If the holder returns null, the list stays null and nothing is uploaded.
        List<byte[]> bestDetectImages = null;
        if (MotionLivenessImageHolder.getImageData() != null){
            bestDetectImages = new ArrayList<>(MotionLivenessImageHolder.getImageData());
        }

        MotionLivenessImageHolder.releaseImageData();
        // A null or empty list skips the presenter call entirely.
        if (bestDetectImages != null && bestDetectImages.size() >= 1) {
            mPresenter.uploadLivesImage(bestDetectImages,this);
        }
    }

    @Override
    protected void onSuccess() {
        // The next button is looked up by id because this class keeps no field for it. The scan
        // button is set to INVISIBLE rather than GONE, so it keeps its layout space.
        TextView tvNext = (TextView) findViewById(R.id.btn_next);
        findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_blue_hint).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_black_hint).setVisibility(View.VISIBLE);
        tvNext.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_scan_motion).setVisibility(View.INVISIBLE);
        if(isUpdate){
            tvNext.setText("继续查看审核结果");
        }
    }

    @Override
    protected void onDialogClickFail() {
        startActivityForResult(MotionLivenessActivity.class, 0);
    }


    /**
     * 摄像头活体检测返回结果
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 means "show no message"; app resource ids are positive, so the check below can tell
        // the two cases apart.
        int resId = -1;
        // Only the result code is examined. RESULT_OK uploads the frames, and each listed error
        // code picks a string; for example, 17 and 18 show the same text as 8. Unlisted codes fall
        // to default and show nothing.
        switch (resultCode) {
            case RESULT_OK:
                upload();
                break;
            case RESULT_CANCELED:
                resId = R.string.txt_error_canceled;
                break;
            case 2:
                resId = R.string.txt_error_permission;
                break;
            case 3:
                resId = R.string.txt_error_camera;
                break;
            case 4:
                resId = R.string.txt_error_license_not_found;
                break;
            case 5:
                resId = R.string.txt_error_state;
                break;
            case 6:
                resId = R.string.txt_error_license_expire;
                break;
            case 7:
                resId = R.string.txt_error_license_package_name;
                break;
            case 8:
            case 17:
            case 18:
                resId = R.string.txt_error_license;
                break;
            case 9:
                resId = R.string.txt_error_timeout;
                break;
            case 10:
                resId = R.string.txt_error_model;
                break;
            case 11:
                resId = R.string.txt_error_model_not_found;
                break;
            case 12:
                resId = R.string.error_api_key_secret;
                break;
            case 14:
                resId = R.string.error_server;
                break;
            case 15:
                resId = R.string.txt_error_action_fail; // 验证失败
                break;
            case 16:
                resId = R.string.txt_error_action_over; // 验证次数到
                break;
            case 19:
                resId = R.string.txt_error_face_cover_detecting; // 遮挡检测不通过
                break;
            case 20:
                resId = R.string.txt_error_server_timeout;
                break;
            default:
                resId = -1;
                break;
        }
        if (resId > -1) {
            showToast(getResources().getString(resId));
        }

    }


}
