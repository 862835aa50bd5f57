/*
 * Performs RSA as a bare modPow on BigIntegers built from decimal exponent and modulus strings,
 * and passes ciphertext around as Base64. Enc_RSA and Dec_RSA undo each other when given matching
 * e and d with the same n.
 */
package com.jalvetra.pay.ysbmpos.utils;

import java.math.BigInteger;

public class RSA {
	public   static String Enc_RSA(String mingwen,String eStr,String nStr)
	{
		//获取加密后的字符串
    	String miwen = new String();
    	
    	BigInteger e = new BigInteger(eStr);
		BigInteger n = new BigInteger(nStr);
		byte[] ptext = mingwen.getBytes();
		// The plaintext bytes use the platform default charset and are read as a signed big-endian
		// number.
		BigInteger m = new BigInteger(ptext);
		BigInteger c = m.modPow(e, n);
		//结果转换为字节数组
		byte[] resultBy = c.toByteArray();
		int bytelen = resultBy.length;
		//采用base64编码
		if (resultBy[0] == 0)
		{
			byte[] byteMi = new byte[bytelen-1];
			System.arraycopy(resultBy, 1, byteMi, 0, bytelen-1);
			miwen = Base64.encode(byteMi);
		}// end of if
		else
		{
			miwen = Base64.encode(resultBy);
		}// end of else
		
		return miwen;
		
	}//end of Enc_RSA()
	
	public  static  String  Dec_RSA(String miwen,String dStr,String nStr)
	{
		
		StringBuffer mingwen = new StringBuffer();
		byte[] by = Base64.decode(miwen);
		BigInteger d = new BigInteger(dStr);
		BigInteger n = new BigInteger(nStr);
		//如果第一个放的是负数则重新生成一个数组
		byte[] re;
		// Restores that stripped byte: a negative first byte would make BigInteger read a negative
		// number, so a leading 0 is prepended.
		if (by[0] < 0)
		{
			re = new byte[by.length+1];
			System.arraycopy(by, 0, re, 1, by.length);
		}// end of if
		else
		{
			re = by;
		}// end of else
		
		BigInteger c = new BigInteger(re);
		BigInteger m = c.modPow(d, n);
		byte[] mt = m.toByteArray();
		for (int i = 0; i < mt.length; i++)
		{
			mingwen.append((char) mt[i]);
		}// end of for
		return mingwen.toString();
	}//end of Dec_RSA()

}
