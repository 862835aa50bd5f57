/*
 * Shows ChannelInfo entries in a RecyclerView of single text views, each with the channel icon
 * above its name. It relies on BaseRecyclerViewAdapter for the create and bind calls. Every holder
 * is a LifeChannelHolder, which finds its TextView itself with findViewById in the constructor.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.ChannelInfo;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;

import java.util.List;

public class ChannelAdapter extends BaseRecyclerViewAdapter<ChannelInfo> {
    /**
     * The same list reference that is handed to the base class.
     */
    private List<ChannelInfo> mChannelInfoList;
    public MyLogger logger = MyLogger.kLog();

    public ChannelAdapter(Context mContext, List<ChannelInfo> channelInfoList) {
        super(mContext, channelInfoList);
        mChannelInfoList = channelInfoList;
    }

    /**
     * The cast holds because onCreate returns a LifeChannelHolder for every viewType.
     */
    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, ChannelInfo data) {
        ((LifeChannelHolder) holder).setData(data);
    }

    @Override
    protected BaseRecyclerViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lefi_channel, parent, false);
        LifeChannelHolder holder = new LifeChannelHolder(view);
        return holder;
    }

    /**
     * 创建ViewHolder
     */
    class LifeChannelHolder extends BaseRecyclerViewAdapter<ChannelInfo>.BaseRecyclerViewHolder {
        @Bind(R.id.item_life_tv)
        TextView itemlifetv;

        public LifeChannelHolder(View itemView) {
            super(itemView);
            itemlifetv = (TextView) itemView.findViewById(R.id.item_life_tv);
        }

        @Override
        protected void setData(@NonNull ChannelInfo data) {
            super.setData(data);
            logger.d(data);
            // The zeros mean no drawable on the left, right and bottom, so the icon resource sits
            // above the text at its intrinsic size.
            itemlifetv.setCompoundDrawablesWithIntrinsicBounds(0, data.getmChannelIcon(), 0, 0);
            itemlifetv.setText(data.getmChannelName());
        }
    }

}
