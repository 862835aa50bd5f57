/*
 * Shows a full-screen popup over a dimmed backdrop that lists unread messages from a MsgUnread
 * response. showShareWindow sums the two unread counts into the header and parses each entry's
 * JSON message info into a MsgBean for a RecyclerView. It then wires three exits: the main button
 * opens MessageActivity with both counts, cancel just closes, and tapping a row marks it read
 * through RequestNet and opens MessageItemActivity. The constructor's context and parent view are
 * used to inflate, start activities and anchor the popup.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.MessageActivity;
import com.jalvetra.pay.ysbmpos.activity.MessageItemActivity;
import com.jalvetra.pay.ysbmpos.adapter.SystemDialogAdapter;
import com.jalvetra.pay.ysbmpos.bean.MsgBean;
import com.jalvetra.pay.ysbmpos.bean.MsgUnread;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 未读消息列表  自定义PopWindow
 */
public class ListViewPopWindow extends PopupWindow {
    public MyLogger logger = MyLogger.kLog();

    private Context mContext;
    private View mParent;

    public ListViewPopWindow(Context mContext, View parent) {
        this.mContext = mContext;
        this.mParent = parent;
    }

    public void showShareWindow(final MsgUnread reponse) {
        // Both counts arrive as strings and are parsed as integers, e.g. "3" and "4" give "7"; a
        // non-numeric value throws NumberFormatException before anything is shown.
        String count = "" + (Integer.parseInt(reponse.getProfitMsg()) + Integer.parseInt(reponse.getTranMsg()));
        String param = String.format(mContext.getResources().getString(R.string.msg_count), count);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.system_dialog_layout, null);
        final RecyclerView rv_message = (RecyclerView) contentView.findViewById(R.id.rv_message);
        TextView tv_sum = (TextView) contentView.findViewById(R.id.tv_sum);
        tv_sum.setText(param);
        TextView tv_btn = (TextView) contentView.findViewById(R.id.tv_btn);
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The counts are passed on as the original strings, not as the parsed sum.
                mContext.startActivity(new Intent(mContext, MessageActivity.class)
                        .putExtra("tranMsgCount", reponse.getTranMsg())
                        .putExtra("profitMsgCount", reponse.getProfitMsg()));
            }
        });
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final List<MsgBean> msgBeanList = new ArrayList<>();
        MsgBean msgBean;
        for (int i = 0; i < reponse.getData().size(); i++) {
            msgBean = new MsgBean();
            // An entry whose info is not valid JSON, or lacks title or infoId, is still added with
            // only the fields set before the failure, so the list keeps one row per data entry.
            try {
                JSONObject json = new JSONObject(reponse.getData().get(i).getMsgInfo());
                msgBean.setTitle(json.getString("title"));
                msgBean.setId(json.getString("infoId"));
                msgBean.setId_msg(reponse.getData().get(i).getMsgId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            msgBeanList.add(msgBean);
        }
        final SystemDialogAdapter adapter = new SystemDialogAdapter(mContext, msgBeanList);

        adapter.setOnItemClickLitener(new SystemDialogAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                dismiss();
                // The message id from getId_msg is what gets marked read, while the info id from
                // getId picks the detail screen's content.
                RequestNet.getInstance().setIsRead(msgBeanList.get(position).getId_msg());
                Intent intent = new Intent(mContext, MessageItemActivity.class);
                intent.putExtra("informationId", msgBeanList.get(position).getId());
                mContext.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        rv_message.setHasFixedSize(true);
        rv_message.setLayoutManager(new LinearLayoutManager(mContext));
        rv_message.setAdapter(adapter);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // The backdrop colour 0xb0000000 is ARGB: alpha 0xb0, 176 of 255 or about 69%, over black.
        // With clipping off, the MATCH_PARENT window may extend past the screen bounds.
        this.setClippingEnabled(false);
        // Anchored to the bottom of the parent's window with no offset; at MATCH_PARENT in both
        // directions the dimmed backdrop covers the whole window.
        this.showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
    }

}
