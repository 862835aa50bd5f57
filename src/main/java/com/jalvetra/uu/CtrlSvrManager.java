/*
 * Keeps one process-wide manager that owns a single NativeSocketClientManager. On first request it
 * creates an auth manager and a text-chat manager, both sharing that connection object.
 * getInterface builds the instance lazily under the class lock. The getters return null until the
 * matching create method has run, so callers must create before they get.
 */
package com.jalvetra.uu;

import com.jalvetra.net.NativeSocketClientManager;
import com.jalvetra.uu.ctrlsvrauth.CtrlSvrAuthManager;
import com.jalvetra.uu.ctrlsvrauth.ICtrlSvrAuthManager;

/**
 * 使用示例：
 * 1、创建ctrlSvrManager管理器。调用CtrlSvrManager.getInterface()方法来获取一个实例对象；
 * 2、创建鉴权管理器。调用ctrlSvrManager.createCtrlSvrAuthManager()方法创建ctrlSvr鉴权管理器；
 * 3、如果需要消息功能，需要调用ctrlSvrManager.createTextChatManager()方法来创建消息管理器；
 *
 */

public class CtrlSvrManager implements ICtrlSvrManager {

    private static ICtrlSvrManager interfaceInstance = null;

    /**
     * 私有化构造器
     */
    private CtrlSvrManager(){

    }

    /**
     * 单例模式获取接口管理器
     * @return
     */
    public static synchronized ICtrlSvrManager getInterface(){
        if(interfaceInstance == null){
            interfaceInstance = new CtrlSvrManager();
        }
        return interfaceInstance;
    }

    //消息管理器
    private ITextChatManager textChatManager = null;

    //鉴权管理器
    private CtrlSvrAuthManager authManager;

    /**
     * ctrlSvr长连接对象
     */
    private NativeSocketClientManager ctrlSvr = new NativeSocketClientManager(true, "控制服务器");


    /**
     * 获取ctrlSvr
     * @return
     */
    @Override
    public NativeSocketClientManager getCtrlSvr() {
        return ctrlSvr;
    }

    /**
     * 创建ctrlSvr鉴权管理器
     */
    @Override
    public ICtrlSvrAuthManager createCtrlSvrAuthManager(ICtrlSvrAuthManager.OnInitApplicationListener onInitApplicationListener) {
        if (authManager == null) {
            //创建鉴权管理器
            authManager = new CtrlSvrAuthManager(ctrlSvr);
            // The listener is set only when the manager is first built; a later call with another
            // listener returns the existing manager unchanged.
            authManager.setOnInitApplicationListener(onInitApplicationListener);
        }
        return authManager;
    }

    /**
     * 获取ctrlSvr鉴权管理器
     */
    @Override
    public ICtrlSvrAuthManager getCtrlSvrAuthManager() {
        return authManager;
    }

    /**
     * 创建一个消息管理器
     * 注意：只能创建一次！
     *
     * @param uuid              用户uuid
     */
    @Override
    public ITextChatManager createTextChatManager(long uuid) {
        if (textChatManager == null) {
            // Later calls ignore their uuid and return the manager made with the first one, which
            // has already registered its listener on ctrlSvr.
            textChatManager = new TextChatManager(ctrlSvr, uuid);
        }
        return textChatManager;
    }


    /**
     * 获取一个消息管理器
     */
    @Override
    public ITextChatManager getTextChatManager() {
        return textChatManager;
    }
}
