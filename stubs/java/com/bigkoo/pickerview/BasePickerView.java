package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Stand-in for Android-PickerView (bigkoo): the bottom sheet the two pickers share, a bar with
 * 取消 / title / 确定 above a row of wheels. 确定 reports the wheels' choice, then closes.
 */
abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout wheels;
    private final TextView title;

    BasePickerView(Context context) {
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#EEEEEE"));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        bar.addView(button("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(button("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        }));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(wheels);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#2A7BD3"));
        button.setPadding(40, 30, 40, 30);
        button.setOnClickListener(listener);
        return button;
    }

    NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    void setTitleText(String text) {
        title.setText(text);
    }

    /** Called by 确定 with the wheels as the user left them. */
    abstract void onSubmit();

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
