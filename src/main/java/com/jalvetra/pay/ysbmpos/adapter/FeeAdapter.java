/*
 * Lists fee rates in a ListView, one item_fee row per feelist entry, showing the rate as a
 * percentage and the cap amount when one is present. getView reuses rows through a holdView tag,
 * and transData scales each stored rate for display.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.feelist;

import java.math.BigDecimal;
import java.util.List;

public class FeeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<feelist> fees;


    public FeeAdapter(Context context, List<feelist> lists) {
        mInflater = LayoutInflater.from(context);
        fees = lists;
    }

    @Override
    public int getCount() {
        return fees.size();
    }

    @Override
    public Object getItem(int position) {
        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holdView mView = null;
        if (convertView == null) {
            mView = new holdView();
            convertView = mInflater.inflate(R.layout.item_fee, null);
            mView.mFee = (TextView) convertView.findViewById(R.id.fee_info);
            mView.mTop = (TextView) convertView.findViewById(R.id.top_info);
            convertView.setTag(mView);
        } else {
            mView = (holdView) convertView.getTag();
        }
        // A FEE of "0.0055" is shown as "0.55 % ".
        mView.mFee.setText(transData(fees.get(position).FEE) + " % ");


        // A null or empty TOP_AMOUNT hides the cap line with INVISIBLE, which keeps its space in
        // the layout, unlike GONE.
        if (fees.get(position).TOP_AMOUNT != null && fees.get(position).TOP_AMOUNT.length() != 0) {
            mView.mTop.setVisibility(View.VISIBLE);
            mView.mTop.setText("封顶：" + fees.get(position).TOP_AMOUNT + "元");
        } else {
            mView.mTop.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public final class holdView {
        public TextView mFee;
        public TextView mTop;
    }

    //费率乘以100转为百分比显示
    private String transData(String data) {
        // The string must parse as a decimal, or BigDecimal throws NumberFormatException. The
        // product is printed through double: 0.0055 times 100 gives 0.5500, which prints as 0.55.
        BigDecimal bd1 = new BigDecimal(data);
        BigDecimal bd2 = new BigDecimal("100");
        return bd1.multiply(bd2).doubleValue()+"";

    }
}
