/*
 * Shows the merchant's D0 withdrawal summary and trace list, and leads on to WithdrawalsActivity.
 * On every onStart it queries the server for page 1 with up to 1000 entries, signed with an MD5
 * mac, through an UnsPayWaitingDialog. It stores the WithdrawInfo in return_info, copies formatted
 * amounts into fields and shows them with setDate. The submit button forwards the same return_info
 * to WithdrawalsActivity under request 1000, and a 2003 result from there closes this screen too.
 * The button is disabled when the merchant status or T0 flag is not "0", when the query fails, or
 * when the available amount is "0.00".
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.TranAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.TraceInfo;
import com.jalvetra.pay.ysbmpos.bean.WithdrawInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.DialogUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalsInfoActivity extends BaseActivity {

	private Button btn_back,submit;
	private TextView title;
	private ListView mListview;
	private String count,money,d0AuditValue,traceAmount,limit_money;
	private TextView tv_name,tv_total,tv_limit_money,tv_money,tv_freezeAmount,tv_traceAmount,mtelInfo;
	/**
	 * Starts as an empty WithdrawInfo and is replaced by each query result, which may be null.
	 */
	WithdrawInfo return_info=new WithdrawInfo();
	private List<TraceInfo> mTraceInfos = new ArrayList<>();
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			if(!"".equals(money)) {
				Bundle bundle = new Bundle();
				// WithdrawalsActivity reads this object back from the "params" extra to get its
				// limits and amounts.
				bundle.putSerializable("params", return_info);
				intent.putExtras(bundle);
				intent.setClass(WithdrawalsInfoActivity.this, WithdrawalsActivity.class);
				startActivityForResult(intent, 1000);
			}else{
				Toast.makeText(WithdrawalsInfoActivity.this,"请重新加载",Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_withdrawals);
		InitView();
	}

	@Override
	protected void onStart(){
		super.onStart();
		// Running the query in onStart refreshes the summary every time the screen becomes visible
		// again, including after returning from WithdrawalsActivity.
		UnsPayWaitingDialog.getDlg(this, queryListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
	}
	private void InitView(){

		title = (TextView) findViewById(R.id.textview_title);
		title.setText("D0理财提现");
		btn_back = (Button) findViewById(R.id.button_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WithdrawalsInfoActivity.this.finish();
			}
		});
		submit=(Button)findViewById(R.id.btn_reg_sub_tele);
		submit.setOnClickListener(listener);

		tv_name = (TextView) findViewById(R.id.tv_merName);
		mtelInfo = (TextView) findViewById(R.id.tv_telInfo);
		tv_name.setText("商户名称："+RegInfo.getInstance().getScompany());
		mtelInfo.setText(regInfo.getTel());
		tv_total = (TextView) findViewById(R.id.tv_count);//明细笔数
		tv_limit_money = (TextView) findViewById(R.id.tv_traceLimitAmount);//任务限额
		tv_freezeAmount = (TextView) findViewById(R.id.tv_freezeAmount);//冻结金额
		tv_traceAmount=(TextView) findViewById(R.id.tv_traceAmount);//可提现金额
		tv_money = (TextView) findViewById(R.id.tv_traceAmount1);//打款金额

		mListview=(ListView)findViewById(R.id.listView1);

		// Submission needs both status and T0 flag equal to "0"; a flag of "1" also explains why
		// with a dialog.
		if(!"0".equals(regInfo.getStatus())||!"0".equals(regInfo.getOpenT0Flag())){
			unNext();
		}
		if("1".equals(regInfo.getOpenT0Flag())){
			DialogUtil.showDialog(this,"您尚未开通D0理财提现");
		}
	}

	private void setDate(){
		try {

			tv_total.setText(count+"笔");
			if(!TextUtils.isEmpty(limit_money))
				tv_limit_money.setText(limit_money + " 元");
			else
				tv_limit_money.setText("0.00 元");
			if(!TextUtils.isEmpty(d0AuditValue))
				tv_freezeAmount.setText(d0AuditValue + " 元");
			else
				tv_freezeAmount.setText("0.00 元");
			// The available amount is shown only for status "0", and exactly "0.00" blocks
			// submission.
			if(regInfo.getStatus().equals("0")) {
				tv_traceAmount.setText(money + " 元");
				if ("0.00".equals(money)){
					unNext();
				}
			}else
				tv_traceAmount.setText("0.00 元");
			if(!TextUtils.isEmpty(traceAmount))
				tv_money.setText(traceAmount+" 元");
			else
				tv_money.setText("0.00 元");
			// Without a count the list is hidden with INVISIBLE, so it keeps its space in the
			// layout.
			if(return_info.count!= null)
				mListview.setAdapter(new TranAdapter(WithdrawalsInfoActivity.this, mTraceInfos,"w","0"));
			else
				mListview.setVisibility(View.INVISIBLE);
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(this,"信息有误",Toast.LENGTH_SHORT).show();
		}
	}
	UnsPayOnProcessListener queryListener = new UnsPayOnProcessListener() {
		@Override
		public int doInBackground() {
			int ret;
			Map<String, String> send_map;
			send_map = new HashMap<String, String>();

			send_map.put("merchantId", RegInfo.getInstance().getMerchantId());
			send_map.put("page", "1");
			send_map.put("pageSize", "1000");

			// The mac covers merchantId, page and pageSize in this order, followed by merchantKey;
			// it must match the values put into send_map.
			String str = "merchantId=" + RegInfo.getInstance().getMerchantId()
					+ "&page=1" + "&pageSize=" + "1000"
					+ "&merchantKey=" + RegInfo.getInstance().getMerchantKey();
			String mac = MD5.getMD5ofStr(str);
			send_map.put("mac", mac);

			return_info = JsonParser.queryWithdraw(send_map);

			if (return_info == null
					|| TextUtils.isEmpty(return_info.getCode())) {
				ret = 2;
			} else {
				if ("0000".equals(return_info.getCode()))
					ret = 0;
				else
					ret = 1;
			}
			return ret;
		}

		@Override
		public void OnComplete(int ret) {
			// The status warning is shown whatever the query result was.
			if(!"0".equals(regInfo.getStatus()))
				DialogUtil.showDialog(WithdrawalsInfoActivity.this,"您的商户审核未通过\n如刷卡将无法正常结算与提现，请知悉！");
			switch (ret) {
			case 0:

				Consts.flag = 1;

				// Amounts are formatted once here and kept in fields, because setDate only reads
				// these fields.
				limit_money = StringUtils.formatMoney(return_info.limit_money);
				money = StringUtils.formatMoney(return_info.money);
				d0AuditValue = StringUtils.formatMoney(return_info.d0AuditValue);
				traceAmount = StringUtils.formatMoney(return_info.realAmount);
				count = return_info.count;
				// The trace list must be taken before setDate builds the adapter from mTraceInfos.
				mTraceInfos=return_info.traceList;
				setDate();
				break;
			default:
				unNext();
				Toast.makeText(WithdrawalsInfoActivity.this, return_info != null ? return_info.getReturn_msg() : null,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2003 is set by WithdrawalsActivity after a successful withdrawal, so this summary closes
		// too.
		if (requestCode == 1000&&resultCode==2003) {
			finish();
		}
	}

	private void unNext() {
		submit.setFocusable(false);
		submit.setEnabled(false);
		submit.setBackgroundResource(R.drawable.unclick_btn);
	}

}
