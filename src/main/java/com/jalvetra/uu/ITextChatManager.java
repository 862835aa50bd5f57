package com.jalvetra.uu;

import com.jalvetra.uu.access.ISendMsg;
import com.jalvetra.uu.access.OnReceiveMessageListener;

/**
 * 消息管理器接口
 *
 */

public interface ITextChatManager {




    /**
     * 获取发送消息接口
     *
     */
    ISendMsg getSendMsg();

    /**
     * 设置消息监听器
     *
     * @param onReceiveMessageListener 消息监听器
     */
    void setOnReceiveMessageListener(OnReceiveMessageListener onReceiveMessageListener);
}
