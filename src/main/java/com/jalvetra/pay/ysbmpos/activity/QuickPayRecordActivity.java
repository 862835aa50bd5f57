/*
 * Lists the merchant's quick-payment records for a date range chosen on this screen, loading them
 * a page at a time into a QuickPayListAdapter and opening an order detail screen when a row is
 * tapped. onCreate wires the views and posts the first refresh, then calls defaultTime. Because
 * the refresh is posted, it runs after defaultTime, so the first request uses the default dates.
 * Both date pickers share one Calendar with defaultTime, and their listeners check each pick
 * before storing startTime or endTime as yyyyMMdd strings. Picking dates does not reload anything;
 * only a swipe or tvInquire does.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.BaseRecyclerViewAdapter;
import com.jalvetra.pay.ysbmpos.adapter.QuickPayListAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.QuickPayListInfo;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.view.MyRecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Describe:快捷查询列表
 */

public class QuickPayRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        MyRecyclerView.LoadingData, BaseRecyclerViewAdapter.OnItemClickListener<QuickPayListInfo.ListBean> {

    @Bind(R.id.tv_starttime)
    TextView tvStarttime;
    @Bind(R.id.tv_endtime)
    TextView tvEndtime;
    @Bind(R.id.tv_inquire)
    TextView tvInquire;
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;
    @Bind(R.id.srf_layout)
    SwipeRefreshLayout srfLayout;
    @Bind(R.id.textview_title)
    TextView textviewTitle;
    @Bind(R.id.button_back)
    Button buttonBack;

    private QuickPayListAdapter adapter;

    private String startTime, endTime;
    /**
     * Latest response from onNext; every reply replaces it.
     */
    QuickPayListInfo bean = new QuickPayListInfo();
    /**
     * Next page number to request, starting at 1; it is incremented only after a page that
     * returned rows.
     */
    private int page = 1;
    /**
     * Shared by defaultTime and both pickers; each picker opens on whatever date this holds, which
     * right after defaultTime is the start date.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    /**
     * Only the first 8 characters of this format are used, giving yyyyMMdd strings that keep date
     * order when parsed as numbers.
     */
    DateFormat fmtDate = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Format of the dates shown on screen.
     */
    DateFormat fmtDate1 = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quick_pay_list);
        initView();
        defaultTime(tvStarttime, tvEndtime);
    }

    private void initView() {
        textviewTitle.setText("快捷查询");
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(R.color.brown, R.color.cornflowerblue, R.color.mediumvioletred);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingData(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // By the time this runs, defaultTime has filled startTime and endTime.
        srfLayout.post(new Runnable() {
            @Override
            public void run() {
                srfLayout.setRefreshing(true);
                onRefresh();
            }
        });


        tvStarttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dateDlg = new DatePickerDialog(QuickPayRecordActivity.this,
                        startDateListener, dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
                dateDlg.show();
            }
        });
        tvEndtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dateDlg = new DatePickerDialog(QuickPayRecordActivity.this,
                        endDateListener, dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
                dateDlg.show();
            }
        });
        tvInquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a request already shows the spinner; otherwise it reloads from
                // page 1 with the current dates.
                if (!srfLayout.isRefreshing()) {
                    srfLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        });
    }


    /**
     * 默认时间为一个月
     *
     * @param tvView
     */
    void defaultTime(TextView tvView, TextView tvView1) {
        // The screen shows today as the end date, but endTime is set to tomorrow, and the start is
        // one month before tomorrow.
        Date date = new Date();//此时date为当前的时间
        dateAndTime.setTime(date);
        tvView1.setText(fmtDate1.format(dateAndTime.getTime()));
        //当前日期加1天
        dateAndTime.add(Calendar.DAY_OF_MONTH, 1);
        // Example: if today is the last day of a 31-day month, endTime becomes the 1st of the next
        // month, and moving back one month makes the start the 1st of the current month.
        endTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);
        //当前日期的月份减1个月
        dateAndTime.add(Calendar.MONTH, -1);
        tvView.setText(fmtDate1.format(dateAndTime.getTime()));
        startTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);

    }

    /**
     * 选择交易开始时间
     */
    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // The picked date is written into the shared calendar before it is checked, so a
            // rejected pick still changes the date the next picker opens on.
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };

    /**
     * 选择交易结束时间
     */
    DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDateEnd();
        }
    };

    @Override
    public void onLoadMore() {
        // page is still 1 until a first page has returned rows, so load-more does nothing before
        // that, or while the spinner is showing.
        if (!srfLayout.isRefreshing() && page != 1) {
            srfLayout.setRefreshing(true);
            requestNetWork();
        }
    }

    /**
     * A new map is built for each call; endDate is the day after the end date shown on screen.
     */
    private void requestNetWork() {
        //网络请求
        Map<String, String> sendmap = new HashMap<>();
        sendmap.put("smallMerchNo", RegInfo.getInstance().getMerchantId());
        sendmap.put("page", "" + page);
        sendmap.put("pageSize", "" + Consts.pageSize);
        sendmap.put("startDate", startTime);
        sendmap.put("endDate", endTime);
        RequestNet.getInstance().QuickPayInfoList(sendmap, QuickPayListInfo.class, new RequestNetWork<QuickPayListInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Stops the spinner so that later refreshes and load-more are not blocked by
                // isRefreshing.
                if (!isFinishing()) {
                    if (srfLayout.isRefreshing()) {
                        srfLayout.setRefreshing(false);
                    }
                }
                showToast("网络连接异常，请稍后重试");
            }

            @Override
            public void onNext(QuickPayListInfo reponse) {
                if (!isFinishing()) {
                    if (srfLayout.isRefreshing()) {
                        srfLayout.setRefreshing(false);
                    }
                    bean = reponse;
                    // Only the code 0000 counts as success; any other code hides the footer and
                    // shows rspMsg in a dialog.
                    if (reponse.getRspCode().equals("0000")) {
                        if (bean.getList().size() != 0) {
                            if (null == adapter) {
                                adapter = new QuickPayListAdapter(QuickPayRecordActivity.this, bean.getList());
                                recyclerView.setAdapter(adapter);
                                // The click listener is attached once, when the adapter is
                                // created; later pages reuse that adapter.
                                adapter.setOnItemClickListener(QuickPayRecordActivity.this);
                            } else {
                                adapter.addAll(bean.getList());
                            }
                            page++;
                        } else {
                            if (adapter != null) {
                                adapter.isShowFooter(false);
                            }
                            Toast.makeText(QuickPayRecordActivity.this, "已加载所有数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (adapter != null) {
                            adapter.isShowFooter(false);
                        }
                        DialogUtil.showDialog(QuickPayRecordActivity.this, bean.getRspMsg());
                    }
                }

            }
        });
    }


    @Override
    public void onRefresh() {
        page = 1;
        if (null != adapter) {
            adapter.removeAll();
        }
        requestNetWork();
    }

    /**
     * 结束时间日期控件变化监听
     */
    private void upDateDateEnd() {
        String end = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);
        // Only an end date before the start is rejected, so both can be the same day. When
        // accepted, the picked day is displayed, while endTime and the shared calendar move one
        // day past it.
        if (Double.parseDouble(startTime) > Double.parseDouble(end)) {
            Toast.makeText(this, "结束日期应大于起始日期", Toast.LENGTH_SHORT).show();
        } else {
            tvEndtime.setText(fmtDate1.format(dateAndTime.getTime()));
            dateAndTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);
        }
    }

    /**
     * 起始时间日期控件变化监听
     */
    private void upDateDate() {
        String start = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);
        // endTime is already the day after the shown end date, so the start may equal it: with the
        // end shown as day 10, endTime is day 11, so a start on day 10 passes and day 11 is
        // rejected.
        if (Double.parseDouble(endTime) <= Double.parseDouble(start)) {
            Toast.makeText(this, "结束日期应大于起始日期", Toast.LENGTH_SHORT).show();
        } else {
            tvStarttime.setText(fmtDate1.format(dateAndTime.getTime()));
            startTime = start;
        }
    }

    @Override
    public void onItemClick(View view, int position, QuickPayListInfo.ListBean info) {
        logger.d(position);
        // Reads the order id from the adapter's own list at the clicked position, then opens
        // MsgQrDetailsActivity with that id and the order-info URL built on Consts.QP_URL.
        String id = adapter.getDatas().get(position).getORDERID();
        startActivity(new Intent(this, MsgQrDetailsActivity.class)
                .putExtra("informationId", id).putExtra("url", Consts.QP_URL + "/proxy/getOrderInfo"));
    }
}
