/*
 * Gathers fixed values written into message fields, with byte or short types matching the widths
 * in Cmd. For example, LEN_CALL_TYPE and LEN_CALL_STYLE are 1 and the call values are bytes, while
 * LEN_SVR_Type is 2 and the server-type values are shorts. Strings are encoded as GBK, where an
 * ASCII character takes one byte and a common Chinese character takes two. NAT types 0 to 2 agree
 * with KEY_NATTYPE_* in IKeyValue.
 */
package com.jalvetra.uu.cmd;

/**
 * 与消息数据有关的协议值
 */
public interface IMsgValue {

	/**
	 * 在消息中字符串编码
	 */
	public static final String STRING_ENCODE = "GBK";
	
	/**
	 * 上下文状态 改变是否在房间
	 */
	/**
	 * 切换房间
	 */
	public static final byte V_CHANGED_OUT_ROOM = 0;
	public static final byte V_CHANGED_IN_ROOM= 1;
	/**
	 * 互动状态 音视频
	 */
	public static final byte V_OPER_VIDEO_TYPE_ON = 1;
	/**
	 * Video and audio share one operation-type value range: 1/0 switch video and 2/3 switch audio.
	 * Audio off is therefore 3, not 0, and a 0 means video off.
	 */
	public static final byte V_OPER_VIDEO_TYPE_OFF= 0;
	
	public static final byte V_OPER_AUDIO_TYPE_ON = 2;
	public static final byte V_OPER_AUDIO_TYPE_OFF = 3;
	
	/**
	 * 用户控制 开关开关
	 */
	public static final byte V_VALUE_OPENAUDIO = 1;
    /**
     * Unlike the operation types, audio and video both use 1 for open and 0 for closed here, so
     * the field holding the value must itself say which medium it controls.
     */
    public static final byte V_VALUE_CLOSEAUDIO = 0;
    public static final byte V_VALUE_OPENVIDEO = 1;
    public static final byte V_VALUE_CLOSEVIDEO = 0;

	/**
	 * 呼叫类型
	 */
	/** 音频通话 */
	public static final byte V_CALLTYPE_AUDIO = 1;
	/** 视频通话 */
	public static final byte V_CALLTYPE_VIDEO = 2;
	
	/**
	 * 呼叫与被呼叫标识 
	 */
	/** 被呼叫状态标识 */
	public static final byte V_CALLSTYLE_BY = 2;
	/** 主动呼叫状态标识 */
	public static final byte V_CALLSTYLE_CALL = 1;
	
	/**
	 * 用户UDP通信确定
	 */
	/** 在服务器上收发话单 */
	public static final short V_GETCTRLSVR_TWOVALID = 0;
	
	/** 呼叫状态 */
	/** Udp打洞成功 */
	public static final short V_UDP_STA_SUCCESS = 0;
	/** Udp打洞失败，拒绝 */
	public static final short V_UDP_STA_REFUSE = 1;
	/** 未建立 */
	public static final short V_UDP_STA_UNCONN = 2;
	
	/** Udp打洞类型 */
	/** 直接连接 */
	public static final short V_UDP_OT_CONN = 0;
	/** 通过服务器收发话单 */
	public static final short V_UDP_OT_UNCONN = 1;
	
	/** 消息命令类型 */
	/** 取消 */
	public static final byte V_CMD_TYPE_CANCEL = 0;
	/** 请求或查询 */
	public static final byte V_CMD_TYPE_OUERY = 1;
	
	/** 状态 */
	/** 成功 */
	public static final byte V_STATUS_SUCCESS = 0;
	
	/** 账号服务器类型 */
	/** 控制服务器 */
	public static final short V_GETCTRLSRVADDR = 3;
	/** 接入服务器 */
	public static final short V_GETACCESSSRVADDR = 4;
	
	/**
	 * NAT 类型
	 */
	/** 全锥型 */
	public static final short V_NAT_TYPE_FULL = 0;
	/** 对称型 */
	public static final short V_NAT_TYPE_SYMMETRIC = 1;
	/** 限制型 */
	public static final short V_NAT_TYPE_RESTRICTED = 2;

	/** 呼叫应答 */
	/** 接受 */
	public static final byte V_CALLREPLY_ACCEPT = 1;
	/** 拒绝 */
	public static final byte V_CALLREPLY_DECLINE = 0;
}
