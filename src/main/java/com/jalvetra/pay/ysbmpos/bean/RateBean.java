/*
 * Holds one fee-rate entry and turns a list of such entries into a single display line. getContent
 * looks up entries by channelType with findK and by proFeeType with find, and each lookup returns
 * the first match. It formats the rates with transData and joins the parts, each ending in ";", in
 * a fixed order whatever the list order is. Entries that are not found are left out, so an empty
 * list gives an empty string.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.math.BigDecimal;
import java.util.List;

public class RateBean {

    private int id;
    private String proName;
    private String proStatus;
    private int proType;
    private String proFeeType;
    private int proSort;
    private String proD0Fee;     //快速收款费率
    private String proT1Fee;     //普通收款费率
    private String channelType;
    private int eachamount;

    /**
     * The list must not be null, since both lookups call size on it. For the three channelType
     * codes the proT1Fee rate is shown; the first two also append eachamount with the 元 unit,
     * while the third appends "%". For each proFeeType code both proD0Fee and proT1Fee are shown.
     * Example: an entry with channelType "1001", proT1Fee "0.0055" and eachamount 3 yields
     * 刷卡秒到收款：0.55+3元;
     */
    public static String getContent(List<RateBean> bean) {
        StringBuilder builder = new StringBuilder();
        RateBean kq_q_bean = findK(bean, "1001");
        if (kq_q_bean != null) {
            builder.append("刷卡秒到收款：").append(transData(kq_q_bean.proT1Fee)).append("+").append(kq_q_bean.eachamount).append("元;");
        }

        RateBean kq_s_bean = findK(bean, "2001");
        if (kq_s_bean != null) {
            builder.append("刷卡即时收款：").append(transData(kq_s_bean.proT1Fee)).append("+").append(kq_s_bean.eachamount).append("元;");
        }

        RateBean kq_t1_bean = findK(bean, "2002");
        if (kq_t1_bean != null) {
            builder.append("刷卡T1收款：").append(transData(kq_t1_bean.proT1Fee)).append("%;");
        }

        // bean1 is reused for every fee-type lookup; each block reads it only right after its own
        // find call.
        RateBean bean1 = find(bean, "2");
        if (bean1 != null) {
            builder.append("微信快速收款：").append(transData(bean1.proD0Fee)).append("%;");
            builder.append("微信普通收款：").append(transData(bean1.proT1Fee)).append("%;");
        }
        bean1 = find(bean, "3");
        if (bean1 != null) {
            builder.append("支付宝快速收款：").append(transData(bean1.proD0Fee)).append("%;");
            builder.append("支付宝普通收款：").append(transData(bean1.proT1Fee)).append("%;");
        }
        bean1 = find(bean, "4");
        if (bean1 != null) {
            builder.append("银联快速收款：").append(transData(bean1.proD0Fee)).append("%;");
            builder.append("银联普通收款：").append(transData(bean1.proT1Fee)).append("%;");
        }
        bean1 = find(bean, "5");
        if (bean1 != null) {
            builder.append("快捷快速收款：").append(transData(bean1.proD0Fee)).append("%;");
            builder.append("快捷普通收款：").append(transData(bean1.proT1Fee)).append("%;");
        }
        bean1 = find(bean, "7");
        if (bean1 != null) {
            builder.append("速惠快速收款：").append(transData(bean1.proD0Fee)).append("%;");
            builder.append("速惠普通收款：").append(transData(bean1.proT1Fee)).append("%;");
        }
        bean1 = find(bean, "12");
        if (bean1 != null) {
            builder.append("优速快速收款：").append(transData(bean1.proD0Fee)).append("%;");
            builder.append("优速普通收款：").append(transData(bean1.proT1Fee)).append("%;");
        }
        return builder.toString();
    }

    /**
     * Linear scan that stops at the first entry whose proFeeType equals the given code and returns
     * null when none matches. Entries with a null proFeeType just never match, because equals is
     * called on the argument.
     */
    private static RateBean find(List<RateBean> bean, String proFeeType) {
        RateBean rateBean = null;
        for (int i = 0; i < bean.size(); i++) {
            if (proFeeType.equals(bean.get(i).proFeeType)) {
                rateBean = bean.get(i);
                break;
            }
        }
        return rateBean;
    }

    /**
     * Same scan as find, but on channelType.
     */
    private static RateBean findK(List<RateBean> bean, String channelType) {
        RateBean rateBean = null;
        for (int i = 0; i < bean.size(); i++) {
            if (channelType.equals(bean.get(i).channelType)) {
                rateBean = bean.get(i);
                break;
            }
        }
        return rateBean;
    }

    // converts a fractional rate into a percentage value
    private static String transData(String data){
        // A null data throws NullPointerException and text that is not a number throws
        // NumberFormatException, either of which aborts getContent. Example: "0.0038" times 100 is
        // 0.3800, and doubleValue drops the trailing zeros, giving "0.38"; a whole result such as
        // "0.01" gives "1.0".
        BigDecimal bd1=new BigDecimal(data);
        BigDecimal bd2=new BigDecimal("100");
        return bd1.multiply(bd2).doubleValue()+"";
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public int getEachamount() {
        return eachamount;
    }

    public void setEachamount(int eachamount) {
        this.eachamount = eachamount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProStatus() {
        return proStatus;
    }

    public String getProFeeType() {
        return proFeeType;
    }

    public void setProFeeType(String proFeeType) {
        this.proFeeType = proFeeType;
    }

    public int getProSort() {
        return proSort;
    }

    public void setProSort(int proSort) {
        this.proSort = proSort;
    }

    public void setProStatus(String proStatus) {
        this.proStatus = proStatus;
    }

    public String getProD0Fee() {
        return proD0Fee;
    }

    public void setProD0Fee(String proD0Fee) {
        this.proD0Fee = proD0Fee;
    }

    public String getProT1Fee() {
        return proT1Fee;
    }

    public void setProT1Fee(String proT1Fee) {
        this.proT1Fee = proT1Fee;
    }

    public int getProType() {
        return proType;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }
}
