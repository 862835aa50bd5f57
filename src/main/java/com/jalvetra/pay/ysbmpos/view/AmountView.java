/*
 * Horizontal stepper built in code from a minus button, a count and a plus button. onClick moves
 * the count by one within 1 to goods_storage and redraws it. Only then does it call the listener.
 * Clicks at either bound change nothing and notify no one.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity stepper "−  n  +": n runs from 1 to the goods in storage, and each change is reported
 * to the listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    /**
     * Starts at 1, the lowest value the stepper allows.
     */
    private int amount = 1;
    /**
     * Defaults to 1, so plus does nothing until setGoods_storage raises the bound.
     */
    private int goods_storage = 1;
    private OnAmountChangeListener mListener;
    private final TextView tvAmount;
    private final Button btnDecrease;
    private final Button btnIncrease;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        btnDecrease = new Button(context);
        btnDecrease.setText("－");
        tvAmount = new TextView(context);
        tvAmount.setGravity(Gravity.CENTER);
        tvAmount.setMinEms(2);
        btnIncrease = new Button(context);
        btnIncrease.setText("＋");
        addView(btnDecrease);
        addView(tvAmount);
        addView(btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        tvAmount.setText(String.valueOf(amount));
    }

    /**
     * Only moves the upper bound and leaves the count shown as it is.
     */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    @Override
    public void onClick(View v) {
        // At 1, minus is ignored.
        if (v == btnDecrease && amount > 1) {
            amount--;
        } else if (v == btnIncrease && amount < goods_storage) {
            amount++;
        } else {
            // Returns early, so the listener only hears about real changes.
            return;
        }
        tvAmount.setText(String.valueOf(amount));
        if (mListener != null) {
            // Reports the new count, e.g. 2 after plus from 1.
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
