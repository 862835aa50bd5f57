/*
 * Builds exception text from a command code, with an optional message, or from a hex dump of a
 * received buffer.
 */
package com.jalvetra.uu.cmd;

public class UnsParseException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public UnsParseException(int cmd) {
		
		// %04x pads only to four digits, so cmd 0x00040003 prints as "cmd:0x40003".
		super(String.format("cmd:0x%04x", cmd));		
	}
	
	public UnsParseException(int cmd, String msg) {
		
		super(String.format("cmd:0x%04x", cmd) + " msg:" + msg);		
	}
	
	public UnsParseException(byte[] buf) {
		
		super("未知错误，收到的数据为" + getBufferString(buf));
		
	}
	
	private static String getBufferString(byte[] buf) {
        StringBuffer sb = new StringBuffer();
        for (byte b : buf) {
            // Each byte becomes two hex digits and a space, negative bytes included: (byte)0x80
            // prints "80 ". A null buf throws NullPointerException in this loop.
            sb.append(String.format("%02x ", b));
        }
        return sb.toString();
	}

}
