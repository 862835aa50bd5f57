/*
 * Shows a paged list of the current day's transactions for the registered merchant, optionally
 * limited by minAmount and maxAmount extras. The initial post and pull-to-refresh both go through
 * onRefresh, which restarts at page 1. Reaching the list end calls onLoadMore for the next page.
 * Each request runs QRListListener inside a waiting dialog: doInBackground signs and sends the
 * query, and OnComplete updates the count label, the page total and the list. The
 * SwipeRefreshLayout's refreshing flag doubles as the marker of a request in progress.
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
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.view.MyRecyclerView;
import com.jalvetra.pay.ysbmpos.view.RecycleDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurrentRecordListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.LoadingData {


    private Button back;
    private TextView title;
    private SwipeRefreshLayout srfLayout;
    private MyRecyclerView recyclerView;
    private TranRecycleAdapter adapter = null;
    WithdrawInfo return_info = new WithdrawInfo();
    private List<TraceInfo> mTraceInfos = new ArrayList<TraceInfo>();
    private TextView tv_count;
    int currentPage = 1;
    /**
     * Total pages reported by the server; it stays 0 until the first success, so onLoadMore before
     * then only hides the footer.
     */
    int count = 0;
    /**
     * Optional amount bounds from the intent; when null they drop out of the signed string but are
     * still put into the request map as null values.
     */
    String minAmount= null;
    String maxAmount = null;
    Map<String, String> send_map = new HashMap<String, String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle !=null) {
            if(bundle.containsKey("minAmount")){
                minAmount =	bundle.getString("minAmount");
            }
            if(bundle.containsKey("maxAmount")){
                maxAmount =	bundle.getString("maxAmount");
            }
        }
        setContentView(R.layout.activity_current_record_list);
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
        title.setText("当日交易列表");
        tv_count = (TextView) findViewById(R.id.tv_traceMoney);

        adapter = new TranRecycleAdapter(CurrentRecordListActivity.this, mTraceInfos, "t","0");
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        srfLayout = (SwipeRefreshLayout) findViewById(R.id.srf_layout);
        srfLayout.setOnRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingData(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecycleDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.reg_dark_gray)));

        // Posted to the view's queue so the spinner is set once the layout is in place; the first
        // page then loads just as a manual pull would.
        srfLayout.post(new Runnable() {
            public void run() {
                srfLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }


    @Override
    public void onRefresh() {
        // Clearing the adapter first makes page 1 replace the list instead of being appended to
        // it.
        currentPage=1;
        if (adapter != null) {
            adapter.removeAll();
        }
        requestNetWork();
    }

    @Override
    public void onLoadMore() {
        // The refreshing check blocks a second request while one is running, and currentPage <=
        // count stops paging: with count 3, once page 3 has loaded currentPage is 4 and only the
        // footer is hidden.
        if (!srfLayout.isRefreshing() && currentPage <= count) {
            srfLayout.setRefreshing(true);
            srfLayout.setColorSchemeResources(R.color.brown,
                    R.color.cornflowerblue, R.color.mediumvioletred);
            requestNetWork();
        } else{
            adapter.isShowFooter(false);
        }


    }


    UnsPayOnProcessListener QRListListener = new UnsPayOnProcessListener() {
        @Override
        public int doInBackground() {
            // The request map carries the mac but not merchantKey, which enters only the signed
            // string.
            Map<String, String> send_map = new HashMap<String, String>();
            send_map.put("merchantId", RegInfo.getInstance()
                    .getMerchantId());

            send_map.put("minAmount",minAmount);
            send_map.put("maxAmount",maxAmount);
            send_map.put("pageSize", ""+ Consts.pageSize);
            send_map.put("page", ""+ currentPage);
            int ret = 1;
            // md5加密
            String mac;

            // Signed in a fixed order: merchantId, page, pageSize, then whichever bounds are set,
            // then merchantKey.
            String mac_code = "merchantId="
                    + RegInfo.getInstance().getMerchantId() + "&page="+currentPage
                    +"&pageSize="+ Consts.pageSize
                    +isEmpty("minAmount", minAmount)
                    +isEmpty("maxAmount", maxAmount)
                    +"&merchantKey="
                    + RegInfo.getInstance().getMerchantKey();
            mac = MD5.getMD5ofStr(mac_code);
            send_map.put("mac", mac);
            return_info = JsonParser.queryCurrentTrace(send_map);
            // Only the code 0000 counts as success; anything else yields 1 and shows the server's
            // message.
            if (!TextUtils.isEmpty(return_info.getCode())
                    && "0000".equals(return_info.getCode())) {
                ret = 0;
            }
            return ret;
        }

        @Override
        public void OnComplete(int ret) {
            // The dialog can complete after the user has left, so views are touched only while the
            // activity is not finishing.
            if (!CurrentRecordListActivity.this.isFinishing()) {
                if (srfLayout.isRefreshing()) {
                    srfLayout.setRefreshing(false);
                }
                switch (ret) {
                    case 0:

                        tv_count.setText(return_info.getCount()+"笔");
                        if(return_info.count!=null){
                            // Ceiling division turns records into pages: 25 records with a page
                            // size of 10 give (25+9)/10 = 3.
                            count = (Integer.parseInt(return_info.getCount())+Consts.pageSize-1)/Consts.pageSize;
                        }
                        // Advanced on every success, including an empty page, so the next
                        // onLoadMore asks for the following page or stops once it passes count.
                        currentPage ++;
                        if (return_info.getTraceList().size()!=0) {
                            adapter.addAll(return_info.getTraceList());
                        } else {
                            if(adapter != null)
                            adapter.isShowFooter(false);
                            Toast.makeText(CurrentRecordListActivity.this, "已加载所有数据", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if(adapter != null)
                            adapter.isShowFooter(false);
                        DialogUtil.showDialog(CurrentRecordListActivity.this, return_info.getReturn_msg());
                        break;
                }

            }
        }
    };


    private void requestNetWork() {
        UnsPayWaitingDialog.getDlg(CurrentRecordListActivity.this, QRListListener).Show(
                R.layout.fullscreen_loading_indicator, R.style.help_dialog, false,0,0,1);
    }
    /**
     * isEmpty("minAmount", "5") gives &minAmount=5, while a null value gives an empty string.
     */
    public String isEmpty(String tag,String value) {
        return value !=null? "&"+tag+"="+value:"";
    }


}
