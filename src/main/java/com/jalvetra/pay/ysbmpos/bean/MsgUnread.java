/*
 * Answer to the unread count query: two counts as strings, plus a list of unread notices. Each
 * notice is a message id and a JSON string that callers parse themselves.
 */
package com.jalvetra.pay.ysbmpos.bean;

import java.util.List;

/**
 * notReadCount 的应答：未读的收益和交易消息数，以及未读的系统通知
 */
public class MsgUnread {
    /**
     * The counts arrive as strings, so callers parse them. A missing count is null, not 0.
     */
    private String profitMsg;
    private String tranMsg;
    private List<DataBean> data;

    public String getProfitMsg() {
        return profitMsg;
    }

    public String getTranMsg() {
        return tranMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String msgId;
        private String msgInfo; //JSON 字符串：title, infoId

        public String getMsgId() {
            return msgId;
        }

        public String getMsgInfo() {
            return msgInfo;
        }
    }
}
