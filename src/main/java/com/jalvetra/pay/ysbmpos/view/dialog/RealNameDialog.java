package com.jalvetra.pay.ysbmpos.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.jalvetra.pay.ysbmpos.R;

/**
 * Shown once the real-name data has been submitted: it says the data is under review, and its
 * bottom button is the only way on.
 */
public class RealNameDialog extends Dialog {

    private View.OnClickListener onBottomClick;

    public RealNameDialog(Activity activity) {
        super(activity, R.style.MyDialog);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_real_name);
        findViewById(R.id.btn_real_name_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBottomClick != null) {
                    onBottomClick.onClick(v);
                }
            }
        });
    }

    public void setOnBottomClick(View.OnClickListener listener) {
        this.onBottomClick = listener;
    }
}
