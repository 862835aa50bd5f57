/*
 * String tags naming events such as a finished share, its source screen, or a switched trade
 * channel or profit account; every value is distinct, so receivers can match on equals.
 */
package com.jalvetra.pay.ysbmpos.constant;

public class Rx_Tag {
    public static final String TAG_SHARE_SUCCESS = "sharesuccess"; //分享成功标记
    public static final String TAG_SHRAE_TYPE_FIRST = "sharetypefirst"; //从首页蒙层分享
    public static final String TAG_SHRAE_TYPE_SECOND = "sharetypesecond"; //从商品列表蒙层分享
    public static final String TAG_CHOICE_TRAN_TYPE = "choiceTranType"; //切换交易通道标记
    public static final String TAG_CHOICE_PROFIT_TYPE = "choiceProfitType"; //切换收益账户标记
}
