/*
 * A mutable record that the native read fills with the command, sequence, payload bytes and
 * payload length.
 */
package com.jalvetra.net;

/**
 * Socket数据对象
 */
public class NetData {

	private static final int MAXBUFF = 64 * 1024 - 13;// 最大网络数据字节数
	public int cmd;
	public int sequence;
	public int realDataLen;
	public byte[] data = new byte[MAXBUFF];
}
