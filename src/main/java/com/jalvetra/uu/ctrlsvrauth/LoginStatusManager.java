/*
 * Process-wide static holder for the current check code and two login flags. setCheckCode keeps
 * the array reference it is given; CtrlSvrAuthManager sets it after a successful login.
 */
package com.jalvetra.uu.ctrlsvrauth;

public class LoginStatusManager {

	private static byte[] checkCode;
	private static boolean ctrlLoginStatus;
	private static boolean accSvrLoginStatus;

	public static byte[] getCheckCode() {
		return checkCode;
	}

	public static void setCheckCode(byte[] checkCode) {
		LoginStatusManager.checkCode = checkCode;
	}

	public static boolean isCtrlLoginStatus() {
		return ctrlLoginStatus;
	}

	public static void setCtrlLoginStatus(boolean ctrlLoginStatus) {
		LoginStatusManager.ctrlLoginStatus = ctrlLoginStatus;
	}

	public static boolean isAccSvrLoginStatus() {
		return accSvrLoginStatus;
	}

	public static void setAccSvrLoginStatus(boolean accSvrLoginStatus) {
		LoginStatusManager.accSvrLoginStatus = accSvrLoginStatus;
	}

}
