/*
 * Holds one Encrypt_RSA per instance and forwards getEncrypt_RSA calls straight to its native
 * method.
 */
package com.jalvetra.pay.ysbmpos.utils;

/** 
* 加密工具驱动 
*/ 
public class Encrypt_RSA_Drive 
{ 
    private Encrypt_RSA encrypt_RSA = new Encrypt_RSA(); 

    public String getEncrypt_RSA(String originalData)
    {
        return encrypt_RSA.encrypt_RSA(originalData);
    }
}
