/*
 * Shows a merchant's promotion QR code and drives sharing it. initView builds a share link from
 * the invited code and phone number, renders it as a QR bitmap and wires the share pop window;
 * RxManager events named sharetypefirst and sharesuccess redraw the code for a chosen platform and
 * report a share to the server. The save action writes a snapshot of llShareRoot to the gallery,
 * and onClick, onResume and the pop window's cancel callback switch between showing the guide text
 * and the save button.
 */
package com.jalvetra.pay.ysbmpos.shareSdk;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.rxbus.RxManager;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.QrUtils;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.ShareSdkPopWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

public class ShareSdkActivity extends BaseActivity {
    /**
     * Built in initView; onClick and the sharetypefirst handler depend on it being set.
     */
    ShareSdkPopWindow pop = null;
    /**
     * Holds the event registrations made in initView; onDestroy clears them.
     */
    RxManager mRxManage = new RxManager();
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.tv_filter)
    TextView tvFilter;
    @Bind(R.id.iv_user_invited_qr)
    ImageView ivUserInvitedQr;
    @Bind(R.id.tv_qr_code)
    TextView tvQrCode;
    @Bind(R.id.tv_guide)
    TextView tvGuide;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.ll_share_root)
    LinearLayout llShareRoot;
    @Bind(R.id.activity_share_sdk)
    LinearLayout activityShareSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sdk);
        initView();
    }

    private void initView() {
        textviewTitle.setText("商户推广");
        String invitedCode = regInfo.getInvitedCode() == "" ? "" : regInfo
                .getInvitedCode();
        // The first code names platform wx; sharetypefirst later rebuilds the link with the
        // platform the user picked.
        String content = Consts.URL_SHARE + "?invitedCode=" + invitedCode
                + "&tel=" + regInfo.getTel() + "&platform=wx&type=qrcode";
        logger.d(content);
        // Multiplying before dividing keeps integer precision: a 1080 px window gives 4320 / 7 =
        // 617 px.
        int minWidth = 4 * getWindowWidth() / 7;
        Bitmap qrcodeBitmap = QrUtils.createQRCode(content, minWidth, null);
        ivUserInvitedQr.setImageBitmap(qrcodeBitmap);
        tvQrCode.setText(invitedCode);
        pop = new ShareSdkPopWindow(ShareSdkActivity.this, llShareRoot);
        pop.setOnItemClickLitener(new ShareSdkPopWindow.OnItemClickLitener() {

            @Override
            public void onCancelItemClick(View view) {
                // Cancelling the share window puts the screen back in its idle state: guide
                // hidden, save button shown.
                pop.hide();
                tvGuide.setVisibility(View.INVISIBLE);
                tvSave.setVisibility(View.VISIBLE);
            }
        });
        mRxManage.on("sharesuccess", new Action1<String>() {
            @Override
            public void call(String string) {
                // Reports a completed share; the raw platform name is mapped first, so
                // WechatMoments is sent as wx. Errors and completion are ignored, so a failed
                // report goes unnoticed.
                Map<String, String> send_map = new HashMap<String, String>();
                send_map.put("operTel", regInfo.getTel());
                send_map.put("operType", "share");
                send_map.put("operChannel", getPlatformName(string));
                send_map.put("operContent", "qrcode");
                RequestNet.getInstance().shareSuccess(send_map, new RequestNetWork<String>() {
                    @Override
                    public void onNext(String reponse) {
                        logger.d(reponse);

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        });
        mRxManage.on("sharetypefirst", new Action1<String>() {
            @Override
            public void call(String string) {
                // Regenerates the QR code with the selected platform in the link before the share
                // window opens, so the shared image matches that platform.
                String platform = getPlatformName(string);
                String invitedCode = regInfo.getInvitedCode() == "" ? ""
                        : regInfo.getInvitedCode();
                String content = Consts.URL_SHARE + "?invitedCode="
                        + invitedCode + "&tel=" + regInfo.getTel()
                        + "&platform=" + platform + "&type=qrcode";
                logger.d(content);
                int minWidth = 4 * getWindowWidth() / 7;

                Bitmap qrcodeBitmap = QrUtils.createQRCode(content,
                        minWidth, null);
                ivUserInvitedQr.setImageBitmap(qrcodeBitmap);
                // The unmapped name, for example QZone rather than qq, is handed on to the pop
                // window.
                pop.showShare(string);
            }
        });
    }

    @OnClick({R.id.button_back, R.id.tv_filter, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.tv_filter:
                // The guide replaces the save button while the share window is open.
                tvGuide.setVisibility(View.VISIBLE);
                tvSave.setVisibility(View.GONE);
                pop.showShareWindow();
                break;
            case R.id.tv_save:
                saveImageToGallery();
                break;
        }
    }


    private void saveImageToGallery() {
        // The image is named after the invited code inside a kabao folder in external storage.
        File appDir = new File(Environment.getExternalStorageDirectory(), "kabao");
        String invitedCode = regInfo.getInvitedCode() == "" ? "" : regInfo.getInvitedCode();
        try {
            // If a file with that name already exists nothing is saved again; a failed check only
            // logs and falls through to saving.
            if (Utils.isFileIn(appDir.getAbsolutePath(), invitedCode + ".jpg")) {

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The save button is hidden and the guide shown while llShareRoot is drawn into a bitmap,
        // and both are restored right after.
        tvSave.setVisibility(View.GONE);
        tvGuide.setVisibility(View.VISIBLE);
        Bitmap bmp = Utils.saveViewBitmap(llShareRoot);
        Utils.saveImageToGallery(this, bmp, invitedCode + ".jpg");
        //保存完成后，显示保存按钮并隐藏引导文字
        tvSave.setVisibility(View.VISIBLE);
        tvGuide.setVisibility(View.INVISIBLE);
    }

    private String getPlatformName(String string) {
        String platform = string;
        // Wechat and WechatMoments become wx, QZone and QQ become qq, and any other name,
        // SinaWeibo included, is returned unchanged; a null name throws at the switch.
        switch (platform) {
            case "Wechat":
            case "WechatMoments":
                platform = "wx";
                break;
            case "QZone":
            case "QQ":
                platform = "qq";
                break;
            case "SinaWeibo":
                platform = "SinaWeibo";
                break;
        }
        return platform;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets to the idle state, undoing a guide left visible by tv_filter.
        tvGuide.setVisibility(View.INVISIBLE);
        tvSave.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the registrations made in initView when the activity goes away.
        mRxManage.clear();
    }
}
