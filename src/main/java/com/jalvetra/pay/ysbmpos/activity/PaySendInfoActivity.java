/*
 * Shows a short summary of a completed payment, with merchant name, card number, amount and a
 * fixed status, then moves on to PayFinishActivity. initData reads the intent extras and the
 * merchant name before the layout is set, and initView then fills the views. Both buttons start
 * PayFinishActivity for result with card_no and money. When that activity returns 2003, this
 * screen returns 2002 to its own caller and closes.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;

public class PaySendInfoActivity extends BaseActivity {

	private TextView tv_traceMerName, tv_traceNo, tv_traceMoney, tv_traceStatus;
	private Button next, send;
	private String mer_name, card_no, money, wz_ri_date, pinzheng, cankao,
			auth_no, trace_num;
	private TextView title;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		setContentView(R.layout.pay_sendinfo);
		initView();
	}

	private void initData() {
		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			card_no = bundle.getString("card_no");
			money = bundle.getString("money");
			wz_ri_date = bundle.getString("wz_ri_date");
			pinzheng = bundle.getString("pinzheng");
			cankao = bundle.getString("cankao");
			auth_no = bundle.getString("auth_no");
			trace_num = bundle.getString("trace_num");
		}

		// The merchant name comes from MenuBusiness.query_mer(""), not from the extras; a missing
		// mername entry throws before the layout is set.
		mer_name = MenuBusiness.query_mer("").get("mername").toString();
	}

	private void initView() {
		title = (TextView) this.findViewById(R.id.textview_title);
		title.setText("发送电子签名");

		next = (Button) this.findViewById(R.id.re_pay_button);
		next.setOnClickListener(listener);
		send = (Button) this.findViewById(R.id.re_pay_send);
		send.setOnClickListener(listener);

		tv_traceMerName = (TextView) this.findViewById(R.id.tv_traceMerName);
		tv_traceMerName.setText(mer_name);

		tv_traceNo = (TextView) this.findViewById(R.id.tv_traceNo);
		tv_traceNo.setText(card_no);

		tv_traceMoney = (TextView) this.findViewById(R.id.tv_traceMoney);
		tv_traceMoney.setText(money);

		tv_traceStatus = (TextView) this.findViewById(R.id.tv_traceStatus);
		// Status text is fixed; nothing in this screen checks the transaction state.
		tv_traceStatus.setText("已完成");
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("card_no", card_no).putExtra("money", money);
			// Both ids lead to the same target with request code 1000; any other id starts
			// nothing.
			switch (v.getId()) {
			case R.id.re_pay_button:
				intent.setClass(PaySendInfoActivity.this, PayFinishActivity.class);
				startActivityForResult(intent, 1000);
				break;
			case R.id.re_pay_send:
				intent.setClass(PaySendInfoActivity.this, PayFinishActivity.class);
				startActivityForResult(intent, 1000);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, and requestCode and data are ignored, so 2003 from any child
		// closes this screen and passes 2002 up the chain.
		switch (resultCode) {
		case 2003:
			setResult(2002);
			finish();
			break;
		default:
			break;
		}
	}
}
