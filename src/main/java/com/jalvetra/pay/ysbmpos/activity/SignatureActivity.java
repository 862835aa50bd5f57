/*
 * Collects a handwritten signature, uploads it, and then carries the card transaction on to a
 * result or failure screen. A pad dialog opened in onCreate hands back a bitmap, which is
 * compressed to PNG and sent Base64-encoded by a waiting-dialog worker. The handler then chains
 * further workers by message code. 1001 sends the saved transaction packet, 1002 asks whether the
 * upload landed, and 1003 asks whether the payment went through. The workers share stream,
 * attemptCount, inputPackager and the reply maps, so each step relies on the one before it having
 * filled them. A location client runs alongside and stops after its first fix.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.util.MyLogger;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.common.ISO8583UnPayPackager;
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.linkcardposservice.UnionPayCardLinkCardPosService;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;
import com.jalvetra.pay.ysbmpos.view.dialog.WritePadDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import vpos.signature.BitmapConvertor;
import vpos.signature.DialogListener;

/**
 * 手写签名页面：采集签名图片并上传，随后完成交易流程。
 */
public class SignatureActivity extends BaseActivity 
{
	// 签名
	private String signature = "";		
	// 生成文件路径
	private String bmpFilePath = "/sdcard";
	
	private BitmapConvertor convertor;
	// 签名背景签名图
	ImageView img;
	private Button handWrite_finish;
	private Bitmap signBitmap;
	/**
	 * PNG bytes of the latest signature. They are written by the pad callback and read by the
	 * upload worker, so an upload may only start after the callback has filled this.
	 */
	ByteArrayOutputStream stream;
	/**
	 * Starts at 1 and is raised once per upload run. The first upload makes it 2 and the third
	 * makes it 4, which is the value the failure branches compare against before giving up with
	 * result 4001.
	 */
	int attemptCount=1;

	String orderId;
	String orderTime;
	WritePadDialog writeTabletDialog;
	
	String tran_num;
	String tran_date;
	String tran_time;
	String tran_type;
	String tran_flag;
	String tran_id;
	private String card_no;
	
	String pinzheng;
	
	private String cankao;
	
	private String auth_no;
	private String money;
	private String wz_ri_date;
	
	
	//定位
		private LocationClient locationClient = null;
		public BDLocationListener myListener = new MyLocationListener();
		
		String longitud;
		String latitude;

	
	
	
		Intent intent = new Intent();
		/**
		 * Reply of the last upload. OnComplete reads its resultMsg when the server answers with an
		 * unlisted code.
		 */
		Map<String,String> map = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		
		if (bundle != null) {
			tran_num = bundle.getString("trace_num");
			tran_date = bundle.getString("tran_date");
			tran_time = bundle.getString("tran_time");
			tran_type = bundle.getString("tran_type");
			tran_flag= bundle.getString("tran_flag");
			card_no = bundle.getString("card_no");
			money= bundle.getString("money");
			wz_ri_date= bundle.getString("wz_ri_date");
			pinzheng= bundle.getString("pinzheng");
			
		}
		// Location starts before the pad is shown, so a fix can arrive while the user is still
		// signing.
		getMap();
		convertor = new BitmapConvertor(SignatureActivity.this, bmpFilePath);
			writeTabletDialog = new WritePadDialog(SignatureActivity.this, new DialogListener() {

				// Runs when the pad delivers a signature. Each new signature replaces the stored
				// bytes and starts a fresh upload run.
				@Override
				public void refreshActivity(Object object) {
					// 接收传递过来bitmap图像对象
					signBitmap = (Bitmap) object;

					// 将签名图像压缩为PNG字节流
					stream = new ByteArrayOutputStream();
					// PNG is lossless, so Android ignores the quality argument of 40 here and the
					// bytes depend only on the bitmap.
					signBitmap.compress(Bitmap.CompressFormat.PNG, 40, stream);
					
					UnsPayWaitingDialog.getDlg(SignatureActivity.this, uploadFileOnProcessListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
				}
			},signature, tran_id, card_no, money);
			writeTabletDialog.show();
			// Together with onKeyDown swallowing every key, this keeps the user on the pad until a
			// signature is given.
			writeTabletDialog.setCancelable(false);
			
}

	private UnsPayOnProcessListener uploadFileOnProcessListener = new UnsPayOnProcessListener(){
		
		@Override
		public int doInBackground() {
			int rt = -1;
			attemptCount++;
			Map<String, String> params = new HashMap<String, String>();
			
			byte[] signatureBytes = stream.toByteArray();
			
			params.put("version", "2.3.0");
			params.put("type", "A");
			params.put("tran_date", tran_date);
			params.put("tran_time", tran_time);
			params.put("currentLocation", Consts.address);
			params.put("pos_traceno", tran_num);
			params.put("batch_number", ISOUtil.getData(SignatureActivity.this,"batchName"));
			// Merchant and terminal numbers come from the stored merchant record. A record without
			// these keys makes toString throw inside the worker.
			params.put("merchant_no", MenuBusiness.query_mer("").get("merId").toString());		//商户号
			params.put("termianl_no", MenuBusiness.query_mer("").get("temId").toString());			//终端号
			params.put("tranStream", Base64.encode(signatureBytes));
			
			map = JsonParser.uploadFile(params);
			
			// Reply codes map to outcomes: "0000" gives 0, "1111" gives 1 and "2222" gives 2. Any
			// other non-null reply gives 3, and a null reply gives 4. For example, a reply with
			// resultCode "9999" yields 3 and its resultMsg is shown.
			if((map != null && map.get("resultCode") != null && map.get("resultCode").equals("0000")))//成功
			{
				rt = 0;
			}else if((map != null && map.get("resultCode") != null && map.get("resultCode").equals("1111")))//失败
			{
				rt = 1;
			}else if((map != null && map.get("resultCode") != null && map.get("resultCode").equals("2222")))//出错
			{
				rt = 2;
			}else if(map != null){
				rt = 3;						//其他返回码
			}else{
				rt = 4;						//上传服务器失败
			}
			
			return rt;
		}
		@Override
		public void OnComplete(int result) {
			// Success moves on to the transaction step through the handler rather than calling it
			// directly.
			if(result==0){
				Message msg = handler.obtainMessage(1001);
				handler.sendMessage(msg);
				
			}else if(result==1){
				
				// When the limit is hit, finish is requested but the retry toast below is still
				// shown in the same call.
				if(attemptCount==4){
					ISOUtil.showToast(SignatureActivity.this, "超过次数限制");
					SignatureActivity.this.setResult(4001);
					finish();
				}
				ISOUtil.showToast(SignatureActivity.this, "上传图片失败!，请重试");
				
			}else if(result==2){
				if(attemptCount==4){
					ISOUtil.showToast(SignatureActivity.this, "超过次数限制");
					SignatureActivity.this.setResult(4001);
					finish();
				}
				ISOUtil.showToast(SignatureActivity.this, "上传图片出错!");
			}else if(result==3){
				
				if(attemptCount==4){
					ISOUtil.showToast(SignatureActivity.this, "超过次数限制");
					SignatureActivity.this.setResult(4001);
					finish();
				}
				ISOUtil.showToast(SignatureActivity.this, map.get("resultMsg"));
			}else if(result==4){
				Message msg = handler.obtainMessage(1002);
				handler.sendMessage(msg);
			}
		}
	};
	
	/**
	 * Each message code opens a new waiting dialog running a different worker. 1001 sends the
	 * transaction, 1002 checks the upload status and 1003 checks the payment status.
	 */
	public final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1001) {
				UnsPayWaitingDialog.getDlg(SignatureActivity.this, ylkOnProcessListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
			}else if(msg.what == 1002){
				UnsPayWaitingDialog.getDlg(SignatureActivity.this, isTrueListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
			}else if(msg.what == 1003){
				UnsPayWaitingDialog.getDlg(SignatureActivity.this, isTrueListener1).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
			}			

		}
	};
	/**
	 * Response packet of the transaction step. It is read by that step's OnComplete and by the
	 * failure branch of the payment status check, where it can still be null.
	 */
	ISO8583UnPayPackager inputPackager = null;
	private UnsPayOnProcessListener ylkOnProcessListener = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {
			// Defaults to 3, so an exception or a missing response is handled as an unknown
			// outcome and leads to the payment status query.
			int ret = 3;
			try {
				
				// Sends the packet saved earlier in Consts and blocks until the response is
				// parsed.
				inputPackager = UnionPayCardLinkCardPosService.getInstance().consumeTransfer(Consts.saveinputPackager);//组包发送
				if(inputPackager!=null){
					// In ISO 8583, field 39 is the response code. "00" means approved and any
					// other non-empty value is treated as a decline.
					String str = inputPackager.getFieldValue(39);
					MyLogger.getLogger().d("@@@@@@@@@@@39========"+str);
					if(!TextUtils.isEmpty(str) && str !=null){
						if("00".equals(str)){
							ret = 0;
						}else{
							ret = 1;//交易被拒绝
						}
					}else{
						ret = 3;
					}
				}else{
					ret = 3;
				}
				
			} catch (Exception e) {
			}
			return ret;
		}

		@Override
		public void OnComplete(int loginCode) {
			// Approval clears both static fields of the card service before leaving, so they are
			// not reused for the next transaction.
			if (loginCode == 0) {
				
				UnionPayCardLinkCardPosService.instance = null;
				UnionPayCardLinkCardPosService.iso8583Service = null;;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("card_no", card_no);
				bundle.putString("money", money);
				bundle.putString("wz_ri_date", wz_ri_date);
				// The voucher number passed on is the trace number, not the pinzheng extra
				// received in onCreate.
				bundle.putString("pinzheng", tran_num);
				bundle.putString("trace_num", tran_num);
				bundle.putString("trandate", tran_date);
				bundle.putString("trantime", tran_time);
				
				// Field 37 is the retrieval reference and field 38 the authorization code. An
				// empty field is passed on as an empty string.
				if(!TextUtils.isEmpty(inputPackager.getFieldValue(37))){
					MyLogger.getLogger().e("37null==" + inputPackager.getFieldValue(37));
					bundle.putString("cankao", inputPackager.getFieldValue(37));
				}else{
					MyLogger.getLogger().e("37null==" + inputPackager.getFieldValue(37));
					bundle.putString("cankao", "");
				}
				
				if(!TextUtils.isEmpty(inputPackager.getFieldValue(38))){
					bundle.putString("auth_no", inputPackager.getFieldValue(38));
				}else{
					bundle.putString("auth_no","");
				}
				
			    intent.putExtras(bundle);
				intent.setClass(SignatureActivity.this, PayResultActivity.class);
				startActivityForResult(intent, 1000);
				
			}else if(loginCode==1){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("card_no", card_no);
				bundle.putString("money", money);
				bundle.putString("wz_ri_date", wz_ri_date);
				bundle.putString("trace_num", tran_num);
				// The decline screen receives the field 39 code so it can show why the card was
				// refused.
				bundle.putString("code", inputPackager.getFieldValue(39));
				intent.putExtras(bundle);
				intent.setClass(SignatureActivity.this, PayFailActivity.class);
				startActivityForResult(intent, 1000);
				
			}else{
				// Outcome 3 (no response, or an exception) is settled by asking the server for the
				// payment status.
				UnionPayCardLinkCardPosService.instance = null;
				UnionPayCardLinkCardPosService.iso8583Service = null;
				Message msg = handler.obtainMessage(1003);
				handler.sendMessage(msg);
			}
		}
	};
	Map<String, String> return_info1 = new HashMap<String,String>();
	private UnsPayOnProcessListener isTrueListener1 = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {
			// Defaults to 2, so an exception during the query counts as a failed lookup.
			int ret = 2;
			try {
				Map<String, String> send = new HashMap<String, String>();
				String orderTime = getsysTime();
				// The order id is "UNS" followed by the 14-digit timestamp. Both are locals here,
				// unlike the upload status worker, which stores them in fields.
				String orderId = "UNS"+orderTime;

				send.put("orderId", orderId);
				send.put("orderTime", orderTime);
				send.put("batchNumber", ISOUtil.getData(SignatureActivity.this,"batchName"));
				send.put("posTraceNo", ISOUtil.getData(SignatureActivity.this,"traceNum"));
				send.put("terminalNo", MenuBusiness.query_mer("").get("temId").toString());
				send.put("merchantNo",MenuBusiness.query_mer("").get("merId").toString());

				// The MAC input repeats the request fields as key=value pairs joined by '&' in the
				// same order, then appends the merchant key. Only the MD5 of that string is sent,
				// never the key itself.
				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("orderId="+orderId);
				sBuffer.append("&orderTime="+orderTime);
				sBuffer.append("&batchNumber="+ISOUtil.getData(SignatureActivity.this,"batchName"));
				sBuffer.append("&posTraceNo="+ISOUtil.getData(SignatureActivity.this,"traceNum"));
				sBuffer.append("&terminalNo="+MenuBusiness.query_mer("").get("temId").toString());
				sBuffer.append("&merchantNo="+MenuBusiness.query_mer("").get("merId").toString());
				sBuffer.append("&merchantKey="+"MERCHANT_KEY_PLACEHOLDER");
				String mac = MD5.getMD5ofStr(sBuffer.toString());

				send.put("mac", mac);
				ISOUtil.log("@@@@send" + send);

				return_info1 = JsonParser.payStatus(send);
				// "0000" gives 0, any other non-null reply gives 1 and a null reply gives 2. Both
				// 1 and 2 lead to the failure screen.
				if (return_info1 != null && "0000".equals(return_info1.get("resultCode"))) {
					ret = 0;
				} else if (return_info1 != null && !"0000".equals(return_info1.get("resultCode"))) {
					ret = 1;
				}else{
					ret=2;
				}
			} catch (Exception e) {
			}
			
			return ret;
		}

		@Override
		public void OnComplete(int loginCode) {
			if (loginCode == 0) {
				
				UnionPayCardLinkCardPosService.instance = null;
				UnionPayCardLinkCardPosService.iso8583Service = null;
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("card_no", card_no);
				bundle.putString("money", money);
				bundle.putString("wz_ri_date", wz_ri_date);
				bundle.putString("trace_num", tran_num);
				bundle.putString("str_pinzheng", tran_num);
				bundle.putString("trandate", tran_date);
				bundle.putString("trantime", tran_time);
				intent.putExtras(bundle);
				intent.setClass(SignatureActivity.this, PayResultActivity.class);
				startActivityForResult(intent, 1000);
				
				
			}else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("card_no", card_no);
				bundle.putString("money", money);
				bundle.putString("wz_ri_date", wz_ri_date);
				bundle.putString("trace_num", tran_num);
				// The packet is null when the transaction got no response, so the failure screen
				// then receives a null code.
				bundle.putString("code", inputPackager != null ? inputPackager.getFieldValue(39) : null);
				intent.putExtras(bundle);
				intent.setClass(SignatureActivity.this, PayFailActivity.class);
				startActivityForResult(intent, 1000);
				
			}
		}
	};
	
	
	
	Map<String, String> return_info = new HashMap<String,String>();
	private UnsPayOnProcessListener isTrueListener = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {
			int ret = 2;
			try {
				Map<String, String> send = new HashMap<String, String>();
				// Stores the order time and id in fields before building the same signed request
				// as the payment status query.
				orderTime = getsysTime();
				orderId = "UNS"+orderTime;

				send.put("orderId", orderId);
				send.put("orderTime", orderTime);
				send.put("batchNumber", ISOUtil.getData(SignatureActivity.this,"batchName"));
				send.put("posTraceNo", ISOUtil.getData(SignatureActivity.this,"traceNum"));
				send.put("terminalNo", MenuBusiness.query_mer("").get("temId").toString());
				send.put("merchantNo",MenuBusiness.query_mer("").get("merId").toString());

				StringBuffer sBuffer = new StringBuffer();
				sBuffer.append("orderId="+orderId);
				sBuffer.append("&orderTime="+orderTime);
				sBuffer.append("&batchNumber="+ISOUtil.getData(SignatureActivity.this,"batchName"));
				sBuffer.append("&posTraceNo="+ISOUtil.getData(SignatureActivity.this,"traceNum"));
				sBuffer.append("&terminalNo="+MenuBusiness.query_mer("").get("temId").toString());
				sBuffer.append("&merchantNo="+MenuBusiness.query_mer("").get("merId").toString());
				sBuffer.append("&merchantKey="+"MERCHANT_KEY_PLACEHOLDER");
				String mac = MD5.getMD5ofStr(sBuffer.toString());

				send.put("mac", mac);

				return_info = JsonParser.uploadStatus(send);
				// "0000" gives 0. A non-null reply other than "1114" gives 1. "1114", a null reply
				// or an exception gives 2. OnComplete treats 1 and 2 the same way.
				if (return_info != null && "0000".equals(return_info.get("resultCode"))) {
					ret = 0;
				} else if (return_info != null && !"1114".equals(return_info.get("resultCode"))) {
					ret = 1;
				}else{
					ret=2;
				}
				
			} catch (Exception e) {
				MyLogger.getLogger().e("uploadStatus error: " + e);
				// Clearing the reply makes OnComplete fall back to the generic retry message.
				return_info = null;
			}
			return ret;
		}

		@Override
		public void OnComplete(int loginCode) {
			if (loginCode == 0) {
				// Once the upload is confirmed, an image named after tran_id in the kabao folder
				// is deleted if it exists, and the flow continues to the transaction step.
				File file = new File(Environment
						.getExternalStorageDirectory().toString() + "/kabao",
						tran_id+ ".jpg");
				if(file.exists()){
				file.delete();
				}
				Message msg = handler.obtainMessage(1001);
				handler.sendMessage(msg);
				
				
			}else{
				// This branch does not raise attemptCount. It only checks the count left by the
				// upload runs.
				if(attemptCount==4){
					ISOUtil.showToast(SignatureActivity.this, "超过次数限制");
					SignatureActivity.this.setResult(4001);
					finish();
				}
				String resultMsg = return_info != null ? return_info.get("resultMsg") : null;
				Toast.makeText(SignatureActivity.this, TextUtils.isEmpty(resultMsg) ? "查询上传状态失败，请重试" : resultMsg,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	 /**
	  * 获取系统当前时间
	  * 
	  * @return
	  */
	 public String getsysTime() {
		 // The pattern gives 14 digits. A new formatter is built on every call because
		 // SimpleDateFormat is not thread-safe and this is called from background workers.
		 SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		 return df.format(new Date());
	 }
	 
	 
	 /**
		 * 启动百度定位
		 */
		private void getMap(){
			locationClient = new LocationClient(this);
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
			option.setOpenGps(true);//是否打开GPS
			option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
			option.setPriority(2);//设置定位优先级
			option.setProdName("LocationDemo"); //设置产品线名称
			// The client asks again every 5000 ms until the listener receives a fix and stops it.
			option.setScanSpan(5000);//设置发起定位请求间隔时间为5000ms
			option.setIsNeedAddress(true);//返回定位结果包含地址信息
			locationClient.setLocOption(option);
			locationClient.registerLocationListener(myListener);    //注册监听函数
			locationClient.start();
			locationClient.requestLocation();
		}
		/**
		 * 监听类
		 * 记录经纬度后停止定位
		 */
		public class MyLocationListener implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null){
					longitud = String.valueOf(location.getLongitude());//经度
					latitude = String.valueOf(location.getLatitude());//纬度
					// Stopping and nulling the client after the first non-null fix means onDestroy
					// has nothing left to stop.
					if(locationClient != null && locationClient.isStarted()){
		    			locationClient.stop();
		    			locationClient = null;
		    		}
				}
			}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	   switch(keyCode)
	   { 
	   case KeyEvent.KEYCODE_BACK: //返回键
		   Toast.makeText(SignatureActivity.this, "请签名！！！", Toast.LENGTH_SHORT).show();
	   break;
		case KeyEvent.KEYCODE_MENU:
		default:break;
		}

	// Returning true consumes every key, not only back and menu, so no key can leave the signing
	// screen.
	return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode. Children returning 2002 or 4001 both end
		// this screen with result 2001, and any other result leaves it open.
		switch (resultCode) {
		case 2002:
			this.setResult(2001);
			writeTabletDialog.dismiss();
			finish();
			break;
		case 4001:
			this.setResult(2001);
			writeTabletDialog.dismiss();
			finish();
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing avoids a leaked window when the activity is
		// destroyed.
		if (writeTabletDialog != null && writeTabletDialog.isShowing()) {
			writeTabletDialog.dismiss();
		}
		// Stops the client only if no fix arrived. Otherwise the listener has already stopped and
		// cleared it.
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void startActivityForResult( Intent intent, int requestCode, Bundle options) {
		// The two-argument startActivityForResult calls above reach this overload, so every child
		// screen is launched with this activity locked to portrait.
		if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.startActivityForResult(intent, requestCode, options);
	}
	
}
