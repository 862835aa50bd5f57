/*
 * Plain holder of one message: its command, sequence and payload bytes.
 */
package com.jalvetra.net;

public class ReceiveData {
	public int cmd;
	public int sequence;
	public byte[] data;
}
