/*
 * Holds one page of a message list query: a result code and message, the total count, the month,
 * and the messages. ProfitInfo serves both kinds of message, and each kind fills its own fields
 * while the other kind's fields stay null. ProfitInfo is Serializable but the page is not, so a
 * single message can be passed on by itself.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.io.Serializable;
import java.util.List;

/**
 * queryMsgList 的结果：交易消息或分润消息的一页
 */
public class ProfitListInfo {
    private String code;
    private String msg;
    /**
     * This is the total over all pages, kept as a string, while profitList holds only the current
     * page.
     */
    private String totalCount;
    /**
     * date has only a setter, and within this class only toString reads it.
     */
    private String date; //月份
    private List<ProfitInfo> profitList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ProfitInfo> getProfitList() {
        return profitList;
    }

    public void setProfitList(List<ProfitInfo> profitList) {
        this.profitList = profitList;
    }

    @Override
    public String toString() {
        // This prints the list's size rather than its items. For example, a page of 20 shows
        // profitList=20. A null list also shows 0, so a null page and an empty page look the same
        // in logs.
        return "ProfitListInfo{code=" + code + ", msg=" + msg + ", totalCount=" + totalCount
                + ", date=" + date + ", profitList=" + (profitList == null ? 0 : profitList.size()) + "}";
    }

    /**
     * 一条消息；交易消息用 orderId/status/tranFlag，分润消息用 customerName/dataSource/profitAmount
     */
    public static class ProfitInfo implements Serializable {
        private String msgId;
        private String isRead; //"0" 已读
        /**
         * The amounts stay the strings that were set, so no rounding or formatting happens here.
         */
        private String amount;
        private String profitAmount;
        private String customerName;
        private String dataSource;
        private String payWay;
        private String tranTime; //yyyyMMddHHmmss
        private String totalAmount; //当月合计
        private String orderId;
        /**
         * status has a setter but no getter, so this class only writes it.
         */
        private String status;
        /**
         * tranFlag is stored as given, and this class attaches no meaning to it.
         */
        private String tranFlag;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getProfitAmount() {
            return profitAmount;
        }

        public void setProfitAmount(String profitAmount) {
            this.profitAmount = profitAmount;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }

        public String getPayWay() {
            return payWay;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public String getTranTime() {
            return tranTime;
        }

        public void setTranTime(String tranTime) {
            this.tranTime = tranTime;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTranFlag() {
            return tranFlag;
        }

        public void setTranFlag(String tranFlag) {
            this.tranFlag = tranFlag;
        }
    }
}
