/*
 * Binds transaction records (TraceInfo) to a RecyclerView through BaseRecyclerViewAdapter.
 * onCreate builds an item_tranceinfo row holder for view type 0 and a footer holder for view type
 * 1, returns null for other types, and onBind fills only the row holders. Each row shows the
 * reformatted time, a status label and the amount, plus the fee and the amount received when
 * mIsShowArrivalAmount is "0". The status string from the constructor chooses the wording for
 * codes 0 and 3. rate, amount and real_amount are shared scratch fields rewritten for each bound
 * row.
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
import com.jalvetra.pay.ysbmpos.bean.TraceInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TranRecycleAdapter extends BaseRecyclerViewAdapter<TraceInfo> {

    /**
     * sf1 reads the 14-digit yyyyMMddHHmmss text and newFormat prints it with dashes and colons.
     * Both instances are shared by every holder this adapter creates.
     */
    SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMddHHmmss");
    private String mIsShowArrivalAmount;
    private String status;
    private double rate;
    private double amount;//交易金额
    private double real_amount;//到账金额

    public TranRecycleAdapter(Context mContext, List<TraceInfo> traceInfos, String status, String mIsShowArrivalAmount) {
        super(mContext, traceInfos);
        this.mIsShowArrivalAmount = mIsShowArrivalAmount;
        this.status = status;
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, TraceInfo data) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(data);
        }
    }

    @Override
    protected BaseRecyclerViewAdapter<TraceInfo>.BaseRecyclerViewHolder onCreate(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tranceinfo, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyc_footer, parent, false);
            holder = new BaseRecyclerViewHolder(view);
        }
        return holder;
    }

    /**
     * "0.00" rounds to two decimals and keeps the leading zero below 1, so 0.25 formats as
     * "0.25".
     */
    private String getRealAmount(String amount) {
        return new DecimalFormat("0.00").format(Double.valueOf(amount));

    }

    class ViewHolder extends BaseRecyclerViewAdapter<TraceInfo>.BaseRecyclerViewHolder {
        public TextView mStatus;
        public TextView mMoney;
        public TextView mDate;
        public TextView mRateAmount;

        public ViewHolder(View itemView) {
            super(itemView);

            mStatus = itemView.findViewById(R.id.item_trance_status);
            mMoney = itemView.findViewById(R.id.item_trance_money);
            mDate = itemView.findViewById(R.id.item_trance_date);
            mRateAmount = itemView.findViewById(R.id.item_trance_rate);

        }

        @Override
        protected void setData(@NonNull TraceInfo mTraceInfo) {
            super.setData(mTraceInfo);

            // A parse failure only prints the stack trace and leaves the date view untouched for
            // this row.
            try {
                Date date = sf1.parse(mTraceInfo.getDate());
                mDate.setText(newFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Status "w" turns code 0 into pending review and 3 into review rejected; any other
            // status gives frozen and cancelled. status must be non-null once one of those codes
            // occurs. Codes 1 and 2 read as failed and succeeded whatever the status.
            if ("0".equals(mTraceInfo.getStatus())) {
                if (status.equals("w")) {
                    mStatus.setText("待审核");
                } else {
                    mStatus.setText("冻    结");
                }
            } else if ("2".equals(mTraceInfo.getStatus())) {
                mStatus.setText("已成功");
            } else if ("1".equals(mTraceInfo.getStatus())) {
                mStatus.setText("已失败");
            } else if ("3".equals(mTraceInfo.getStatus())) {
                if (status.equals("w")) {
                    mStatus.setText("审核不通过");
                } else {
                    mStatus.setText("交易取消");
                }

            }
            // A fee of "2.5" on money "1000" gives real_amount 997.5, which is turned into a
            // string and formatted as "997.50". A non-numeric value throws NumberFormatException
            // here, and a null one throws NullPointerException.
            rate = Double.parseDouble(mTraceInfo.getRateAmount());
            amount = Double.parseDouble(mTraceInfo.getMoney());
            real_amount = amount - rate;
            if ("0".equals(mIsShowArrivalAmount)) {
                mMoney.setText(" " + mTraceInfo.getMoney() + "  元\n" + "（到账 " + getRealAmount(real_amount + "") + " 元）");//到账金额
                mRateAmount.setText("手续费：" + mTraceInfo.getRateAmount() + " 元");
            } else {
                mMoney.setText(" " + mTraceInfo.getMoney() + "  元");
                mRateAmount.setVisibility(View.INVISIBLE);
            }
        }

    }
}
