/*
 * Shows a paged, pull-to-refresh list of D0 withdrawal records that match the filters received as
 * Intent extras, with missing dates filled from ISOUtil defaults. A refresh goes back to page 1,
 * clears the adapter and sends a request. Scrolling to the end asks for the next page while pages
 * remain. Each request runs through UnsPayWaitingDialog with QRListListener: doInBackground builds
 * the parameters and an MD5 mac and parses the reply into return_info, and OnComplete updates the
 * total, the page counters and the list. currentPage and count together decide whether more pages
 * are requested.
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

public class WithdrawRecordListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.LoadingData {

    private TextView title, tv_count;
    private Button back;
    private MyRecyclerView recyclerView;
    private SwipeRefreshLayout srfLayout;
    private String flag = "down";

    private TranRecycleAdapter adapter = null;
    /**
     * Holds the latest parsed reply; doInBackground writes it and OnComplete reads it.
     */
    WithdrawInfo return_info = new WithdrawInfo();
    private List<TraceInfo> mTraceInfos = new ArrayList<TraceInfo>();

    /**
     * Next page to request; starts at 1 and moves on only after a successful reply.
     */
    int currentPage = 1;
    /**
     * Total page count computed from the server's record count; stays 0 until the first successful
     * reply.
     */
    int count = 0;
    /**
     * Filters taken from the Intent; any that stay null are left out of the mac string.
     */
    String minAmount = null;
    String maxAmount = null;
    String startTime = null;
    String endTime = null;

    Map<String, String> send_map = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // An extra is read only when its key is present. A key put with a null value still yields
        // null here, and the defaults below then apply.
        if (null != bundle) {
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
        // When no range was chosen, ISOUtil supplies the default start and end times.
        if (startTime == null) {
            startTime = ISOUtil.formatStartTime();
        }
        if (endTime == null) {
            endTime = ISOUtil.formatEndTime();
        }
        initView();

    }

    private void initView() {
        TextView TitleInfo = (TextView) findViewById(R.id.tv_count_title);
        TitleInfo.setText("历史D0理财提现查询明细");
        back = (Button) findViewById(R.id.button_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.textview_title);
        title.setText("D0理财提现查询列表");
        tv_count = (TextView) findViewById(R.id.tv_trace_number);
        adapter = new TranRecycleAdapter(WithdrawRecordListActivity.this, mTraceInfos, "w", "0");
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        srfLayout = (SwipeRefreshLayout) findViewById(R.id.srf_layout);
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(R.color.brown, R.color.cornflowerblue, R.color.mediumvioletred);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingData(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleDivider(getApplicationContext(), 0, 1, getResources().getColor(R.color.reg_dark_gray)));
        recyclerView.setAdapter(adapter);
        // The first load is posted so it starts after layout. onRefresh is called directly because
        // setRefreshing(true) does not invoke the refresh listener.
        srfLayout.post(new Runnable() {
            @Override
            public void run() {
                srfLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarts paging at page 1 and empties the list, so the first page is not added after old
        // rows.
        currentPage = 1;
        if (adapter != null) {
            adapter.removeAll();
        }
        requestNetWork();
    }

    @Override
    public void onLoadMore() {
        // Loads only when no request is running and pages remain. With count 3, pages 2 and 3 are
        // fetched; then currentPage becomes 4 and the footer is hidden instead.
        if (!srfLayout.isRefreshing() && currentPage <= count) {
            srfLayout.setRefreshing(true);
            requestNetWork();
        } else {
            adapter.isShowFooter(false);
        }
    }


    UnsPayOnProcessListener QRListListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            int ret = 0;
            // Builds a fresh map for each request from the current filters and page.
            Map<String, String> send_map = new HashMap<String, String>();
            send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
            send_map.put("minAmount", minAmount);
            send_map.put("maxAmount", maxAmount);
            send_map.put("startTime", startTime);
            send_map.put("endTime", endTime);
            send_map.put("pageSize", "" + Consts.pageSize);
            send_map.put("page", "" + currentPage);

            // The mac input lists merchantId, page and pageSize, then each filter only when it is
            // non-null, in a fixed order, and ends with the merchant key. The key itself is not
            // put into send_map.
            String str = "merchantId=" + RegInfo.getInstance().getMerchantId() + "&page=" + currentPage + "&pageSize=" +
                    Consts.pageSize + isEmpty("minAmount", minAmount) + isEmpty("maxAmount", maxAmount) +
                    isEmpty("startTime", startTime) + isEmpty("endTime", endTime) +
                    "&merchantKey=" + RegInfo.getInstance().getMerchantKey();
            String mac = MD5.getMD5ofStr(str);

            send_map.put("mac", mac);
            return_info = JsonParser.queryT0WithdrawRecord(send_map);

            // Only code "0000" counts as success; any other or empty code returns 1.
            if (!TextUtils.isEmpty(return_info.getCode()) && "0000".equals(return_info.getCode())) {
                ret = 0;// 成功返回0000
            } else {
                ret = 1;// 处理失败返回1
            }
            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            // Skips all view updates once the activity is finishing.
            if (!isFinishing()) {
                if (srfLayout.isRefreshing()) {
                    srfLayout.setRefreshing(false);
                }
                switch (ret) {
                    case 0:
                        tv_count.setText(return_info.getCount() + "笔");
                        if (return_info.count != null) {
                            // Ceiling division turns the record count into a page count: with a
                            // pageSize of 10 and 25 records, (25 + 9) / 10 = 3 pages.
                            count = (Integer.parseInt(return_info.getCount()) + Consts.pageSize - 1) / Consts.pageSize;
                        }
                        // Advanced even when the page comes back empty, so onLoadMore always
                        // compares the next page number with count.
                        currentPage++;
                        // An empty page hides the loading footer and tells the user all data has
                        // been loaded.
                        if (return_info.getTraceList().size() != 0) {
                            adapter.addAll(return_info.getTraceList());
                        } else {
                            if (adapter != null) {
                                adapter.isShowFooter(false);
                            }
                            Toast.makeText(WithdrawRecordListActivity.this, "已加载所有数据", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1: // 交易失败，信息弹框
                        if (adapter != null) {
                            adapter.isShowFooter(false);
                        }
                        // Any failed reply shows the server's message in a dialog.
                        DialogUtil.showDialog(WithdrawRecordListActivity.this, return_info.getReturn_msg());
                        break;
                }
            }
        }
    };

    /**
     * Each call shows a full-screen waiting dialog that runs QRListListener; OnComplete receives
     * the code that doInBackground returns.
     */
    private void requestNetWork() {
        UnsPayWaitingDialog.getDlg(this, QRListListener)
                .Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 1);
    }

    /**
     * Returns "&" + value + "=" + key when key is non-null, otherwise an empty string. For
     * example, isEmpty("minAmount", "0.50") gives "&minAmount=0.50", so absent filters drop out of
     * the mac string.
     */
    public String isEmpty(String value, String key) {
        String transactionNo = "";

        if (key != null) {
            transactionNo = "&" + value + "=" + key;
        }

        return transactionNo;
    }

    /**
     * Turns the refresh spinner off one second after the call.
     */
    private void stopRefresh() {
        srfLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                srfLayout.setRefreshing(false);
            }
        }, 1000);
    }
}
