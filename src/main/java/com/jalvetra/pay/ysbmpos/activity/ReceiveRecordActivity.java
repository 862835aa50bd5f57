/*
 * Collects filters for a history transaction query (an optional date range and optional minimum
 * and maximum amounts) and opens ReceiveRecordListActivity with them. Each date button opens a
 * DatePickerDialog. Its listener writes the picked day into the shared dateAndTime calendar, shows
 * the day as yyyy-MM-dd and stores a yyyyMMddHHmmss bound: start of day for the start date, end of
 * day for the end date. The submit handler validates the amounts, formats them to two decimals and
 * puts the dates and any non-empty amounts into the intent extras.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ReceiveRecordActivity extends BaseActivity {
	private TextView title;

	private Button back;

	private EditText edt_largeMoney;

	private EditText edt_lessMoney;

	private String lessMoney;

	private String largeMoney;

	private Button submit;

	private Button edt_startTime;

	private Button edt_endTime;

	private String startTime;
	private String endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_receive_record);

		initView();
	}

	/**
	 * Shared by both date pickers, so each dialog opens on whichever day was picked last, start or
	 * end, and on today before any pick.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * Only the yyyyMMdd prefix of this format is used; the time part is replaced by a fixed
	 * start-of-day or end-of-day value.
	 */
	DateFormat fmtDate = new SimpleDateFormat("yyyyMMddHHmmss");
	DateFormat fmtDate1 = new SimpleDateFormat("yyyy-MM-dd");

	private void initView() {
		title = (TextView) this.findViewById(R.id.textview_title);
		title.setText("历史交易查询");

		back = (Button) this.findViewById(R.id.button_back);
		back.setOnClickListener(listener);

		edt_startTime = (Button) this.findViewById(R.id.edtTxt_rece_starttime);
		edt_endTime = (Button) this.findViewById(R.id.edtTxt_rece_endtime);
		edt_lessMoney = (EditText) this.findViewById(R.id.edtTxt_rece_smallMoney);
		edt_largeMoney = (EditText) this.findViewById(R.id.edtTxt_rece_bigMoney);
		submit = (Button) this.findViewById(R.id.btn_reg_sub_tele);
		submit.setOnClickListener(listener);
		// 开始时间
		edt_startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calendar months are zero-based, which matches what DatePickerDialog takes here
				// and hands back in onDateSet.
				DatePickerDialog dateDlg = new DatePickerDialog(ReceiveRecordActivity.this, startDateListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DAY_OF_MONTH));
				dateDlg.show();
			}
		});
		// 截止时间
		edt_endTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dateDlg = new DatePickerDialog(ReceiveRecordActivity.this, endDateListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DAY_OF_MONTH));
				dateDlg.show();
			}
		});

	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_reg_sub_tele) {
				lessMoney = edt_lessMoney.getText().toString();
				largeMoney = edt_largeMoney.getText().toString();
				// The parseDouble calls below only see text that passed this check, and each of
				// them is also guarded by a non-empty test.
				if (!StringUtils.isAmountOrEmpty(lessMoney) || !StringUtils.isAmountOrEmpty(largeMoney)) {
					Toast.makeText(ReceiveRecordActivity.this, "金额格式错误", Toast.LENGTH_SHORT).show();
					return;
				}

				// Only the first failing rule is reported: a negative minimum, then a negative
				// maximum, then a maximum below the minimum, which is compared only when both
				// fields are filled in.
				if (!"".equals(lessMoney) && Double.parseDouble(lessMoney) < 0) {
					Toast.makeText(ReceiveRecordActivity.this, "金额不能为负", Toast.LENGTH_SHORT).show();
				} else if (!"".equals(largeMoney) && Double.parseDouble(largeMoney) < 0) {
					Toast.makeText(ReceiveRecordActivity.this, "金额不能为负", Toast.LENGTH_SHORT).show();
				} else if (!"".equals(lessMoney) && !"".equals(largeMoney) && Double.parseDouble(largeMoney) < Double.parseDouble(lessMoney)) {
					Toast.makeText(ReceiveRecordActivity.this, "金额范围出错", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// startTime and endTime stay null until a date is picked, and "".equals(null)
					// is false, so an unpicked date is still put under its key with a null value;
					// the list screen reads that null and uses its own default range.
					if (!"".equals(startTime)) {
						bundle.putString("startTime", startTime);
					}
					if (!"".equals(endTime)) {
						bundle.putString("endTime", endTime);
					}
					// "#.00" drops the leading zero for amounts below 1
					if (!"".equals(lessMoney)) {
						DecimalFormat de = new DecimalFormat("#.00");
						double fromatAmount = Double.valueOf(lessMoney);
						// For example 0.5 formats to ".50" and becomes "0.50", while 12.5 formats
						// straight to "12.50"; the field is overwritten with the formatted text.
						if (fromatAmount < 1) {
							lessMoney = "0" + de.format(fromatAmount);
						} else {
							lessMoney = de.format(fromatAmount);
						}
						bundle.putString("minAmount", lessMoney);
					}
					if (!"".equals(largeMoney)) {
						DecimalFormat de = new DecimalFormat("#.00");
						double fromatAmount = Double.valueOf(largeMoney);
						if (fromatAmount < 1) {
							largeMoney = "0" + de.format(fromatAmount);
						} else {
							largeMoney = de.format(fromatAmount);
						}
						bundle.putString("maxAmount", largeMoney);
					}

					intent.putExtras(bundle);
					intent.setClass(ReceiveRecordActivity.this, ReceiveRecordListActivity.class);
					startActivity(intent);
				}
			} else if (v.getId() == R.id.button_back) {
				finish();
			}

		}
	};

	// 设置日期和时间
	DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			upDateDate();
		}
	};

	DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			upDateDateEnd();
		}
	};

	private void upDateDate() {
		edt_startTime.setText(fmtDate1.format(dateAndTime.getTime()));
		// The first eight characters of the yyyyMMddHHmmss text are the date, so the start bound
		// is that day at 000000 and the end bound below is the same day at 235959.
		startTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8) + "000000";
	}

	private void upDateDateEnd() {
		edt_endTime.setText(fmtDate1.format(dateAndTime.getTime()));
		endTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8) + "235959";
	}
}
