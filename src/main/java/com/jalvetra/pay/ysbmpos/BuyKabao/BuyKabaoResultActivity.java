/*
 * Shows the outcome of an order for mini and plus items. It takes one order bean, either passed in
 * whole from the previous screen or fetched from the server by id. It then renders the pending,
 * paid or failed state together with the buyer's contact details, item counts and total. A pending
 * order shows a payment QR code the user can save to the gallery, and a paid order shows payment
 * time, order id and a tracking number that can be copied to the clipboard as digits only. Both
 * data paths end in iniData, the one place where views are filled, and a failed fetch offers a
 * retry or closes the screen.
 */
package com.jalvetra.pay.ysbmpos.BuyKabao;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.CallUsActivity;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.BuyKabaoBean;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.QrUtils;
import com.jalvetra.pay.ysbmpos.utils.UIUtils;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuyKabaoResultActivity extends BaseActivity{


    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.tv_mpos_mini)
    TextView tvMposMini;
    @Bind(R.id.tv_mpos_miniplus)
    TextView tvMposMiniplus;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_people)
    TextView tvPeople;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_qrCode)
    TextView tvQrCode;
    @Bind(R.id.iv_qrCode)
    ImageView ivQrCode;
    @Bind(R.id.buy_fail)
    RelativeLayout buyFail;
    @Bind(R.id.iv_keepQrcodeToPhoto)
    TextView ivKeepQrcodeToPhoto;
    @Bind(R.id.tv_mini_price)
    TextView tvMiniPrice;
    @Bind(R.id.tv_miniplus_price)
    TextView tvMiniplusPrice;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_orderid)
    TextView tvOrderid;
    @Bind(R.id.tv_kuaidi)
    TextView tvKuaidi;
    @Bind(R.id.ll_success)
    LinearLayout llSuccess;
    @Bind(R.id.tv_pay_any_question)
    TextView tvPayAnyQuestion;
    @Bind(R.id.rl_erweima)
    RelativeLayout rlErweima;

    /**
     * Holds the QR image last drawn by iniData; saving to the gallery captures the image view, not
     * this bitmap.
     */
    Bitmap qrcodeBitmap;
    @Bind(R.id.tv_express)
    TextView tvExpress;

    /**
     * Fixed prefix for saved QR image file names; formatName supplies the rest.
     */
    private final String BuyQrcodeImage ="卡宝终端";

    @Bind(R.id.layout_item_mini)
    View itemMini;
    @Bind(R.id.layout_item_plus)
    View itemPlus;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_kabao_result);
        // Must follow setContentView and come before any text is set, because the bound fields
        // stay null until this call fills them.
        ButterKnife.bind(this);
        textviewTitle.setText("待支付订单");
        // When the "from" extra equals "ProductTransActivity", the order arrives whole as the
        // serializable "params" extra and no request is made. Any other value, or no extra at all,
        // fetches the order by id.
        if("ProductTransActivity".equals(getIntent().getStringExtra("from"))){
            BuyKabaoBean bean = (BuyKabaoBean) getIntent().getSerializableExtra("params");
            iniData(bean);
        }else{
            requestOrderInfo();
        }
    }

    private void requestOrderInfo(){
        // The dialog shown here is dismissed in the onCompleted and onError callbacks below.
        showProgressDialog();
        Map<String,String> map = new HashMap<>();
        // The request key is orderId, but its value comes from the "informationId" extra.
        map.put("orderId",getIntent().getStringExtra("informationId"));
        RequestNet.getInstance().BuyKaBaoGetOrderInfo(map, BuyKabaoBean.class, new RequestNetWork<BuyKabaoBean>() {
            @Override
            public void onCompleted() {
               dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
               dismissProgressDialog();
                new CustomDialog(BuyKabaoResultActivity.this,"网络连接失败,请重试")
                        .setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retrying calls this method again, which shows a new progress
                                // dialog and sends a fresh request with the same id.
                                requestOrderInfo();
                            }
                        })
                        .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .show();
            }

            @Override
            public void onNext(final BuyKabaoBean reponse) {
                // Any exception thrown while filling the views is caught here and shown with the
                // response's own message. The user gets the same retry-or-close choice as on a
                // network error.
                try{
                    iniData(reponse);
                }catch (Exception e){
                    e.printStackTrace();
                    new CustomDialog(BuyKabaoResultActivity.this,reponse.getRspMsg())
                            .setOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestOrderInfo();
                                }
                            })
                            .setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }

            }
        });
    }

    /**
     * Fills every view from one order bean. The status branch runs first and the invalid-flag
     * check runs after it, so the check can override the branch: a status "0" order whose flag is
     * not "0" first gets its payment QR drawn, then has it replaced by the failure overlay and a
     * fixed code. Counts, prices and the total are set last and do not depend on status.
     */
    private void iniData(BuyKabaoBean bean) {

        /**
         * 订单状态，是否失效
         */
        // 0  待支付   回调QrCode里面解析出   invalidFlag 0 正常  1 失效，失效的话，显示qrcode失效
        // 1  已成功   切读取orderid 展现下部分快递信息
        // 2  未成功   切生成qrcode失效回调
        if("0".equals(bean.getOrderStatus())){
            if("WXZF".equals(bean.getPayWay())){
                tvQrCode.setText("微信支付待支付");
            }else{
                tvQrCode.setText("支付宝支付待支付");
            }
            // The code is square, with a side one third of the window width in integer math: 1080
            // gives 360 and 1000 gives 333.
            qrcodeBitmap = QrUtils.createQRCode(bean.getQrCode(), getWindowWidth() * 1 / 3, null);
            ivQrCode.setImageBitmap(qrcodeBitmap);
        }else if("1".equals(bean.getOrderStatus())){
            // A paid order swaps the QR area for the success panel, filled with payment time,
            // order id and tracking number, and shows the help link.
            textviewTitle.setText("已支付订单");
            tvTime.setText(bean.getPayTime());
            tvOrderid.setText(bean.getOrderId());
            tvKuaidi.setText(bean.getExpressNo());
            llSuccess.setVisibility(View.VISIBLE);
            tvPayAnyQuestion.setVisibility(View.VISIBLE);
            rlErweima.setVisibility(View.GONE);
        }else{
            // Any status other than "0" or "1", including null, lands here. The fixed code is
            // drawn only beneath the failure overlay, and the save button is hidden.
            qrcodeBitmap = QrUtils.createQRCode("1233211234567", getWindowWidth() * 1 / 3, null);
            buyFail.setVisibility(View.VISIBLE);
            ivKeepQrcodeToPhoto.setVisibility(View.GONE);
            ivQrCode.setImageBitmap(qrcodeBitmap);
        }
        // invalidFlag 0 正常  1 失效
        if(!bean.getInvalidFlag().equals("0")){
            qrcodeBitmap = QrUtils.createQRCode("1233211234567", getWindowWidth() * 1 / 3, null);
            buyFail.setVisibility(View.VISIBLE);
            ivKeepQrcodeToPhoto.setVisibility(View.GONE);
            ivQrCode.setImageBitmap(qrcodeBitmap);
        }

        // set value
        tvMiniPrice.setText("¥58");
        tvMiniplusPrice.setText("¥118");
        tvPeople.setText(bean.getName());
        tvPhone.setText(bean.getPhone());
        tvAddress.setText(bean.getAddress());

        // Only a count of exactly zero hides that item's row. The row is still filled below, so
        // its count text reads 0 while hidden.
        if(bean.getMini()==0){
            itemMini.setVisibility(View.GONE);
        }
        if(bean.getPlus()==0){
            itemPlus.setVisibility(View.GONE);
        }
        // set 小字号
        Spannable string = new SpannableString(tvMiniPrice.getText());
        // The span covers index 0 to 1, only the currency sign, so "¥58" shows a 14dp "¥" before
        // digits in the view's own size. This relies on the text set above starting with that
        // sign.
        string.setSpan(new AbsoluteSizeSpan(UIUtils.dip2px(this, 14)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMiniPrice.setText(string);

        Spannable string1 = new SpannableString(tvMiniplusPrice.getText());
        string1.setSpan(new AbsoluteSizeSpan(UIUtils.dip2px(this, 14)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMiniplusPrice.setText(string1);

        String miniCount = "数量："+bean.getMini();
        tvMposMini.setText(miniCount);
        Spannable miniComma = new SpannableString(tvMposMini.getText());
        // Indices 0 to 3 cover the three-character label "数量：", including its full-width colon. In
        // "数量：2" only the label is shrunk to 13dp and greyed, and the count keeps the view's own
        // style.
        miniComma.setSpan(new AbsoluteSizeSpan(UIUtils.dip2px(this, 13)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        miniComma.setSpan(new ForegroundColorSpan(Color.parseColor("#4A4A4A")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMposMini.setText(miniComma);

        String plusCount = "数量："+bean.getPlus();
        tvMposMiniplus.setText(plusCount);
        Spannable plusComma = new SpannableString(tvMposMiniplus.getText());
        plusComma.setSpan(new AbsoluteSizeSpan(UIUtils.dip2px(this, 13)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        plusComma.setSpan(new ForegroundColorSpan(Color.parseColor("#4A4A4A")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMposMiniplus.setText(plusComma);



        String total = "合计¥"+bean.getTotalAmount();
        tvTotal.setText(total);
        Spannable total2 = new SpannableString(tvTotal.getText());
        // Indices 0 to 2 cover only "合计", so in "合计¥176" the "¥" and the amount keep the view's
        // own style.
        total2.setSpan(new AbsoluteSizeSpan(UIUtils.dip2px(this, 13)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        total2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTotal.setText(total2);
    }


    /**
     * All four clickable views share this handler and are told apart by id; any other id falls to
     * default and does nothing.
     */
    @OnClick({R.id.tv_pay_any_question, R.id.tv_kuaidiCopy,R.id.iv_keepQrcodeToPhoto,R.id.button_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_kuaidiCopy:
                String kuaidiText = tvKuaidi.getText().toString();
                // Matches every non-digit so that they can all be removed: a tracking text like
                // "AB 123-45" is copied as "12345", and a text with no digits copies an empty
                // string.
                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(kuaidiText);

                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", m.replaceAll("").trim());
                clip.setPrimaryClip(myClip);
                Toast.makeText(this, "已复制快递单号", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_pay_any_question:
                startActivity(new Intent(BuyKabaoResultActivity.this, CallUsActivity.class));
                break;
            case R.id.iv_keepQrcodeToPhoto:
                // Captures whatever the image view shows at that moment. The save button is hidden
                // whenever iniData shows the failure overlay.
                saveImageToGallery(ivQrCode);
                break;
            case R.id.button_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * The view is rendered into a bitmap by Utils and stored under the fixed prefix, then
     * formatName's text, then ".jpg".
     */
    void saveImageToGallery(View view){
        Bitmap bmp = Utils.saveViewBitmap(view);
        Utils.saveImageToGallery(this,bmp,BuyQrcodeImage+formatName()+".jpg");
    }

    String formatName() {
        // Reuses the total text already on screen, so it must run after iniData. With "合计¥176" the
        // name reads 合计¥176元- followed by year, month, day, hour, minute and second joined by
        // hyphens, using the default locale and time zone.
        DateFormat fmtDate1 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return tvTotal.getText().toString()+"元-" + fmtDate1.format(System.currentTimeMillis()) ;
    }
}
