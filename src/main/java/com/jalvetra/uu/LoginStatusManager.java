/*
 * Holds login state in static fields shared by the whole process: a check code and two flags, one
 * for the control server and one for the access server. The flags start false and the code null
 * until set.
 */
package com.jalvetra.uu;

/**
 *
 * 封装登录相关变量属性
 *
 */

public class LoginStatusManager {


    //校验码
    private static byte[] checkCode;
    //控制服务器是登录状态，true为登录，false未登陆
    private static boolean ctrlLoginStatus;
    //接入服务器是否登录状态
    private static boolean accSvrLoginStatus;

    public static byte[] getCheckCode() {
        return checkCode;
    }

    public static void setCheckCode(byte[] checkCode) {
        // Stores the caller's array itself, not a copy.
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
