/*
 * Drives a native TCP socket through a long handle and, as an UnsBaseThread, reads from it. create
 * obtains the handle, and connect asks the native side to connect, which reports back through
 * onSocketConnect. A success starts the thread: prepare reports the result, and each execute call
 * reads one message into a shared NetData and passes a copy to the listener. disconnect and the
 * native onSocketClose end the session. release and readData both lock synObj, so a release waits
 * for a read that is in progress.
 */
package com.jalvetra.net;

import com.jalvetra.util.DataBuffer;
import com.jalvetra.util.UnsBaseThread;

public class NativeTCPSocketClient extends UnsBaseThread {
    private static final String NAME = "TCPSocket";
    private long mHandle;
    /**
     * Shared by all instances; each create takes the next number for the native socket name, so it
     * yields TCPSocket1, then TCPSocket2.
     */
    private static int NUM = 1;
    private DataBuffer<ReceiveData> receviceQueue = new DataBuffer<ReceiveData>();
    private IClientSocket.OnClientSocketListener listener;
    private Object synObj = new Object();
    private static final String TAG = "NativeTCPClientSocket";
    /**
     * One buffer reused by every native read; execute copies the payload out because the next read
     * overwrites it.
     */
    private NetData netData = new NetData();
    private int errorCode;
    private String errDes;

    static {
        // A missing native library makes class initialization fail before any instance exists.
        System.loadLibrary("UnsTCPNet");
    }

    public NativeTCPSocketClient(String name) {
        super(name);
    }

    public NativeTCPSocketClient() {
        super(TAG);
    }

    /**
     * On reuse, a live handle is first disconnected without notifying and released, and a running
     * read thread is stopped, before a new socket is made. The listener is stored only when the
     * new handle is nonzero; otherwise false is returned and the old listener stays.
     */
    public boolean create(IClientSocket.OnClientSocketListener listener) {
        String name = NAME + (NUM++);
        boolean ret = false;
        if(mHandle != 0){
            System.out.println("<<<<TCP 回收C++底层线程>>>>");
            disconnect(false);
            release();
        }
        if(isRunning){
            System.out.println("<<<<TCP 网络数据读取线程已经开启，初始化为结束状态>>>>");
            stop(20);
        }
        mHandle = createSocket(name);
        if (mHandle != 0) {
            this.listener = listener;
            ret = true;
        }
        return ret;
    }

    public void connect(String ip, int port) {
        if (mHandle != 0) {
            // Without a handle nothing happens, and no connect callback follows.
            connectServer(ip, port, mHandle);
        }
    }

    public void disconnect(boolean isNotify) {
        if (mHandle != 0) {
            // disconnect also releases the handle, so create must be called again before the next
            // connect.
            disconnectServer(isNotify, mHandle);
            release();
        }
    }

    public boolean release() {
        if (mHandle == 0) {
            return false;
        }
        synchronized (synObj) {
            // The handle is cleared only when the native release succeeds; on failure it stays set
            // and later calls keep using it.
            boolean ret = releaseSocket(mHandle);
            if (ret) {
                mHandle = 0;
            }
            return ret;
        }
    }

    public boolean sendData(int cmd, int sequence) {
        if (mHandle == 0) {
            return false;
        }
        return sendData(cmd, sequence, mHandle);
    }

    public boolean sendData(int cmd, int sequence, byte[] data) {
        if (mHandle == 0) {
            return false;
        }
        return sendData(cmd, sequence, data, mHandle);
    }

    private native long createSocket(String name);

    private native boolean releaseSocket(long handle);

    private native void connectServer(String ip, int port, long handle);

    private native void disconnectServer(boolean isNotify, long handle);

    private native boolean sendData(int cmd, int sequence, long handle);

    private native boolean sendData(int cmd, int sequence, byte[] data, long handle);

    private native boolean onReadSocket(NetData netData, long handle);

    /**
     * 连接服务器结果回调，供底层调用
     */
    private void onSocketConnect(int ret, String err, NativeTCPSocketClient client) {
        System.out.println("errorCode:" + ret + ", errDes:" + err);
        if (client != null && client.listener != null) {
            client.errDes = err;
            client.errorCode = ret;
            // The code and text are stored for prepare to report from the read thread; a failure
            // is reported to the listener from here, as no read thread starts.
            if (ret == IClientSocket.SUCCESS
                    && !client.isRunning) {
                client.start();
                System.out.println("开启TCP接收数据线程");
            } else {
                System.out.println("开启TCP接收数据线程失败");
                if (ret != IClientSocket.SUCCESS) client.listener.onSocketConnect(ret, err, null);
            }
        }
    }

    @Override
    protected boolean prepare() {
        // The stored connect result is reported with a stub IClientSocket whose methods do nothing
        // and return false, so receivers cannot send or close through it.
        listener.onSocketConnect(errorCode,errDes,new IClientSocket() {
            @Override
            public boolean connectToServer(IPConfig iPConfig) {
                return false;
            }

            @Override
            public boolean sendData(byte[] bytes) {
                return false;
            }

            @Override
            public boolean closeSocket(boolean b) {
                return false;
            }

            @Override
            public void setOnClientSocketListener(OnClientSocketListener onClientSocketListener) {

            }

            @Override
            public boolean isClosed() {
                return false;
            }
        });
        return super.prepare();
    }

    /**
     * 断开服务器连接回调，供底层调用
     */
    private void onSocketClose(boolean isNotify, NativeTCPSocketClient client) {
        if (client != null && client.listener != null) {
            // The close is reported with a null socket before the thread is stopped; the handle is
            // not released here.
            client.listener.onSocketClose(isNotify, null);
            System.out.println("isNotify:" + isNotify);
            client.stop(50);
        }
    }

    private boolean readData(NetData netData) {
        synchronized (synObj) {
            boolean ret = onReadSocket(netData, mHandle);
            return ret;
        }
    }

    @Override
    protected boolean execute() {
        boolean ret = false;
        ret = readData(netData);
        if (ret) {
            byte[] receviceData = null;
            // A zero-length payload is delivered as null, not as an empty array. With realDataLen
            // 5, a new 5-byte array receives bytes 0..4.
            if (netData.realDataLen > 0) {
                receviceData = new byte[netData.realDataLen];
                System.arraycopy(netData.data, 0, receviceData, 0,
                        netData.realDataLen);
            }
            if (netData.cmd == 0x00038101) {
                System.out.println("NativeTCPSocketClient 收到 登录返回指令");
            }
            if (listener != null) {
                // This runs inside the read loop, and the manager may call disconnect from within
                // this call.
                listener.onSocketRead(netData.cmd, netData.sequence, receviceData, null);
            }
        }

        return ret;
    }

    @Override
    protected void clear() {
        super.clear();
    }
}
