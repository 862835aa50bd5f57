/*
 * Lists QR-code transactions in a RecyclerView, with type 0 rows filled by ViewHolder.setData and
 * type 1 used as a footer. Each row shows the status message, the amount, the amount received, the
 * fee, and the transaction time reformatted from a compact timestamp. getRealAmount turns each
 * amount into two-decimal text.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.QRListInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsQRCodeListAdapter extends BaseRecyclerViewAdapter<QRListInfo.ListBean> {

    public NewsQRCodeListAdapter(Context context, List<QRListInfo.ListBean> datas) {
        super(context, datas);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, QRListInfo.ListBean beand) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(beand);
        }
    }

    @Override
    protected BaseRecyclerViewHolder onCreate(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0 or 1.
        BaseRecyclerViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cyc_tranceinfo, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyc_footer, parent, false);
            holder = new BaseRecyclerViewHolder(view);
        }
        return holder;
    }

    class ViewHolder extends BaseRecyclerViewHolder {
        public TextView mStatus;
        public TextView mMoney;
        public TextView mRealmoney;
        public TextView mDate;
        public TextView mRateAmount;


        public ViewHolder(View itemView) {
            super(itemView);
            mStatus = itemView.findViewById(R.id.item_trance_status);
            mMoney = itemView.findViewById(R.id.item_trance_money);
            mDate = itemView.findViewById(R.id.item_trance_date);
            mRateAmount = itemView.findViewById(R.id.item_trance_rate);
            mRealmoney = itemView.findViewById(R.id.item_real_money);

        }

        @Override
        protected void setData(@NonNull final QRListInfo.ListBean data) {
            super.setData(data);
            try {
                // TRANDATE must match yyyyMMddHHmmss. On a ParseException the date view is left
                // unchanged, so a recycled row keeps its previous date.
                Date date = sf1.parse(data.getTRANDATE());
                mDate.setText(newFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mStatus.setText(data.getTranMsg());
            // Each amount is converted to text and passed through getRealAmount, so every figure
            // shows two decimals.
            mMoney.setText("¥" + getRealAmount("" + data.getAMOUNT()));
            mRealmoney.setText("实际到账¥" + getRealAmount("" + data.getARRIVALAMOUNT()));
            mRateAmount.setText("手续费用：" + getRealAmount("" + data.getTranFee()) + "元");

        }
    }


    /**
     * Shared by every row: sf1 parses the raw timestamp and newFormat renders it, turning a
     * 14-digit yyyyMMddHHmmss value into yyyy-MM-dd HH:mm:ss.
     */
    SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Returns "0.0" for null or empty input and the input unchanged when it does not parse as a
     * double. Otherwise it gives two decimals with no grouping: 1234.5 becomes "1234.50" and -0.25
     * becomes "-0" plus ".25", that is "-0.25".
     */
    private String getRealAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "0.0";
        }
        DecimalFormat de;
        // Formats with the default locale, so the decimal separator follows the device settings.
        de = new DecimalFormat("#.00");
        try {
            double fromatAmount = Double.valueOf(amount);
            // "#.00" prints no digit before the point for magnitudes under 1, so a "0" is prepended
            // after any minus sign.
            // Example: 0.5 formats as ".50" and is shown as "0.50", while 12.5 gives "12.50".
            if(Math.abs(fromatAmount)<1){
                amount = (fromatAmount<0 ? "-0" : "0") + de.format(Math.abs(fromatAmount));
            }else{
                amount = de.format(fromatAmount);
            }

        } catch (Exception e) {
            // Reached on the NumberFormatException from Double.valueOf, leaving amount as
            // received.
            e.printStackTrace();
        }
        return amount;
    }
}
