/*
 * String codes for settlement type; these differ from FeeType, where D0 is "0" and T1 is "1".
 */
package com.jalvetra.pay.ysbmpos.constant;

public class TranType {
    public static final String D0_TRAN = "1";   //D0
    public static final String T1_TRAN = "2";   //T1
}
