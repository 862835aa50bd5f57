/*
 * Holds one transaction or withdrawal record as plain strings. Every field is public, so it can be
 * filled through the setters or directly. It is Serializable, so it can travel inside WithdrawInfo
 * between screens.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.io.Serializable;

/**
 * One transaction or withdrawal record.
 */
public class TraceInfo implements Serializable {
    /**
     * orderId and arrivalAmount have setters but no getters, so readers use these public fields
     * directly.
     */
    public String orderId;
    public String status;
    public String date;
    public String money;
    public String rateAmount;
    public String arrivalAmount;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRateAmount() {
        return rateAmount;
    }

    public void setRateAmount(String rateAmount) {
        this.rateAmount = rateAmount;
    }

    public void setArrivalAmount(String arrivalAmount) {
        this.arrivalAmount = arrivalAmount;
    }
}
