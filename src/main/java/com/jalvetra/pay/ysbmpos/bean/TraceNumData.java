/*
 * Pairs a date string with a trace number string; the fields are package-private, so code in the
 * same package can read them directly or through the accessors.
 */
package com.jalvetra.pay.ysbmpos.bean;

public class TraceNumData {

    String currenntDate;
    String traceNum;

    public String getTraceNum() {
        return traceNum;
    }

    public void setTraceNum(String traceNum) {
        this.traceNum = traceNum;
    }

    public String getCurrenntDate() {
        return currenntDate;
    }

    public void setCurrenntDate(String currenntDate) {
        this.currenntDate = currenntDate;
    }
}
