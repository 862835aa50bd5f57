/*
 * Shows a payment QR code for an order and lets the user save it as a picture. `onCreate` binds
 * the views, reads a `QRCodeInfo` from the "params" extra and fills in the screen. The label and
 * icon come from the payment type, and the code image is built from the order URL. Tapping the
 * save icon captures the whole fixed layout as a bitmap and stores it under a name built from the
 * amount and the current time.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.QRCodeInfo;
import com.jalvetra.pay.ysbmpos.utils.QrUtils;
import com.jalvetra.pay.ysbmpos.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 扫描二维码支付，显示二维码图片
 */
public class PayByQRCodeActivity extends BaseActivity {

    private QRCodeInfo QRcodeinfo;
    /**
     * Prefix of every saved image's file name.
     */
    private final String FixQrcodeImage = "卡宝收款";


    @Bind(R.id.ll_FixQrcodeImage)
    LinearLayout llFixQrcodeImage;//固定保存截图的二维码界面
    @Bind(R.id.iv_keepQrcodeToPhoto)
    ImageView ivKeepQrcodeToPhoto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paybyqrcode);
        ButterKnife.bind(this);

        // The info must be present, because `iniView` reads it without a null check.
        QRcodeinfo = (QRCodeInfo) getIntent().getSerializableExtra("params");
        iniView();
    }

    private void iniView() {
        TextView title = (TextView) findViewById(R.id.textview_title);
        title.setText("订单收款");
        Button btn_back = (Button) findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_type = (TextView) findViewById(R.id.tv_payType);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        ImageView iv_QRCode = (ImageView) findViewById(R.id.iv_QRCode);

        // "ZFBZF" selects the Alipay label and "YLZF" the UnionPay one. Any other type keeps the
        // layout's default text and icon.
        if ("ZFBZF".equals(QRcodeinfo.getType())) {
            tv_type.setText("支付宝支付");
            tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhifubao, 0, 0, 0);
        }
        if ("YLZF".equals(QRcodeinfo.getType())) {
            tv_type.setText("银联二维码");
            tv_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yinlian, 0, 0, 0);
        }

        tv_money.setText("¥" + QRcodeinfo.getMoney());

        try {
            // The code is square at 5/8 of the window width, e.g. 1080 px wide gives 675 px. A
            // failure is only logged, leaving the image view empty.
            Bitmap qrcodeBitmap = QrUtils.createQRCode(QRcodeinfo.getUrl(), getWindowWidth() * 5 / 8, null);
            iv_QRCode.setImageBitmap(qrcodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_keepQrcodeToPhoto)
    public void onClick() {
        saveImageToGallery();
    }

    void saveImageToGallery() {
        // Captures the whole fixed layout, not just the code image, so the saved picture also
        // shows what that layout holds.
        Bitmap bmp = Utils.saveViewBitmap(llFixQrcodeImage);
        Utils.saveImageToGallery(PayByQRCodeActivity.this, bmp, FixQrcodeImage + formatName() + ".jpg");
    }

    String formatName() {
        Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
        // "HH" is the 24-hour clock, so 03:04:05 and 15:04:05 produce different names. The formatter
        // uses the default locale and time zone.
        DateFormat fmtDate1 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

        // E.g. money "12.50" gives "12.50元_订单日期-" plus the timestamp. `saveImageToGallery` then
        // adds the prefix and ".jpg".
        return QRcodeinfo.getMoney() + "元" + "_订单日期-" + fmtDate1.format(dateAndTime.getTime());
    }
}
