/*
 * Handles messages for its listed commands, which NativeSocketClientManager routes to it.
 */
package com.jalvetra.net;

public interface OnNetMsgListener {
    Integer[] getCmds();
    boolean handleMsg(int cmd, int sequence, byte[] data);
}
