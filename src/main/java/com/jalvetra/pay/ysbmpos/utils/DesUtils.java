/*
 * Exposes one native method from the 3desjni library, which is loaded when the class initializes.
 */
package com.jalvetra.pay.ysbmpos.utils;

public class DesUtils {

	public native String  getMINGWEN(String jiamiWen);
	
	static{
		System.loadLibrary("3desjni");
	}
}
