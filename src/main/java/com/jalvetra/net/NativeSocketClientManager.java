/*
 * Wraps one native TCP or UDP client, chosen at construction, behind a common create, start, send,
 * stop and release API. It registers itself as that client's listener, so connect and close events
 * pass to an optional ConnStatusListener, and each received message is routed by command to one
 * OnNetMsgListener. The expected order is create, then startService, then send. stopService ends
 * the session, and for TCP it also frees the native handle, so create must run again before the
 * next start.
 */
package com.jalvetra.net;

import java.util.HashMap;
import java.util.Map;

public class NativeSocketClientManager implements IClientSocket.OnClientSocketListener {
    private boolean isTCP;
    private NativeTCPSocketClient tcpClientSocket;
    /**
     * One listener per command; a later registration for the same command replaces the earlier
     * one.
     */
    private Map<Integer, OnNetMsgListener> mapListener = new HashMap<Integer, OnNetMsgListener>();
    private NativeUDPSocketClient udpClientSocket;
    private String name;
    private ConnStatusListener connStatusListener;

    public NativeSocketClientManager(boolean isTCP, String name) {
        this.isTCP = isTCP;
        this.name = name;
        // Only one transport object is built, so every method branches on isTCP and the other
        // field stays null.
        if (isTCP) {
            tcpClientSocket = new NativeTCPSocketClient(name);
        } else {
            udpClientSocket = new NativeUDPSocketClient(name);
        }
    }

    /**
     * 创建底层Socket实例
     */
    public boolean create() {
        // Passing this as the listener is what routes the native callbacks into onSocketConnect,
        // onSocketRead and onSocketClose below. It must precede startService, because the clients
        // skip connect and send while they have no handle.
        return isTCP ? tcpClientSocket.create(this) : udpClientSocket.create(this);
    }

    /**
     * 释放底层Socket实例
     */
    public boolean release() {
        return isTCP ? tcpClientSocket.release() : udpClientSocket.release();
    }

    /**
     * 设置网络连接状态回调监听器
     */
    public void setConnStatusListener(ConnStatusListener connStatusListener) {
        this.connStatusListener = connStatusListener;
    }

    /**
     * 连接服务器(TCP) ,或服务器设置地址
     */
    public boolean startService(String ip, int port) {
        // Only a null ip is rejected. The port is passed through unchecked, and true is returned
        // even when the client had no handle and did nothing.
        if (ip == null) {
            return false;
        }
        if (isTCP) {
            tcpClientSocket.connect(ip, port);
        } else {
            udpClientSocket.initSocket(ip, port);
        }
        return true;
    }

    /**
     * 关闭连接(TCP)，或清除服务器设置信息
     *
     * @param isNotify 是否通知服务器关闭连接(TCP有效)
     */
    public boolean stopService(boolean isNotify) {
        if (isTCP) {
            tcpClientSocket.disconnect(isNotify);
        } else {
            udpClientSocket.unInitSocket();
        }
        return true;
    }

    /**
     * 获取本地的IP地址及端口信息(UDP有效)
     */
    public IPConfig getLocalIPConfig() {
        // Only the UDP transport reports a local address; a TCP manager returns null. If the UDP
        // client has no handle, address is null here.
        if (udpClientSocket != null) {
            Integer port = new Integer(0);
            String address = udpClientSocket.getLocalAddress(port);
            IPConfig configInf = new IPConfig(address, port);
            return configInf;
        }
        return null;
    }

    /**
     * 发送Socket请求数据
     */
    public boolean send(int cmd, int sequence) {
        // Both overloads return false when the chosen client has no native handle.
        return isTCP ? tcpClientSocket.sendData(cmd, sequence) : udpClientSocket.sendData(cmd, sequence);
    }

    /**
     * 发送Socket请求数据(主要发送二进制数据)
     */
    public boolean send(int cmd, int sequence, byte[] data) {
        return isTCP ? tcpClientSocket.sendData(cmd, sequence, data) : udpClientSocket.sendData(cmd, sequence, data);
    }

    /**
     * 注册消息监听器
     */
    public void regeditListener(OnNetMsgListener listener) {
        // A listener whose command list is null is ignored. Each listed command is rebound to this
        // listener, so one listener may answer several commands and can displace others.
        if (listener == null || listener.getCmds() == null) {
            return;
        }
        for (Integer cmd : listener.getCmds()) {
            if (mapListener.containsKey(cmd)) {
                mapListener.remove(cmd);
                System.out.println("移除过期的Cmd监听器");
            }
            mapListener.put(cmd, listener);
        }
    }

    public void unRegeditListener(Integer[] cmds) {
        if (cmds == null) {
            return;
        }
        for (Integer cmd : cmds) {
            mapListener.remove(cmd);
        }
    }

    /**
     * Returns true when some listener is registered for cmd, whatever handleMsg returns; that
     * result is ignored.
     */
    private boolean dispatcher(int cmd, int sequence, byte[] buffer,
                               IClientSocket clientSocket) {
        boolean ret = false;
        OnNetMsgListener msgListener = this.mapListener.get(cmd);
        if (msgListener != null) {
            ret = true;
            msgListener.handleMsg(cmd, sequence, buffer);
        }

        return ret;
    }

    @Override
    public boolean onSocketConnect(int errorCode, String errDes,
                                   IClientSocket clientSocket) {
        // The status listener's own return value is dropped, and true is always returned to the
        // client.
        if (connStatusListener != null) {
            connStatusListener.onSocketConnect(errorCode, errDes, clientSocket);
        }
        return true;
    }

    @Override
    public boolean onSocketRead(int cmd, int sequence, byte[] buffer,
                                IClientSocket clientSocket) {
        // A TCP message whose command has no registered listener closes the connection with
        // notification. Every command the server may send therefore needs a listener before
        // connecting, while unmatched UDP messages are simply dropped.
        boolean ret = dispatcher(cmd, sequence, buffer, clientSocket);
        if (!ret && isTCP) {
            tcpClientSocket.disconnect(true);
        }
        return true;
    }

    @Override
    public boolean onSocketClose(boolean isCloseByServer,
                                 IClientSocket clientSocket) {
        if (connStatusListener != null) {
            connStatusListener.onSocketClose(isCloseByServer, clientSocket);
        }
        return true;
    }
}
