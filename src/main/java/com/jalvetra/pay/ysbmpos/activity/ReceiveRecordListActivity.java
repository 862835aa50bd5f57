/*
 * Shows a paged, pull-to-refresh list of historical transactions for the current merchant,
 * filtered by the amount and date bounds from the starting intent, with missing dates replaced by
 * ISOUtil defaults. A refresh resets to page one and clears the adapter; scrolling to the end asks
 * for the next page only while the spinner is idle and pages remain. Each request runs through
 * UnsPayWaitingDialog: doInBackground builds the parameters and an MD5 mac, calls
 * JsonParser.queryHistoryTrace and stores the reply in return_info, and OnComplete then updates
 * the total, the page count and the list from it.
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
import com.jalvetra.pay.ysbmpos.adapter.BaseRecyclerViewAdapter;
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

public class ReceiveRecordListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyRecyclerView.LoadingData,
		BaseRecyclerViewAdapter.OnItemClickListener<TraceInfo> {

	private TextView title;
	private Button back;
	private MyRecyclerView recyclerView;
	private SwipeRefreshLayout srfLayout;
	private TranRecycleAdapter adapter = null;
	WithdrawInfo return_info = new WithdrawInfo();
	private List<TraceInfo> mTraceInfos = new ArrayList<>();
	private TextView tv_count;
	/**
	 * Next page to request; starts at 1 and advances after each successful reply, including an
	 * empty page.
	 */
	int currentPage = 1;
	/**
	 * Total number of pages from the last successful reply; while it is 0, onLoadMore requests
	 * nothing.
	 */
	int count = 0;
	/**
	 * Filter values from the intent; a null amount or date is left out of the signed text.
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

		// Covers both an absent extra and one stored with a null value, since either leaves the
		// field null.
		if (startTime == null) {
			startTime = ISOUtil.formatStartTime();
		}
		if (endTime == null) {
			endTime = ISOUtil.formatEndTime();
		}

		initView();
	}

	private void initView() {
		TextView tv_scan_detail = (TextView) this.findViewById(R.id.tv_count_title);
		tv_scan_detail.setText("历史交易查询明细");
		back = (Button) this.findViewById(R.id.button_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.textview_title);
		title.setText("历史交易列表");

		tv_count = (TextView) this.findViewById(R.id.tv_trace_number);
		adapter = new TranRecycleAdapter(this, mTraceInfos, "t", "0");
		adapter.setOnItemClickListener(this);
		recyclerView = (MyRecyclerView) this.findViewById(R.id.recyclerView);
		srfLayout = (SwipeRefreshLayout) this.findViewById(R.id.srf_layout);
		srfLayout.setOnRefreshListener(this);
		srfLayout.setColorSchemeResources(R.color.brown, R.color.cornflowerblue, R.color.mediumvioletred);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLoadingData(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// add divider
		RecycleDivider divider = new RecycleDivider(getApplicationContext(), LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.reg_dark_gray));
		recyclerView.addItemDecoration(divider);
		recyclerView.setAdapter(adapter);
		// Posted so the first load starts once the view is laid out, with the spinner shown;
		// onLoadMore will not start a request while it spins.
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
		// Resetting the page and clearing the adapter makes the page-one reply replace the list
		// instead of appending to it.
		currentPage = 1;
		if (adapter != null) {
			adapter.removeAll();
		}
		requestNetWork();
	}

	@Override
	public void onLoadMore() {
		// Requests never overlap: while the spinner shows, or once currentPage passes count, the
		// footer is hidden and no request is made.
		if (!srfLayout.isRefreshing()) {
			if (currentPage > count) {
				adapter.isShowFooter(false);
				return;
			} else {
				srfLayout.setRefreshing(true);
				requestNetWork();
			}
		} else {
			adapter.isShowFooter(false);
			return;
		}
	}

	private void requestNetWork() {
		UnsPayWaitingDialog.getDlg(this, QRListListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 1);
	}

	UnsPayOnProcessListener QRListListener = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {

			// Null amounts and dates go into the map as they are, while the signed text below
			// includes only non-null ones.
			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
			send_map.put("minAmount", minAmount);
			send_map.put("maxAmount", maxAmount);
			send_map.put("startTime", startTime);
			send_map.put("endTime", endTime);
			send_map.put("pageSize", "" + Consts.pageSize);
			send_map.put("page", "" + currentPage);

			// The signed text has a fixed order: merchantId, page, pageSize, then each non-null
			// minAmount, maxAmount, startTime and endTime, then merchantKey. merchantKey appears
			// only here and not in the map, so the mac depends on it without it being sent.
			String value = "merchantId=" + RegInfo.getInstance().getMerchantId() + "&page=" + currentPage + "&pageSize=" + Consts.pageSize
					+ isEmpty("minAmount", minAmount) + isEmpty("maxAmount", maxAmount) + isEmpty("startTime", startTime) + isEmpty("endTime", endTime) + "&merchantKey="
					+ RegInfo.getInstance().getMerchantKey();

			String mac = MD5.getMD5ofStr(value);
			send_map.put("mac", mac);
			return_info = JsonParser.queryHistoryTrace(send_map);
			// Returns 0 only for a reply code of exactly "0000"; an empty or other code gives 1,
			// which OnComplete shows as a dialog with the reply message.
			if (TextUtils.isEmpty(return_info.getCode()) || !"0000".equals(return_info.getCode())) {
				return 1;
			} else {
				return 0;
			}

		}

		@Override
		public void OnComplete(int result) {
			// Skips touching the views when the screen closed while the request ran.
			if (isFinishing()) {
				return;
			}
			if (srfLayout.isRefreshing()) {
				stopRefresh();
			}
			switch (result) {
				case 0:
					tv_count.setText(return_info.getCount() + "笔");
					if (return_info.count != null) {
						// Ceiling division of total rows by page size: with a count of 45 and a
						// page size of 10, (45 + 9) / 10 gives 5 pages, so loading more stops once
						// currentPage reaches 6.
						count = (Integer.parseInt(return_info.getCount()) + Consts.pageSize - 1) / Consts.pageSize;
					}
					currentPage++;
					if (return_info.getTraceList().size() != 0) {
						adapter.addAll(return_info.getTraceList());
					} else {
						if (adapter != null)
							adapter.isShowFooter(false);
						Toast.makeText(ReceiveRecordListActivity.this, "已加载所有数据", Toast.LENGTH_SHORT).show();
					}

					break;
				case 1:
					if (adapter != null)
						adapter.isShowFooter(false);
					DialogUtil.showDialog(ReceiveRecordListActivity.this, return_info.getReturn_msg());
					break;
				default:
					break;
			}
		}
	};

	// Returns "&name=value" for the signature string, or "" when the value is null
	public String isEmpty(String value, String key) {

		// The first parameter carries the field name and the second its value, so the null test is
		// on the value.
		if (key != null) {
			return "&" + value + "=" + key;
		} else {
			return "";
		}

	}

	private void stopRefresh() {
		// The spinner is cleared one second later, and onLoadMore keeps refusing requests until
		// then.
		srfLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				srfLayout.setRefreshing(false);

			}
		}, 1 * 1000);
	}

	@Override
	public void onItemClick(View view, int position, TraceInfo data) {
		// Only rows whose status is "2" open TraceDetailActivity with their orderId; taps on other
		// rows do nothing.
		if (data.status.equals("2")) {
			logger.d(position);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("orderId", data.orderId);
			intent.setClass(ReceiveRecordListActivity.this, TraceDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	protected void toTransInfo(int position) {
		// Same navigation as onItemClick, but the row is looked up by position in mTraceInfos.
		if (mTraceInfos.get(position).status.equals("2")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("orderId", mTraceInfos.get(position).orderId);
			intent.setClass(ReceiveRecordListActivity.this, TraceDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
