/*
 * Callback for the reply to a sent message, filled in by SendMsg.handleMsgResp.
 */
package com.jalvetra.uu.access;

public interface OnResponseListener {
    /***
     * desc: 消息响应
     */
    void onResponse(int cmd, int status, long time);
}
