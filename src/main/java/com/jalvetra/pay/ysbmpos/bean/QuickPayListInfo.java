/*
 * Holds a list-query response made of a count, a response code and message, and a list of ListBean
 * records. Each record describes one transaction with its order id, date, amount, fee, arrived
 * amount, settlement type and data source. Every member is a plain field with a getter and setter,
 * and nothing is computed or validated, so each value stays exactly as it was last set.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

public class QuickPayListInfo {

    /**
     * Set independently of list, and nothing ties it to list.size(), so the two can differ.
     */
    private int count;
    private String rspCode;
    private String rspMsg;
    /**
     * Null until setList is called; getList hands back the same list instance, so changes made
     * through it are seen here.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRspCode() {
        return rspCode;
    }

    public void setRspCode(String rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of list; the upper-case field names are kept as they are in the accessors, such as
     * getORDERID and getTRANDATE.
     */
    public static class ListBean {

        private String dataSource;
        private String tranMsg;
        private String ORDERID;
        /**
         * tranFee and ARRIVALAMOUNT are held as double while AMOUNT is a String, so comparing or
         * subtracting them needs a conversion first.
         */
        private double tranFee;
        private String TRANDATE;
        private String RANGING;
        private String AMOUNT;
        /**
         * Declared as Object, so a caller must check the runtime type before using it.
         */
        private Object tranPayWay;
        private double ARRIVALAMOUNT;
        private String settleType;

        public String getDataSource() {
            return dataSource;
        }

        public void setDataSource(String dataSource) {
            this.dataSource = dataSource;
        }

        public String getTranMsg() {
            return tranMsg;
        }

        public void setTranMsg(String tranMsg) {
            this.tranMsg = tranMsg;
        }

        public String getORDERID() {
            return ORDERID;
        }

        public void setORDERID(String ORDERID) {
            this.ORDERID = ORDERID;
        }

        public double getTranFee() {
            return tranFee;
        }

        public void setTranFee(double tranFee) {
            this.tranFee = tranFee;
        }

        public String getTRANDATE() {
            return TRANDATE;
        }

        public void setTRANDATE(String TRANDATE) {
            this.TRANDATE = TRANDATE;
        }

        public String getRANGING() {
            return RANGING;
        }

        public void setRANGING(String RANGING) {
            this.RANGING = RANGING;
        }

        public String getAMOUNT() {
            return AMOUNT;
        }

        public void setAMOUNT(String AMOUNT) {
            this.AMOUNT = AMOUNT;
        }

        public Object getTranPayWay() {
            return tranPayWay;
        }

        public void setTranPayWay(Object tranPayWay) {
            this.tranPayWay = tranPayWay;
        }

        public double getARRIVALAMOUNT() {
            return ARRIVALAMOUNT;
        }

        public void setARRIVALAMOUNT(double ARRIVALAMOUNT) {
            this.ARRIVALAMOUNT = ARRIVALAMOUNT;
        }

        public String getSettleType() {
            return settleType;
        }

        public void setSettleType(String settleType) {
            this.settleType = settleType;
        }
    }
}
