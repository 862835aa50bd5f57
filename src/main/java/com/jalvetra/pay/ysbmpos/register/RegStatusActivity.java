/*
 * Shows the merchant's registration review result, choosing the layout from the status in the
 * shared RegInfo. Status "0" shows the passed details at once. Status "2" first asks the server
 * for a fresh status and reason, and any other status shows the waiting layout. Refresh repeats
 * that request at most once per countdown of about ten seconds, run on a background thread.
 * reRegist sends a re-registration request and, on success, opens Re_RegRealnameActivity with the
 * last rejection message. Result code 11 from that screen closes this one.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Utils;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class RegStatusActivity extends BaseActivity {

	RegInfo regInfo = RegInfo.getInstance();
	TextView title,tv_resultpass_type,tv_resultpass_name,tv_resultpass_idcard,tv_resultpass_bankcard,tv_checkunpass_reason;
	Button button_back;
	private Map<String, String> send_map;
	private Map<String, String> resultMap;
	/**
	 * Placeholder status that matches neither "0" nor "2" until a refresh succeeds.
	 */
	private String status = "3";
	private String msg;
	/**
	 * Refresh throttle counter: 11 means a refresh may start now, and lower values are the seconds
	 * left to wait.
	 */
	int refresh = 11;
	
	UnsPayOnProcessListener Refreshlistener =  new UnsPayOnProcessListener() {

		// Sends send_map, which holds shopperid and also tel once a re-registration request has
		// run. The reply maps to 0, 1 or 2 the same way as the other requests here.
		@Override
		public int doInBackground() {
			resultMap = JsonParser.Refresh(send_map);
			if (resultMap != null&&"0000".equals(resultMap.get("rspCode"))) {
				return 0;
			} else if (resultMap != null&&"1111".equals(resultMap.get("rspCode"))) {
				return 1;
			} else {
				return 2;
			}
		}

		@Override
		public void OnComplete(int ret) {
			if (ret == 0) {
				// status and msg are kept for later: msg goes to the re-registration screen, and
				// status is also saved into RegInfo so the next onCreate picks the matching
				// layout.
				status = resultMap.get("status");
				msg = resultMap.get("rspMsg");
				regInfo.setStatus(resultMap.get("status"));
				regInfo.setName(resultMap.get("name"));
				regInfo.setIdentityId(resultMap.get("idNo")); 
				regInfo.setBankCard(resultMap.get("bankNo"));
				regInfo.setShopperType(resultMap.get("shopperType"));
				regInfo.setScompany(resultMap.get("scompany"));
				// The three status checks are disjoint, so exactly one layout is set: "0" passed,
				// "2" rejected with its reason, anything else waiting.
				if(!"2".equals(status) && !"0".equals(status)){
					setContentView(R.layout.check_result_waiting);
				}
				if("2".equals(status)){
					setContentView(R.layout.check_result_unpass);
					tv_checkunpass_reason = (TextView)findViewById(R.id.tv_checkunpass_reason);
					tv_checkunpass_reason.setText(msg);
				}
				if("0".equals(status)){
					setContentView(R.layout.check_result_pass);
					tv_resultpass_type = (TextView)findViewById(R.id.tv_resultpass_type);
					tv_resultpass_name = (TextView)findViewById(R.id.tv_resultpass_name);
					tv_resultpass_idcard = (TextView)findViewById(R.id.tv_resultpass_idcard);
					tv_resultpass_bankcard = (TextView)findViewById(R.id.tv_resultpass_bankcard);
					setData();
				}
				// InitView must follow every setContentView, because each layout brings new title,
				// back and service views that need their text and listeners again.
				InitView();
			} else {
				// Any failed request, timeout included, falls back to the waiting layout without
				// showing a message.
				setContentView(R.layout.check_result_waiting);
				InitView();
			}
		}
	};
	UnsPayOnProcessListener Re_realname = new UnsPayOnProcessListener() {
		
		@Override
		public int doInBackground() {
			// Adds tel to the shared send_map, so later refresh requests also carry it.
			send_map.put("tel", regInfo.getTel());
			resultMap = JsonParser.Re_reg(send_map);
			if (resultMap != null&&"0000".equals(resultMap.get("rspCode"))) {
				return 0;
			} else if (resultMap != null&&"1111".equals(resultMap.get("rspCode"))) {
				return 1;
			} else {
				return 2;
			}
		}
		
		@Override
		public void OnComplete(int ret) {
			if (ret ==0) {
				Intent intent = new Intent(RegStatusActivity.this, Re_RegRealnameActivity.class);
				// msg holds the rspMsg of the last successful refresh, or null if none has run on
				// this screen.
				intent.putExtra("msg", msg);
				startActivityForResult(intent, 11);
			}else if (ret == 1) {
				Toast.makeText(RegStatusActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(RegStatusActivity.this, resultMap.get("rspMsg"), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request parameters shared by both requests, starting with the merchant id from RegInfo.
		send_map = new HashMap<String, String>();
		send_map.put("shopperid", regInfo.getMerchantId());
		// A stored "0" is shown straight from RegInfo, and "2" is refreshed first so the rejection
		// reason can be shown.
		if ("0".equals(regInfo.getStatus())) {
			setContentView(R.layout.check_result_pass);
			tv_resultpass_type = (TextView)findViewById(R.id.tv_resultpass_type);
			tv_resultpass_name = (TextView)findViewById(R.id.tv_resultpass_name);
			tv_resultpass_idcard = (TextView)findViewById(R.id.tv_resultpass_idcard);
			tv_resultpass_bankcard = (TextView)findViewById(R.id.tv_resultpass_bankcard);
			setData();
			InitView();
		}else if ("2".equals(regInfo.getStatus())) {
			UnsPayWaitingDialog.getDlg(this, Refreshlistener).Show(R.layout.fullscreen_loading_indicator, 
					R.style.help_dialog, false,0, 0, 0);
		}else{
			setContentView(R.layout.check_result_waiting);
			// On the waiting path, a non-empty name is copied into scompany in RegInfo.
			if(!TextUtils.isEmpty(regInfo.getName())){
				regInfo.setScompany(regInfo.getName());
			}
			InitView();
		}
	}
	public void InitView(){
		title = (TextView)findViewById(R.id.textview_title);
		title.setText("查看审核结果");
		
		button_back = (Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		findViewById(R.id.ll_call_service).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.callCustomerService(RegStatusActivity.this);
			}
		});
		
	}
	public void Refresh(View v){
		// Trace: at 11 a refresh starts and the counter drops to 10. The thread then lowers it
		// once per second down to 0, and a press during that time reports the remaining seconds.
		// Once it reaches 0, the next press resets it to 11 and refreshes again.
		if(refresh == 0){
			refresh = 11;
		}
		if(refresh !=11){
			Toast.makeText(this, "您刷新的过于频繁，请于"+refresh + "秒之后刷新", Toast.LENGTH_SHORT).show();
		}else{
			refresh --;
			// Counts the throttle down in the background so the main thread is not blocked while
			// waiting.
			new Thread(){
				@Override
				public void run() {
					while (refresh !=0) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						refresh --;
					}
				}
			}.start();
			UnsPayWaitingDialog.getDlg(this, Refreshlistener).Show(R.layout.fullscreen_loading_indicator, 
					R.style.help_dialog, false,0, 0, 0);
		}
	}
	public void reRegist(View v){
		UnsPayWaitingDialog.getDlg(this, Re_realname).Show(R.layout.fullscreen_loading_indicator, 
				R.style.help_dialog, false,0, 0, 0);
	}
	public void Exit(View v){
		exit();
	}
	/**
	 * Fills the passed layout from RegInfo, so its four text views must have been looked up first.
	 * Shopper type "0" shows as an individual merchant; any other value shows as an enterprise
	 * merchant.
	 */
	private void setData() {
		if ("0".equals(regInfo.getShopperType())) {
			tv_resultpass_type.setText("个人商户");
		}else{
			tv_resultpass_type.setText("企业商户");
		}
		// Hides the first character of the name: a three-character name "ABC" shows as "*BC".
		tv_resultpass_name.setText("*"+regInfo.getName().substring(1));
		String id = regInfo.getIdentityId();
		tv_resultpass_idcard.setText(id);
		tv_resultpass_bankcard.setText(ISOUtil.getAcctNum(regInfo.getBankCard()));
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen when the re-registration screen opened with request 11 returns result
		// code 11.
		if(requestCode==11&&resultCode==11)
		   finish();
		super.onActivityResult(requestCode, resultCode, data);
	};
	/**
	 * Asks for confirmation first. Confirming starts IndexActivity with the extra "exit" and calls
	 * ISOUtil.cleanVector, while cancelling just dismisses the dialog.
	 */
	private void exit(){
		new CustomDialog(this, "您是否确定要退出卡宝商户端App?")
		.setRightButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = new Intent(RegStatusActivity.this, IndexActivity.class);
				i.putExtra("exit", "exit");
				startActivity(i);
				ISOUtil.cleanVector();
			}
		})
		.setLeftButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.showDialog();
	}
}
