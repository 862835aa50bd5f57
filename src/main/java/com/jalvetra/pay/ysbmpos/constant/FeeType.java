/*
 * Holds fee-rate type codes as ints and quick-pay channel and settlement codes as strings, plus
 * the selected and unselected flags.
 */
package com.jalvetra.pay.ysbmpos.constant;

public class FeeType {

    /**
     * QUICK_PAY_UNS and QUICK_PAY_D0 are both "0", and QUICK_PAY_RUIFU and QUICK_PAY_T1 are both
     * "1", so a stored value only means something together with the group it was written for.
     */
    public static final String QUICK_PAY_UNS = "0"; //云闪付快捷交易
    public static final String QUICK_PAY_RUIFU = "1"; //瑞付宝快捷交易
    public static final String QUICK_PAY_D0 = "0";     //D0快捷交易
    public static final String QUICK_PAY_T1 = "1";     //T1快捷交易
    public static final int QUCIK_FEE = 5;   //快捷支付费率
    public static final int NOW_FEE = 1001;
    public static final int UNION_FEE = 4;   //云闪付费率
    public static final int WEIXIN_FEE = 2;  //微信费率
    public static final int ZHIFUBAO_FEE = 3;    //支付宝费率
    public static final int D0_FEE = 2001;   //D0费率
    public static final int T1_FEE = 2002;   //T1费率
    public static final int QUCIK_FEE_RUNFU = 7;   //融付易快捷支付费率
    public static final int QUCIK_FEE_PUFA_YOUSU = 12; //浦发银行(优速)快捷支付费率

    public static final String QUICK_PAY_channel_PUFA= "";   //浦发银行快捷支付
    public static final String QUICK_PAY_D0_RUN_FU = "2";  //融付易D0快捷支付
    public static final String QUICK_PAY_YOUSU = "4";   //优速快捷支付

    public static final String isSelected = "0";     //被选中
    public static final String unSelected = "1";     //未被选中
}
