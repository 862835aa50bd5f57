package com.cylalix.usb.util;

/**
 * USBSDK版本号
 * 
 *
 */
public class ToolVersion {
	/**
	 * 工具版本号
	 */
	public static final String TOOL_VERSION = "V1.00.00.R4154";
}
