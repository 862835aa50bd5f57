/*
 * Carries one server answer about the account: a result code and message, the total count of
 * records, several money amounts kept as unparsed strings, and one page of TraceInfo records. It
 * is Serializable, so the whole object, list included, can be put into an intent extra.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The account and withdrawal summary with one page of records; passed between screens as
 * "params".
 */
public class WithdrawInfo implements Serializable {
    public String code;
    public String return_msg;
    public String count;
    public String money;
    public String limit_money;
    public String realAmount;
    public String freezeAmount;
    public String d0AuditValue;
    /**
     * May be null when the answer held no records. getTraceList returns this list itself, so
     * changes made through it change this object.
     */
    public List<TraceInfo> traceList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public void setFreezeAmount(String freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public void setD0AuditValue(String d0AuditValue) {
        this.d0AuditValue = d0AuditValue;
    }

    public List<TraceInfo> getTraceList() {
        return traceList;
    }

    public void setTraceList(List<TraceInfo> traceList) {
        this.traceList = traceList;
    }
}
