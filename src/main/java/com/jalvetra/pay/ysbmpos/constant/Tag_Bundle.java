/*
 * Holds the key names used to pass registration and quick-pay data that arrives from HTML pages,
 * plus one marker value.
 */
package com.jalvetra.pay.ysbmpos.constant;

public class Tag_Bundle {

    //html传过来的注册账户信息
    public static final String TAG_regFromHtml = "regFromHtml";
    public static final String TAG_regTel = "tel";

    public static final String TAG_idNo = "idNo";
    public static final String TAG_idName = "name";

    //html传过来的快捷支付信息
    public static final String TAG_quickInfo = "info";
    public static final String TAG_quickMoney = "money";
    /**
     * The key is spelled "remakes" and must match exactly wherever it is read or written.
     */
    public static final String TAG_quickRemakes = "remakes";
    public static final String TAG_quickToken = "token";
    public static final String TAG_quickBankNo = "bankNo";
    public static final String TAG_quickOrderId = "orderId";


    /**
     * This is a value rather than a key, and it is compared to detect entry from an HTML page.
     */
    public static final String PARAM_regFromHtml = "1"; //从HTML页面进入进件


}
