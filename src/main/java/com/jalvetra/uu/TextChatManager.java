/*
 * Builds the message side of a ctrlSvr connection: a SendMsg sender for one uuid and an
 * AccessFunctionManager that gets the sender. The AccessFunctionManager is registered as a
 * listener on the connection to receive messages. Received messages reach the app through the
 * listener set with setOnReceiveMessageListener.
 */
package com.jalvetra.uu;

import com.jalvetra.net.NativeSocketClientManager;
import com.jalvetra.uu.access.AccessFunctionManager;
import com.jalvetra.uu.access.ISendMsg;
import com.jalvetra.uu.access.OnReceiveMessageListener;
import com.jalvetra.uu.access.SendMsg;

/**
 * 消息管理器
 *
 */

public class TextChatManager implements ITextChatManager {

    //发送消息接口
    private ISendMsg iSendMsg;

    //消息功能管理器
    private AccessFunctionManager accessFunctionManager;

    public TextChatManager(NativeSocketClientManager ctrlSvr, long uuid) {
        iSendMsg = new SendMsg(ctrlSvr, uuid);//创建发送消息实例
        accessFunctionManager = new AccessFunctionManager(ctrlSvr, iSendMsg);
        // Registration comes last, so the manager registered on the connection already holds its
        // sender.
        ctrlSvr.regeditListener(accessFunctionManager);//注册监听，接收消息
    }


    /**
     * 获取发送消息接口
     *
     * @return
     */

    @Override
    public ISendMsg getSendMsg() {
        return iSendMsg;
    }

    /**
     * 设置消息监听器
     *
     * @param onReceiveMessageListener
     */
    @Override
    public void setOnReceiveMessageListener(OnReceiveMessageListener onReceiveMessageListener) {
        if (accessFunctionManager != null) {
            accessFunctionManager.setOnReceiveMessageListener(onReceiveMessageListener);
        }
    }

}
