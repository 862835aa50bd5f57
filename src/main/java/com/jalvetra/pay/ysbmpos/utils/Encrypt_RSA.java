/*
 * Binds the native encrypt_RSA method; loading the class loads both native libraries, in order,
 * before any call.
 */
package com.jalvetra.pay.ysbmpos.utils;

/** 
* 加密工具类(.so库)
*/ 
public class Encrypt_RSA 
{ 
    public native String encrypt_RSA(String originalData);
    
    static
    { 
        System.loadLibrary("tvpay-first"); //加载当前动态库  

        System.loadLibrary("unspay_rsa_jni");  
    } 
}
