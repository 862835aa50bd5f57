/*
 * Singleton that logs a user in to the control server and passes incoming chat messages to one
 * IU8MsgReceiver. init stores the receiver, and connection applies the debug setting, builds a
 * 32-byte key and starts login with this object as the callback. When onLoginLogic reports
 * success, it creates the text chat manager and registers itself on it. After that, onChatMessage
 * forwards messages and getSend returns the sender.
 */
package com.jalvetra.uu.push;

import android.content.Context;

import com.jalvetra.uu.CtrlSvrManager;
import com.jalvetra.uu.ICtrlSvrManager;
import com.jalvetra.uu.ITextChatManager;
import com.jalvetra.uu.access.ISendMsg;
import com.jalvetra.uu.access.OnReceiveMessageListener;
import com.jalvetra.uu.ctrlsvrauth.CtrlConfig;
import com.jalvetra.uu.ctrlsvrauth.ICtrlSvrAuthManager;
import com.jalvetra.uu.ctrlsvrauth.OnLogoutListener;

public class U8PushManager implements IU8PushManager,
		ICtrlSvrAuthManager.OnInitApplicationListener, ICtrlSvrAuthManager.OnLoginLogicListener, OnReceiveMessageListener {
	private ICtrlSvrManager ctrlSvrManager;
	private static IU8PushManager iPushMsg;

	private IU8MsgReceiver listener;
	private ITextChatManager textChatManager;


	private boolean isDebug = false;//是否是调试环境 true：调试，false：正式

	/**
	 * 实例化
	 */
	public static IU8PushManager getInstance(){
		// Not synchronized. After unInit sets iPushMsg to null, the next call creates a fresh
		// instance.
		if(iPushMsg== null)
			iPushMsg = new U8PushManager();
		return iPushMsg;
	}

	private U8PushManager(){
		ctrlSvrManager = CtrlSvrManager.getInterface();
	}

	/**
	 * 初始化，必须调用
	 * @param context	上下文环境
	 * @param listener	消息监听
	 */
	public void init(Context context, IU8MsgReceiver listener) {
		this.listener = listener;
	}

	/**
	 * 设置调试环境 必须在connection前调用，否则无效
	 * @param isDebug true：调试环境，false：正式环境
	 */
	public void isDebug(boolean isDebug) {
		this.isDebug = isDebug;
		if(isDebug){
			CtrlConfig.setIsOut(false);
		}else
			CtrlConfig.setIsOut(true);
	}

	/**
	 * 启动服务，必须调用
	 * @param umid 用户ID
	 * @param appkey 校验码，最多取32字节
	 */
	public void connection(long umid, String appkey) {
		// Applies the stored flag again so CtrlConfig is set even if isDebug was never called; the
		// default false selects setIsOut(true).
		isDebug(isDebug);
		byte[] cc = new byte[32];
		// Copies at most 32 bytes of the key in the platform default charset. A 10-byte key fills
		// cc[0] to cc[9], and the rest stay zero.
		System.arraycopy(appkey.getBytes(), 0, cc, 0, appkey.getBytes().length <= 32 ? appkey.getBytes().length : 32);
		ctrlSvrManager.createCtrlSvrAuthManager(this);
    	try {
			// login reports back through onLoginLogic on this object; any exception thrown here is
			// printed and not rethrown.
			ctrlSvrManager.getCtrlSvrAuthManager().login(this, umid, cc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止服务，注销时调用
	 * @param context 上下文环境
	 */
	public void unInit(Context context) {
		ctrlSvrManager.getCtrlSvrAuthManager()
				.logout(new OnLogoutListener() {
					@Override
					public void onLogout(boolean isLogoutSuccess) {

					}
				});
		// The logout result is ignored, and the singleton is dropped at once without waiting for
		// onLogout.
		iPushMsg= null;
	}


	@Override
	public void onInit(long umid) {
	}

	@Override
	public void onUnInit() {
	}

	@Override
	public void onLoginLogic(boolean isLogined, int errCode, long userid,
			byte[] checkcode) {
		// On failure, textChatManager keeps its previous value.
		if (!isLogined) {
			return;
		}
		textChatManager = ctrlSvrManager.createTextChatManager(userid);
		if (textChatManager != null) {
			textChatManager.setOnReceiveMessageListener(this);
		}
	}

	@Override
	public void onPushMessage(long dstId, long srcId, long attachId, PushType type,
			String msg) {
	}

	/**
	 * 获取发送机制
	 */
	public ISendMsg getSend(){
		// Until a successful login sets textChatManager it is null, and this call throws
		// NullPointerException.
		return textChatManager.getSendMsg();
	}

	@Override
	public void onChatMessage(long srcUMID, long destUMID, long groupID,
							  byte msgType, String msg, long receiveTime, int sequence) {
		// Messages that arrive before init sets a listener are dropped. destUMID, groupID and
		// sequence are not forwarded.
		if (listener != null) {
			listener.onReceiverMessage(srcUMID, msgType, msg, receiveTime);
		}

	}
}
