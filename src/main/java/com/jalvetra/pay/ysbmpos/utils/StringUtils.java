package com.jalvetra.pay.ysbmpos.utils;

import android.content.Context;

import com.example.theessenceof.util.StringUtil;

import java.math.BigDecimal;

/**
 * Money, phone and ID number formatting.
 */
public class StringUtils {

    /** "12.5" → "12.50"; empty or not a number → "0.00". */
    public static String formatMoney(String money) {
        try {
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    /** An amount bound as typed: empty (no bound) or a number. */
    public static boolean isAmountOrEmpty(String amount) {
        if ("".equals(amount)) {
            return true;
        }
        try {
            Double.parseDouble(amount);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Yuan to fen: "12.50" → "1250". */
    public static String changeAmounttoFen(String yuan) {
        return new BigDecimal(formatMoney(yuan)).movePointRight(2).setScale(0).toPlainString();
    }

    /** "13800001234" → "138****1234". */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** The ID number grouped 6 + 8 + 4 as it is typed: "110101 19900101 1234". */
    public static String formatIdentifyNum(String id) {
        return StringUtil.group(id, 6, 14);
    }

    /** Eleven digits starting with 1. */
    public static boolean checkPhoneLegal(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    public static String getVersionName(Context context) {
        return StringUtil.Version(context).versionName;
    }
}
