/*
 * Shows a merchant's withdrawal summary (limit, frozen amount, available amounts, record count)
 * and opens the withdrawal screen with the fetched data. When the view is created it checks the
 * shared RegInfo: if no phone number is stored it first logs in with credentials from the "SP"
 * preferences, otherwise it goes straight to the withdrawal query. Both steps run through
 * UnsPayWaitingDialog with a listener whose doInBackground returns a status code and whose
 * OnComplete acts on it. A successful login chains into the query. A successful query caches
 * formatted values in fields, so InitView can refill the labels if the view is rebuilt.
 */
package com.jalvetra.pay.ysbmpos.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.WithdrawalsActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.TraceInfo;
import com.jalvetra.pay.ysbmpos.bean.WithdrawInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.MD5;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalsFragment extends Fragment {

    View view;
    private ListView mListview;
    /**
     * tv_money is filled from realAmount/traceAmount, while tv_traceAmount is filled from money;
     * the label names do not match the values they show.
     */
    private TextView title, tv_total, tv_limit_money, tv_freezeAmount, tv_name, tv_traceAmount, tv_money;
    private Button submit;
    boolean flag = false;
    WithdrawInfo return_info = new WithdrawInfo();
    private List<TraceInfo> mTraceInfos = new ArrayList<TraceInfo>();
    /**
     * Holds formatMoney results from the last successful query; all stay null until then, which
     * InitView relies on to leave the labels untouched.
     */
    private String limit_money, freezeAmount, traceAmount, count, money;
    int isFirst = 0;
    RegInfo regInfo = RegInfo.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_withdrawals, null);
        InitView();
        // An empty or null phone means RegInfo was never filled, so the merchantId and merchantKey
        // the query needs must come from a login first.
        if ("".equals(regInfo.getTel()) || regInfo.getTel() == null) {
            UnsPayWaitingDialog.getDlg(getActivity(), loginListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
        } else {
            UnsPayWaitingDialog.getDlg(getActivity(), queryListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
        }
        return view;
    }

    private void InitView() {
        title = (TextView) view.findViewById(R.id.textview_title);
        title.setText("即时到账");
        submit = (Button) view.findViewById(R.id.btn_reg_sub_tele);
        submit.setOnClickListener(listener);
        tv_name = (TextView) view.findViewById(R.id.tv_merName);
        tv_name.setText(RegInfo.getInstance().getScompany());
        tv_total = (TextView) view.findViewById(R.id.tv_count);
        tv_limit_money = (TextView) view.findViewById(R.id.tv_traceLimitAmount);
        tv_freezeAmount = (TextView) view.findViewById(R.id.tv_freezeAmount);
        tv_traceAmount = (TextView) view.findViewById(R.id.tv_traceAmount);
        tv_money = (TextView) view.findViewById(R.id.tv_traceAmount1);
        mListview = (ListView) view.findViewById(R.id.listView1);
        // On the first creation these fields are still null and nothing is set; they only apply
        // when onCreateView runs again after a successful query.
        if (!"".equals(limit_money) && limit_money != null) {
            tv_limit_money.setText(limit_money + " 元");
        }
        if (!"".equals(freezeAmount) && freezeAmount != null) {
            tv_freezeAmount.setText(freezeAmount + " 元");
        }
        if (!"".equals(money) && money != null) {
            tv_traceAmount.setText(money + " 元");
        }
        if (!"".equals(traceAmount) && traceAmount != null) {
            tv_money.setText(traceAmount + " 元");
        }
        // The check is on return_info.count, but the value shown is the cached count field; both
        // are set together in the query's success branch.
        if (return_info.count != null) {
            tv_total.setText(count);
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // money is non-empty only after a successful query, because formatMoney never returns
            // an empty string, so this blocks opening the withdrawal screen before data has
            // loaded.
            if (!TextUtils.isEmpty(money)) {
                intent.setClass(getActivity(), WithdrawalsActivity.class);
                intent.putExtra("params", return_info);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请重新加载", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Fetches page 1 with pageSize 1000 and signs the request with a mac built from the same
     * fields plus merchantKey.
     */
    UnsPayOnProcessListener queryListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            int ret = 0;
            Map<String, String> send_map = new HashMap<String, String>();

            send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
            send_map.put("page", "1");
            send_map.put("pageSize", "1000");

            // The key enters only the signed string and is never put in send_map. For merchantId
            // "M1" and key "K" the string hashed is
            // "merchantId=M1&page=1&pageSize=1000&merchantKey=K".
            String str = "merchantId=" + RegInfo.getInstance().getMerchantId() + "&page=" + 1 + "&pageSize=" + 1000 + "&merchantKey=" + RegInfo.getInstance().getMerchantKey();
            String mac = MD5.getMD5ofStr(str);
            send_map.put("mac", mac);

            return_info = JsonParser.queryWithdraw(send_map);

            // Codes returned: 0 for "0000", 1 for "1001", and 2 for a null result, an empty code
            // or any other code. OnComplete treats only 0 as success.
            if (return_info == null
                    || TextUtils.isEmpty(return_info.getCode())) {
                ret = 2;
            } else if ("0000".equals(return_info.getCode())) {
                ret = 0;
            } else if ("1001".equals(return_info.getCode())) {
                ret = 1;
            } else {
                ret = 2;
            }
            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            switch (ret) {
                case 0:
                    Consts.flag = 1;
                    // Caches formatted values in fields so InitView can restore them, and also
                    // writes them straight to the labels so the current view updates.
                    limit_money = formatMoney(return_info.limit_money);
                    money = formatMoney(return_info.money);
                    freezeAmount = formatMoney(return_info.freezeAmount);
                    traceAmount = formatMoney(return_info.realAmount);
                    count = return_info.count;
                    mTraceInfos = return_info.traceList;
                    tv_total.setText(return_info.count);
                    tv_limit_money.setText(formatMoney(return_info.limit_money) + " 元");
                    tv_money.setText(formatMoney(return_info.realAmount) + " 元");
                    tv_freezeAmount.setText(formatMoney(return_info.freezeAmount) + " 元");
                    tv_traceAmount.setText(formatMoney(return_info.money) + " 元");
                    // A null count is taken to mean there are no records, so the list is hidden.
                    if (return_info.count == null) {
                        mListview.setVisibility(View.INVISIBLE);
                    }
                    flag = true;
                    isFirst = 1;
                    break;
                default:
                    Toast.makeText(getActivity(), return_info.getReturn_msg(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    Map<String, String> return_map = new HashMap<String, String>();
    ;
    UnsPayOnProcessListener loginListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {

            int ret = 0;
            Map<String, String> send_map = new HashMap<String, String>();
            // Credentials come from the "SP" preferences; a missing entry is sent as an empty
            // string.
            send_map.put("tel", getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getString("tel", ""));
            send_map.put("password", getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE).getString("password", ""));
            return_map = JsonParser.login(send_map);
            // map the server's result code and status to a completion code
            if (return_map == null || TextUtils.isEmpty(return_map.get("resultCode"))) {
                ret = 9;
            } else if ("0000".equals(return_map.get("resultCode"))) {
                if ("1".equals(return_map.get("status"))) {

                    ret = 0;
                } else if ("2".equals(return_map.get("status"))) {

                    ret = 1;
                } else if ("3".equals(return_map.get("status"))) {

                    ret = 2;
                } else if ("4".equals(return_map.get("status"))) {

                    ret = 3;
                }
            } else if ("1111".equals(return_map.get("resultCode"))) {

                ret = 4;
            } else if ("2222".equals(return_map.get("resultCode"))) {

                ret = 6;
            } else if ("3333".equals(return_map.get("resultCode"))) {

                ret = 5;
            } else if ("4444".equals(return_map.get("resultCode"))) {

                ret = 8;
            } else if ("5555".equals(return_map.get("resultCode"))) {

                ret = 10;
            } else {
                ret = 7;
            }

            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            // Only codes 0 and 4 go on to the query. Every other code ends silently, with no
            // message and the labels left empty.
            switch (ret) {
                case 0:
                    UnsPayWaitingDialog.getDlg(getActivity(), queryListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
                    break;
                case 4:
                    // Code 4 first reloads RegInfo from preferences, because the query reads
                    // merchantId and merchantKey from it.
                    getData();
                    UnsPayWaitingDialog.getDlg(getActivity(), queryListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Copies the saved login profile into the RegInfo singleton, and the saved password into
     * Consts.pwd.
     */
    private void getData() {
        SharedPreferences sp = getActivity().getSharedPreferences("SP", Context.MODE_PRIVATE);
        regInfo.setTel(sp.getString("tel", ""));
        regInfo.setScompany(sp.getString("scompany", ""));
        regInfo.setMerchantId(sp.getString("merchantId", ""));
        regInfo.setMerchantKey(sp.getString("merchantKey", ""));
        Consts.pwd = sp.getString("password", "");
    }

    /**
     * 金额格式化
     */
    public String formatMoney(String money) {
        // With "#.00", a value under 1 prints with no leading digit: 0.5 becomes ".50", which the
        // "0" prefix turns into "0.50". 12.3 becomes "12.30".
        DecimalFormat de = new DecimalFormat("#.00");
        double fromatAmount = 0.00;
        // Null or empty input stays 0.0 and gives "0.00". A non-numeric string throws
        // NumberFormatException from Double.valueOf.
        if (!"".equals(money) && money != null) {
            fromatAmount = Double.valueOf(money);
        }
        if (fromatAmount < 1.00) {
            money = "0" + de.format(fromatAmount);
        } else {
            money = de.format(fromatAmount);
        }
        return money;
    }
}
