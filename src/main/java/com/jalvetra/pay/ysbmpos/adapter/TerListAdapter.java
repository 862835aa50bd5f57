/*
 * Shows one row per terminal with its name and two review stages, the first review and the final
 * review. Each stage's code "0", "1" or "2" becomes a not-reviewed, passed or rejected label.
 * getView inflates item_te_list only when no row is recycled and caches its three TextViews in a
 * holdView tag, so reused rows skip the lookups.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.TerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 终端进度
 */
public class TerListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The empty list is replaced by the constructor argument, so the adapter reads the caller's
     * list object directly and a null argument makes getCount throw.
     */
    private List<TerInfo> terinfoList = new ArrayList<>();

    public TerListAdapter(Context context, List<TerInfo> mInfos) {
        this.mInflater = LayoutInflater.from(context);
        terinfoList = mInfos;
    }

    @Override
    public int getCount() {
        return terinfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return terinfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holdView mView;
        if (convertView == null) {
            mView = new holdView();
            convertView = mInflater.inflate(R.layout.item_te_list, null);
            mView.terName = (TextView) convertView.findViewById(R.id.tv_ter_name);
            mView.terStatus1 = (TextView) convertView.findViewById(R.id.tv_ter_firstStatus);
            mView.terStatus2 = (TextView) convertView.findViewById(R.id.tv_ter_lastStatus);
            convertView.setTag(mView);
        } else {
            mView = (holdView) convertView.getTag();
        }

        mView.terName.setText(terinfoList.get(position).terName);
        if ("0".equals(terinfoList.get(position).firstStatus)) {
            mView.terStatus1.setText("初审未审核");
        } else if ("1".equals(terinfoList.get(position).firstStatus)) {
            mView.terStatus1.setText("初审已通过");
        } else if ("2".equals(terinfoList.get(position).firstStatus)) {
            mView.terStatus1.setText("初审未通过");
        }
        // lastStatus is trimmed first, so a code padded with spaces such as " 1 " still matches,
        // and it must not be null. firstStatus is compared untrimmed, and a null there simply
        // matches nothing. A code outside 0 to 2 sets no text.
        if ("0".equals(terinfoList.get(position).lastStatus.trim())) {
            mView.terStatus2.setText("复审未审核");
        } else if ("1".equals(terinfoList.get(position).lastStatus.trim())) {
            mView.terStatus2.setText("复审已通过");
        } else if ("2".equals(terinfoList.get(position).lastStatus.trim())) {
            mView.terStatus2.setText("复审未通过");
        }

        return convertView;
    }

    public final class holdView {
        public TextView terName;
        public TextView terStatus1;
        public TextView terStatus2;
    }

}
