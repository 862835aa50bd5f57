package com.jalvetra.pay.ysbmpos.utils;

/**
 * intent跳转参数常量
 */
public class IntentStatic {
	
	//0：隐藏掉     1：显示
	public static final int INDEX_HIDE = 0;
	public static final int INDEX_SHOW = 1;
	
	//采购邀请单--> 采购邀请单的详情
	public static final String INVITE_LIST_TO_DETAILS = "com.jalvetra.gj.invilate";
	
	//询价单的详情
	public static final String ASK_FOR_TO_DETAILS = "com.jalvetra.gj.askfor";
	
	//支付方式
	public static final String PAYBY_WEIXIN = "WXZF";
	public static final String BuyByWx = "WXZF"; 				//支持页面   微信
	
	public static final String PAYBY_ZHIFUBAO = "ZFBZF";	
	public static final String BuyByZfb = "ZFBZF"; 			   	//支持页面   支付宝
	public static final String PAYBY_YINLIAN = "YLZF";			//支持控件中银联支付
	
	//唤起二维码支付
	public static final int OPEN_QRPAY = 0x01;
	
	//店铺的类型   0：个人   1：公司
	public static final String SHOPTYPE_PERSON = "0";
	public static final String SHOPTYPE_COMPANY = "1";
	
	
	//首次登陆是邀请用户  0：非首次进入     1：首次登陆
	public static final String isInviteFirstLogin = "1";
	public static final String UNInviteFirstLogin = "0";
	
	
	//openToFlag  跳到现金链  0  还是代金券1     1：代金券       0：现金链     
	public static final String OPENTOFLAG_TRUE = "0";
	public static final String OPENTOFLAG_FALSE = "1";
	

}
