/*
 * Gathers, in one class of static members, the server paths, user-facing message texts, card
 * response code texts and app-wide settings that other classes read and write. Final strings are
 * fixed when compiled, while the non-final fields act as shared global state whose starting values
 * last until some code assigns new ones. The response-code map is filled once by a static block
 * when the class is first initialized. Nothing here needs an instance, and no field is declared
 * volatile or guarded by locking.
 */
package com.jalvetra.pay.ysbmpos.utils;

import com.jalvetra.pay.ysbmpos.bean.Config;
import com.jalvetra.pay.ysbmpos.common.ISO8583UnPayPackager;
import com.cylalix.demoLib.DeviceApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, so its fields are reached through the class name and exist once per
 * loaded class.
 */
public class Consts {

	/**
	 * Paths in this group are relative; the unread-count path ends with '?', so parameters can
	 * follow it directly, whereas the other three are bare and need a '?' before any query.
	 */
	public static final String MSG_PUSH_unreadInfo="/notReadCount?";
	public static final String MSG_PUSH_queryProfitMsg="/queryMsgList";
	public static final String MSG_PUSH_setIsRead="/isRead";
	public static final String MSG_PUSH_setSysIsRead="/isReadBySmallMerchantNo";

	public static final String URL_Apply_fixed_qrcode="/appFixedQrCodeUrl.htm?method=createFixedQrCodeUrl";

	/**
	 * Paths below come in three shapes: ones ending in '?', ones already carrying a '?method='
	 * query, and plain paths such as the recordAppController ones. For example, adding 'id=1'
	 * gives '/getAppTranImage.htm?id=1', but with URL_GetConfig it must become
	 * '/appLogin.htm?method=controlLogin&id=1', and with URL_queryLimit it must become
	 * '/recordAppController/balance.htm?id=1'.
	 */
	public static final String URL_AppTranImage = "/getAppTranImage.htm?";
	public static final String URL_GetConfig = "/appLogin.htm?method=controlLogin";
	public static final String URL_PIC = "";
	public static final String URL_Image_upload_regPhoto = "/uploadphoto.do?";
	public static final String URL_Image_upload_tracePhoto = "/saveImage.do?";
	public static final String URL_Image_upload_bankPhoto = "/saveTranCardImage.do?";
	public static final String findESignature = "/findESignature.do?";
	public static final String URL_Image_upload_reRegPhoto = "/updateAppPhoto.do?";
	public static final String URL_updatePwd = "/appLogin.htm?method=updatepassword";
	public static final String URL_addTer = "/appBundlingController.htm?method=devicenumbunding";
	public static final String URL_queryTerList = "/appBundlingController.htm?method=selectdevice";
	public static final String URL_refresh = "/appmerchantController.htm?method=querystatus";
	public static final String URL_queryRegInfo = "/appmerchantController.htm?method=queryshopper";
	public static final String URL_updateRegInfo = "/appmerchantController.htm?method=updateshopper";
	public static final String URL_login = "/appLogin.htm?method=merchantlogin";
	public static final String URL_reg = "/appmerchantController.htm?method=merchantreg";
	public static final String URL_sendMsg = "/appForgetPwd.htm?method=telvalidate";
	public static final String URL_ideMsg = "/appForgetPwd.htm?method=validateSmsCode";
	public static final String URL_queryLimit = "/recordAppController/balance.htm";
	public static final String URL_queryWithdraw = "/recordAppController/immediatelyMoney.htm";
	public static final String URL_withDrawal = "/recordAppController/t0withdraw.htm";
	public static final String URL_queryCurrentTrace = "/recordAppController/todayTradeRecord.htm";
	public static final String URL_cheakIde = "/appmerchantController.htm?method=ajaxtelid";
	public static final String URL_messagelist = "/appInformation.htm?method=findAppInformationTheme";
	public static final String URL_uploadPhoto = "/appphotoController.htm?method=uploadphoto";
	public static final String URL_feeInfo = "/appMerchantFee.htm?method=findMerchantFee";
	public static final String URL_bankList = "/bankController.htm?method=querybank";
	public static final String URL_bankBranchList = "/bankController.htm?method=querybankbranch";
	public static final String URL_SmsController = "/appSmsController.htm?method=sendAppTranSms";
	public static final String URL_queryHistoryTrace = "/recordAppController/historyTradeRecord.htm";
	public static final String URL_queryT0WithdrawRecord = "/recordAppController/t0withdrawRecord.htm";
	public static final String URL_BindAgent = "/qrCodeController.htm?method=qrCodeBind";
	public static final String URL_withDrawal_fee = "/appCommissionCotroller.htm?method=d0Commission";
	public static final String URL_messageitem = "/appInformation.htm?method=findAppInformationDetails";
	public static final String URL_shareOperator = "/appShare.htm?method=shareOperator";
	public static final String URL_qrMsgDetails = "/proxy/getOrderInfo";
	public static final String URL_tranMsgDetails = "/proxy/getMsgOrderInfo";
	public static final String URL_queryHistoryBilling = "/apptranT1/t_1.htm";
	public static final String URL_queryOperRecords = "/profitDraw.htm?method=queryOperRecords";

	//快捷
	public static final String QuickPayBankList="/quickPay/cardListQuery";//通过身份证获取信用卡的绑定的银行信息
	public static final String QuickPaySendMsg="/quickPay/sendMessage";//发送验证码
	public static final String QuickPayCreate="/quickPay/createOrder";//创建订单
	public static final String QuickPay="/quickPay/pay";//购物支付确认
	public static final String QuickPayInfoList="/quickPay/orderListQuery";//交易查询列表
	public static final String QuickPayUnbindBank="/quickPay/unBound";//绑定银行解绑
	public static final String QuickPayRuifu="/quickPay/ruifuPay";//瑞富代付

	//登录，解绑卡宝
	public static final String LoginByKabao= "/appAuthorization/appCutAuthorization.htm";
	public static final String GetUUid= "/appAuthorization/appAuthorizationLogin.htm";
	public static final String UnBindKabao= "/appAuthorization/appRemoveAuthorization.htm";//后台登录解绑
	public static final String BindKabao= "/appAuthorization/appAuthorization.htm?";//后台登录绑定卡宝
	public static final String BuyKaBaoCreateOrder= "/terminal/terminalBuyQrCodeApply";//购物下单
	public static final String BuyKaBaoQuestOrder= "/terminal/orderListQuery";//购物订单列表查询
	public static final String BuyKaBaoGetOrderInfo= "/terminal/getOrderInfo";//购物获取订单详情

	//实名认证
	public static final String ChengeUserInfo = "/recordAppController/editShopperPayInfo.htm?";//修改实名认证信息
	public static final String QuestUserInfo = "/recordAppController/shopperPayInfo.htm";//实名认证初始化
	public static final String model="148504140845426438561644512326434666302048536031929165680994939150392786777934290662765912341529824786974532946194356218824494392592754487978358757511031053399553087629966852034926006187534033182518689479050955430521352079215909572293790991435779658099929047249830767497052127466310116598178129593579671944733";
	public static final String pubkey="65537";
	public static final String checkVale="IWS/tmvtNvEAyb2M49rAtpg9qJvCRCe2rzESf5vzzZ9278ZIZJK2/U+3eKLI3WLNyClbW/fRrojv3FJqiSdnBbRmnEpTW+ocA45Q42y8QbpDnrel/+68UYGioIlxiZIRUGX56Sh9y/ZWr22KXJfeT61ZcXPVoDl+MYq9HGPBlxM=";

	/**
	 * Unlike the slash-prefixed paths, this one starts directly with a path segment and ends with
	 * '?'; CITY_BANK below also lacks a leading slash.
	 */
	public static final String REG_URL= "mpos_agent/appmerchantreg.htm?";

	public static final String OPEN_Reg="/appOpenReg.htm?method=merchantCA";//注册
	public static final String OPEN_Reg_SendSmsCode="/appOpenReg.htm?method=checkRegTel";//检测合作伙伴是否已注册，并发送短信验证码
	public static final String OPEN_Reg_CheckSmsCode="/appOpenReg.htm?method=checkRegInfo";//校验短信验证码是否正确
	public static final String OPEN_Reg_CheckRelIdentity="/appOpenReg.htm?method=checkRelIdentity";//校验身份证是否被使用
	public static final String ADD_TER_OPEN_REG="/appOpenReg.htm?method=devicenumbunding";//绑定设备
	public static final String LOGIN_OPEN_REG="/appLogin.htm?method=openMerchantLogin";//登录

	public static final String ORC_uploadIdCardInfo= "/appOpenRegOCR/uploadIdCardInfo.htm";//上传身份证信息
	public static final String ORC_uploadDebitCardInfo= "/appOpenRegOCR/uploadDebitCardInfo.htm";//上传借记卡信息
	public static final String ORC_updateIdCardInfo= "/appOpenRegOCR/updateIdCardInfo.htm";//修改身份证信息
	public static final String ORC_uploadCreditCardInfo= "/appOpenRegOCR/uploadCreditCardInfo.htm";//上传信用卡信息
	public static final String ORC_uploadSignInfo= "/appOpenRegOCR/uploadSignInfo.htm";//上传签名信息
	public static final String ORC_getNotPassStep= "/appOpenRegOCR/getNotPassStep.htm";//检测合作伙伴是否已注册，返回未完成步骤
	public static final String ORC_getMposMerchantFee= "/appOpenRegOCR/getMposMerchantFee.htm";//获取mpos商户手续费


	/**
	 * Fixed message texts; SYSTEM_ERROR and HTTP_RESPONSE_ERROR hold the same text, so the two
	 * cases cannot be told apart from the message alone.
	 */
	public static final String COMMUNICATION_ERROR = "通讯异常,请确认是否连接网络";
	public static final String SYSTEM_ERROR = "系统繁忙!";
	public static final String SERVICE_DATA_ERROR = "服务器返回数据异常";
	public static final String HTTP_RESPONSE_ERROR = "系统繁忙!";
	public static final String HTTP_CLIENT_ERROR = "数据提交格式异常";

	public static final String MSG_CANCEL = "取消";
	/**
	 * Holds the confirm text that pairs with MSG_CANCEL.
	 */
	public static final String MSG_CENTER = "确定";
	
	/**
	 * Zero amount written with two decimal places.
	 */
	public static final String MONEY_ZERO = "0.00";
	/**
	 * From here on, most fields are non-final, so any class may overwrite the starting values
	 * given here.
	 */
	public static String input_mode = "";
	/**
	 * Stays null until some code assigns a device instance, and calling a method on it before then
	 * throws NullPointerException.
	 */
	public static DeviceApi deviceApi = null;

	/**
	 * Starts as a prompt text, while deviceSN below starts as null, so the two need different
	 * checks before use.
	 */
	public static String deviceInfo = "请搜索连接设备";
	public static String deviceSN = null;//设备序列号
	public static int numPhone=0;
	/**
	 * Has no initializer, so it starts at 0L, the Java default for a long field.
	 */
	public static long currentTime;
	public static final String VERSION = "2.3.0";
	public static final String CITY_BANK = "page/financial/getCityList.action";

	/**
	 * Maps a response code to the text to show. Map.get returns null for any code with no entry,
	 * for example '08' or '16', so callers need a fallback text. Entries also cover success codes
	 * such as '00' and '11', so having a key does not mean the code failed. The field is not
	 * final, so the whole map can be replaced at runtime.
	 */
	public static Map<String,String> fail_map = new HashMap<String, String>();
	static{
		fail_map.put("00", "交易成功");
		fail_map.put("01", "交易失败，请检查发卡行或卡内余额，或换卡重试");
		fail_map.put("02", "交易失败，请检查发卡行或卡内余额，或换卡重试");
		fail_map.put("03", "无效商户，请联系客服");
		fail_map.put("04", "风险卡片，请联系客服或换卡重试");
		fail_map.put("05", "交易失败，请联系发卡行检查卡信息，或换卡重试");
		fail_map.put("06", "交易失败，请联系发卡行或稍后重试，或换卡重试");
		fail_map.put("07", "风险卡片，请联系客服或换卡重试");
		fail_map.put("09", "交易失败，请稍后重试或换卡重试");
		// Code '10' reports a partly approved amount rather than a plain failure, so the remaining
		// sum still has to be collected.
		fail_map.put("10", "部分金额批准，请收取余额");
		fail_map.put("11", "交易成功，VIP客户");
		fail_map.put("12", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("13", "交易金额受限，请联系发卡行或小额交易，或换卡重试");
		fail_map.put("14", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("15", "交易失败，无此发卡方请换卡重试");
		fail_map.put("19", "交易失败，请稍后重试或换卡重试");
		fail_map.put("20", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("21", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("22", "交易失败，请稍后重试或联系客服");
		fail_map.put("23", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("25", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("30", "交易失败，请检查卡和设备，稍后重试或联系客服");
		fail_map.put("31", "交易失败，请联系发卡方或换卡重试");
		fail_map.put("33", "交易失败，请联系发卡方或换卡重试");
		fail_map.put("34", "风险卡片，请联系客服或换卡重试");
		fail_map.put("35", "风险卡片，请联系客服或换卡重试");
		fail_map.put("36", "风险卡片，请联系客服或换卡重试");
		fail_map.put("37", "风险卡片，请联系客服或换卡重试");
		fail_map.put("38", "密码错误超限，请联系发卡行或换卡重试");
		fail_map.put("39", "交易失败，请稍后正确刷卡或换卡重试");
		fail_map.put("40", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("41", "风险卡片，请联系客服或换卡重试");
		fail_map.put("42", "风险卡片，请联系客服或换卡重试");
		fail_map.put("43", "风险卡片，请联系客服或换卡重试");
		fail_map.put("44", "交易失败，请联系发卡行或稍后正确刷卡");
		fail_map.put("45", "交易失败，IC卡请插卡交易，交易过程勿拔卡");
		fail_map.put("51", "余额不足，小额交易或换卡重试");
		fail_map.put("52", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("53", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("54", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("55", "密码错误，请稍后重试或换卡重试");
		fail_map.put("56", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("57", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("58", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("59", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("60", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("61", "交易金额受限，请联系发卡行或小额交易，或换卡重试");
		fail_map.put("62", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("63", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("64", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("65", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("66", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("67", "风险卡片，请联系客服或换卡重试");
		fail_map.put("68", "交易失败，请联系发卡行或稍后重试");
		fail_map.put("75", "密码错误超限，请联系发卡行或换卡重试");
		fail_map.put("77", "请检查设备或联系客服");
		fail_map.put("79", "请检查设备或联系客服");
		fail_map.put("80", "交易失败，请稍后重试或换卡重试");
		fail_map.put("90", "交易失败，请联系发卡行或稍后重试");
		fail_map.put("91", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("92", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("93", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("94", "交易失败，请联系发卡行或稍后重试");
		fail_map.put("95", "交易失败，请联系发卡行或稍后重试");
		fail_map.put("96", "交易失败，请联系发卡行或稍后重试");
		fail_map.put("97", "交易失败，请联系客服");
		fail_map.put("98", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("99", "密码错误，请稍后重试或换卡重试");
		fail_map.put("A0", "交易失败，请联系客服或稍后重试");
		fail_map.put("A1", "交易失败，请联系发卡行或换卡重试");
		fail_map.put("A2", "有缺陷的成功，请联系发卡行");
		fail_map.put("A3", "资金到账号无此账户，请联系发卡行");
		fail_map.put("A4", "有缺陷的成功，请联系发卡行");
		fail_map.put("A5", "有缺陷的成功，请联系发卡行");
		fail_map.put("A6", "有缺陷的成功，请联系发卡行");
		fail_map.put("A7", "安全处理失败，请联系客服");
		// 自定义返回码信息
		fail_map.put("1000", "网络异常，请稍后通过交易查询确认是否成功");
		fail_map.put("N1", "交易失败，请断开设备重新连接稍后再试");
		fail_map.put("W1", "交易失败，不支持该银行卡，请换卡重试");
		fail_map.put("W2", "交易失败，暂不支持外卡，请换卡重试");
		fail_map.put("R1", "风险交易，请联系客服或换卡重试");
	}
	/**
	 * These three are non-final, so they hold 800, 480 and 1.5 only until some code assigns the
	 * real screen values.
	 */
	public static int SCREEN_HEIGHT = 800;//屏幕高
	public static int SCREEN_WIDTH = 480;//屏幕宽
	public static float SCREEN_DENSITY = 1.5f;//屏幕密度

	/**
	 * Base addresses from here to URL are non-final and mostly start empty, so code reading them
	 * before they are assigned works with an empty base.
	 */
	public static String HOST_URL = "https://www.payhost.example/";

	public static String URL_SHARE = "";//分享信息
	public static String URL_IMAGE = "";
	public static String URL_IMAGE_GET = "";
	public static String URL_KABAO_PAGE = "";
	public static String URl_MSG_PUSH = "";
	public static String MOTO_MERCHANT = "";
	public static String URL_QUCIK_PAY = "";
	public static String URL = "";
	public static String TMS_SOCKET = "";//远程监控
	/**
	 * Plain int paired with the TMS_SOCKET host string, which starts empty.
	 */
	public static int TMS_SOCKET_POT = 3344;//远程监控
	/**
	 * U8URl and ESIGNATURE start with the same address, but they are separate fields, so assigning
	 * one leaves the other unchanged.
	 */
	public static String U8URl = "http://report.cardhost.example:8080/mpos_esignature";//电子签章
	public static String URL_MPOS_ACCOUNT = "http://172.22.30.66:8083/MPOS_Account";//刷卡交易
	public static String ESIGNATURE = "http://report.cardhost.example:8080/mpos_esignature";//获取用户电子签名
	public static String URL_getCityList = "/appReg.htm?method=findparam";//获取城市列表
	/**
	 * The QP_ paths are final while the neighbouring URl_getTranFee is not, so only the latter can
	 * be reassigned.
	 */
	public static final String QP_getUrl = "/proxy/qrCodeApply.action";//二维码申请
	public static final String QP_queryTraceList = "/proxy/query_qr_code_traninfo";//查询二维码交易流水
	public static final String QP_VERSION = "A_1.0.0";
	public static final String QP_sendMSMToken = "/proxy/andLogin?";
	public static String URl_getTranFee = "/proxy/getTranFee";//获取交易费率
	public static String QP_URL = "http://172.22.30.66:8080/mpos_qrcode";//二维码上传

	/**
	 * Both start at their Java defaults, 0 and false, written out explicitly.
	 */
	public static int type = 0;
	public static boolean isConnected = false;

	public static String URL_CardBin="http://bmp.payhost.example/web_cardbin/cardbin/get.uns?";//银行卡bin请求链接
	public static String URL_VERSION = "http://download.app-updates.example/appdownload/mpos_ver.txt";//版本文件
	/**
	 * Boolean wrapper, not a primitive: if null is assigned, any read that unboxes it, such as an
	 * if test, throws NullPointerException.
	 */
	public static Boolean isIntime = false;//当前网络是否为最新
	public static boolean formu8 = false;//是否从签名界面跳转
	public static int flag = 2;//[记账比]
	public static String rate = "";
	public static String rate_Max = "";
	public static String singRate = "";
	public static int pageSize = 50;
	public static final String MPOS_Account_Tran_Info="/proxy/queryMsgInfo";
	public static String pwd = "";//无密版短信密码
	public static String mDeviceAddress = "";
	/**
	 * isFinish and set_envire hold flag values as strings such as "1" rather than numbers or
	 * booleans, so comparisons need equals, since == compares references.
	 */
	public static String isFinish = "1";
	public static String set_envire = "1";

	public static int photoPosition = 0;//0为身份证正面

	public static String address = "";//详细地址
	public static String longitud = "";//经度
	public static String latitude = "";//纬度

	/**
	 * Stays null until a packager is assigned; calling a method on it before then throws
	 * NullPointerException.
	 */
	public static ISO8583UnPayPackager saveinputPackager = null;

	public static String bankName = "";//信用卡的所属银行

	/**
	 * terList starts empty, so reading terList.get(terPosition) before any entry is added throws
	 * IndexOutOfBoundsException, even at position 0.
	 */
	public static int terPosition = 0;//终端列表的第几个
	public static List<String> terList = new ArrayList<String>();

	/**
	 * Created once when the class is initialized; since the field is not final, assigning a new
	 * Config replaces the earlier object for every later reader.
	 */
	public static Config config=new Config();//投放配置记录
}
