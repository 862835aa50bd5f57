/*
 * Feeds system messages (MsgBean) into a RecyclerView through BaseRecyclerViewAdapter, which calls
 * onCreate for each view type and onBind for each position. View type 0 gets a message row with
 * title and time, view type 1 gets a bare footer holder, and any other type yields null. Only
 * message rows have their content filled in.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.MsgBean;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;

import java.util.List;

public class SystemMsgRecycyleAdapter extends BaseRecyclerViewAdapter<MsgBean> {
    public MyLogger logger = MyLogger.kLog();

    public SystemMsgRecycyleAdapter(Context mContext, List<MsgBean> bean) {
        super(mContext, bean);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, MsgBean data) {
        // Only message rows are filled. For position 0 the view item_msg_view is hidden, and for
        // every later position it is shown, so a reused holder never keeps the visibility from its
        // previous position.
        if (holder instanceof ViewHolder) {
            if (position == 0)
                ((ViewHolder) holder).setData(data, false);
            else
                ((ViewHolder) holder).setData(data, true);
        }
    }

    @Override
    protected BaseRecyclerViewAdapter<MsgBean>.BaseRecyclerViewHolder onCreate(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyc_footer, parent, false);
            // The footer uses the plain base holder type, so the instanceof check in onBind skips
            // it and nothing is bound to it.
            holder = new BaseRecyclerViewHolder(view);
        }
        return holder;
    }

    class ViewHolder extends BaseRecyclerViewAdapter<MsgBean>.BaseRecyclerViewHolder {
        public TextView mTitle;
        public TextView mTime;
        private View mView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_msg_title);
            mTime = itemView.findViewById(R.id.tv_msg_time);
            mView = itemView.findViewById(R.id.item_msg_view);
        }

        @Override
        protected void setData(@NonNull MsgBean data, boolean isShowView) {
            super.setData(data, isShowView);
            mTitle.setText(data.getTitle());
            mTime.setText(data.getTime());
            if (!isShowView)
                mView.setVisibility(View.GONE);
            else
                mView.setVisibility(View.VISIBLE);
        }
    }
}
