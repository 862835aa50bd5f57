/*
 * Shared holder for a device-screen request code.
 */
package com.jalvetra.pay.ysbmpos.device;

public class ParamSet {
	
	public static final int SEARCHDEVICECODE = 100;	//扫描程序界面回调码
}
