/*
 * Callback that receives a chat message's sender, type, text and receive time.
 */
package com.jalvetra.uu.push;

public interface IU8MsgReceiver {
	public void onReceiverMessage(long srcUMID, byte msgtype, String msg, long receiveTime);
}
