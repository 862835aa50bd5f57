/*
 * Lets the user filter today's received payments by an optional minimum and maximum amount, then
 * opens CurrentRecordListActivity. On submit the inputs go through checks in order: format through
 * StringUtils.isAmountOrEmpty, then each non-empty value for being negative, then maximum below
 * minimum. The first check that fails shows a toast and stops. Values that pass are set to two
 * decimal places and sent as the minAmount and maxAmount extras; an empty field adds no extra,
 * which leaves that bound open.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;

import java.text.DecimalFormat;

public class CurrentRecordActivity extends BaseActivity {
	private EditText edt_smallmoney, edt_bigmoney;
	private Button submit,back;
	private String smallMoney, bigMoney;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_withdraw_current_record);
		initView();
	}

	private void initView() {
		title=(TextView)findViewById(R.id.textview_title);
		title.setText("当天收款查询");
		edt_smallmoney = (EditText) findViewById(R.id.edtTxt_rece_smallMoney);
		edt_bigmoney = (EditText) findViewById(R.id.edtTxt_rece_bigMoney);
		submit = (Button) findViewById(R.id.btn_reg_sub_tele);
		submit.setOnClickListener(listener);
		back=(Button) findViewById(R.id.button_back);
		back.setOnClickListener(listener);
	}

	/**
	 * One listener serves both the submit and back buttons and tells them apart by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.btn_reg_sub_tele) {
				smallMoney = edt_smallmoney.getText().toString();
				bigMoney = edt_bigmoney.getText().toString();
				// 控制金额为负数
				if (!StringUtils.isAmountOrEmpty(smallMoney) || !StringUtils.isAmountOrEmpty(bigMoney)) {
					Toast.makeText(CurrentRecordActivity.this, "金额格式错误", Toast.LENGTH_SHORT).show();
				} else if (!"".equals(smallMoney)
						&& Double.parseDouble(smallMoney) < 0) {
					Toast.makeText(CurrentRecordActivity.this, "金额不能为负", Toast.LENGTH_SHORT).show();
				} else if (!"".equals(bigMoney)
						&& Double.parseDouble(bigMoney) < 0) {
					Toast.makeText(CurrentRecordActivity.this, "金额不能为负", Toast.LENGTH_SHORT).show();
				} else if (!"".equals(smallMoney) && !"".equals(bigMoney)
						&& Double.parseDouble(bigMoney) < Double
								.parseDouble(smallMoney)) {
					Toast.makeText(CurrentRecordActivity.this, "金额范围出错", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (!"".equals(smallMoney)) { //控制输入小于1元时，前面加0
						// The pattern "#.00" drops the leading zero below 1, so 0.5 formats as
						// ".50" and "0" is put in front to give "0.50"; 12.3 becomes "12.30".
						DecimalFormat de = new DecimalFormat("#.00");
						double d = Double.valueOf(smallMoney);
						if(d < 1){
							smallMoney = "0"+de.format(d);
						}else {
							smallMoney = de.format(d);
						}
						bundle.putString("minAmount", smallMoney);
					}
					if (!"".equals(bigMoney)) {
						// The same normalisation as the minimum, so 0.8 is sent as "0.80".
						DecimalFormat de = new DecimalFormat("#.00");
						double c = Double.valueOf(bigMoney);
						if(c < 1){
							bigMoney = "0"+de.format(c);
						}else {
							bigMoney = de.format(c);
						}
						bundle.putString("maxAmount", bigMoney);
					}
					intent.putExtras(bundle);
					intent.setClass(CurrentRecordActivity.this,
							CurrentRecordListActivity.class);
					startActivity(intent);
				}
			} 
			else if(v.getId()==R.id.button_back){
				finish();
			}
		}
	};
}
