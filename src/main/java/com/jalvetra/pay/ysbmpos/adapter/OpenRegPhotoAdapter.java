/*
 * Shows the photo slots of the open/registration upload screen in a RecyclerView, one row per
 * ImageItem in the supplied list. Each row shows the item's file if it has a path, otherwise a
 * placeholder drawable, and a label. The placeholder and the label come from two fixed arrays,
 * chosen by row position rather than by the item. The list is shared with the caller and is
 * changed in place by addAll, remove and removeAll, each of which redraws every row. Click and
 * long-click are sent to an OnItemClickLitener, which must be set before rows are bound.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.ImageItem;

import java.util.List;

/**
 *
 * 开通注册上传照片的适配器
 */

public class OpenRegPhotoAdapter extends RecyclerView.Adapter<OpenRegPhotoAdapter.ViewHolder> {
    private Context mContext;

    /**
     * Placeholder drawables by slot position, in the same order as textlist. Both arrays are
     * indexed by row position, so the list may hold at most six items before binding goes out of
     * range.
     */
    public final int[] imagelist = new int[]{
            R.drawable.frontidentitycardphoto,
            R.drawable.reverse_identity_card_photo,
            R.drawable.handidentitycardphoto,
            R.drawable.creditcardphoto,
            R.drawable.store_photo,
            R.drawable.licensephoto
    };
    private final String[] textlist = new String[]{
            "身份证（正面）照片",
            "身份证（反面）照片",
            "手持身份证照片",
            "信用卡（正面）照片",
            "个人门店照片",
            "企业营业执照照片"
    };
    /**
     * The caller's list, kept by reference, so changes made here and by the caller are seen by
     * both.
     */
    private List<ImageItem> list;

    public OpenRegPhotoAdapter(Context content, List<ImageItem> list) {
        mContext = content;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //添加多项
    public void addAll(List<ImageItem> datas) {
        list.addAll(datas);
        notifyDataSetChanged();
    }

    //移除一项
    public void remove(int position) {
        // Later items shift down one index. Labels are picked by position, so each of them then
        // shows the label of the slot it moves into.
        list.remove(position);
        notifyDataSetChanged();
    }

    //移除所有
    public void removeAll() {
        if (list.size() != 0) {
            list.clear();
        }
        // Rows are redrawn even when the list was already empty.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // An empty path means no photo has been picked for this slot yet, so the slot's
        // placeholder is shown. getFilePath must not return null here.
        if (list.get(position).getFilePath().isEmpty()) {
            Glide.with(mContext).load(imagelist[position]).into(holder.image);
        } else {
            Glide.with(mContext).load(list.get(position).getFilePath()).into(holder.image);
        }
        holder.text.setText(textlist[position]);
        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after rows above it are removed.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    //返回true 表示消耗了事件 事件不会继续传递
                    return false;
                }
            });
        }
    }

    @Override
    public OpenRegPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_open_reg_photo, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }


    /**
     * Keeps the image and label views of item_open_reg_photo so that binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_realname);
            text = (TextView) itemView.findViewById(R.id.tv_realname);
            this.itemView = itemView;
        }

    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Takes effect for rows bound after this call.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
