package com.jalvetra.uu.ctrlsvrauth;

/**
 * 登陆后的回调
 *
 */
public interface OnLoginListener {
	
	 /**
	  *  登陆后的回调
	  * @param isLoginSuccess  成功 为true /不成功为false
	  * @param errorcode   错误码
	  * @param msg  错误信息描述
	  */
	void onLogin(boolean isLoginSuccess, int errorcode, String msg);

}
