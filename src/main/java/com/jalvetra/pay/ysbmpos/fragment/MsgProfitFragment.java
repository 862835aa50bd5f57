/*
 * Lists profit messages page by page in a swipe-to-refresh, load-more RecyclerView with sticky
 * date headers. A pull to refresh, a month picked from the header's picker, or a type-selection
 * event each reset to page 1 and call requestNetWork. requestNetWork builds the query on a single
 * background thread, parses the reply into bean, and passes an int result to the main thread.
 * There the page count is derived from the total, the page is appended to the adapter and
 * currentPage advances. onLoadMore keeps requesting while currentPage does not exceed totalPage,
 * and all these paths share the date range, type filter and page fields.
 */
package com.jalvetra.pay.ysbmpos.fragment;

import android.content.Intent;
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
import com.jalvetra.pay.ysbmpos.activity.MsgProfitDetailsActivity;
import com.jalvetra.pay.ysbmpos.adapter.BaseRecyclerViewAdapter;
import com.jalvetra.pay.ysbmpos.adapter.MsgProfitRecycyleAdapter;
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

public class MsgProfitFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.LoadingData, BaseRecyclerViewAdapter.OnItemClickListener<ProfitListInfo.ProfitInfo> {
    @Bind(R.id.recyclerView)
    MyRecyclerView recycleView;
    @Bind(R.id.srf_layout)
    SwipeRefreshLayout srfLayout;
    @Bind(R.id.tv_message_empty)
    TextView tv_message_empty;


    /**
     * After each response this holds only the most recent page; the adapter keeps the accumulated
     * rows.
     */
    List<ProfitListInfo.ProfitInfo> messagelist = new LinkedList<>();
    private MsgProfitRecycyleAdapter adapter = null;
    /**
     * Server total record count from the last non-zero response, compared with the adapter's size
     * to tell when every row is loaded.
     */
    int count = 0;
    /**
     * Next page to request. It starts at 1 and is bumped only after a successful response with a
     * non-zero total.
     */
    int currentPage = 1;
    int totalPage = 1;
    /**
     * Comma-joined type ids from the choiceProfitType event, or empty for no filter.
     */
    private String tranType = "";
    private TimePickerView pvTime;
    private String startTime;
    private String endTime;
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    ProfitListInfo bean = new ProfitListInfo();
    Map<String, String> send_map = new HashMap<>();
    // Requests run one at a time so bean and send_map are never written by two threads at once.
    private static final Scheduler requestScheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    private Subscription subscription;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sysyem_info;
    }

    @Override
    protected void initView() {

        adapter = new MsgProfitRecycyleAdapter(getContext(), messagelist);

        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(R.color.brown, R.color.cornflowerblue, R.color.mediumvioletred);

        recycleView.setHasFixedSize(true);
        recycleView.setLoadingData(this);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.addItemDecoration(new RecycleDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.reg_dark_gray)));
        recycleView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        pvTime = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Picking a month rebuilds the date range from the chosen date and starts a
                // refresh. If a refresh is already running, the new range is only used by the next
                // request.
                startTime = FormatUtils.getPreYear(date);
                endTime = FormatUtils.getNextMouth(date);
                if (!srfLayout.isRefreshing()) {
                    // Posted so the spinner and the refresh start from the view's message queue
                    // rather than inside the picker callback.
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
        // Default range computed from today, used until the user picks a month.
        Date date = new Date();
        startTime = FormatUtils.getPreYear(date);
        endTime = FormatUtils.getNextMouth(date);



    /*吸顶头部*/
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recycleView.addItemDecoration(headersDecor);
        /*点击监听*/
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recycleView, headersDecor);
        touchListener.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId) {
                RecyclerView.LayoutManager layoutManager = recycleView.getLayoutManager();
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                // The picker opens only for the header belonging to the item at position 1; clicks
                // on any other header are ignored.
                if (adapter.getHeaderId(1) == headerId)
                pvTime.show();
            }
        });
        recycleView.addOnItemTouchListener(touchListener);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        recycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Skipped while refreshing. Otherwise the headers are rebuilt and the header
                    // for the first visible item gets background color 0, which is fully
                    // transparent.
                    if (!srfLayout.isRefreshing()) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                        headersDecor.invalidateHeaders();
                        logger.d(firstItemPosition);
                        /*吸顶背景透明*/
                        headersDecor.getHeaderView(recyclerView, firstItemPosition < 0 ? 0 : firstItemPosition).findViewById(R.id.tv_datepick).setBackgroundColor(0);
                    }
                }

            }
        });
        // If the selection contains 0, the filter is cleared. Otherwise each id is appended with a
        // trailing comma, so [1, 3] becomes "1,3,".
        mRxManage.on("choiceProfitType", new Action1<List<Integer>>() {
            @Override
            public void call(List<Integer> integers) {
                tranType = "";
                if (integers.contains(0)) {
                    tranType = "";
                } else {
                    for (int i : integers) {
                        tranType += i + ",";
                    }
                }
                if (!srfLayout.isRefreshing()) {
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
        // The first load is posted to the view's queue so the refresh spinner is set once the
        // layout is attached.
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
        // Resetting the page and clearing the adapter before the request makes a refresh replace
        // the list instead of appending to it.
        currentPage = 1;
        if (adapter != null) {
            adapter.removeAll();
            // When the last response reported zero records, the date range falls back to the
            // default computed from today, so an empty picked month is not requested again.
            if (!TextUtils.isEmpty(bean.getTotalCount()) && "0".equals(bean.getTotalCount())) {
                Date date = new Date();
                startTime = FormatUtils.getPreYear(date);
                endTime = FormatUtils.getNextMouth(date);
            }
        }
        requestNetWork();
    }

    @Override
    public void onLoadMore() {
        // A load-more during a refresh, or past the last page, just hides the footer. The final
        // successful response has already pushed currentPage beyond totalPage.
        if (!srfLayout.isRefreshing() && currentPage <= totalPage) {
            requestNetWork();
        } else {
            adapter.isShowFooter(false);
        }
    }

    private void requestNetWork() {
        // Unsubscribes the earlier request first, so the handlers below react to the latest
        // request.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                // Reads the shared paging, date and filter fields when the request runs on the
                // background thread, not when it was queued.
                bean = new ProfitListInfo();
                send_map.put("smallMerchantNo", RegInfo.getInstance().getMerchantId());
                send_map.put("page", currentPage + "");
                send_map.put("pageSize", Consts.pageSize + "");
                send_map.put("startDate", startTime);
                send_map.put("endDate", endTime);
                send_map.put("msgType", "3");
                send_map.put("customerType", "1");
                send_map.put("tranType", tranType);

                bean = JsonParser.getProfitList(send_map);
                int  ret;
                // Only code "0000" counts as success (0); an empty or any other code gives 1.
                if(!TextUtils.isEmpty(bean.getCode()) &&"0000".equals(bean.getCode())){
                    ret = 0 ;
                }else{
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
                        Toast.makeText(getActivity(),"网络连接异常，请稍后重试",Toast.LENGTH_SHORT).show();
                        if (srfLayout.isRefreshing()) srfLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Integer ret) {
                        // The spinner stops on every result, but the list updates only while the
                        // fragment is visible; a result arriving while it is hidden is dropped.
                        if (srfLayout.isRefreshing()) srfLayout.setRefreshing(false);
                        if (isVisible()) {
                            switch (ret) {
                                case 0:
                                    // A total of "0" leaves totalPage, count and currentPage
                                    // untouched, so currentPage stays 1 and the empty view shows
                                    // below. With a page size of 10, a total of 25 gives (25 + 9)
                                    // / 10 = 3 pages.
                                    if(!"0".equals(bean.getTotalCount())) {
                                        // 向上取整，最后一页不满时也要加载
                                        totalPage = (Integer.valueOf(bean.getTotalCount()) + Consts.pageSize - 1) / Consts.pageSize;
                                        count = Integer.parseInt(bean.getTotalCount());
                                        currentPage++;
                                    }
                                    messagelist = bean.getProfitList();
                                    logger.d(messagelist);

                                    if (messagelist == null || messagelist.size() == 0) {
                                        if (adapter != null) {
                                            adapter.isShowFooter(false);
                                        }
                                        // currentPage is still 1 here only when the total was "0".
                                        // An empty later page hides the footer and keeps the
                                        // existing rows.
                                        if (currentPage == 1) {
                                            tv_message_empty.setVisibility(View.VISIBLE);

                                        }
                                    } else {
                                        tv_message_empty.setVisibility(View.GONE);
                                        adapter.addAll(messagelist);
                                        // The message fires on exact equality with the server
                                        // total, which is reached once the last page's rows have
                                        // been added.
                                        if (adapter.getDatas().size() == count) {
                                            Toast.makeText(getActivity(), "已加载所有数据", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;

                                // On failure the footer is hidden and the server's msg is shown in
                                // a dialog. The page number is not advanced, so the next load-more
                                // retries the same page.
                                default:
                                    if (adapter != null) {
                                        adapter.isShowFooter(false);
                                    }
                                    DialogUtil.showDialog(getActivity(), bean.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes any pending request so its handlers do not touch views that are being
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position, ProfitListInfo.ProfitInfo info) {

        // Sets the row's isRead value to "0" and redraws before opening the details screen, which
        // receives the item under the extra "key".
        adapter.getDatas().get(position).setIsRead("0");
        adapter.notifyDataSetChanged();

        Intent intent = new Intent(getContext(), MsgProfitDetailsActivity.class);
        intent.putExtra("key", adapter.getDatas().get(position));
        startActivity(intent);
    }

}
