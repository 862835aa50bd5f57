/*
 * Shows a paged, pull-to-refresh list of transaction messages for the current merchant, filtered
 * by a date range and a set of transaction types. initView wires up the list, sticky date headers,
 * a year-month picker and a filter event; like initData, the picker and the filter post a refresh
 * that resets to page 1 and calls requestNetWork. requestNetWork builds the request map on a
 * single background thread, stores the parsed response in bean and sends a 0/1 status to the main
 * thread. There, onNext updates the page count, the list and the empty notice. onLoadMore reuses
 * the same request for the next page while currentPage has not passed totalPage.
 */
package com.jalvetra.pay.ysbmpos.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bigkoo.pickerview.TimePickerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.MsgTranDetailsActivity;
import com.jalvetra.pay.ysbmpos.adapter.BaseRecyclerViewAdapter;
import com.jalvetra.pay.ysbmpos.adapter.MsgTranRecycyleAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseFragment;
import com.jalvetra.pay.ysbmpos.bean.ProfitListInfo;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.FormatUtils;
import com.jalvetra.pay.ysbmpos.view.MyRecyclerView;
import com.jalvetra.pay.ysbmpos.view.RecycleDivider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 交易消息
 */
public class MsgTranFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        MyRecyclerView.LoadingData, BaseRecyclerViewAdapter.OnItemClickListener {

    @Bind(R.id.recyclerView)
    MyRecyclerView recycleView;
    @Bind(R.id.srf_layout)
    SwipeRefreshLayout srfLayout;
    @Bind(R.id.tv_message_empty)
    TextView tv_message_empty;

    /**
     * Reassigned to each page's parsed list just before that list is added to the adapter, so
     * after a response it holds only the latest page, not every row shown.
     */
    List<ProfitListInfo.ProfitInfo> messagelist = new LinkedList<ProfitListInfo.ProfitInfo>();
    private MsgTranRecycyleAdapter adapter = null;
    /**
     * Total record count from the last response whose total was not "0"; the "all loaded" toast
     * compares the shown rows against it.
     */
    int count = 0;
    int currentPage = 1;//当前页的页数
    /**
     * Starts at 1 so that a load-more before any response is still allowed; it is recomputed only
     * when a response reports a non-zero total.
     */
    int totalPage = 1;//数据总页数
    /**
     * Comma-joined type codes from the filter event, each followed by a comma; it is empty at
     * start and whenever the filter included 0, and is sent as-is.
     */
    private String tranType = "";
    private TimePickerView pvTime;
    /**
     * Set together with endTime from FormatUtils at start, on each picker selection, and on a
     * refresh that follows a response with a total of "0".
     */
    private String startTime;
    private String endTime;
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Latest parsed response; it is written on the request thread and read on the main thread by
     * onNext and onRefresh. It starts as an empty object so onRefresh's totalCount check has
     * something to read before the first response.
     */
    ProfitListInfo bean = new ProfitListInfo();
    // 请求参数
    Map<String, String> send_map = new HashMap<>();
    // Requests run one at a time so bean and send_map are never written by two threads at once.
    private static final Scheduler requestScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * The request in flight; it is unsubscribed before a new one starts and in onDestroyView, so
     * an earlier response is not delivered after a newer request or after teardown.
     */
    private Subscription subscription;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sysyem_info;
    }

    /**
     * Dereferences the bound views, so it must run after binding; the adapter is only created
     * here, which is why later code checks it for null.
     */
    @Override
    protected void initView() {

        adapter = new MsgTranRecycyleAdapter(getContext(), messagelist);
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(R.color.brown,
                R.color.cornflowerblue,
                R.color.mediumvioletred);

        recycleView.setHasFixedSize(true);
        recycleView.setLoadingData(this);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.addItemDecoration(new RecycleDivider(getContext(),
                0, 1, getResources().getColor(R.color.reg_dark_gray)));
        recycleView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        // The picker offers only year and month; a selection changes the date range and may
        // trigger a refresh.
        pvTime = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH);

        //默认显示当前日期
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Both bounds come from the picked date. A refresh is posted only when none is
                // running, so a pick made during a refresh just changes the dates used by the next
                // request.
                startTime = FormatUtils.getPreYear(date);
                endTime = FormatUtils.getNextMouth(date);
                //是否在刷新中
                if (!srfLayout.isRefreshing()) {
                    // Posting queues the spinner and the request on the UI thread instead of
                    // running them inside the picker callback.
                    srfLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            srfLayout.setRefreshing(true);
                            onRefresh();
                        }
                    });
                }
            }
        });
        // Initial range comes from today, so the first request in initData has dates even if the
        // picker is never opened.
        Date date = new Date();
        startTime = FormatUtils.getPreYear(date);
        endTime = FormatUtils.getNextMouth(date);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);

        //添加sticktyHeaderView
        recycleView.addItemDecoration(headersDecor);
        //监听HeaderView点击
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recycleView, headersDecor);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {

                //判断点击的是日期控件的header就触发
                if (adapter.getHeaderId(1) == headerId) {
                    pvTime.show();
                }
            }
        });
        recycleView.addOnItemTouchListener(touchListener);

        // The decoration caches header views, so they are rebuilt on every data change to keep
        // them in step with the rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // On each scroll state change outside a refresh, the header for the first visible row is
        // rebuilt and its date view's background is made transparent. A position of -1, meaning no
        // visible row, is clamped to 0 before the lookup.
        recycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    if (!srfLayout.isRefreshing()) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                        headersDecor.invalidateHeaders();
                        logger.d(firstItemPosition);
                        View view = headersDecor.getHeaderView(recyclerView, firstItemPosition < 0 ? 0 : firstItemPosition);
                        view.findViewById(R.id.tv_datepick).setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        });

        //筛选监听
        mRxManage.on("choiceTranType", new Action1<List<Integer>>() {
            @Override
            public void call(List<Integer> integers) {
                // The event carries a list of type codes, and any 0 in it clears the filter: for
                // example [1, 3] gives "1,3," with a trailing comma, while [0, 2] gives "".
                tranType = "";
                //判断是否包含全部
                if (integers.contains(0)) {
                    tranType = "";
                } else {
                    for (int i : integers) {
                        tranType = tranType + i + ",";
                    }
                }
                // 是否在刷新中
                if (!srfLayout.isRefreshing()) {
                    // As with the picker, the refresh starts only when none is running, so the new
                    // filter waits for the next request otherwise.
                    srfLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            srfLayout.setRefreshing(true);
                            onRefresh();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initData() {
        // First load, posted so the spinner is set once the layout is attached, then it takes the
        // same path as a pull refresh.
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
        logger.d("onRefresh()");
        // Resetting to page 1 and clearing the shown rows before the request makes a refresh
        // replace the list instead of appending to it.
        currentPage = 1;
        if (adapter != null) {
            adapter.removeAll();
            // When the previous response reported a total of exactly "0", the range is rebuilt
            // from today, which drops any month picked earlier.
            if (!TextUtils.isEmpty(bean.getTotalCount()) &&
                    "0".equals(bean.getTotalCount())) {
                //根据当前日期更新时间
                Date date = new Date();
                startTime = FormatUtils.getPreYear(date);
                endTime = FormatUtils.getNextMouth(date);
            }
        }
        logger.d(startTime);
        requestNetWork();
    }

    @Override
    public void onLoadMore() {
        // currentPage is incremented after each page whose total is not "0". With totalPage 3,
        // load-more therefore requests pages 2 and 3 and, at page 4, only hides the footer.
        if (!srfLayout.isRefreshing() && currentPage <= totalPage) {
            //未在刷新且当前页数不超过总页数
            requestNetWork();
        } else {
            //关闭加载更多
            adapter.isShowFooter(false);
        }
    }

    private void requestNetWork() {
        // Cancelling the previous subscription keeps a slow earlier page from landing after a
        // refresh has cleared the list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Runs on requestScheduler's single thread. send_map is reused, but all eight keys
                // are overwritten on every call, so no value carries over from a previous request.
                bean = new ProfitListInfo();
                //商户号
                send_map.put("smallMerchantNo", RegInfo.getInstance().getMerchantId());
                //页数
                send_map.put("page", currentPage + "");
                //每页数据条数
                send_map.put("pageSize", Consts.pageSize + "");
                //起始日期
                send_map.put("startDate", startTime);
                //结束日期
                send_map.put("endDate", endTime);
                //消息类型
                send_map.put("msgType", "2");
                //客户类型
                send_map.put("customerType", "1");
                //交易类型
                send_map.put("tranType", tranType);
                // The blocking network call and the parsing happen here, off the main thread; an
                // exception thrown here is routed by RxJava to onError.
                bean = JsonParser.getMsgTranList(send_map);
                int ret;
                // Only a non-empty code equal to "0000" yields status 0; any other code, including
                // a missing one, yields 1 and leads to a dialog showing bean's message.
                if (!TextUtils.isEmpty(bean.getCode()) && "0000".equals(bean.getCode())) {
                    ret = 0;
                } else {
                    ret = 1;
                }

                logger.d(bean.toString());
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        }).subscribeOn(requestScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the toast and the spinner change; the list and the page
                        // counters keep their previous state.
                        Toast.makeText(getActivity(), "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
                        if (srfLayout.isRefreshing()) {
                            srfLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onNext(Integer ret) {

                        // The spinner is stopped before the visibility check, so a fragment that
                        // is not visible still stops refreshing.
                        if (srfLayout.isRefreshing()) {
                            srfLayout.setRefreshing(false);
                        }

                        // 页面不可见时不处理
                        if (!isVisible()) return;

                        switch (ret) {
                            case 0:
                                // With a page size of 10 and a total of "25", totalPage = (25 + 9)
                                // / 10 = 3. A total of "0" leaves totalPage, count and currentPage
                                // as they were.
                                if (!"0".equals(bean.getTotalCount())) {
                                    //保存总页数
                                    totalPage = (Integer.valueOf(bean.getTotalCount()) + Consts.pageSize - 1) / Consts.pageSize;
                                    count = Integer.parseInt(bean.getTotalCount());
                                    currentPage++;
                                }

                                messagelist = bean.getProfitList();
                                logger.d(messagelist);
                                if (messagelist != null && messagelist.size() != 0) {

                                    tv_message_empty.setVisibility(View.GONE);
                                    adapter.addAll(messagelist);

                                    // Compares the rows now shown against the server total; for
                                    // example, 25 rows with count 25 show the toast once the third
                                    // page has been added.
                                    if (adapter.getDatas().size() == count) {
                                        Toast.makeText(getActivity(), "已加载所有数据", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // An empty page hides the footer. The empty notice appears
                                    // only while currentPage is still 1, which is the case when
                                    // the total was "0", because any other total has already
                                    // incremented it.
                                    if (adapter != null) {
                                        adapter.isShowFooter(false);
                                    }
                                    if (currentPage == 1) {
                                        tv_message_empty.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            default:
                                if (adapter != null) {
                                    adapter.isShowFooter(false);
                                }
                                // A status of 1 also hides the footer so load-more stops offering
                                // more, then shows the server's message.
                                DialogUtil.showDialog(getActivity(), bean.getMsg());
                                break;
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps onNext from running against views that are being torn down.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position, Object info) {
        // position indexes adapter.getDatas(); the local tranType holds the row's pay way and
        // hides the filter field of the same name.
        String id = adapter.getDatas().get(position).getOrderId();
        String tranType = adapter.getDatas().get(position).getPayWay();
        String msgId = adapter.getDatas().get(position).getMsgId();
        //更改消息为已读
        adapter.getDatas().get(position).setIsRead("0");
        //更新数据
        adapter.notifyDataSetChanged();
        startActivity(new Intent(getContext(), MsgTranDetailsActivity.class)
                .putExtra("informationId", id)
                .putExtra("tranType", tranType)
                .putExtra("msgId", msgId));
    }
}
