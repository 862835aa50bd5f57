/*
 * Shows the registration step where the user picks a personal or merchant account type. A tap on
 * either row writes a shopper type to the shared RegInfo singleton and a count to Consts.numPhone,
 * then opens CheckInfoActivity. The four credit and month labels are blanked during setup, and a
 * timer helper can open the same check screen after a delay.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.util.Timer;
import java.util.TimerTask;

public class InfoActivity extends Activity {

	private TextView title;
	private LinearLayout ll_per;
	private LinearLayout ll_mer;
	private TextView personal_credit;
	private TextView personal_month;
	private TextView shopper_credit;
	private TextView shopper_month;
	/**
	 * Process-wide registration state; the shopper type written here stays on the singleton after
	 * this screen hands off to the next one.
	 */
	RegInfo regInfo = RegInfo.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISOUtil.setVector(this);
		setContentView(R.layout.activity_reg_mer);
		initView();
	}

	// 初始化参数
	private void initView() {
		title = (TextView) findViewById(R.id.textview_title);
		title.setText("开通小商户");
		personal_credit = (TextView) findViewById(R.id.personal_credit);
		personal_month = (TextView) findViewById(R.id.personal_month);
		shopper_credit = (TextView) findViewById(R.id.shopper_credit);
		shopper_month = (TextView) findViewById(R.id.shopper_month);

		// Blanks the four labels so none of the layout's text shows when the screen opens.
		personal_credit.setText("");
		personal_month.setText("");
		shopper_credit.setText("");
		shopper_month.setText("");

		ll_per = (LinearLayout) findViewById(R.id.ll_per);
		ll_per.setOnClickListener(listener);
		ll_mer = (LinearLayout) findViewById(R.id.ll_mer);
		ll_mer.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The personal row stores type "0" with numPhone 6, and the merchant row stores type
			// "1" with numPhone 8; both are set before startActivity so they are already in place
			// when the next screen is created.
			if (v.getId() == R.id.ll_per) {
				Intent intent = new Intent(InfoActivity.this,
						CheckInfoActivity.class);
				regInfo.setShopperType("0");
				Consts.numPhone = 6;
				startActivity(intent);
			} else if (v.getId() == R.id.ll_mer) {
				Intent intent = new Intent(InfoActivity.this,
						CheckInfoActivity.class);
				regInfo.setShopperType("1");
				Consts.numPhone = 8;
				startActivity(intent);

			}
		}
	};

	// 三秒后跳转信息核对页面
	private void jump() {
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Intent intent = new Intent(InfoActivity.this,
						CheckInfoActivity.class);
				startActivity(intent);
				InfoActivity.this.finish();
			}
		};
		// Runs once, 3000 ms later, on the Timer's own background thread; the task opens
		// CheckInfoActivity and finishes this screen so it is not left on the back stack.
		timer.schedule(task, 3000);
	}
}
