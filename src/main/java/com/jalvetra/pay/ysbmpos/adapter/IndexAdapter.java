/*
 * Binds home-screen function tiles, one per entry of homeItemBeans, reusing inflated views through
 * a holder stored in the view's tag, so every bind must fully restyle the tile. Each bind sets
 * visibility first, then colours by position, then the label and top icon. homeTypeList only
 * decides which positions skip the controlBean check.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.ConfigDynamicControlBean;
import com.jalvetra.pay.ysbmpos.bean.HomeItemBean;

import java.util.List;

public class IndexAdapter extends BaseAdapter {
    private List<HomeItemBean> homeItemBeans;

    /**
     * Caches the tile's views plus the background and text colours the layout had when first
     * inflated, so recycled views can be restored.
     */
    private class Holder {
        RelativeLayout root;
        Drawable defaultBg = null;
        ColorStateList defaultTextColors = null;
        TextView tv = null;
        ImageView iv = null;

        public TextView getTv() {
            return tv;
        }

        public void setTv(TextView tv) {
            this.tv = tv;
        }

        public ImageView getIv() {
            return iv;
        }

        public void setIv(ImageView iv) {
            this.iv = iv;
        }

    }

    private final List<ConfigDynamicControlBean> homeTypeList;

    private Context context = null;
    private LayoutInflater inflater = null;

    public IndexAdapter(Context context, List<ConfigDynamicControlBean> homeTypeList, List<HomeItemBean> homeItemBeans) {
        this.homeItemBeans = homeItemBeans;
        this.homeTypeList = homeTypeList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return homeItemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HomeItemBean homeBean = homeItemBeans.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index_function, null);
            holder = new Holder();
            holder.tv = (TextView) convertView.findViewById(R.id.item_function_tv);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_hot);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.index_item_root);
            // Captured before any highlight is applied, so later binds to positions 3 and up can
            // undo styling that a recycled view may carry.
            holder.defaultBg = holder.root.getBackground();
            holder.defaultTextColors = holder.tv.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Hidden beans collapse the root and skip all styling and label updates.
        if (homeBean.hide) {
            holder.root.setVisibility(View.GONE);
        } else {
            holder.root.setVisibility(View.VISIBLE);
            // Only positions 0 to 2 are highlighted. The else branch must reset both background
            // and text colour, or a view recycled from those positions would keep the highlight.
            if (position == 0 || position == 1 || position == 2) {
                holder.root.setBackgroundResource(R.color.colorPrimary);
                holder.tv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.root.setBackgroundDrawable(holder.defaultBg);
                holder.tv.setTextColor(holder.defaultTextColors);
            }

            // Positions past the end of homeTypeList show the bean's own text and icon: with four
            // configuration beans, position 5 lands here. A null homeTypeList sends every tile to
            // the controlBean check.
            if (homeTypeList != null && position >= homeTypeList.size()) {
                holder.tv.setText(homeBean.text);
                holder.tv.setCompoundDrawablesWithIntrinsicBounds(0, homeBean.icon, 0, 0);
            } else if (homeBean.controlBean == null || (homeBean.controlBean.getFLAG() != 1 && !homeBean.controlBean.getTITLE().equals("卡宝生活"))) {
                holder.tv.setText("升级中");
                holder.tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.function_default, 0, 0);
            } else {
                holder.tv.setText(homeBean.text);
                holder.tv.setCompoundDrawablesWithIntrinsicBounds(0, homeBean.icon, 0, 0);
            }
        }
        return convertView;
    }
}
