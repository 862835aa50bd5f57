/*
 * Maps bank identifier strings to a drawable and a color resource so a bank can be shown with its
 * own icon and tint. getInitbankMap builds a fresh HashMap on every call with 24 entries, each
 * keyed by the same string it stores as bankId. Callers look an entry up by that id and read
 * getBankIcon and getBankColor. The class holds no shared state, so changes to one returned map or
 * its entries do not reach later calls.
 */
package com.jalvetra.pay.ysbmpos.bean;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.jalvetra.pay.ysbmpos.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于银行的参数信息
 */
public class BankInfo {
    private String bankId;
    /**
     * Neither the constructor nor getInitbankMap sets this, so it stays null until setBankName is
     * called.
     */
    private String bankName;
    @DrawableRes
    private int bankIcon;
    /**
     * Holds a color resource id, not an ARGB value; resolve it through the app resources before
     * passing it to a view.
     */
    @ColorRes
    private int bankColor;

    /**
     * Leaves bankName null; a caller that displays names must supply it separately.
     */
    public BankInfo(String bankId, int bankIcon, int bankColor) {
        this.bankId = bankId;
        this.bankIcon = bankIcon;
        this.bankColor = bankColor;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(int bankIcon) {
        this.bankIcon = bankIcon;
    }

    public int getBankColor() {
        return bankColor;
    }

    public void setBankColor(int bankColor) {
        this.bankColor = bankColor;
    }

    /**
     * Lookup is exact and case-sensitive, and get returns null for an id that is absent, so
     * callers must handle unknown banks. Several keys share one drawable and color pair; for
     * example, Small0372, Small0373 and Small0374 all use the same icon and color, so the
     * resources alone cannot tell which key matched.
     */
    public static Map<String, BankInfo> getInitbankMap() {
        // Created on each call, so each caller owns and may modify its own map without affecting
        // others.
        Map<String, BankInfo> bankInfoMap = new HashMap<>();
        bankInfoMap.put("pingan", new BankInfo("pingan", R.drawable.bank_qp_pab, R.color.bank_pab));//平安银行
        bankInfoMap.put("comm", new BankInfo("comm", R.drawable.bank_qp_bcm, R.color.bank_bcm));//交通银行
        bankInfoMap.put("ceb", new BankInfo("ceb", R.drawable.bank_qp_ceb, R.color.bank_ceb));//光大银行

        bankInfoMap.put("bosh", new BankInfo("bosh", R.drawable.bank_qp_shanghaibank, R.color.bank_shanghaibank));//上海银行
        bankInfoMap.put("03100000", new BankInfo("03100000", R.drawable.bank_qp_spdb, R.color.bank_spdb));//浦发银行

        bankInfoMap.put("Small0372", new BankInfo("Small0372", R.drawable.bank_qp_citi, R.color.bank_citi));//花旗银行
        bankInfoMap.put("Small0373", new BankInfo("Small0373", R.drawable.bank_qp_citi, R.color.bank_citi));//花旗银行
        bankInfoMap.put("Small0374", new BankInfo("Small0374", R.drawable.bank_qp_citi, R.color.bank_citi));//花旗银行

        bankInfoMap.put("03010000", new BankInfo("03010000", R.drawable.bank_qp_bcm, R.color.bank_bcm));//交通银行
        bankInfoMap.put("ccb", new BankInfo("ccb", R.drawable.bank_qp_ccb, R.color.bank_ccb));//建设银行
        bankInfoMap.put("cmb", new BankInfo("cmb", R.drawable.bank_qp_cmb, R.color.bank_cmb));//招商银行
        bankInfoMap.put("psbc", new BankInfo("psbc", R.drawable.bank_qp_psbc, R.color.bank_psbc));//邮政储蓄
        bankInfoMap.put("cncb", new BankInfo("cncb", R.drawable.bank_qp_ecitic, R.color.bank_ecitic));//中信银行
        bankInfoMap.put("hxb", new BankInfo("hxb", R.drawable.bank_qp_hxb, R.color.bank_hxb));//华夏银行
        bankInfoMap.put("spdb", new BankInfo("spdb", R.drawable.bank_qp_spdb, R.color.bank_spdb));//浦发银行

        bankInfoMap.put("Small1278", new BankInfo("Small1278", R.drawable.bank_qp_ceb, R.color.bank_ceb));//中国光大银行
        bankInfoMap.put("01050001", new BankInfo("01050001", R.drawable.bank_qp_ccb, R.color.bank_ccb));//中国建设银行
        bankInfoMap.put("icbc", new BankInfo("icbc", R.drawable.bank_qp_icbc, R.color.bank_icbc));//中国工商银行
        bankInfoMap.put("01040446", new BankInfo("01040446", R.drawable.bank_qp_boc, R.color.bank_boc));//中国银行
        bankInfoMap.put("boc", new BankInfo("boc", R.drawable.bank_qp_boc, R.color.bank_boc));//中国银行

        bankInfoMap.put("cib", new BankInfo("cib", R.drawable.bank_qp_cib, R.color.bank_cib));//兴业银行
        bankInfoMap.put("cmbc", new BankInfo("cmbc", R.drawable.bank_qp_cmbc, R.color.bank_cmbc));//中国民生银行
        bankInfoMap.put("26080446", new BankInfo("26080446", R.drawable.bank_qp_ccb, R.color.bank_ccb));//建设银行
        bankInfoMap.put("gdb", new BankInfo("gdb", R.drawable.bank_qp_cgb, R.color.bank_cgb));//广发银行

        return bankInfoMap;
    }

    @Override
    public String toString() {
        // Prints the numeric resource ids, not resolved colors or drawables.
        return "BankInfo{" +
                "bankColor='" + bankColor + '\'' +
                ", bankIcon=" + bankIcon +
                ", bankName='" + bankName + '\'' +
                ", bankId='" + bankId + '\'' +
                '}';
    }
}
