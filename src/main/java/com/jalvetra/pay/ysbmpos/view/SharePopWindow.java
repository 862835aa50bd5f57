/*
 * Shows a bottom-anchored popup with two WeChat targets, private chat and Moments, and sends the
 * chosen share through the WeChat open SDK. Callers set share_url with setShareUrl or
 * setQrBitmapUrl and pick the mode with setType_Web or setType_Img. showShareWindow must run first
 * because it creates the api client that weiChat uses. A tap dismisses the popup and builds a
 * SendMessageToWX request from the current type: either a QR-code image of share_url, or a webpage
 * link with a fixed title, description and app-icon thumbnail. The list position picks the scene.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.BaseRecyclerViewAdapter;
import com.jalvetra.pay.ysbmpos.adapter.ChannelAdapter;
import com.jalvetra.pay.ysbmpos.bean.ChannelInfo;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;
import com.jalvetra.pay.ysbmpos.utils.QrUtils;
import com.jalvetra.pay.ysbmpos.utils.Util;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class SharePopWindow extends PopupWindow {

    private Context mContext;
    private View mParent;
    /**
     * Passed both to createWXAPI and to registerApp each time the window is shown.
     */
    private final String W_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Thumbnails are forced to a 150 by 150 pixel square, whatever the aspect ratio of the source.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Each type string serves three purposes: a switch label in weiChat, the request's transaction
     * tag and the value of the type query parameter added to share_url.
     */
    private final String Type_WebPage = "link";
    private final String Type_Img = "qrcode";
    /**
     * Static, so all instances share it; the default "link" selects webpage sharing.
     */
    public static String type = "link";
    private final String Share_Title = "卡宝商户端集成支付专家中小微商户收款神器";
    private final String Share_Description = "集成刷卡、扫码、快捷等收款方式，商户一键收款神器，你值得拥有";
    public MyLogger logger = MyLogger.kLog();
    /**
     * Each setter overwrites this with the URL plus the platform and type parameters.
     */
    private String share_url = null;
    private IWXAPI api;

    public SharePopWindow(Context context, View parent) {
        this.mContext = context;
        this.mParent = parent;
    }

    public void showShareWindow() {

        api = WXAPIFactory.createWXAPI(this.mContext, W_APPID);
        api.registerApp(W_APPID);

        // List order matters: position 0 becomes a chat-session share and position 1 a Moments
        // share in weiChat.
        final List<ChannelInfo> channelInfoList = new ArrayList<>();
        channelInfoList.add(new ChannelInfo("微信", R.drawable.share_wechat));
        channelInfoList.add(new ChannelInfo("朋友圈", R.drawable.share_wechatmoments));
        final ChannelAdapter adapter = new ChannelAdapter(this.mContext, channelInfoList);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ChannelInfo>() {
            @Override
            public void onItemClick(View view, int position, ChannelInfo data) {
                dismiss();
                // type is read at tap time, so a setType_ call made after the window opens still
                // takes effect.
                weiChat(position, type);
            }
        });

        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.pop_share, null);
        RecyclerView lifeRcChannel = (RecyclerView) contentView.findViewById(R.id.rv_share);
        lifeRcChannel.setHasFixedSize(true);
        //这里模拟使用GridLayout
        lifeRcChannel.setLayoutManager(new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
        lifeRcChannel.setAdapter(adapter);

        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Alpha 0xb0 (176 of 255) gives a mostly opaque black backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // Lets the popup extend past the screen edges instead of being pushed inside them.
        setClippingEnabled(false);
        this.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);

    }


    public void setQrBitmapUrl(String url) {
        share_url = url + "&platform=wx&type=" + Type_Img;
    }

    public void setShareUrl(String url) {
        share_url = url + "&platform=wx&type=" + Type_WebPage;
    }

    public void setType_Web() {
        type = Type_WebPage;
    }

    public void setType_Img() {
        type = Type_Img;
    }

    private void weiChat(int flag, String shareType) {
        // If WeChat is missing or too old, only a dialog appears and no request is sent.
        if (!api.isWXAppInstalled()) {
            new CustomDialog(mContext, "未检测到微信或微信版本过低").show();
        } else {
            logger.d(share_url);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = shareType;
            switch (shareType) {
                case Type_Img:
                    // The QR side is 5/8 of the screen width, multiplied before dividing; for a
                    // width of 1080 that is 1080*5/8 = 675 px.
                    Bitmap bmp1 = QrUtils.createQRCode(share_url, Consts.SCREEN_WIDTH * 5 / 8, null);
                    WXImageObject imgObj = new WXImageObject(bmp1);
                    WXMediaMessage msg1 = new WXMediaMessage();
                    msg1.mediaObject = imgObj;
                    // The scaled thumbnail is made before bmp1 is recycled, because a recycled
                    // bitmap can no longer be read.
                    Bitmap thumbBmp1 = Bitmap.createScaledBitmap(bmp1, THUMB_SIZE, THUMB_SIZE, true);
                    bmp1.recycle();
                    msg1.thumbData = Util.bmpToByteArray(thumbBmp1, true);  // 设置缩略图
                    req.message = msg1;
                    break;
                case Type_WebPage:
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = share_url;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = Share_Title;
                    msg.description = Share_Description;
                    // The app icon is decoded only to produce the link thumbnail.
                    Bitmap bmp = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.icon);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
                    bmp.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

                    req.message = msg;
                    break;
            }
            // Position 0 maps to WXSceneSession; any other position maps to WXSceneTimeline.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            // Hands the request to the WeChat app, which shows its own share screen.
            api.sendReq(req);
        }
    }


}
