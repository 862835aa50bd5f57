/*
 * Declares the server's result codes and MsgErrorCode, which wraps one code and turns it into text
 * as hex plus a Chinese description. translateSvrErrorCode maps each code declared here through a
 * switch; any other code leaves the description null.
 */
package com.jalvetra.uu.cmd;

/**
 * 服务器返回过程中的错误码
 */
public interface IMsgErrorCode {

	/**
	 * 操作成功
	 */
	public static final int CTRL_SUCCES = 0;
	
	/**
	 * 登录错误: 客户端没有注册
	 */
	public static final int ERR_LOGIN_NOT_REGISTERED = 0x80010004;
	
	/**
	 * Hex literals of 0x80000000 and above become negative ints, so all these codes are negative
	 * in decimal and in comparisons. The 0x8005 codes run from 0x80050001 to 0x80050009.
	 */
	public static final int LOGIN_FAILED = 0x80050001;
	public static final int LOGIN_NOT_REGISTERED = 0x80050002;
	
	/**
	 * 本地没有用户缓存数据
	 */	
	public static final int HOST_NOT_FOUND_USER = 0x80050003;
	
	/**
	 * 经过计费控制没有登录
	 */	
	public static final int CALLCTRL_USER_NOT_LOGIN = 0x80050004;
	
	/**
	 * 经过计费控制发现用户不在线
	 */	
	public static final int CALLCTRL_USER_NOT_ONLINE = 0x80050005;
	
	public static final int USER_NAME_WARN = 0x80050006;
	public static final int CALL_USER_WARN = 0x80050007;
	public static final int CALL_USER_NOT_ONLINE = 0x80050008;
	public static final int TEXT_USER_NOT_ONLINE = 0x80050009;
	
	/**
	 * 错误代码转换类
	 */
	public static class MsgErrorCode {
		
		private int errorCode;
		
		public MsgErrorCode(int errCode) {
			
			this.errorCode = errCode;			
		}
		
		@Override
		public String toString() {
			
			// %08x prints the int's bits as unsigned hex, so LOGIN_FAILED gives "errCode:80050001
			// 登录失败：用户名或密码错误", while an undeclared code ends in "null".
			return String.format("errCode:%08x %s", this.errorCode, translateSvrErrorCode(this.errorCode));
			
		}
		
		/**
		 * 服务器端返回的错误代码
		 */
		private String translateSvrErrorCode(int errorCode) {
			
			String errorStr = null;
			
			switch (errorCode) {
			
			// Any 0 reads as login success, whichever command it answered.
			case CTRL_SUCCES:
				errorStr = "登录成功";
				break;
			
			case ERR_LOGIN_NOT_REGISTERED:
			// Codes from two ranges, 0x80010004 and 0x80050002, share one text.
			case LOGIN_NOT_REGISTERED:
				errorStr = "登录失败：用户未注册";
				break;
			
			case LOGIN_FAILED:
				errorStr = "登录失败：用户名或密码错误";
				break;
				
			case USER_NAME_WARN:
				errorStr = "用户名错误";
				break;
				
			case CALL_USER_WARN:
				errorStr = "呼叫方错误";
				break;
				
			case CALLCTRL_USER_NOT_LOGIN:
				errorStr = "用户没有登录";
				break;
				
			case CALLCTRL_USER_NOT_ONLINE:
				errorStr = "用户不在线";
				break;
				
			case HOST_NOT_FOUND_USER:
				errorStr ="本地没有用户缓存数据，转发";
				break;
			case CALL_USER_NOT_ONLINE:
				errorStr ="呼叫不再服务区";
				break;
			case TEXT_USER_NOT_ONLINE:
				errorStr ="文字聊天方不在线";
				break;
	
			default:
				break;
					
			}
			
			return errorStr;
			
		}
		
	}
	
}
