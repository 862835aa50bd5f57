/*
 * Feeds a list of menu rows from a string array, one row per string, each row's text being the
 * string at its position.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

/**
 * 账户页的菜单列表：每行一个名称和右箭头
 */
public class PersonalAccountAdapter extends BaseAdapter {
    private Context mContext;
    private String[] mItems;

    public PersonalAccountAdapter(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null array throws here, while an empty array gives an empty list.
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated only when no recycled view is offered. The label is written on
            // every call, so a reused row shows its new text.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_account, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_account_item)).setText(mItems[position]);
        return convertView;
    }
}
