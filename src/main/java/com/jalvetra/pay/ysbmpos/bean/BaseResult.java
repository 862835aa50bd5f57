/*
 * Result fields shared by many answers. It is Serializable, so a subclass whose fields are
 * serializable can be written out whole.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.io.Serializable;

/**
 * A server answer: rspCode/rspMsg, or returnCode/msg on the older endpoints.
 */
public class BaseResult implements Serializable {
    private String rspCode;
    private String rspMsg;
    /**
     * returnCode and msg have no setters, so only field-level deserialization fills them.
     */
    private String returnCode;
    private String msg;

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

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }
}
