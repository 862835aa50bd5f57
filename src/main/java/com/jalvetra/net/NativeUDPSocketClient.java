/*
 * Drives a native UDP socket through a long handle and, as an UnsBaseThread, reads from it. create
 * obtains the handle, and initSocket sets the server address; the native side then reports through
 * onInitResult, where a success starts the thread. prepare reports the stored result, and each
 * execute call reads one message into a shared NetData and passes a copy on. unInitSocket clears
 * the address, and the native onUnSetAddrResult stops the thread and reports the close. release
 * and readData both lock synObj.
 */
package com.jalvetra.net;

import com.jalvetra.util.DataBuffer;
import com.jalvetra.util.UnsBaseThread;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NativeUDPSocketClient extends UnsBaseThread{
    private static final String TAG = "NativeUDPClientSocket";
    private NetData netData = new NetData();
    private long mHandle;
    private Object synObj = new Object();
    private IClientSocket.OnClientSocketListener listener;
    private static final String NAME = "UDPSocket";
    /**
     * Shared by all instances; each create takes the next number for the native socket name, such
     * as UDPSocket1 and UDPSocket2.
     */
    private static int NUM = 1;
    private static DataBuffer<ReceiveData> receviceQueue = new DataBuffer<ReceiveData>();
    /**
     * The last init result and its text, kept so that prepare can report them once the thread
     * starts.
     */
    private String err;
    private int ret;

    static {
        System.loadLibrary("UnsUDPNet");
    }
    public NativeUDPSocketClient(String name) {
        super(name);
    }

    public NativeUDPSocketClient() {
        super(TAG);
    }

    /**
     * On reuse, the old server address is cleared and the handle released, and a running thread is
     * stopped, before a new socket is made. The listener is stored only on success.
     */
    public boolean create(IClientSocket.OnClientSocketListener listener) {
        String name = NAME + (NUM++);
        if(mHandle != 0){
            System.out.println("<<<<UDP 回收C++底层线程>>>>");
            unInitSocket();
            release();
        }
        if(isRunning){
            System.out.println("<<<<UDP 网络数据读取线程已经开启，初始化为结束状态>>>>");
            stop(20);
        }

        mHandle = createSocket(name);
        if (mHandle == 0) {
            return false;
        }
        this.listener = listener;
        return true;
    }

    /**
     * 设置服务器IP
     */
    public void initSocket(String ip, int port) {
        // Without a handle nothing is set, and no onInitResult follows.
        if (mHandle != 0) {
            setServerAddress(ip, port, mHandle);
        }
    }

    /**
     * 清除服务器地址信息
     */
    public void unInitSocket(){
        if (mHandle != 0) {
            clearServerAddress(mHandle);
        }
    }

    public String getLocalAddress(Integer port) {
        if (mHandle == 0) {
            return null;
        }
        String ip = getLocalAddress(port, mHandle);
        if(ip.equals("0.0.0.0")) {
            ip=getLocalIpAddress();//底层返回0.0.0.0时，通过Java代码获取本机的IP地址
        }
        return ip;
    }
    /**
     * Walks the interfaces in the order the platform enumerates them and returns the first
     * non-loopback address, IPv4 or IPv6 alike. It returns null when there is none or when
     * enumeration throws SocketException.
     */
    private String getLocalIpAddress()
    {

        try
        {

            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();)
            {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface
                        .getInetAddresses(); enumIpAddr.hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException ex)
        {

        }
        return null;

    }


    public boolean release() {
        if (mHandle == 0) {
            return false;
        }
        synchronized (synObj) {
            // The handle is cleared only when the native release succeeds; on failure it stays
            // set.
            boolean released = releaseSocket(mHandle);
            if (released) {
                mHandle = 0;
            }
            return released;
        }
    }

    private native void setServerAddress(String ip, int port, long handle);

    private native void clearServerAddress(long handle);

    private native long createSocket(String name);

    private native String getLocalAddress(Integer port, long handle );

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

    private native boolean releaseSocket(long handle);

    private native boolean sendData(int cmd, int sequence, long handle);

    private native boolean sendData(int cmd, int sequence, byte[] data, long handle);

    private native boolean onReadSocket(NetData netData, long handle);

    private void onInitResult(int ret, NativeUDPSocketClient client) {
        System.out.println("onInitResult ret=" + ret);
        client.ret = ret;
        if (client != null && client.listener != null) {
            // A success while the thread is idle records "udp init success" and starts it. A
            // failure is reported at once with a null socket, and a success while the thread is
            // already running raises nothing.
            if ( ret == IClientSocket.SUCCESS
                    && !client.isRunning) {
                client.err="udp init success";
                System.out.println("开启UDP接收数据线程");
                client.start();
            } else {
                client.err="udp init unSuccess";
                if (ret != IClientSocket.SUCCESS) {
                    client.listener.onSocketConnect(ret, client.err, null);
                }
            }
        }
    }

    private void onUnSetAddrResult(boolean ret, NativeUDPSocketClient client) {
        System.out.println("onUnInitResult ret=" + ret);
        if (client != null && client.listener != null) {
            // The thread is stopped before the close is reported, the reverse of the TCP client's
            // order. The native boolean is passed on as isCloseByServer.
            client.stop(50);
            client.listener.onSocketClose(ret,null);
        }
    }


    private boolean readData(NetData netData) {
        synchronized (synObj) {
            return onReadSocket(netData, mHandle);
        }
    }

    @Override
    protected boolean execute() {
        boolean ret = false;
        ret = readData(netData);
        if (ret) {
            byte[] receviceData = null;
            // A zero-length payload is delivered as null; otherwise exactly realDataLen bytes are
            // copied out of the shared buffer.
            if (netData.realDataLen > 0) {
                receviceData = new byte[netData.realDataLen];
                System.arraycopy(netData.data, 0, receviceData, 0,netData.realDataLen);
            }
            if (listener != null) {
                listener.onSocketRead(netData.cmd, netData.sequence, receviceData, null);
            }
        }
        return ret;
    }

    @Override
    protected void clear() {
        super.clear();
    }

    @Override
    protected boolean prepare() {
        // Reports the stored init result and text with a null socket, so a UDP start appears as a
        // SUCCESS connect.
        listener.onSocketConnect(ret,err,null);
        return super.prepare();
    }
}
