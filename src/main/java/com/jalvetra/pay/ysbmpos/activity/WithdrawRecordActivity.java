/*
 * Collects the filters for a D0 withdrawal record query (a start date, an end date and an optional
 * minimum and maximum amount) and hands them to WithdrawRecordListActivity. Each date button opens
 * a DatePickerDialog. Its listener writes the chosen day into the shared calendar, shows it on the
 * button and stores a 14-digit timestamp string. Pressing submit checks the two amount fields and
 * rounds them to two decimals. It then passes the dates and any non-empty amounts to the list
 * screen as Intent extras.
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

//D0理财提现查询

public class WithdrawRecordActivity extends BaseActivity {

    private TextView title;
    private Button back, edt_startTime, edt_endTime, submit;
    private EditText edt_lessMoney, edt_largeMoney;

    /**
     * Raw text of the amount fields, read again on each submit and overwritten with the
     * two-decimal form before being sent.
     */
    private String lessMoney, largeMoney;
    /**
     * Stay null until the user picks a date in the matching dialog.
     */
    private String startTime, endTime;
    /**
     * Both date pickers share this one calendar, so the date picked last becomes the initial date
     * of the next dialog, whether start or end.
     */
    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    /**
     * Produces yyyyMMddHHmmss; only the first eight characters (the day) are kept when startTime
     * and endTime are built.
     */
    DateFormat fmtDate = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Display format shown on the two date buttons.
     */
    DateFormat fmtDate1 = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_withdraw_record);

        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.textview_title);
        title.setText("D0理财提现查询");
        back = (Button) findViewById(R.id.button_back);
        back.setOnClickListener(listener);

        edt_startTime = (Button) findViewById(R.id.edtTxt_rece_starttime);
        edt_endTime = (Button) findViewById(R.id.edtTxt_rece_endtime);
        edt_lessMoney = (EditText) findViewById(R.id.edtTxt_rece_smallMoney);
        edt_largeMoney = (EditText) findViewById(R.id.edtTxt_rece_bigMoney);
        submit = (Button) findViewById(R.id.btn_reg_sub_tele);
        submit.setOnClickListener(listener);

        edt_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dateDlg = new DatePickerDialog(WithdrawRecordActivity.this,
                        startDateListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
                dateDlg.show();
            }
        });
        edt_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dateDlg = new DatePickerDialog(WithdrawRecordActivity.this,
                        endDateListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
                dateDlg.show();
            }
        });

    }

    /**
     * One handler serves both submit and back, choosing the branch by the clicked view's id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_reg_sub_tele) {
                lessMoney = edt_lessMoney.getText().toString();
                largeMoney = edt_largeMoney.getText().toString();
                // Both fields must pass StringUtils.isAmountOrEmpty before any parsing. The checks
                // below skip empty strings, so an empty field leaves that bound open.
                if (!StringUtils.isAmountOrEmpty(lessMoney) || !StringUtils.isAmountOrEmpty(largeMoney)) {
                    Toast.makeText(WithdrawRecordActivity.this, "金额格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Parsing here relies on the format check above having passed.
                if (!"".equals(lessMoney) && Double.parseDouble(lessMoney) < 0) {
                    Toast.makeText(WithdrawRecordActivity.this, "金额不能为负", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!"".equals(largeMoney) && Double.parseDouble(largeMoney) < 0) {
                    Toast.makeText(WithdrawRecordActivity.this, "金额不能为负", Toast.LENGTH_SHORT).show();
                    return;
                } else if ((!"".equals(lessMoney) && !"".equals(largeMoney)) && Double.parseDouble(largeMoney) < Double.parseDouble(lessMoney)) {
                    Toast.makeText(WithdrawRecordActivity.this, "金额范围出错", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // If no start date was picked, startTime is null, and "".equals(null) is
                    // false. The key is therefore still put with a null value, which the list
                    // screen reads as null and replaces with its own default.
                    if (!"".equals(startTime)) {
                        bundle.putString("startTime", startTime);
                    }
                    if (!"".equals(endTime)) {
                        bundle.putString("endTime", endTime);
                    }
                    if (!"".equals(lessMoney)) {
                        // The "#.00" pattern drops the leading zero for values under 1: 0.5
                        // formats as ".50", and the prepended "0" makes it "0.50". A value such as
                        // 12.3 formats directly as "12.30".
                        DecimalFormat de = new DecimalFormat("#.00");
                        double fromatAmount = Double.valueOf(lessMoney);
                        if (fromatAmount < 1) {
                            lessMoney = "0" + de.format(fromatAmount);
                        } else {
                            lessMoney = de.format(fromatAmount);
                        }
                        bundle.putString("minAmount", lessMoney);
                    }
                    // Same two-decimal rounding as the minimum, sent under maxAmount.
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

                    intent.setClass(WithdrawRecordActivity.this, WithdrawRecordListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else if (v.getId() == R.id.button_back) {
                finish();
            }
        }
    };

    // 日期控件实现
    DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker's month is zero-based, as Calendar.MONTH is, so it is stored unchanged.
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

    // 更新日期显示
    private void upDateDate() {
        edt_startTime.setText(fmtDate1.format(dateAndTime.getTime()));
        // Keeps yyyyMMdd from the formatted time and sets the time to the start of that day. The
        // end date below uses 235959 instead, so a query covers every second of the chosen days.
        startTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8) + "000000";
    }

    private void upDateDateEnd() {
        edt_endTime.setText(fmtDate1.format(dateAndTime.getTime()));
        endTime = fmtDate.format(dateAndTime.getTime()).toString().substring(0, 8) + "235959";
    }

}
