/*
 * Shows a merchant's referral earnings screen: the invite code, a QR code for the share link, and
 * eight figures loaded from the server (five money amounts and three counts). onCreate binds the
 * views, initView builds the share link and QR bitmap from regInfo, and doHttp opens a waiting
 * dialog whose listener requests the records. On success the listener fills the figures; on
 * failure it offers a retry. The loaded Gson_ShareInfo is shared state: both the displayed figures
 * and the detail page URLs opened from onClick come from it.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.Gson_ShareInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.QrUtils;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.view.SharePopWindow;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户推广分润明细
 */
public class ShareActivity extends BaseActivity {

    /**
     * These fields are package-visible so ShareActivity$$ViewBinder can assign them directly.
     */
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;
    @Bind(R.id.tv_user_invited_code)
    TextView tvUserInvitedCode;
    @Bind(R.id.tv_share_code)
    TextView tvShareCode;
    @Bind(R.id.iv_user_invited_qr)
    ImageView ivUserInvitedQr;
    @Bind(R.id.tv_share_qr)
    TextView tvShareQr;
    @Bind(R.id.ll_share)
    LinearLayout llShare;
    @Bind(R.id.ll_call_service)
    LinearLayout llCallService;
    @Bind(R.id.tv_share_1)
    TextView tvShare1;
    @Bind(R.id.tv_share_2)
    TextView tvShare2;
    @Bind(R.id.tv_share_3)
    TextView tvShare3;
    @Bind(R.id.tv_share_4)
    TextView tvShare4;
    @Bind(R.id.tv_share_5)
    TextView tvShare5;
    @Bind(R.id.tv_share_6)
    TextView tvShare6;
    @Bind(R.id.tv_share_7)
    TextView tvShare7;
    @Bind(R.id.tv_share_8)
    TextView tvShare8;
    @Bind(R.id.tv_call)
    TextView tvCall;

    /**
     * Built once in initView and shown in ivUserInvitedQr.
     */
    Bitmap qrcodeBitmap = null;
    SharePopWindow pop = null;
    /**
     * Built in initView and reused for web sharing, image sharing and the QR content.
     */
    private String url_qr = "";
    /**
     * Starts as a default instance so onClick has an object to read before the request finishes;
     * doInBackground replaces it with the parsed response.
     */
    Gson_ShareInfo gson_shareInfo = new Gson_ShareInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before bind so the ids resolve. bind must come before initView,
        // which writes to the bound views. The request starts last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        initView();
        doHttp();
    }

    /**
     * Each call opens a new waiting dialog. The retry button in the error dialog calls this again.
     */
    private void doHttp() {
        UnsPayWaitingDialog.getDlg(ShareActivity.this, authProcessListener)
                .Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
    }

    /**
     * The int returned by doInBackground is the status that OnComplete switches on.
     */
    private UnsPayOnProcessListener authProcessListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            // The request carries only the merchant id, under the key shopperid.
            Map<String, String> send_map = new HashMap<>();
            send_map.put("shopperid", regInfo.getMerchantId());
            // This overwrites the shared field, so onClick's detail URLs always come from the
            // latest response.
            gson_shareInfo = JsonParser.getShareRecords(send_map);
            // Returns 0 only when rspCode is exactly "0000". A null, empty or any other code
            // returns 1; for example, "0001" gives 1 and leads to the error dialog.
            return (TextUtils.isEmpty(gson_shareInfo.getRspCode()) || !("0000".equals(gson_shareInfo.getRspCode())) ? 1 : 0);
        }

        @Override
        public void OnComplete(int result) {
            switch (result) {
                case 1:
                    // Shows the server's message. Confirming retries through doHttp; cancelling
                    // does nothing and leaves the earlier figures on screen.
                    new CustomDialog(ShareActivity.this, gson_shareInfo.getRspMsg()).setOnClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doHttp();
                                }
                            }
                    ).setOnCancelClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    ).show();
                    break;
                case 0://请求成功并返回数据 更新界面
                    // The "" + prefix turns each amount into a string for formatMoney, and the
                    // result is shown after a ¥ sign.
                    tvShare1.setText("¥" + StringUtils.formatMoney("" + gson_shareInfo.getToDayProfit()));
                    tvShare2.setText("¥" + StringUtils.formatMoney("" + gson_shareInfo.getWaitSettleProfit()));
                    tvShare3.setText("¥" + StringUtils.formatMoney("" + gson_shareInfo.getWaitDrawProfit()));
                    tvShare4.setText("¥" + StringUtils.formatMoney("" + gson_shareInfo.getDrawingProfit()));
                    tvShare5.setText("¥" + StringUtils.formatMoney("" + gson_shareInfo.getDrawedProfit()));
                    // Counts are shown as returned, with only the 次 suffix and no money
                    // formatting.
                    tvShare6.setText(gson_shareInfo.getShareCount() + "次");
                    tvShare7.setText(gson_shareInfo.getVisitCount() + "次");
                    tvShare8.setText(gson_shareInfo.getRegCount() + "次");

                    break;
                // doInBackground returns only 0 or 1, so this branch is never reached.
                default:
                    break;
            }
        }
    };


    /**
     * Needs the bound views and regInfo, and does not depend on the network request.
     */
    private void initView() {
        pop = new SharePopWindow(this, llShare);// 分享对话框
        textviewTitle.setText("推广收益");
        tvUserInvitedCode.setText(regInfo.getInvitedCode());
        // With invite code ABC and tel 123, this gives URL_SHARE + "?invitedCode=ABC&tel=123".
        // Neither value is URL-encoded.
        url_qr = Consts.URL_SHARE + "?invitedCode=" + regInfo.getInvitedCode() + "&tel=" + regInfo.getTel();//分享的url
        // The QR content is the share link plus &type=qrcode. Its size is five eighths of the
        // window width, multiplied before the integer division: a width of 1080 gives 5400 / 8 =
        // 675 pixels.
        qrcodeBitmap = QrUtils.createQRCode(url_qr + "&type=qrcode", getWindowWidth() * 5 / 8, null);//二维码
        ivUserInvitedQr.setImageBitmap(qrcodeBitmap);//二维码图
    }


    /**
     * The binder attaches this handler to each id listed here; tv_call is not among them.
     */
    @OnClick({R.id.button_back, R.id.ll_call_service, R.id.tv_share_code, R.id.tv_share_qr,//返回按钮,拨打客服电电话,商户推广码分享,商户推广码展示,
            R.id.tv_share_1, R.id.tv_share_2, R.id.tv_share_3, R.id.tv_share_4,//....分润明细
            R.id.tv_share_5, R.id.tv_share_6, R.id.tv_share_7, R.id.tv_share_8
    })
    public void onClick(View view) {
        // Created up front, but only the detail page cases use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.button_back:// 返回按钮
                finish();
                break;
            case R.id.ll_call_service:// 拨打客服电电话
                // ACTION_CALL dials the fixed number straight away, with no dialer screen first.
                Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400 000 0000"));
                startActivity(inte);
                break;
            case R.id.tv_share_code:// 商户推广码分享
                // Both share modes need an invite code. When it is null or empty, a toast is shown
                // and the method returns without opening the window.
                if (TextUtils.isEmpty(regInfo.getInvitedCode())) {
                    showToast("暂无邀请码可供分享。请稍后重试");
                    return;
                }
                // Shares url_qr as a web page.
                pop.setType_Web();//分享网页
                pop.setShareUrl(url_qr);
                pop.showShareWindow();
                break;
            case R.id.tv_share_qr:// 商户推广码展示
                if (TextUtils.isEmpty(regInfo.getInvitedCode())) {
                    showToast("暂无邀请码可供分享。请稍后重试");
                    return;
                }
                // Shares as an image, but passes the link rather than qrcodeBitmap.
                pop.setType_Img();//分享图片
                pop.setQrBitmapUrl(url_qr);
                pop.showShareWindow();
                break;
            case R.id.tv_share_1://今日分润
                // Each detail case joins URL_KABAO_PAGE with a path from the last response and
                // opens WebViewActivity with url and title extras. Before the response arrives,
                // the path is whatever the default Gson_ShareInfo returns.
                String url1 = Consts.URL_KABAO_PAGE + gson_shareInfo.getToDayProfitUrl();
                intent.putExtra("url", url1);
                intent.putExtra("title", "今日产生分润");
                intent.setClass(ShareActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_share_2://待结算分润
                String url2 = Consts.URL_KABAO_PAGE + gson_shareInfo.getWaitSettleProfitUrl();
                intent.putExtra("url", url2);
                intent.putExtra("title", "待结算分润");
                intent.setClass(ShareActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_share_3://待提现分润
                String url3 = Consts.URL_KABAO_PAGE + gson_shareInfo.getWaitDrawProfitUrl();
                intent.putExtra("url", url3);
                intent.putExtra("title", "待提现分润");
                intent.setClass(ShareActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_share_4://提现中分润
                String url4 = Consts.URL_KABAO_PAGE + gson_shareInfo.getDrawingProfitUrl();
                intent.putExtra("url", url4);
                intent.putExtra("title", "提现中分润");
                intent.setClass(ShareActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_share_5://已提现分润
                String url5 = Consts.URL_KABAO_PAGE + gson_shareInfo.getDrawedProfitUrl();
                intent.putExtra("url", url5);
                intent.putExtra("title", "已提现分润");
                intent.setClass(ShareActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_share_6://分享记录
                String url6 = Consts.URL_KABAO_PAGE + gson_shareInfo.getShareCountUrl();
                intent.putExtra("url", url6);
                intent.putExtra("title", "分享记录");
                intent.setClass(ShareActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_share_7://访问记录
                String url7 = Consts.URL_KABAO_PAGE + gson_shareInfo.getVisitCountUrl();
                intent.putExtra("url", url7);
                intent.putExtra("title", "访问记录");
                intent.setClass(ShareActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_share_8://注册记录
                String url8 = Consts.URL_KABAO_PAGE + gson_shareInfo.getRegCountUrl();
                intent.putExtra("url", url8);
                intent.putExtra("title", "注册记录");
                intent.setClass(ShareActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
            // Every id bound to this handler has its own case, so this branch is not reached.
            default:
                break;
        }
    }
}
