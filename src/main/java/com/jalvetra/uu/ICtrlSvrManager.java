package com.jalvetra.uu;

import com.jalvetra.net.NativeSocketClientManager;
import com.jalvetra.uu.ctrlsvrauth.ICtrlSvrAuthManager;

/**
 * ctrlSvr管理器接口
 *
 */

public interface ICtrlSvrManager {

    /**
     * 获取ctrlSvr
     * @return
     */
    NativeSocketClientManager getCtrlSvr();

    /**
     * 创建ctrlSvr鉴权管理器
     */
    ICtrlSvrAuthManager createCtrlSvrAuthManager(ICtrlSvrAuthManager.OnInitApplicationListener onInitApplicationListener);

    /**
     * 获取ctrlSvr鉴权管理器
     */
    ICtrlSvrAuthManager getCtrlSvrAuthManager();

    /**
     * 创建一个消息管理器
     *
     * @param uuid              用户uuid
     */
    ITextChatManager createTextChatManager(long uuid);

    /**
     * 获取一个消息管理器
     *
     */
    ITextChatManager getTextChatManager();


}
