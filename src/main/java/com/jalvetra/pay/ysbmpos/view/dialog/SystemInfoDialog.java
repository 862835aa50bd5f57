/*
 * System notification pop-up that lists messages in a RecyclerView, with a title, a count line and
 * two buttons. Callers set the title, messages, count and button handlers through the chained
 * setters, then call show. onCreate reads those fields once, so later setter calls do not update
 * views already set up. Tapping or long-pressing a message closes the dialog, and a tap also opens
 * MessageItemActivity with that message's id.
 */
package com.jalvetra.pay.ysbmpos.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.MessageItemActivity;
import com.jalvetra.pay.ysbmpos.adapter.SystemDialogAdapter;
import com.jalvetra.pay.ysbmpos.bean.MsgBean;

import java.util.List;

/**
 * 系统通知信息弹框
 */

public class SystemInfoDialog extends AlertDialog implements View.OnClickListener, SystemDialogAdapter.OnItemClickLitener {
    public SystemDialogAdapter adapter = null;
    WindowManager windowManager;
    /**
     * Count line built by setMsgCount; it stays empty unless that method is called before the
     * dialog is created.
     */
    String param = "";
    private Context mContext;
    private TextView tv_btn, tv_cancel, tv_title, tv_sum;
    private DialogInterface.OnClickListener btnonclick, cancelonclick;
    private String str_title = "";
    private String btn = "";
    private RecyclerView rv_message;
    /**
     * Also read by onItemClick, where the tapped position indexes it to get the message id.
     */
    private List<MsgBean> msgBeanList = null;


    /**
     * The theme argument is ignored; R.style.MyDialog is always used. mContext is set by both
     * constructors, and the adapter and onItemClick both use it.
     */
    public SystemInfoDialog(Context context, int theme) {

        super(context, R.style.MyDialog);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    }


    public SystemInfoDialog(Context context) {
        this(context, 0);
        mContext = context;
    }

    public SystemInfoDialog setTitle(String title) {
        str_title = title;
        return this;
    }

    /**
     * Same effect as setOnCancelClickListener.
     */
    public SystemInfoDialog setLeftButton(DialogInterface.OnClickListener cancelonclick) {
        this.cancelonclick = cancelonclick;
        return this;
    }


    /**
     * Same effect as setOnClickListener(String, listener).
     */
    public SystemInfoDialog setRightButton(String btn,
                                           DialogInterface.OnClickListener btnonclick) {
        this.btn = btn;
        this.btnonclick = btnonclick;
        return this;
    }

    public SystemInfoDialog setmessage(List<MsgBean> message) {
        this.msgBeanList = message;

        return this;

    }

    public void showDialog() {
        show();
    }

    public SystemInfoDialog setOnClickListener(String btn,
                                               DialogInterface.OnClickListener btnonclick) {
        this.btn = btn;
        this.btnonclick = btnonclick;
        return this;
    }

    public SystemInfoDialog setOnClickListener(
            DialogInterface.OnClickListener btnonclick) {
        this.btnonclick = btnonclick;
        return this;
    }

    public SystemInfoDialog setOnCancelClickListener(
            DialogInterface.OnClickListener cancelonclick) {
        this.cancelonclick = cancelonclick;
        return this;
    }

    public void setMsgCount(String count) {
        // Fills count into the placeholders of the msg_count string resource with String.format.
        param = String.format(this.getContext().getResources().getString(R.string.msg_count), count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_dialog_layout);
        // Back key and outside touches do not close it; it closes through the buttons or message
        // taps.
        setCancelable(false);
//获取屏幕宽度、高度、密度
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        tv_sum.setText(param);
        rv_message = (RecyclerView) findViewById(R.id.rv_message);
        // The adapter gets the list as set by setmessage, which is still null if setmessage was
        // never called.
        adapter = new SystemDialogAdapter(mContext, msgBeanList);
        rv_message.setHasFixedSize(true);
        rv_message.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_message.setAdapter(adapter);
        rv_message.requestFocus();
        adapter.setOnItemClickLitener(this);

        tv_btn = (TextView) findViewById(R.id.tv_btn);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);


        // An empty title or button text keeps the layout's default text.
        if (!TextUtils.isEmpty(str_title)) {
            tv_title.setText(str_title);
        }


        if (!TextUtils.isEmpty(btn)) {
            tv_btn.setText(btn);
        }
        // With a custom listener the dialog stays open after the callback, so the listener must
        // dismiss it. The listener gets DialogInterface.BUTTON_NEUTRAL (the third button).
        if (btnonclick != null) {
            tv_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    btnonclick.onClick(SystemInfoDialog.this,
                            DialogInterface.BUTTON_NEUTRAL);
                    if (isShowing()) {


                    }
                }
            });
        } else {
            // Without a custom handler, the main button just closes the dialog through onClick
            // below.
            tv_btn.setOnClickListener(this);
        }
        // Without a cancel handler, tv_cancel gets no click listener here. The cancel handler
        // receives BUTTON_POSITIVE, and the dialog is then closed if still showing, so that
        // handler need not dismiss it.
        if (cancelonclick != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    cancelonclick.onClick(SystemInfoDialog.this,
                            DialogInterface.BUTTON_POSITIVE);
                    if (isShowing()) {
                        dismiss();

                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Dismisses before starting the activity; msgBeanList must hold at least position + 1
        // items.
        dismiss();
        mContext.startActivity(new Intent(mContext, MessageItemActivity.class).putExtra("informationId", msgBeanList.get(position).getId()));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press only closes the dialog.
        dismiss();
    }
}
