/*
 * Renders the transaction-detail list: each row shows the reformatted transaction time, a status
 * label and the amount, plus the fee and the amount received when that display is enabled. getView
 * inflates item_tranceinfo only for new rows and keeps their four TextViews in an
 * ApplyAdapterListview tag. The status passed to the constructor decides the wording of codes 0
 * and 3. isShowArrivalAmount equal to "0" switches on the fee line and the received amount. rate,
 * amount and real_amount are scratch fields overwritten on every getView call.
 */
package com.jalvetra.pay.ysbmpos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.TraceInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 交易明细
 */
public class TranAdapter extends BaseAdapter {

    private List<TraceInfo> listMaps;
    private LayoutInflater mInflater;
    private String mStatus;
    private String mIsShowArrivalAmount;
    /**
     * sf1 parses the raw 14-digit yyyyMMddHHmmss text and newFormat writes the same instant back
     * out with dashes and colons for display.
     */
    SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat sf1 = new SimpleDateFormat("yyyyMMddHHmmss");
    private double rate;
    private double amount;//交易金额
    private double real_amount;//到账金额

    public TranAdapter(Context context, List<TraceInfo> mListInfos, String status, String isShowArrivalAmount) {
        this.mInflater = LayoutInflater.from(context);
        this.listMaps = mListInfos;
        mStatus = status;
        mIsShowArrivalAmount = isShowArrivalAmount;
    }

    @Override
    public int getCount() {
        return listMaps.size();
    }

    @Override
    public Object getItem(int position) {
        return listMaps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApplyAdapterListview mListView;
        if (convertView == null) {
            mListView = new ApplyAdapterListview();
            convertView = mInflater.inflate(R.layout.item_tranceinfo, null);
            mListView.mStatus = (TextView) convertView.findViewById(R.id.item_trance_status);
            mListView.mMoney = (TextView) convertView.findViewById(R.id.item_trance_money);
            mListView.mDate = (TextView) convertView.findViewById(R.id.item_trance_date);
            mListView.mRateAmount = (TextView) convertView.findViewById(R.id.item_trance_rate);
            convertView.setTag(mListView);
        } else {
            mListView = (ApplyAdapterListview) convertView.getTag();
        }

        // If the date text cannot be parsed, the exception is only printed and the date TextView
        // is not updated for this row.
        try {
            Date date = sf1.parse(listMaps.get(position).getDate());
            mListView.mDate.setText(newFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When status is "w", code 0 reads as pending review and 3 as review rejected; for any
        // other status they read as frozen and cancelled. mStatus must be non-null whenever code 0
        // or 3 appears.
        if ("0".equals(listMaps.get(position).getStatus())) {
            if (mStatus.equals("w")) {
                mListView.mStatus.setText("待审核");
            } else {
                mListView.mStatus.setText("冻    结");
            }
        } else if ("2".equals(listMaps.get(position).getStatus())) {
            mListView.mStatus.setText("已成功");
        } else if ("1".equals(listMaps.get(position).getStatus())) {
            mListView.mStatus.setText("已失败");
        } else if ("3".equals(listMaps.get(position).getStatus())) {
            if (mStatus.equals("w")) {
                mListView.mStatus.setText("审核不通过");
            } else {
                mListView.mStatus.setText("交易取消");
            }

        }
        // Both strings are parsed as doubles, so a null or non-numeric fee or amount throws here.
        // For example, money "100.00" and fee "0.60" give 99.4, which getRealAmount formats as
        // "99.40".
        rate = Double.parseDouble(listMaps.get(position).getRateAmount());
        amount = Double.parseDouble(listMaps.get(position).getMoney());
        real_amount = amount - rate;
        if ("0".equals(mIsShowArrivalAmount)) {
            mListView.mMoney.setText(" " + listMaps.get(position).getMoney() + "  元\n" + "（到账 " + getRealAmount(real_amount + "") + " 元）");//到账金额
            mListView.mRateAmount.setText("手续费：" + listMaps.get(position).getRateAmount() + " 元");
        } else {
            mListView.mMoney.setText(" " + listMaps.get(position).getMoney() + "  元");
            mListView.mRateAmount.setVisibility(View.INVISIBLE);
        }
        return convertView;

    }

    public final class ApplyAdapterListview {
        public TextView mStatus;
        public TextView mMoney;
        public TextView mDate;
        public TextView mRateAmount;
    }

    /**
     * "0.00" rounds to two decimals and always writes a digit before the point, so 0.5 gives
     * "0.50".
     */
    private String getRealAmount(String amount) {
        return new DecimalFormat("0.00").format(Double.valueOf(amount));

    }

}
