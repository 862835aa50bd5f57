/*
 * Turns server values into display text. Timestamps in yyyyMMddHHmmss form are parsed and printed
 * in other patterns, dates are shifted by days, months or years, amounts get two decimals, and
 * code strings are mapped to Chinese labels. Each method builds its own SimpleDateFormat or
 * DecimalFormat per call and keeps no state. The code mappers return the input unchanged when no
 * case matches.
 */
package com.jalvetra.pay.ysbmpos.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FormatUtils {
	public static void main(String[] args) {
		System.out.println(Utils.getCurrentTime());
		System.out.println(getPreDayTime(7));
	}

	/**
	 * 获取格式化时间
	 * 
	 * @param mdate
	 * @return
	 */
	public static String getStringDate(String mdate) {
		// Empty or null input returns the placeholder "000000"; otherwise the 14 digits are parsed
		// as year, month, day, hour, minute and second and printed with dashes and colons.
		if(TextUtils.isEmpty(mdate)){
			return "000000";
		}
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf1.parse(mdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateStr = sdf2.format(date);
		return dateStr;

	}
	
	/**
	 * 获取月份
	 * 
	 * @param mdate
	 * @return
	 */
	public static int getMonthDate(String mdate) {
		// Empty input returns -1; otherwise the month is formatted as two digits and parsed back,
		// so "01".."12" become 1..12.
		if(TextUtils.isEmpty(mdate)){
			return -1;
		}
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM");
		Date date = null;
		try {
			date = sdf1.parse(mdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateStr = sdf2.format(date);
		return Integer.parseInt(dateStr);

	}

	/**
	 * Calendar.add rolls across month and year ends, and a negative preDay moves forward; the
	 * result is yyyyMMdd with no time part.
	 */
	public static String getPreDayTime(int preDay) {
		Calendar cl = Calendar.getInstance();
		cl.setTime(new Date());
		// 往前推若干天
		cl.add(Calendar.DATE, -preDay);
		Date endTime = cl.getTime();
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyyMMdd");
		return matter1.format(endTime);
	}

	/**
	 * 获取格式化的金额
	 * 
	 * @param amount
	 * @return
	 */
	public static String getFormatAmount(String amount) {
		DecimalFormat de = new DecimalFormat("#.00");
		String formatAmount;
		// amount must parse as a double: Double.valueOf throws NumberFormatException for text that
		// is not a number and NullPointerException for null.
		double a = Double.valueOf(amount);
		// The sign is stripped first so the under-1 check below works on the magnitude, then added
		// back: -0.5 becomes 0.5, then "0.50", then "-0.50".
		boolean isPositive = true;
		if(a<0){
			isPositive = false;
			a=Math.abs(a);
		}
		// "#.00" prints no integer digit for values below 1, so 0.5 formats as ".50" and the
		// prefix makes it "0.50"; 12.345 gives "12.34" or "12.35" by DecimalFormat's half-even
		// rounding.
		if(a < 1){
			formatAmount = "0"+de.format(a);
		}else{
			formatAmount = de.format(a);
		}
		if(!isPositive){
			formatAmount="-"+formatAmount;
		}
		return formatAmount;
		

	}

	/**
	 * 获取收款方式
	 * 
	 * @param type
	 * @return
	 */
	public static String getTranType(String type) {
		// Several codes share one label: "1", "1001", "2001" and "2002" mean card payment; "2",
		// ZFBZF, WXZF and YLZF mean scan payment; "3"/KJZF mean quick payment; "4"/B2CZF mean B2C.
		// A String switch throws NullPointerException on null.
		switch (type) {
		case "1":
		case "1001" :
		case "2001" :
		case "2002" :
			type = "刷卡收款";
			break;
		case "2":
		case "ZFBZF" :
		case "WXZF" :
		case "YLZF" :
			type = "扫码收款";
			break;
		case "3":
		case "KJZF" :
			type = "快捷收款";
			break;
		case "4":
		case "B2CZF" :
			type = "B2C收款";
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * 获取提现类型
	 * 
	 * @param type
	 * @return
	 */
	public static String getBalanceType(String type) {
		// D0 and T1 match in upper or lower case, shd0 only in lower case; unmatched codes come
		// back as given.
		switch (type) {
		case "1001":
			type = "秒到收款";
			break;
		case "2001":
			type = "即时收款";
			break;
		case "2002":
			type = "T1收款";
			break;
		case "D0":
		case "d0":
			type = "快速收款";
			break;
		case "T1":
		case "t1":
			type = "普通收款";
			break;
		case "shd0":
			type = "速惠收款";
			break;

		default:
			break;
		}
		return type;
	}

	/**
	 * 获取交易状态
	 * 
	 * @param type
	 * @return
	 */
	public static String getTranStatue(String type) {
		// 0 is pending, 1 success and 2 failure here.
		switch (type) {
		case "0":
			type = "待支付";
			break;
		case "1":
			type = "收款成功";
			break;
		case "2":
			type = "收款失败";
			break;
		default:
			break;
		}
		return type;
	}
	
	/**
	 * 获取结算状态 结算状态 0：结算中 1：结算失败 2：结算成功
	 * 
	 * @param type
	 * @return
	 */
	public static String getSettleStatue(String type) {
		// Unlike getTranStatue, 1 means failure and 2 success here, as the doc comment above
		// states.
		switch (type) {
		case "0":
			type = "结算中";
			break;
		case "1":
			type = "结算失败";
			break;
		case "2":
			type = "结算成功";
			break;
		default:
			break;
		}
		return type;
	}
	/**
	 * 格式化
	 * 
	 * @param date
	 * @return
	 */
	public static String getPreYear(Date date) {
		// Moves the given instant back one year and returns it in yyyyMMddHHmmss; a leap-day input
		// lands on the last day of February.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.YEAR, -1);// 前一年
		Date y = c.getTime();
		String year = format.format(y);
		return year;
	}
	/**
	 * 下一月
	 * 
	 * @param date
	 * @return
	 */
	public static String getNextMouth(Date date) {
		// Calendar.add clamps the day of month, so the 31st moved into a 30-day month becomes the
		// 30th.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, 1);// 后一月
		Date m = c.getTime();
		String mon = format.format(m);
		return mon;
	}

}
