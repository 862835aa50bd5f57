/*
 * Receives connect results and close events that NativeSocketClientManager forwards from its
 * socket.
 */
package com.jalvetra.net;

public interface ConnStatusListener {
    public boolean onSocketConnect(int errorCode, String errDes,
                                   IClientSocket clientSocket);

    public boolean onSocketClose(boolean isCloseByServer, IClientSocket clientSocket);
}
