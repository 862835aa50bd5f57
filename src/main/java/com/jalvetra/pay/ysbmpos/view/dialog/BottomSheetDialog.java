/*
 * Builds a full-width dialog anchored to the bottom of the window, holding a title, one row per
 * added item and a cancel row. builder() inflates the layout and creates the Dialog, so it must
 * run before any setter or show(). addSheetItem only records items, and show() turns the recorded
 * list into rows each time it is called.
 */
package com.jalvetra.pay.ysbmpos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表：new BottomSheetDialog(context).builder()，再 addSheetItem(...) 和 show()。
 * 点击第 which 项（从 0 开始，按添加顺序）回调 OnSheetItemClickListener.onClick(which) 并关闭。
 */
public class BottomSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvCancel;
    private LinearLayout llContent;
    /**
     * Kept for the object's lifetime; items added after a show() appear on the next show().
     */
    private List<SheetItem> sheetItems = new ArrayList<SheetItem>();

    public BottomSheetDialog(Context context) {
        this.context = context;
    }

    public BottomSheetDialog builder() {
        // Inflated without a parent, so the window's setLayout below decides the width.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_sheet_dialog, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_sheet_title);
        llContent = (LinearLayout) view.findViewById(R.id.ll_sheet_content);
        tvCancel = (TextView) view.findViewById(R.id.tv_sheet_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no item listener is told.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        // Full width, with the height wrapped to the rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public BottomSheetDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /** 隐藏“取消”按钮 */
    public BottomSheetDialog closeCancel() {
        tvCancel.setVisibility(View.GONE);
        return this;
    }

    public BottomSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public BottomSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public BottomSheetDialog addSheetItem(String name, OnSheetItemClickListener listener) {
        // Shorthand for a black row with no icon.
        return addSheetItem(name, SheetItemColor.BLACK, 0, listener);
    }

    /**
     * @param iconRes 文字左侧的图标，0 为无
     */
    public BottomSheetDialog addSheetItem(String name, SheetItemColor color, int iconRes, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(name, color, iconRes, listener));
        return this;
    }

    public void show() {
        // Clearing first keeps a second show() from adding every row again.
        llContent.removeAllViews();
        // 48 dp converted to pixels for the row height; at a density of 2.0 each row is 96 px
        // tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        for (int i = 0; i < sheetItems.size(); i++) {
            // Copied into a final local so the click listener reports this row's index, which
            // follows the order of addSheetItem calls: the third item added reports 2.
            final int which = i;
            final SheetItem item = sheetItems.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            // The enum carries a hex colour string that Color.parseColor turns into an int.
            textView.setTextColor(Color.parseColor(item.color.getName()));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            // A resource id of 0 puts no drawable on the left.
            textView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed, and the row then just closes the dialog; the
                    // callback runs before dismiss.
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                    dialog.dismiss();
                }
            });
            llContent.addView(textView);
        }
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Only BLACK exists; each row's text colour is parsed from its string.
     */
    public enum SheetItemColor {
        BLACK("#333333");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        int iconRes;
        OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, int iconRes, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.iconRes = iconRes;
            this.listener = listener;
        }
    }
}
