/*
 * Binds quick-pay transaction records into a list built on BaseRecyclerViewAdapter, which holds
 * the data and calls onCreate and onBind. View type 0 is an ordinary record row. View type 1 is a
 * footer inflated from item_recyc_footer and backed by the plain base holder. Record rows show the
 * amount with a currency sign, the transaction message, a source value passed through
 * StringUtils.formatPhone and the formatted transaction date.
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
import com.jalvetra.pay.ysbmpos.bean.QuickPayListInfo;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;

import java.util.List;

public class QuickPayListAdapter extends BaseRecyclerViewAdapter<QuickPayListInfo.ListBean> {
    public MyLogger logger = MyLogger.kLog();

    public QuickPayListAdapter(Context mContext, List<QuickPayListInfo.ListBean> bean) {
        super(mContext, bean);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, QuickPayListInfo.ListBean data) {
        // Footer holders are not this ViewHolder type, so they are skipped and receive no data.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.setData(data);
        }
    }

    @Override
    protected BaseRecyclerViewAdapter<QuickPayListInfo.ListBean>.BaseRecyclerViewHolder onCreate(ViewGroup parent, int viewType) {
        BaseRecyclerViewAdapter.BaseRecyclerViewHolder holder = null;
        // Type 0 gets a record row and type 1 gets the footer. Any other type leaves holder null,
        // and null is returned.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quickpay_list, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyc_footer, parent, false);
            holder = new BaseRecyclerViewHolder(view);
        }
        return holder;
    }

    /**
     * Keeps the text views of item_quickpay_list. tv_end_key is found, but setData does not fill
     * it.
     */
    class ViewHolder extends BaseRecyclerViewHolder {
        public TextView tv_money;
        public TextView tv_pay_type;
        public TextView tv_settle_type;
        public TextView tv_pay_time;
        public TextView tv_end_key;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_money = (TextView) itemView.findViewById(R.id.tv_qr_amount);
            tv_pay_type = (TextView) itemView.findViewById(R.id.tv_qr_pay_type);
            tv_settle_type = (TextView) itemView.findViewById(R.id.tv_qr_settle_type);
            tv_pay_time = (TextView) itemView.findViewById(R.id.tv_qr_pay_date);
            tv_end_key = (TextView) itemView.findViewById(R.id.tv_end_key);
        }

        @Override
        protected void setData(@NonNull QuickPayListInfo.ListBean data) {
            // The base setData runs before the fields are filled.
            super.setData(data);
            tv_money.setText("\u00A5" + FormatUtils.getFormatAmount(data.getAMOUNT()));
            tv_pay_type.setText(data.getTranMsg());
            tv_settle_type.setText(StringUtils.formatPhone(data.getDataSource()));
            tv_pay_time.setText(FormatUtils.getStringDate(data.getTRANDATE()));
        }
    }

}
