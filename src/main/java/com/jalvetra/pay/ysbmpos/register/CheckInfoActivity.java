/*
 * Shows the registration summary layout, and on the next button opens RegProtocolActivity; that
 * click listener is the only handler wired in onCreate.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.FeeAdapter;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.view.MyListView;

import java.math.BigDecimal;

/**
 * 商户入网信息汇总界面
 *
 */
public class CheckInfoActivity extends Activity {

	private TextView title;
	private TextView tel;
	private TextView shopperLimit;
	private TextView T0Fee;
	private TextView rate;
	private TextView tv_consume;
	private TextView shopperidp;
	private Button next;
	private LinearLayout ll_hide;
	FeeAdapter adapter = null;
	private MyListView mDealPoundage;

	RegInfo regInfo = RegInfo.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISOUtil.setVector(this);
		setContentView(R.layout.activity_reg_checkinfo);
		// btn_reg_sub_tele is the same id the other register screens use for their next button.
		findViewById(R.id.btn_reg_sub_tele).setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_reg_sub_tele:
				intent.setClass(CheckInfoActivity.this, RegProtocolActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	// 单位转换
	private String transData(String data) {
		// Multiplies by 100 exactly in BigDecimal, then formats the result through double. For
		// example, "0.0055" gives 0.5500, which becomes the double 0.55 and returns "0.55". A
		// non-numeric string throws NumberFormatException.
		BigDecimal bd1 = new BigDecimal(data);
		BigDecimal bd2 = new BigDecimal("100");
		return bd1.multiply(bd2).doubleValue() + "";
	}
}
