/*
 * Shows one merchant's QR-code collection records, a page at a time, for a start and end date
 * taken from the launching Intent. A refresh (the swipe gesture or the one posted at startup) sets
 * page back to 1, empties the adapter and opens a waiting dialog. The dialog's listener sends the
 * request in doInBackground and updates the list in OnComplete. The shared page counter only moves
 * forward after a page that returned rows, and load-more is ignored while the spinner is showing
 * or before the first page has filled the list.
 */
package com.jalvetra.pay.ysbmpos.activity;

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
import com.jalvetra.pay.ysbmpos.adapter.NewsQRCodeListAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.QRListInfo;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.view.MyRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class QRRecordListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.LoadingData {


    private MyRecyclerView recyclerView;
    private SwipeRefreshLayout srfLayout;
    private NewsQRCodeListAdapter adapter;
    private TextView tv_count_title,tv_trace_number;

    private String startTime,endTime;

    /**
     * Latest parsed response; each doInBackground replaces it and OnComplete then reads it.
     */
    QRListInfo bean = new QRListInfo();
    /**
     * Next page number to request, starting at 1; it is incremented only when a page returns at
     * least one row.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qrrecord_list);
        initView();

    }


    private void initView() {
        TextView textView_title=(TextView)findViewById(R.id.textview_title);
        textView_title.setText("扫码收款列表");
        Button btn_back=(Button)findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_count_title=(TextView)findViewById(R.id.tv_count_title);
        tv_count_title.setText("扫码收款查询明细");
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerView);
        srfLayout = (SwipeRefreshLayout) findViewById(R.id.srf_layout);
        tv_trace_number = (TextView) findViewById(R.id.tv_trace_number);
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(R.color.brown, R.color.cornflowerblue, R.color.mediumvioletred);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingData(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both values go straight into the request map; if the extras are absent, getStringExtra
        // leaves them null.
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");

        // Posted so it runs after onCreate returns; the spinner is turned on first so that
        // onLoadMore, which checks isRefreshing, cannot start a second request meanwhile.
        srfLayout.post(new Runnable() {
            @Override
            public void run() {
                srfLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // page stays 1 until a first page has loaded rows, so reaching the bottom of an empty or
        // unloaded list starts nothing.
        if (!srfLayout.isRefreshing() && page != 1) {
            srfLayout.setRefreshing(true);
            requestNetWork();
        }
    }

    private void requestNetWork() {
        UnsPayWaitingDialog.getDlg(this, QRListListener).Show(R.layout.fullscreen_loading_indicator,R.style.help_dialog,false,0,0,1);
    }

    @Override
    public void onRefresh() {
        // The old rows are cleared before page 1 is requested, so the reloaded list is not
        // appended to stale rows.
        page = 1;
        if (null != adapter) {
            adapter.removeAll();
        }
        requestNetWork();
    }

    /**
     * Reused by every request; each call overwrites the same five keys, so no value from an
     * earlier page survives.
     */
    Map<String, String> send_map = new HashMap<>();
    UnsPayOnProcessListener QRListListener = new UnsPayOnProcessListener() {

        @Override
        public int doInBackground() {
            send_map.put("smallMerchNo", RegInfo.getInstance().getMerchantId());
            send_map.put("page", "" + page);
            send_map.put("pageSize", "" + Consts.pageSize);
            send_map.put("startDate", startTime);
            send_map.put("endDate",endTime);
            bean = JsonParser.getQRList(send_map);
            // Success means only the response code 0000; an empty or any other code gives 1, which
            // OnComplete treats as an error.
            int ret = (!TextUtils.isEmpty(bean.getRspCode()) && "0000".equals(bean.getRspCode())) ? 0 : 1;
            return ret;
        }

        @Override
        public void OnComplete(int result) {
            // All view work is skipped if the activity is already closing when the request
            // finishes.
            if(!isFinishing()){
                if (srfLayout.isRefreshing()) {
                    srfLayout.setRefreshing(false);
                }
                switch (result) {
                    case 0:
                        if(bean.getList().size()!=0){
                            if (null == adapter) {
                                adapter = new NewsQRCodeListAdapter(QRRecordListActivity.this, bean.getList());
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.addAll(bean.getList());
                            }
                            // Shows the count field of the latest response followed by 笔, not the
                            // number of rows on screen.
                            tv_trace_number.setText(bean.getCount()+"笔");
                            page++;
                        }else {
                            if(adapter!=null) {
                                adapter.isShowFooter(false);
                            }
                            Toast.makeText(QRRecordListActivity.this,"已加载所有数据",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // On failure the footer is hidden and the server's rspMsg is shown in a
                    // dialog.
                    case 1:
                        if(adapter!=null) {
                            adapter.isShowFooter(false);
                        }
                        DialogUtil.showDialog(QRRecordListActivity.this, bean.getRspMsg());
                        break;
                }
            }

        }
    };


}
