/*
 * Lists system messages page by page in a swipe-to-refresh list and opens a message's detail
 * screen on tap. initData starts the first refresh; onRefresh resets to page one and clears the
 * adapter, and onLoadMore fetches the next page while pages remain. Each request calls
 * JsonParser.MessageList on the io scheduler and delivers a result code on the main thread, where
 * the page's items are appended and currentPage and count are updated. The subscription is kept so
 * onDestroyView can cancel a request in flight.
 */
package com.jalvetra.pay.ysbmpos.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.MessageItemActivity;
import com.jalvetra.pay.ysbmpos.adapter.BaseRecyclerViewAdapter;
import com.jalvetra.pay.ysbmpos.adapter.SystemMsgRecycyleAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseFragment;
import com.jalvetra.pay.ysbmpos.bean.MsgBean;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.view.MyRecyclerView;
import com.jalvetra.pay.ysbmpos.view.RecycleDivider;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 系统消息
 */
public class SystemInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,MyRecyclerView.LoadingData,BaseRecyclerViewAdapter.OnItemClickListener {
    @Bind(R.id.recyclerView)
    MyRecyclerView recycleView;
    @Bind(R.id.srf_layout)
    SwipeRefreshLayout srfLayout;
    @Bind(R.id.tv_message_empty)
    TextView tv_message_empty;
    /**
     * Holds the latest reply; it is written on the io thread and read in onNext on the main
     * thread.
     */
    Map<String, Object> result_map = new HashMap<>();
    List<MsgBean> messagelist = new LinkedList<>();
    private SystemMsgRecycyleAdapter adapter = null;
    /**
     * count is the total page count from the last reply; currentPage is the next page to request,
     * starting at 1.
     */
    int count = 0;
    int currentPage = 1;
    /**
     * Reused for every request; each call overwrites the same three keys.
     */
    Map<String, String> send_map = new HashMap<>();
    private Subscription subscription;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sysyem_info;
    }

    @Override
    protected void initView() {

        adapter = new SystemMsgRecycyleAdapter(getContext(),messagelist);
        srfLayout.setOnRefreshListener(this);
        srfLayout.setColorSchemeResources(
                R.color.brown,
                R.color.cornflowerblue,
                R.color.mediumvioletred);
        recycleView.setHasFixedSize(true);
        recycleView.setLoadingData(this);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.addItemDecoration(new RecycleDivider(getContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.reg_dark_gray)));
        recycleView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        //告诉服务器，将消息设为已读
        RequestNet.getInstance().setSysMsgIsRead(RegInfo.getInstance().getMerchantId());
    }





    @Override
    protected void initData() {
        // Posted so that setRefreshing and the first load run after the layout is attached,
        // letting the spinner show.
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
        currentPage = 1;
        if(adapter!=null)
            adapter.removeAll();
        requestNetWork();

    }


    @Override
    public void onLoadMore() {
        // Loads only when no request holds the spinner and pages remain: with pages "3",
        // currentPage is 4 after page 3 arrives, so the footer is hidden instead.
        if (!srfLayout.isRefreshing() && currentPage <= count) {
            srfLayout.setRefreshing(true);
            requestNetWork();
        } else {
            adapter.isShowFooter(false);
        }
    }


    private void requestNetWork() {
        subscription = Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                send_map.put("merchantNo", RegInfo.getInstance().getMerchantId());
                send_map.put("ifAgent", "1");
                send_map.put("page", currentPage + "");
                result_map = JsonParser.MessageList(send_map);

                int ret;
                // 0 for "0000", 1 for another non-empty rspCode, 2 for a null map or an empty
                // code; the value is emitted once and then the stream completes.
                if (result_map != null
                        && !TextUtils.isEmpty((String) result_map.get("rspCode"))) {
                    if ("0000".equals(result_map.get("rspCode"))) {
                        ret=0;
                    } else {
                        ret=1;
                    }
                } else {
                    ret=2;
                }
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()) // 切换到io线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (srfLayout != null && srfLayout.isRefreshing())
                    srfLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Integer ret) {
                if (srfLayout.isRefreshing())
                    srfLayout.setRefreshing(false);
                // Results that arrive while the fragment is not visible are dropped, though the
                // spinner has already been stopped above.
                if(isVisible()) {
                    switch (ret) {
                        case 0:
                            messagelist = (List<MsgBean>) result_map
                                    .get("messagelist");
                            count = Integer.parseInt((String) result_map
                                    .get("pages"));
                            currentPage++;
                            if (messagelist.size() != 0) {
                                tv_message_empty.setVisibility(View.GONE);
                                adapter.addAll(messagelist);
                            } else {
                                if(adapter!=null)
                                    adapter.isShowFooter(false);
                                // currentPage is 2 here only when the first page came back empty,
                                // so the empty-state text appears only in that case.
                                if (currentPage == 2)
                                    tv_message_empty.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "已加载所有数据", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            if(adapter!=null)
                                adapter.isShowFooter(false);
                            // Nonzero results hide the footer and show the server's rspMsg in a
                            // dialog.
                            DialogUtil.showDialog(getActivity(),(String) result_map.get("rspMsg"));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps a late reply from reaching onNext or onError after the view is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position, Object info) {
        // The id is read from the adapter's own data list so it matches the tapped row, and it is
        // passed as the "informationId" extra.
        String id = adapter.getDatas().get(position).getId();
        startActivity(new Intent(getContext(), MessageItemActivity.class).putExtra("informationId", id));
    }
}
