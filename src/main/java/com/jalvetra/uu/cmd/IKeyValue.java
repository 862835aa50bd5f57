/*
 * Holds string keys for passing values by name, plus small numeric codes for NAT, device and test
 * types. String keys match only exactly, so mixed casings such as "userID", "nickName" and
 * "roomid" must be used as written here.
 */
package com.jalvetra.uu.cmd;

public interface IKeyValue {
	/**
	 * 呼叫类型
	 */
	public static final String KEY_CALL_TYPE = "callType";
	/**
	 * 索引id
	 */
	public static final String KEY_CTRLID = "ctrlId";
	/**
	 * 呼叫唯一标识
	 */
	public static final String KEY_INDEXID = "indexId";
	/**
	 * 是否P2P
	 */
	public static final String KEY_ISP2P = "isP2P";
	/**
	 * NAT类型
	 */
	public static final short KEY_NATTYPE_FULL = 0;
	public static final short KEY_NATTYPE_SYMMETRIC = 1;
	public static final short KEY_NATTYPE_RESTRICTED = 2;
	/**
	 * Values 0 to 2 agree with V_NAT_TYPE_* in IMsgValue (full 0, symmetric 1, restricted 2); 3
	 * exists only here.
	 */
	public static final short KEY_NATTYPE_RESTRICTEDPORT = 3;
	/**
	 * Action
	 */
	public static final String KEY_ACTION_ACCEPT = "accept";
	
	public static final String KEY_ACTION_CALL = "call";
	/**
	 * 设备类型
	 */
	public static final byte P2PNAT = 1;
	/**
	 * Device types start at 1 while test types start at 0, so 0 is a valid TESTNAT but not a
	 * device type.
	 */
	public static final byte  P2PLOCAL=2;
	public static final byte CHATROOM=3;
	/**
	 * 测试类型
	 */
	public static final byte TESTNAT = 0;
	public static final byte TESTLOCAL = 1;
	/**
	 * 测试类型的键
	 */
	public static final String KEY_TT = "testType";
	
	public static final String KEY_IS_CALLED = "isCalled";

	/**
	 *用户user信息 
	 */
	public static final String KEY_USER_ID = "userID";
	public static final String KEY_USER_NAME = "userName";
	public static final String KEY_USER_MOBILE = "userMobile";
	public static final String KEY_USER_NICKNAME = "nickName";
	public static final String KEY_USER_REMARKNAME = "remarkName";
	public static final String KEY_PHOTO_URI = "photoUri";
	
	/**
	*修改房间
	*/
	public static final String KEY_ROOM_ID = "roomid";
}
