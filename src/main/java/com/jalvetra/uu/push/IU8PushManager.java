/*
 * Push client contract: in U8PushManager, init stores a listener, connection logs in, unInit logs
 * out, and getSend returns the sender.
 */
package com.jalvetra.uu.push;

import android.content.Context;

import com.jalvetra.uu.access.ISendMsg;

public interface IU8PushManager {
	
	public void init(Context context, IU8MsgReceiver listener);
	public void unInit(Context context);
	void connection(long l, String appkey);
	public void isDebug(boolean isdDebug);
	public ISendMsg getSend();
	
}
