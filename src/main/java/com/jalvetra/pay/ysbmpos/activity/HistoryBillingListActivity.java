/*
 * Shows the result of a past-settlement query page by page, using the intent's amount and date
 * filters, with pull-to-refresh and load-more on scroll. Every request goes through
 * UnsPayWaitingDialog with QRListListener. Its doInBackground signs the parameters with MD5 and
 * calls JsonParser.queryHistoryBilling, and its OnComplete updates the total, the page counter and
 * the adapter. currentPage, count and return_info are shared across these steps. The first page
 * loads as soon as the view is set up.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.TranRecycleAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.TraceInfo;
import com.jalvetra.pay.ysbmpos.bean.WithdrawInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.view.MyRecyclerView;
import com.jalvetra.pay.ysbmpos.view.RecycleDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryBillingListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
                                                           MyRecyclerView.LoadingData {


    private TranRecycleAdapter adapter = null;
    WithdrawInfo return_info = new WithdrawInfo();
    private List<TraceInfo> mTraceInfos = new ArrayList<TraceInfo>();
    private TextView tv_count, title;
    private Button back;
    /**
     * The next page to request, starting at 1; it rises after each successful response and
     * onRefresh resets it to 1.
     */
    int currentPage = 1;
    /**
     * The total number of pages from the last response; it stays 0 until the first page arrives,
     * so onLoadMore requests nothing before then.
     */
    int count = 0;
    /**
     * Empty amounts mean no bound but are still sent and signed as empty values; null dates are
     * replaced in onCreate.
     */
    String minAmount = "", maxAmount = "", startTime = null, endTime = null;
    Map<String, String> send_map = new HashMap<String, String>();
    private MyRecyclerView recyclerView;
    private SwipeRefreshLayout srfLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("minAmount")) {
                minAmount = bundle.getString("minAmount");
            }
            if (bundle.containsKey("maxAmount")) {
                maxAmount = bundle.getString("maxAmount");
            }
            if (bundle.containsKey("startTime")) {
                startTime = bundle.getString("startTime");
            }
            if (bundle.containsKey("endTime")) {
                endTime = bundle.getString("endTime");
            }
        }
        setContentView(R.layout.activity_current_record_list);

        // A null here covers both a missing key and a key put with null, and either one falls back
        // to the ISOUtil default.
        if (startTime == null) {
            startTime = ISOUtil.formatStartTime();
        }
        if (endTime == null) {
            endTime = ISOUtil.formatEndTime();
        }
        initView();
    }

    private void initView() {
        back = (Button) findViewById(R.id.button_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.textview_title);
        title.setText("历史结算列表");
        ((TextView) findViewById(R.id.tv_count_title)).setText("历史结算查询明细");
        tv_count = (TextView) findViewById(R.id.tv_trace_number);

        adapter = new TranRecycleAdapter(this, mTraceInfos, "t", "0");

        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        srfLayout = (SwipeRefreshLayout) findViewById(R.id.srf_layout);
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(R.color.brown, R.color.cornflowerblue, R.color.mediumvioletred);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingData(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 1
                , getResources().getColor(R.color.reg_dark_gray)));


        recyclerView.setAdapter(adapter);
        // Queued with post so it runs after onCreate's setup; it turns the spinner on and loads
        // page 1 through the same path as a pull-down.
        srfLayout.post(new Runnable() {
            @Override
            public void run() {
                srfLayout.setRefreshing(true);//让进度显示
                //  加载数据。。。
                onRefresh();
            }
        });
    }


    UnsPayOnProcessListener QRListListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {

            Map<String, String> send_map = new HashMap<String, String>();

            send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
            send_map.put("minAmount", minAmount);
            send_map.put("maxAmount", maxAmount);
            send_map.put("startTime", startTime);
            send_map.put("endTime", endTime);
            send_map.put("pageSize", Consts.pageSize + "");
            send_map.put("page", currentPage + "");
            // 生成签名
            String str = "merchantId=" + RegInfo.getInstance().getMerchantId() + "&" + "page=" + currentPage + "&pageSize=" + Consts.pageSize + "&minAmount=" + minAmount + "&maxAmount=" + maxAmount + isEmpty("startTime", startTime) + isEmpty("endTime", endTime) + "&" + "merchantKey=" + RegInfo.getInstance().getMerchantKey();
            String mac = MD5.getMD5ofStr(str);
            send_map.put("mac", mac);

            return_info = JsonParser.queryHistoryBilling(send_map);
            int ret;
            // Any code other than "0000", including a missing one, maps to 1, and OnComplete then
            // shows the server's return_msg.
            if (TextUtils.isEmpty(return_info.getCode())
                    || !"0000".equals(return_info.getCode())) {
                ret = 1;
            } else {
                ret = 0;
            }

            return ret;
        }

        @Override
        public void OnComplete(int result) {

            // The request can finish after the user has left the screen, and in that case no views
            // are touched.
            if (isFinishing()) {
                return;
            }

            if (srfLayout.isRefreshing()) {
                srfLayout.setRefreshing(false);
            }

            switch (result) {

                case 0:
                    tv_count.setText(return_info.getCount() + "笔");
                    if (return_info.count != null)
                        count = (Integer.parseInt(return_info.getCount()) + Consts.pageSize - 1) / Consts.pageSize;
                    // This rises only on success, so a failed page is requested again on the next
                    // load.
                    currentPage++;

                    // An empty page ends paging for the user: the footer is hidden and a toast
                    // says all data has loaded.
                    if (return_info.getTraceList().size() != 0) {
                        adapter.addAll(return_info.getTraceList());
                    } else {
                        if (adapter != null)
                            adapter.isShowFooter(false);
                        Toast.makeText(HistoryBillingListActivity.this, "已加载所有数据", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 1:
                    if (adapter != null)
                        adapter.isShowFooter(false);

                    DialogUtil.showDialog(HistoryBillingListActivity.this, return_info.getReturn_msg());
                    break;
            }
        }
    };


    @Override
    public void onRefresh() {//srfLayout自己的下拉刷新
        // Starting again from page 1 and clearing the list first stops a refresh from appending
        // copies of rows already shown.
        currentPage = 1;
        if (adapter != null)
            adapter.removeAll();

        requestNetWork();
    }

    @Override
    public void onLoadMore() {
        // The spinner means a request is already running, so a second one is not started.
        if (srfLayout.isRefreshing()) {//防止上拉的时候去请求网络
            adapter.isShowFooter(false);
            return;
        } else if (currentPage <= count) {
            srfLayout.setRefreshing(true);
            requestNetWork();
        } else {

            adapter.isShowFooter(false);

            return;
        }
    }

    private void requestNetWork() {
        UnsPayWaitingDialog udialog = UnsPayWaitingDialog.getDlg(HistoryBillingListActivity.this, QRListListener);//请求网络
        udialog.Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0,
                1);
    }


    // Returns "&name=value" for the signature string, or "" when the value is null
    public String isEmpty(String value, String key) {
        // Called with the field name first and its value second; a null value drops the whole pair
        // from the signed string, while the map still carries the key with null.
        if (key != null) {
            return "&" + value + "=" + key;
        }
        return "";
    }
}
