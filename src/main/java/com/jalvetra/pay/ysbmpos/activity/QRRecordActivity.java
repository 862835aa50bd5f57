/*
 * Lets the user pick a date range for QR payment records and opens QRRecordListActivity with it.
 * Two forms of each bound are kept: the yyyy-MM-dd text shown in the views, and a yyyyMMdd string
 * in startTime and endTime, where endTime is one day after the shown end date. defaultTime sets
 * the range when the screen opens. Each date picker writes into the single shared dateAndTime
 * calendar, then runs a check that keeps the start before the stored end.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 扫码收款记录查询
 */
@SuppressLint("SimpleDateFormat")
public class QRRecordActivity extends BaseActivity {
	private Button back;
	private TextView title;
	private TextView edt_startTime, edt_endTime;
	private TextView submit;
	/**
	 * Shared by both pickers, so each picker opens at whatever date the calendar last held, and a
	 * rejected pick still stays in it.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * Formatted and cut to its first eight characters, this gives yyyyMMdd strings that compare
	 * correctly as numbers.
	 */
	DateFormat fmtDate = new SimpleDateFormat("yyyyMMddHHmmss");
	DateFormat fmtDate1 = new SimpleDateFormat("yyyy-MM-dd");
	private String startTime,endTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_record);
		initView();
		defaultTime();
	}
	private void defaultTime() {
		
		Date date = new Date();
		
		dateAndTime.setTime(date);
		edt_endTime.setText(fmtDate1.format(dateAndTime.getTime()));
		// Example: opened on the 15th, the end view shows the 15th and endTime holds the 16th;
		// after the month step back, the start shows the 16th of the previous month.
		dateAndTime.add(Calendar.DATE, 1);
		endTime = fmtDate.format(dateAndTime.getTime())
				.toString().substring(0, 8);
		dateAndTime.add(Calendar.MONTH, -1);
		edt_startTime.setText(fmtDate1.format(dateAndTime.getTime()));
		startTime = fmtDate.format(dateAndTime.getTime())
				.toString().substring(0, 8);
	}
	private void initView() {
		title = (TextView) this.findViewById(R.id.textview_title);
		title.setText("扫码收款查询");
		
		back = (Button) this.findViewById(R.id.button_back);
		back.setOnClickListener(listener);
		
		edt_startTime = (TextView) this.findViewById(R.id.tv_rece_starttime);
		edt_endTime = (TextView) this.findViewById(R.id.tv_rece_endtime);
		
		submit = (TextView) this.findViewById(R.id.btn_reg_sub_tele);
		submit.setOnClickListener(listener);
		
		edt_startTime.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				DatePickerDialog dateDlg = new DatePickerDialog(
						QRRecordActivity.this, startDateListener, dateAndTime
								.get(Calendar.YEAR), dateAndTime
								.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DATE));
				dateDlg.show();
			}
		});
		edt_endTime.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				DatePickerDialog dateDlg = new DatePickerDialog(
						QRRecordActivity.this, endDateListener, dateAndTime
								.get(Calendar.YEAR), dateAndTime
								.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DATE));
				dateDlg.show();
			}
		});
		
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_reg_sub_tele) {
				Intent intent = new Intent();
				// The list screen receives the yyyyMMdd strings, with endTime already one day past
				// the shown end date.
				intent.putExtra("startTime", startTime);
				intent.putExtra("endTime", endTime);
				intent.setClass(QRRecordActivity.this, QRRecordListActivity.class);
				startActivity(intent);
			}
			else if(v.getId() == R.id.button_back){
				QRRecordActivity.this.finish();
			}
		}
	};
	DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are zero-based like Calendar.MONTH, so they are stored unchanged.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DATE, dayOfMonth);
			upDateDate();
		}
	};
	DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DATE, dayOfMonth);
			upDateDateEnd();
		}
	};
	private void upDateDate() {
		String date = fmtDate.format(dateAndTime.getTime())
				.toString().substring(0, 8);
		// Because endTime is exclusive, a start equal to the chosen end day passes: with the end
		// chosen as the 20th, endTime is the 21st, so a start on the 20th is accepted and one on
		// the 21st is rejected.
		if(Double.parseDouble(endTime)<=Double
				.parseDouble(date)){
			Toast.makeText(this, "结束日期应大于起始日期", Toast.LENGTH_SHORT).show();
		}else{
			edt_startTime.setText(fmtDate1.format(dateAndTime.getTime()));
			startTime = date;
		}
	}
	private void upDateDateEnd() {
		String date = fmtDate.format(dateAndTime.getTime())
				.toString().substring(0, 8);
		// An end equal to the start is accepted, since only a start strictly later than the picked
		// day is rejected.
		if(Double.parseDouble(startTime)>Double
				.parseDouble(date)){
			Toast.makeText(this, "结束日期应大于起始日期", Toast.LENGTH_SHORT).show();
		}else{
			edt_endTime.setText(fmtDate1.format(dateAndTime.getTime()));
			// the stored end bound is exclusive: one day after the chosen date
			dateAndTime.add(Calendar.DATE, 1);
			endTime = fmtDate.format(dateAndTime.getTime())
					.toString().substring(0, 8);
		}
	}
	
}
