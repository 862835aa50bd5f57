/*
 * Contract for sending chat messages and acknowledgements, and for taking back response buffers.
 */
package com.jalvetra.uu.access;

public interface ISendMsg {
    void handleMsgResp(int resSequence, byte[] buffer);

    boolean sendResp(int commandId, int sequenceId, int status);

    boolean sendMsg(OnResponseListener listener, long destUMID, long groupId, byte classFlag, byte[] msg);
}
