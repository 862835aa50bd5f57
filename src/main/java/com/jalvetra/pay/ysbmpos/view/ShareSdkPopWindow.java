/*
 * Shows a bottom popup with five ShareSDK platforms and runs a two-step event exchange through
 * RxManager. Tapping a channel dismisses the popup and posts that channel's platform name on
 * "sharetypefirst". The first tap also subscribes to "sharetypesecond", and each string arriving
 * there opens OnekeyShare for that platform with the parent view as content. Cancel does not close
 * the window; it forwards to the listener set through setOnItemClickLitener, which can call
 * hide().
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.BaseRecyclerViewAdapter;
import com.jalvetra.pay.ysbmpos.adapter.ChannelAdapter;
import com.jalvetra.pay.ysbmpos.bean.ChannelInfo;
import com.jalvetra.pay.ysbmpos.rxbus.RxManager;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ShareSdkPopWindow extends PopupWindow {

    private Context mContext;
    private View mParent;
    private final String W_APPID = "YOUR_WECHAT_APP_ID";
    public MyLogger logger = MyLogger.kLog();
    private IWXAPI api;
    /**
     * Carries the posted platform name out and the reply back in.
     */
    public RxManager mRxManage = new RxManager();
    /**
     * Keeps the "sharetypesecond" subscription to at most one per instance, so repeated taps don't
     * open the share UI several times per reply.
     */
    private boolean mShareSubscribed;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Rebuilt on every showShareWindow; weiChat looks up entries by adapter position.
     */
    List<ChannelInfo> channelInfoList;


    public ShareSdkPopWindow(Context context, View parent) {
        this.mContext = context;
        this.mParent = parent;
    }

    public void showShareWindow() {

        channelInfoList = new ArrayList<>();
        // The third argument is the ShareSDK platform name, which is later sent as the event
        // payload.
        channelInfoList.add(new ChannelInfo("微信", R.drawable.share_wechat,Wechat.NAME));
        channelInfoList.add(new ChannelInfo("朋友圈", R.drawable.share_wechatmoments,WechatMoments.NAME));
        channelInfoList.add(new ChannelInfo("QQ", R.drawable.share_qq,QQ.NAME));
        channelInfoList.add(new ChannelInfo("QQ空间", R.drawable.share_qzone,QZone.NAME));
        channelInfoList.add(new ChannelInfo("新浪微博", R.drawable.share_weibo,SinaWeibo.NAME));

        final ChannelAdapter adapter = new ChannelAdapter(this.mContext, channelInfoList);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<ChannelInfo>() {
            @Override
            public void onItemClick(View view, int position, ChannelInfo data) {
                dismiss();
                weiChat(position);
            }
        });

        View contentView = LayoutInflater.from(this.mContext).inflate(R.layout.pop_share, null);
        RecyclerView lifeRcChannel = (RecyclerView) contentView.findViewById(R.id.rv_share);
        lifeRcChannel.setHasFixedSize(true);
        //这里模拟使用GridLayout
        lifeRcChannel.setLayoutManager(new StaggeredGridLayoutManager(5, OrientationHelper.VERTICAL));
        lifeRcChannel.setAdapter(adapter);

        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls this listener directly, so it has to be set before the popup is
                // shown.
                mOnItemClickLitener.onCancelItemClick(v);
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setClippingEnabled(false);
        this.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Public way for outside code, such as the cancel listener, to close the popup.
     */
    public void hide(){
      dismiss();
    }

    private void weiChat(int flag) {
        // Posts first and subscribes afterwards, so on the first tap the subscription starts only
        // after the post call returns.
        mRxManage.post("sharetypefirst",channelInfoList.get(flag).getmChannelValue());
        if (!mShareSubscribed) {
            mShareSubscribed = true;
            mRxManage.on("sharetypesecond", new Action1<String>() {
                @Override
                public void call(String s) {
                    // Every reply string, including null, goes straight to showShare.
                    showShare(s);
                }
            });
        }

    }

    public void showShare(String platform) {
        String path = Environment.getExternalStorageDirectory()+File.separator+"kabao";
        File file = new File(path);
         OnekeyShare oks = new OnekeyShare();
        // 启动分享GUI
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // The parent view given in the constructor is set as the content to share.
        oks.setViewToShare(mParent);
        oks.show(mContext);
    }

    //提供点击事件的接口

    public interface OnItemClickLitener {
        /**
         * Receives the Cancel TextView that was clicked.
         */
        void onCancelItemClick(View view);
    }

    //用于取得点击事件
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        // Replaces any earlier listener; only one is kept.
        this.mOnItemClickLitener = onItemClickLitener;


    }

}
