/*
 * Shows the merchant's fixed collection QR code and lets the user save it to the gallery. onResume
 * reads the code URL from regInfo, takes the 8 characters after "qrCode=" as the displayed
 * merchant number, and draws the QR bitmap. Saving captures the whole llFixQrcodeImage layout, not
 * just the QR image.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.utils.QrUtils;
import com.jalvetra.pay.ysbmpos.utils.Utils;

public class FixedQrCodeActivity extends BaseActivity {

    private final String FixQrcodeImage = "卡宝收款固定二维码";
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.iv_QRCode)
    ImageView ivQRCode;
    @Bind(R.id.tv_merchantId)
    TextView tvMerchantId;
    @Bind(R.id.ll_FixQrcodeImage)
    LinearLayout llFixQrcodeImage;
    String qrUrl;
    String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_qrcode);
        initView();
    }

    private void initView() {
        textviewTitle.setText("商户固定码收款");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but setQrurl redraws only when the stored URL differs from the
        // last one seen.
        setQrurl();
    }

    @OnClick({R.id.button_back, R.id.iv_keepFixQrcodeToPhoto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.iv_keepFixQrcodeToPhoto:
                saveImageToGallery();
                break;
        }
    }

    public void saveImageToGallery() {
        // Snapshots the layout, so the saved picture includes the "NO." label next to the QR code;
        // the file name ends with the parsed merchant number.
        Bitmap bmp = Utils.saveViewBitmap(llFixQrcodeImage);
        Utils.saveImageToGallery(FixedQrCodeActivity.this, bmp, FixQrcodeImage + result + ".jpg");
    }

    void setQrurl() {
        if (!TextUtils.isEmpty(regInfo.getFixedQrCodeUrl()) && !regInfo.getFixedQrCodeUrl().equals(qrUrl)) {
            // qrUrl is updated before the parse checks, so a URL without a usable code is not
            // retried until regInfo holds a different one.
            qrUrl = regInfo.getFixedQrCodeUrl();
            if (qrUrl.indexOf("qrCode=") != -1) {
                // For example, "...?qrCode=AB12CD34EF" splits into the prefix and "AB12CD34EF",
                // giving result "AB12CD34". If the marker appears twice, temp[1] is only the text
                // between them.
                String[] temp = qrUrl.split("qrCode=");
                if (temp[1].length() >= 8) {
                    result = temp[1].substring(0, 8);
                    tvMerchantId.setText("NO." + result);
                    // The QR side is five-eighths of the window width, e.g. 1080 px gives 675 px.
                    Bitmap qrcodeBitmap = QrUtils.createQRCode(regInfo.getFixedQrCodeUrl(), getWindowWidth() * 5 / 8, null);
                    ivQRCode.setImageBitmap(qrcodeBitmap);
                }
            }
        }
    }
}
