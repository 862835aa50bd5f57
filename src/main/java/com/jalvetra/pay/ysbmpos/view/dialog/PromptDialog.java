/*
 * One-button message dialog. The text passed to the four-argument constructor goes into the
 * layout's message view, and the button either calls the caller's listener or, when there is none,
 * closes the dialog.
 */
package com.jalvetra.pay.ysbmpos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

public class PromptDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private LeavePayDialogListener listener;
    /**
     * Set only by the four-argument constructor; with the one-argument constructor it stays null
     * when initView sets the text.
     */
    private String errorMsg;
    private TextView tv_msg;
    private TextView bt_sure;

    public PromptDialog(Context context) {
        super(context);
        this.context = context;
    }

    public PromptDialog(Context context, int theme, LeavePayDialogListener listener, String msg) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        this.errorMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_warnning);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        bt_sure = (TextView) findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(this);
        initView();
    }

    private void initView() {
        tv_msg.setText(errorMsg);
    }

    /**
     * bt_sure is assigned only in onCreate, so this works only after the dialog has been created,
     * for example after show. Called earlier, it throws a NullPointerException.
     */
    public void setButton(String msg) {
        bt_sure.setText(msg);
    }

    @Override
    public void onClick(View v) {
        // The listener decides whether the dialog closes. The one-argument constructor leaves
        // the listener null; then the button just closes it.
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    public interface LeavePayDialogListener {
        void onClick(View v);
    }
}
