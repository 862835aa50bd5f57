/*
 * Lists transaction messages in a RecyclerView with sticky month headers, built the same way as
 * the profit message list. Row 0 is an unbound type-2 placeholder, type 0 rows use the transaction
 * layout and type 1 the footer. ViewHolder.setData fills a row from a ProfitInfo, and each header
 * shows the year, month and total of the row it is bound for.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.ProfitListInfo;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;
import com.jalvetra.pay.ysbmpos.utils.UIUtils;

import java.util.List;

/**
 * <p>交易消息列表</p>
 */
public class MsgTranRecycyleAdapter extends BaseRecyclerViewAdapter<ProfitListInfo.ProfitInfo> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>{

    public MsgTranRecycyleAdapter(Context mContext, List<ProfitListInfo.ProfitInfo> bean){
        super(mContext, bean);
    }

    public MyLogger logger = MyLogger.kLog();

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, ProfitListInfo.ProfitInfo data) {
        // Position 0 holds the placeholder, so its data is never shown.
        if(position == 0){
            return;
        }
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is reserved for the placeholder and checked first in onCreate; other positions
        // take the base class's type.
        if (position == 0){
            return 2;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected BaseRecyclerViewHolder onCreate(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0, 1 or 2.
        BaseRecyclerViewHolder holder = null;
        if(viewType == 2){//设置header的占位符
            holder = new BaseRecyclerViewHolder(new View(mContext)) {
            };
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tran_msg, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyc_footer, parent, false);
            holder = new BaseRecyclerViewHolder(view);
        }
        return holder;
    }

    //因为第一条消息时间总是当月，为了防止头布局和RecycleView的第一条消息重叠显示的，在第一条消息占位
    class ViewHolder extends BaseRecyclerViewHolder {
        TextView tv_pay_name;
        TextView tv_pay_time;
        TextView tv_settle_type;
        TextView tv_money;
        TextView tv_qr_pay_is_new;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_money = itemView.findViewById(R.id.tv_qr_amount);
            tv_pay_time = itemView.findViewById(R.id.tv_qr_pay_time);
            tv_settle_type = itemView.findViewById(R.id.tv_qr_settle_type);
            tv_pay_name = itemView.findViewById(R.id.tv_qr_pay_name);
            tv_qr_pay_is_new = itemView.findViewById(R.id.tv_qr_pay_is_new);
        }

        @Override
        protected void setData(@NonNull final ProfitListInfo.ProfitInfo data) {
            super.setData(data);
            logger.d(data.getMsgId());
            String money = FormatUtils.getFormatAmount(data.getAmount());
            // The amount is shown after a leading yuan sign, with no unit suffix.
            tv_money.setText("￥"+money);
            Spannable span = new SpannableString(tv_money.getText());
            // The span covers the last character of the whole text, which here is the final digit
            // of the amount, and sizes it to 15dp in pixels.
            span.setSpan(new AbsoluteSizeSpan(UIUtils.dip2px(mContext, 15)),span.length()-1, span.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_money.setText(span);
            // An isRead of "0" hides the new-message badge, and any other value shows it;
            // getIsRead must be non-null.
            if (data.getIsRead().equals("0")) {
                tv_qr_pay_is_new.setVisibility(View.GONE);
            } else {
                tv_qr_pay_is_new.setVisibility(View.VISIBLE);
            }
            // Reuses the shared row views for other fields: the name view shows the formatted
            // time, the time view shows the payment type, and the settle-type view shows the
            // balance type from tranFlag.
            tv_pay_name.setText(FormatUtils.getStringDate(data.getTranTime()));
            tv_pay_time.setText(FormatUtils.getTranType(data.getPayWay()));
            tv_settle_type.setText(FormatUtils.getBalanceType(data.getTranFlag()));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Position 0 and the footer return -1, so the placeholder row and the footer get no header.
        // Every other position is grouped by the month of its tranTime.
        return position == 0 || position >= getDatas().size()?-1:FormatUtils.getMonthDate(getDatas().get(position).getTranTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.msg_view_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        TextView time = viewholder.itemView.findViewById(R.id.tv_time);
        TextView money = viewholder.itemView.findViewById(R.id.tv_money);
        TextView tv_datepick = viewholder.itemView.findViewById(R.id.tv_datepick);
        ImageView view = viewholder.itemView.findViewById(R.id.iv_datepick);
        // Skipped when there is no data, leaving the header's previous text.
        if (getDatas().size() > 0){
            // Reads the year from the first four characters of tranTime and the month from the
            // next two, so tranTime must hold at least six characters.
            time.setText(getDatas().get(position).getTranTime().substring(0,4)+"年"+getDatas().get(position).getTranTime().substring(4,6)+"月");
            // The total comes from this row's getTotalAmount, not from summing the group.
            money.setText("收入金额 "+ FormatUtils.getFormatAmount(getDatas().get(position).getTotalAmount())+" 元");

            // Only the header matching the first row's month turns its date-pick background
            // transparent; other headers keep the view's current background.
            if (getHeaderId(position) == FormatUtils.getMonthDate(getDatas().get(0).getTranTime())){
                tv_datepick.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
