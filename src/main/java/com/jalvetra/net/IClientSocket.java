/*
 * Declares a socket contract with integer result codes and a nested listener for connect, read and
 * close events. In the shown clients, a connect or init result is only compared against SUCCESS,
 * and any other value is treated as a failure. The native TCP and UDP clients call the nested
 * listener, and NativeSocketClientManager implements it.
 */
package com.jalvetra.net;

public interface IClientSocket {
    public static final int SUCCESS = 0;
    public static final int E_IP_NULL = 1;
    public static final int E_CONNREFUSED = 2;
    public static final int E_HOSTUNREACH = 3;
    public static final int E_NETWORK = 4;
    public static final int E_EXCEPTION = 5;
    public static final int E_EXCEPTION_NOTNULL = 6;
    public static final int E_EXCEPTION_NULL = 7;
    public static final int E_IP_ERR = 8;
    public static final int E_SOCKET = 9;
    public static final int E_RECEIVE = 10;

    /**
     * The native clients pass null as clientSocket to onSocketRead and onSocketClose, and also to
     * onSocketConnect when reporting a failure, so implementations must not rely on that argument.
     */
    public interface OnClientSocketListener {
        public boolean onSocketConnect(int errorCode, String errDes,
                                       IClientSocket clientSocket);

        public boolean onSocketRead(int cmd, int sequence,
                                    byte[] data, IClientSocket clientSocket);

        public boolean onSocketClose(boolean isCloseByServer, IClientSocket clientSocket);
    }

    public boolean connectToServer(IPConfig ip);

    public boolean sendData(byte[] buffer);

    public boolean closeSocket(boolean isNotify);

    public void setOnClientSocketListener(OnClientSocketListener listener);

    public boolean isClosed();
}
