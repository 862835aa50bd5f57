/*
 * Shows a merchant's card purchase orders for a date range as a paged list that supports pull to
 * refresh and loading more on scroll. onCreate wires the listeners, and defaultTime fills in a
 * range from one month ago up to today. A refresh resets the page counter to 1, clears the rows
 * and calls requestNetWork; loading more calls the same method with the current page. Each
 * successful non-empty response either creates the adapter or appends to it, then advances the
 * page. Both date pickers write into one shared Calendar and keep startTime and endTime as
 * yyyyMMdd strings, where endTime is the day after the end date shown on screen.
 */
package com.jalvetra.pay.ysbmpos.BuyKabao;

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
import com.jalvetra.pay.ysbmpos.adapter.BuyKabaoListAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.BuyKabaoList;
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
 * Acts as the swipe refresh listener, the load-more callback of MyRecyclerView and the row click
 * listener of the adapter.
 */
public class BuyKabaoOrderlistActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.LoadingData, BaseRecyclerViewAdapter.OnItemClickListener<BuyKabaoList.DataBean> {
    @Bind(R.id.tv_starttime)
    TextView tvStarttime;
    @Bind(R.id.tv_endtime)
    TextView tvEndtime;
    @Bind(R.id.tv_inquire)
    TextView tvInquire;//查询
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;
    @Bind(R.id.srf_layout)
    android.support.v4.widget.SwipeRefreshLayout srfLayout;
    @Bind(R.id.textview_title)
    TextView textviewTitle;//标题
    @Bind(R.id.button_back)
    Button buttonBack;//返回
    /**
     * Holds the last parsed response and is replaced on every onNext.
     */
    BuyKabaoList bean = new BuyKabaoList();
    private BuyKabaoListAdapter adapter;
    /**
     * Page number sent with the next request; it moves past 1 only after a successful page that
     * contains data.
     */
    private int page = 1;//当前页数
    /**
     * startTime and endTime are the yyyyMMdd strings that are sent to the server and compared
     * numerically by the pickers.
     */
    private String startTime;//时间的起止
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_kabao_orderlist);

        // The refresh that initView posts runs only after onCreate returns, so defaultTime has
        // already set startTime and endTime by the time the first request is built.
        initView();
        defaultTime(tvStarttime, tvEndtime);//默认时间
    }

    private void initView() {
        textviewTitle.setText("订单列表");
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(R.color.brown, R.color.cornflowerblue, R.color.mediumvioletred);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLoadingData(this); //实现上拉加载
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The post defers the first load until the view is queued, then shows the spinner by hand,
        // because calling onRefresh directly does not show it.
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
                // The dialog opens at whatever day the shared calendar holds at that moment, not
                // necessarily the date shown in the text view.
                DatePickerDialog dateDlg = new DatePickerDialog(BuyKabaoOrderlistActivity.this,
                        startDateSetListener,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH));
                dateDlg.show();

            }
        });
        tvEndtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dateDlg = new DatePickerDialog(BuyKabaoOrderlistActivity.this,
                        endDateSetListener,
                        dateAndTime.get(Calendar.YEAR),
                        dateAndTime.get(Calendar.MONTH),
                        dateAndTime.get(Calendar.DAY_OF_MONTH));
                dateDlg.show();
            }
        });

        tvInquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner doubles as a busy flag, so a tap while a request is running is
                // ignored.
                if (!srfLayout.isRefreshing()) {
                    srfLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        });
    }

    /**
     * If today is the 15th, the end view shows the 15th, endTime becomes the 16th, and both the
     * start view and startTime become the 16th of the previous month. The calendar is left on that
     * start day.
     */
    void defaultTime(TextView tvStarttime, TextView tvEndtime) {
        Date date = new Date();
        dateAndTime.setTime(date);//设置为当前时间
        tvEndtime.setText(fmtDate1.format(dateAndTime.getTime()));
        dateAndTime.add(Calendar.DAY_OF_MONTH, 1);//结束时间增加一天
        endTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);

        dateAndTime.add(Calendar.MONTH, -1);//起始时间为结束时间减一个月
        tvStarttime.setText(fmtDate1.format(dateAndTime.getTime()));
        startTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);

    }

    @Override
    public void onLoadMore() {
        //防止多次刷新的情况
        if (!srfLayout.isRefreshing() && page != 1) {
            srfLayout.setRefreshing(true);
            requestNetWork();
        }
    }
    private void requestNetWork() {
        // The merchant id comes from the RegInfo singleton, and the page size is the shared
        // constant.
        Map<String, String> sendmap = new HashMap<String, String>();
        sendmap.put("smallMerchNo", RegInfo.getInstance().getMerchantId());
        sendmap.put("page", "" + page);
        sendmap.put("pageSize", "" + Consts.pageSize);
        sendmap.put("startDate", startTime);
        sendmap.put("endDate", endTime);
        RequestNet.getInstance().BuyKaBaoQuestOrder(sendmap, BuyKabaoList.class, new RequestNetWork<BuyKabaoList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The spinner is stopped only while the activity is still alive, but the toast is
                // shown either way.
                if (!BuyKabaoOrderlistActivity.this.isFinishing()
                        && srfLayout.isRefreshing()) {
                    srfLayout.setRefreshing(false);
                }
                showToast("网络连接异常，请稍后重试");

            }

            @Override
            public void onNext(BuyKabaoList reponse) {
                 // A response that arrives after the activity has started finishing is dropped.
                 if (! BuyKabaoOrderlistActivity.this.isFinishing()){

                 if (srfLayout.isRefreshing()) {
                    srfLayout.setRefreshing(false);
                }

                bean = reponse;
                if (reponse.getRspCode().equals("0000")) {
                    if (bean.getData().size() != 0) {
                        // The first non-empty page creates the adapter and registers the row click
                        // handler. Later pages, including those after a refresh has emptied the
                        // adapter, are appended with addAll.
                        if (adapter == null) {
                            adapter = new BuyKabaoListAdapter(BuyKabaoOrderlistActivity.this, bean.getData());
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(BuyKabaoOrderlistActivity.this);
                        } else {
                            adapter.addAll(bean.getData());
                        }
                        page++;
                    } else {
                        // When a page comes back empty, the page counter is not advanced, so a
                        // later load-more asks for the same page again.
                        if (adapter != null) {//成功取数据但数据为0时
                            adapter.isShowFooter(false);
                        }
                        Toast.makeText(BuyKabaoOrderlistActivity.this, "已加载所有数据", Toast.LENGTH_SHORT).show();
                    }
                } else {  //失败时不显示刷新图标
                    if (adapter != null) {
                        adapter.isShowFooter(false);
                    }
                    DialogUtil.showDialog(BuyKabaoOrderlistActivity.this, bean.getRspMsg());
                }
                }
            }
        });


    }

    @Override
    public void onRefresh() {
        // Clearing the rows before the request makes the response repopulate the list from page 1
        // instead of appending to the old rows.
        page = 1;
        if (adapter != null) {
            adapter.removeAll();
        }
        requestNetWork();
    }

    /**
     * A single calendar is shared by defaultTime and both pickers, so each write leaves the day
     * that the next dialog opens at. Both formats use the device's default locale and time zone.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    /**
     * Only the first eight characters of this format are used, which gives yyyyMMdd; fmtDate1 is
     * used for the on-screen text.
     */
    DateFormat fmtDate = new SimpleDateFormat("yyyyMMddHHmmss");
    DateFormat fmtDate1 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Only year, month and day are replaced here; the time of day already in the calendar stays as
     * it is.
     */
    DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDate();
        }
    };
    DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            upDateDateEnd();

        }
    };

    /**
     * Comparing yyyyMMdd strings as numbers follows calendar order. An end date equal to the start
     * date is accepted, and endTime then becomes the following day. On success the calendar is
     * left one day past the chosen end.
     */
    private void upDateDateEnd() {
        String end = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);
        if (Double.parseDouble(startTime) > Double.parseDouble(end)) {
            Toast.makeText(BuyKabaoOrderlistActivity.this, "结束日期应大于起始日期", Toast.LENGTH_SHORT).show();
        } else {
            tvEndtime.setText(fmtDate1.format(dateAndTime.getTime()));
            dateAndTime.add(Calendar.DAY_OF_MONTH, 1);//结束时间增加一天
            endTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);
        }
    }

    private void upDateDate() {
        String start = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8);
        // Because endTime is one day past the displayed end date, picking the displayed end date
        // itself as the start passes this check: a start of the 15th against an endTime of the
        // 16th gives 16 > 15.
        if (Double.parseDouble(endTime) <= Double.parseDouble(start)) {
            Toast.makeText(BuyKabaoOrderlistActivity.this, "结束日期应大于起始日期", Toast.LENGTH_SHORT).show();
        } else {
            tvStarttime.setText(fmtDate1.format(dateAndTime.getTime()));
            startTime = start;
        }
    }

    @Override
    public void onItemClick(View view, int position, BuyKabaoList.DataBean info) {
        // The order id is read from the adapter's list at the clicked position rather than from
        // the info argument, and it is passed to the result screen under the key "informationId".
        logger.d(position);
        String id= adapter.getDatas().get(position).getOrderId();
        startActivity(new Intent(this,BuyKabaoResultActivity.class).putExtra("informationId",id));
    }
}
