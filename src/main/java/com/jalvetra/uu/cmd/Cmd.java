package com.jalvetra.uu.cmd;

public interface Cmd {
	/*************************** LEN ********************************/
	/**
	 * 通用长度
	 */

	public static final short LEN_CARD_ID = 4;//名片ID
	/**
	 * ID widths differ by kind: card and room ids take 4, while group and user ids take 8. Each id
	 * must therefore be written and read with its own constant.
	 */
	public static final short LEN_GROUP_ID = 8;//分组ID
	public static final short LEN_ROOM_ID = 4;//房间ID
	/**
	 * A width of 8 matches a 64-bit Java long, the type UserStatus uses for userid; LEN_UM_ID,
	 * LEN_ACCOUNT and LEN_USER_MOBILE share this width.
	 */
	public static final short LEN_USR_ID = 8;// 用户账号长度
	public static final short LEN_STATUS = 4;// 状态
	/**
	 * 4 fits an IPv4 address, as does LEN_SUBNETMASK, and LEN_PORT of 2 fits a 16-bit port.
	 */
	public static final short LEN_IP = 4;// IP地址
	public static final short LEN_ROUND_ID = 2;// 批次号
	/**
	 * LEN_INDEX_ID, LEN_CTRL_ID and LEN_INDEX are all 2, one 16-bit value each.
	 */
	public static final short LEN_INDEX_ID = 2;// 用户标识长度
	public static final short LEN_CTRL_ID = 2;
	/**
	 * Message strings use the GBK encoding from IMsgValue, where a common Chinese character takes
	 * two bytes, so a 24-wide nickname holds at most 12 such characters.
	 */
	public static final short LEN_NICK_NAME = 24;//用户昵称长度
	public static final short LEN_OP_TYPE = 1;// 操作类型长度
	public static final short LEN_USER_NUM = 2;// 用户数长度
	public static final short LEN_UM_ID = 8;// 发起者帐号长度
	public static final short LEN_ACCOUNT = 8; //计费账户
	public static final short LEN_PWD = 16; //密码
	public static final short LEN_PORT = 2; //端口
	public static final short LEN_CHECK_CODE = 32; //校验码
	/**
	 * Same value as LEN_OP_TYPE; both give a width of 1 for an operation-type field.
	 */
	public static final short LEN_OPER_TYPE = 1;
	/**
	 * Width 2 fits the short server-type values V_GETCTRLSRVADDR (3) and V_GETACCESSSRVADDR (4) in
	 * IMsgValue.
	 */
	public static final short LEN_SVR_Type = 2;
	/**
	 * Width 1 fits the byte V_CMD_TYPE_* values in IMsgValue (0 and 1).
	 */
	public static final short LEN_CMD_TYPE = 1;
	public static final short LEN_MSG_TYPE = 1;
	public static final short LEN_TRANS_TYPE = 1;
	public static final short LEN_P2PTEST_TYPE = 1;
	public static final short LEN_USER_MOBILE = 8; //用户手机号长度
	public static final short LEN_SUBNETMASK = 4;//子网掩码
	/**
	 * 呼叫部分使用字段
	 */
	public static final short LEN_INDEX = 2;// 呼叫流水号
	/** 呼叫类型 */
	public static final short LEN_CALL_TYPE = 1;
	/** VOIP的呼叫类型 */
	public static final short LEN_CONNECT_TYPE = 1;
	/** 呼叫与被呼叫标识 */
	public static final short LEN_CALL_STYLE = 1;
	/** 呼叫状态 */
	public static final short LEN_CALL_STA = 1;
	/** 鉴权 */
	public static final short LEN_CARD_ANSWER = 1;
	/***************************** UDP *******************************/
	/**
	 * UDP打洞消息命令字
	 */
	public static final int UDP_CONNECT_REQ = 0x00040003; //UDP打洞请求消息CMD
	/**
	 * The reply code is the request code with bit 0x8000 set: 0x00040003 | 0x00008000 =
	 * 0x00048003. Every pair below keeps this rule, so a new pair should keep it too.
	 */
	public static final int UDP_CONNECT_RESP = 0x00048003;//UDP打洞应答消息CMD
	
	/**
	 * The P2P NAT commands take consecutive low halves 0x0201 to 0x0205, under the same upper half
	 * 0x0004 as the hole-punch pair above.
	 */
	public static final int P2P_NAT_GETPUBLICIP_REQ = 0x00040201;
	public static final int P2P_NAT_GETPUBLICIP_RESP = 0x00048201;
	
	public static final int P2P_NAT_RETRANSMIT_REQ = 0x00040202;
	public static final int P2P_NAT_RETRANSMIT_RESP = 0x00048202;
	
	public static final int P2P_NAT_SENDADDR_REQ = 0x00040203;
	public static final int P2P_NAT_SENDADDR_RESP = 0x00048203;
	
	public static final int P2P_NAT_DETECT_REQ=0X00040204;
	public static final int P2P_NAT_DETECT_RESP=0X00048204;
	
	public static final int P2P_NAT_CONE_TEST_REQ=0X00040205;
	public static final int P2P_NAT_CONE_TEST_RESP=0X00048205;
	/***************************** 系统 *******************************/
	public static final int SYS_HEART_REQ = 0x00020000;//心跳消息请求
	public static final int SYS_HEART_RESP = 0x00028000;//心跳消息回执
	/***************************** 登录 *******************************/
	/**
	 * 登录部分命令字
	 */
	public static final int USER_LOGIN_SVR_REQ = 0x00030101;
	public static final int USER_LOGIN_SVR_RESP = 0x00038101;


	public static final int USER_LOGINOUT_SVR_REQ = 0x00030102;
	public static final int USER_LOGINOUT_SVR_RESP = 0x00038102;
	
	/**
	 * Has no _RESP partner, and bit 0x8000 is clear, so by value it falls among the request codes.
	 */
	public static final int USER_LOGINOUT_OFFSITE = 0x00030103; //异地登录，被踢消息

	/**
	 * 本地接入服务器
	 */
	public static final int LDBL_QUERYSVR_REQ = 0x00040504;
	/**
	 * Shares upper half 0x0004 with the UDP and NAT codes and is told apart from them only by its
	 * low half 0x0504.
	 */
	public static final int LDBL_QUERYSVR_RESP = 0x00048504;
	
	/*******************************文本消息**************************/
	/**
	 * 文本聊天命令字
	 */
	public static final int SINGLE_TEXT_XMSG_REQ =0X00050701; //文字消息请求
	public static final int SINGLE_TEXT_XMSG_RESP=0X00058701;//文字消息应答
	/* *****************************END 文本消息********************************/

	/*******************************综合传送************************/
	/**
	 * 多用户文本聊天命令字呼叫
	 */
	public static final int SINGLE_TEXT_MSG_REQ = 0X00080701;
	/**
	 * Low half 0x0701 is also used by SINGLE_TEXT_XMSG_REQ (0x00050701) and MULTI_TEXT_XMSG_REQ
	 * (0x00070701); only the upper half separates these three.
	 */
	public static final int SINGLE_TEXT_MSG_RESP=0X00088701;
	/**
	 * Low half 0x0711 rather than 0x0701 marks this pair, which sits under upper half 0x0006.
	 */
	public static final int MULTI_TEXT_MSG_REQ = 0X00060711;
	public static final int MULTI_TEXT_MSG_RESP=0X00068711;

	public static final int MULTI_TEXT_XMSG_REQ = 0X00070701; //群文字消息请求
	public static final int MULTI_TEXT_XMSG_RESP=0X00078701;//群文字消息应答
	/**
	 * 推送
	 */
	public static final int PUSH_EXCHANGE_CARD=0x00050721;//交换名片通知
	public static final int PUSH_DYNAMIC_MSG=0x00050722;//动态信息通知
	/**
	 * The push codes have no response partner. PUSH_MULTI_TEAM and PUSH_MULTI_TEAM_2 share low
	 * half 0x0712 and differ only in their upper halves, 0x0007 and 0x0009.
	 */
	public static final int PUSH_MULTI_TEAM=0x00070712;//多人推送
	public static final int PUSH_MULTI_TEAM_2=0x00090712;//多人推送
	public static final int PUSH_SINGLE_TEAM=0x00080713;//推送
	
	/******************************美女直播*********************/
	public static final int CHAT_REGISTER_REQ = 0x000E0801;//呼叫注册, 0值正确
	/**
	 * All chat-room codes use upper half 0x000E. Their low halves run from 0x0801 to 0x0809 and
	 * then continue from 0x0811 to 0x0817, with no 0x0810, so check any new code against this
	 * list.
	 */
	public static final int CHAT_REGISTER_RESP= 0x000E8801;//呼叫注册消息回执
	
	public static final int CHAT_UNREGISTER_REQ = 0x000E0802;//呼叫注销, 0值正确
	public static final int CHAT_UNREGISTER_RESP= 0x000E8802;//呼叫注销消息回执
	
	public static final int CHAT_ROOMUSERCHG_REQ = 0x000E0803;//主动上报房间状态改变
	public static final int CHAT_ROOMUSERCHG_RESP= 0x000E8803;//主动上报房间状态改变
	
	public static final int CHAT_ROOMUSER_REQ = 0x000E0804;//主动上报房间内用户改变
	public static final int CHAT_ROOMUSER_RESP= 0x000E8804;//主动上报房间内用户改变
	
	public static final int CHAT_GETROOMUSERSTC_REQ = 0x000E0805;//获取房间状态信息
	public static final int CHAT_GETROOMUSERSTC_RESP= 0x000E8805;//获取房间状态信息
	
	public static final int CHAT_SWITCHVIDEO_REQ = 0x000E0806;//转换视频
	public static final int CHAT_SWITCHVIDEO_RESP= 0x000E8806;//转换视频
	
	public static final int CHAT_REQUESTVIDEO_REQ = 0x000E0807;//请求视频
	public static final int CHAT_REQUESTVIDEO_RESP= 0x000E8807;//请求视频
	
	public static final int CHAT_P2PUREG_REQ = 0x000E0808;//上报私有UDP注册地址
	public static final int CHAT_P2PUREG_RESP= 0x000E8808;//上报私有UDP注册地址
	
	public static final int CHAT_P2PVIDEOHEAD_REQ = 0x000E0809;//上报对方视频头
	public static final int CHAT_P2PVIDEOHEAD_RESP= 0x000E8809;//上报对方视频头
	
	public static final int CHAT_VIDEOHEAD_REQ = 0x000E0811;//上报自己视频头
	public static final int CHAT_VIDEOHEAD_RESP= 0x000E8811;//上报自己视频头
	
	public static final int CHAT_VIDEO_REQ = 0x000E0812;//上报视频数据
	public static final int CHAT_VIDEO_RESP= 0x000E8812;//上报视频数据
	
	public static final int CHAT_AUDIO_REQ = 0x000E0813;//上报音频数据
	public static final int CHAT_AUDIO_RESP= 0x000E8813;//上报音频数据
	
	public static final int CHAT_TEXT_REQ = 0x000E0814;//发送文本
	public static final int CHAT_TEXT_RESP= 0x000E8814;//发送文本
	
	public static final int CHAT_P2PVIDEO_REQ = 0x000E0815;//P2P上报视频数据
	public static final int CHAT_P2PVIDEO_RESP= 0x000E8815;//P2P上报视频数据
	
	public static final int CHAT_P2PAUDIO_REQ = 0x000E0816;//P2P上报音频数据
	public static final int CHAT_P2PAUDIO_RESP= 0x000E8816;//P2P上报音频数据
	
	public static final int CHAT_P2PREQUESTVIDEO_REQ = 0x000E0817;//P2P请求视频
	public static final int CHAT_P2PREQUESTVIDEO_RESP= 0x000E8817;//P2P请求视频
	//云心互动开始
	/*******************************IMSG 云心互动************************/
		public static final int INI_NAT_CONE_NOTIFY_REQ = 0x0004090D;//NAT锥形测试通知
		public static final int INI_NAT_CONE_NOTIFY_RESP= 0x0004890D;//NAT锥形测试通知
		/**
		 * The INI codes share upper half 0x0004 with the UDP, NAT and access-server commands, so
		 * their low halves 0x0901 to 0x0911 must stay distinct from 0x00xx, 0x02xx and 0x05xx.
		 */
		public static final int INI_SYS_REPORT_TYPE_REQ = 0x0004090E;//上报NAT类型
		public static final int INI_SYS_REPORT_TYPE_RESP= 0x0004890E;//上报NAT类型
		public static final int INI_CHANGE_NAT_INFO_REQ = 0x0004090F;//Nat切换
		public static final int INI_CHANGE_NAT_INFO_RESP= 0x0004890F;//Nat切换
		public static final int INI_ANS_CHANGE_NAT_INFO_REQ = 0x00040910;//应答Nat切换
		public static final int INI_ANS_CHANGE_NAT_INFO_RESP= 0x00048910;//应答Nat切换
		public static final int INI_INVITASK_REQ = 0x00040911;//镇上请求切换NAT
		public static final int INI_INVITASK_RESP= 0x00048911;//镇上请求切换NAT
		public static final int INI_PUSHASK_A_REQ = 0x00040902;//NAT切换询问(A答B)
		public static final int INI_PUSHASK_A_RESP= 0x00048902;//NAT切换询问(A答B)
		public static final int INI_PUSHASK_B_REQ = 0x00040906;//NAT切换询问(B答A)
		public static final int INI_PUSHASK_B_RESP= 0x00048906;//NAT切换询问(B答A)
		public static final int INI_PUSHASK_C_REQ = 0x0004090A;//NAT切换询问(C答A)
		public static final int INI_PUSHASK_C_RESP= 0x0004890A;//NAT切换询问(C答A)
		/**
		 * A, B and C each take four consecutive low bytes, in the order call ask, push ask, call
		 * answer, hang up: A uses 0x01 to 0x04, B 0x05 to 0x08 and C 0x09 to 0x0C. For example,
		 * INI_CALLANS_B_REQ is 0x00040907.
		 */
		public static final int INI_CALLASK_A_REQ = 0x00040901;//NAT切换呼叫(A答B)
		public static final int INI_CALLASK_A_RESP= 0x00048901;//NAT切换呼叫(A答B)
		public static final int INI_CALLASK_B_REQ = 0x00040905;//NAT切换呼叫(B答A)
		public static final int INI_CALLASK_B_RESP= 0x00048905;//NAT切换呼叫(B答A)
		public static final int INI_CALLASK_C_REQ = 0x00040909;//NAT切换呼叫(C答A)
		public static final int INI_CALLASK_C_RESP= 0x00048909;//NAT切换呼叫(C答A)
		public static final int INI_CALLANS_A_REQ = 0x00040903;//NAT通知切换(A接口)
		public static final int INI_CALLANS_A_RESP= 0x00048903;//NAT通知切换(A接口)
		public static final int INI_CALLANS_B_REQ = 0x00040907;//NAT通知切换(B接口)
		public static final int INI_CALLANS_B_RESP= 0x00048907;//NAT通知切换(B接口)
		public static final int INI_CALLANS_C_REQ = 0x0004090B;//NAT通知切换(C接口)
		public static final int INI_CALLANS_C_RESP= 0x0004890B;//NAT通知切换(C接口)
		public static final int INI_HUNG_A_REQ = 0x00040904;//NAT结束切换(A接口)
		public static final int INI_HUNG_A_RESP= 0x00048904;//NAT结束切换(A接口)
		public static final int INI_HUNG_B_REQ = 0x00040908;//NAT结束切换(B接口)
		public static final int INI_HUNG_B_RESP= 0x00048908;//NAT结束切换(B接口)
		/**
		 * Lower-case 0x0004090c is the same value as 0x0004090C, because hex digit case has no
		 * effect.
		 */
		public static final int INI_HUNG_C_REQ = 0x0004090c;//NAT结束切换(C接口)
		public static final int INI_HUNG_C_RESP= 0x0004890c;//NAT结束切换(C接口)
	/*******************************END IMSG 云心互动************************/
	
}
