/*
 * Shows the receipt for a finished card payment and offers two server calls: fetching the
 * signature image and asking for the receipt to be sent to a phone number the user types. onCreate
 * copies the transaction fields from the launching intent's extras into fields. initView binds
 * them, together with merchant data from regInfo and Consts, to the receipt layout. Both network
 * actions go through UnsPayWaitingDialog with a listener. Its doInBackground builds a request map
 * and returns 0 when the reply's resultCode is "0000" and 1 otherwise, and its OnComplete acts on
 * that code. The reply is kept in the shared map field between the two steps.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.MD5;

import java.util.HashMap;
import java.util.Map;

public class PayResultActivity extends BaseActivity{
	
	
	RelativeLayout rin1,rin2;
	EditText ed_mobile;
	TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13,tv_bank_id;
	Button button_back;
	TextView textview_title;
	
	String card_no,money,wz_ri_date,trace_num;
	/**
	 * True while the signature is hidden, so the next tv13 click shows it; false while it is
	 * visible, so the next click hides it.
	 */
	boolean signatureShown = true;
	String str_pinzheng,str_cankao,auth_no,trandate,trantime;
	String mername,merid,ter_id;
	/**
	 * Latest parsed reply, written by whichever listener's doInBackground ran last and read in its
	 * OnComplete; null when the parser returned nothing.
	 */
	Map<String,String> map=null;
	ImageView imgview;
	byte[] imageByteArr;
	/**
	 * Decoded signature kept after the first successful fetch, so later shows reuse it without
	 * another request.
	 */
	Bitmap bmpout=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		setContentView(R.layout.pay_result);
		
		// Without extras every transaction field stays null, and string concatenation in initView
		// then shows "null元" for the amount.
		Bundle bundle = this.getIntent().getExtras();
		
		if (bundle != null) 
		{
			card_no = bundle.getString("card_no");
			money = bundle.getString("money");
			wz_ri_date = bundle.getString("wz_ri_date");
			trace_num = bundle.getString("trace_num");
			str_pinzheng = bundle.getString("pinzheng");
			str_cankao = bundle.getString("cankao");
			auth_no = bundle.getString("auth_no");
			trandate = bundle.getString("trandate");
			trantime = bundle.getString("trantime");
			
		}
		
		Consts.currentTime = System.currentTimeMillis();
		initView();
	}

	private void initView() {
		rin1 = (RelativeLayout)findViewById(R.id.rin1);
		rin2 = (RelativeLayout)findViewById(R.id.rin2);
		// Leaves the receipt: logs a payByCard analytics event carrying the amount, then returns
		// 2002 to the caller, the same code the back key returns.
		rin2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(getApplicationContext(), "payByCard", money);
				setResult(2002);
				finish();
			}
		});
		// ed_mobile is assigned a few lines below; this handler reads it only at click time, after
		// initView has finished.
		rin1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String number = ed_mobile.getText().toString();
				if (TextUtils.isEmpty(number)) {
					Toast.makeText(PayResultActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				} else {
					// The number is not passed along here; mobileOnProcessListener.doInBackground
					// reads ed_mobile again itself.
					UnsPayWaitingDialog.getDlg(PayResultActivity.this,
							mobileOnProcessListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, true, 0,0,0);
				}
			}
		});
		ed_mobile = (EditText)findViewById(R.id.ed_mobile);
		tv1 = (TextView)findViewById(R.id.mername);
		tv2 = (TextView)findViewById(R.id.merid);
		tv3 = (TextView)findViewById(R.id.ter_id);
		tv4 = (TextView)findViewById(R.id.card_no);
		tv5 = (TextView)findViewById(R.id.money);
		tv6 = (TextView)findViewById(R.id.riqi_tv);
		tv7 = (TextView)findViewById(R.id.tv_cankao);
		tv8 = (TextView)findViewById(R.id.tv_pinzheng);
		tv9 = (TextView)findViewById(R.id.tv_trace_num);
		tv10 = (TextView)findViewById(R.id.tv_pici);
		tv11 = (TextView)findViewById(R.id.tv_auth_no);  
		tv12 = (TextView)findViewById(R.id.address);  
		tv_bank_id = (TextView)findViewById(R.id.tv_bank_id);
		tv13 = (TextView)findViewById(R.id.tv_btn);
		// toggles the signature image; loads it from the server on first show
		tv13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(signatureShown){
					// With a cached bitmap the image is shown directly; otherwise the fetch runs,
					// and its OnComplete shows the image and flips the state.
					if(bmpout!=null){
						imgview.setVisibility(View.VISIBLE);
						imgview.setImageBitmap(bmpout);
						tv13.setText("隐藏签名");
						signatureShown=false;
					}else{
						UnsPayWaitingDialog.getDlg(PayResultActivity.this,
								uploadFileOnProcessListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, true, 0,0,0);
					}
				}else{
					imgview.setVisibility(View.GONE);
					tv13.setText("查看签名");
					signatureShown=true;
				}
			}
		});
		
        imgview = (ImageView) findViewById(R.id.img_sign);
		
		// Terminal serial, address and bank name come from the shared Consts values, not from the
		// intent extras.
		tv1.setText(regInfo.getScompany());
		tv2.setText(regInfo.getMerchantId());
		tv3.setText(Consts.deviceSN);
		tv4.setText(ISOUtil.getAcctNum(card_no));
		tv5.setText(money + "元");
		tv6.setText(StringUtil.StrToStr(wz_ri_date));
		tv7.setText(str_cankao);
		tv8.setText(str_pinzheng);
		tv9.setText(trace_num);
		tv10.setText(ISOUtil.getData(this, "batchName"));
		tv11.setText(auth_no);
		tv12.setText(Consts.address);
		tv_bank_id.setText(Consts.bankName);
		TextView title = (TextView) this.findViewById(R.id.title_text);
		title.setText("电子签购单");
		LinearLayout layBack = (LinearLayout) this
				.findViewById(R.id.title_reback);
		// With the title-bar back control hidden, the screen is left through rin2 or the back key,
		// and both return 2002.
		layBack.setVisibility(View.INVISIBLE);
	}
	private UnsPayOnProcessListener uploadFileOnProcessListener = new UnsPayOnProcessListener() {
		public int doInBackground() {
			// Starts as failure; only a non-null reply whose resultCode equals "0000" turns it
			// into 0.
			int result = 1;
			Map<String, String> sendMap = new HashMap<String, String>();
			sendMap.put("pos_traceno", trace_num);
			sendMap.put("batch_number", ISOUtil.getData(PayResultActivity.this, "batchName"));
			// Merchant and terminal numbers come from MenuBusiness.query_mer("") rather than
			// regInfo; a missing merId or temId entry makes toString throw here.
			sendMap.put("merchant_no", MenuBusiness.query_mer("").get("merId").toString());
			sendMap.put("termianl_no", MenuBusiness.query_mer("").get("temId").toString());
			map = JsonParser.getAppTranImage(sendMap);
			if (map != null) {
				if (map.get("resultCode") != null) {
					if (map.get("resultCode").equals("0000")) {
						result = 0;
					}
				}
			}
			return result;
		}
		public void OnComplete(int result) {
			int res = result;
			if (res == 0) {
				// The reply's imageStream is Base64 text; it is decoded to bytes, then to a
				// Bitmap, which also fills the bmpout cache.
				imageByteArr = new Base64().decode(map.get("imageStream"));
				bmpout = BitmapFactory.decodeByteArray(imageByteArr, 0, imageByteArr.length);
				imgview.setVisibility(View.VISIBLE);
				imgview.setImageBitmap(bmpout);  
				tv13.setText("隐藏签名");
				signatureShown=false;
			} else if (res == 1 && map != null) {
				ISOUtil.showToast(PayResultActivity.this, map.get("resultMsg"));
				
			}
		}
	};
	
	private UnsPayOnProcessListener mobileOnProcessListener = new UnsPayOnProcessListener() {
		public int doInBackground() {
			int result = 1;
			Map<String, String> sendMap = new HashMap<String, String>();
			sendMap.put("tel", ed_mobile.getText().toString());
			sendMap.put("pos_traceno", trace_num);
			sendMap.put("batch_number", ISOUtil.getData(PayResultActivity.this, "batchName"));
			sendMap.put("merchant_no", MenuBusiness.query_mer("").get("merId").toString());
			sendMap.put("termianl_no", MenuBusiness.query_mer("").get("temId").toString());
			sendMap.put("shopperid", regInfo.getMerchantId());
			// The mac is the MD5 of these fields joined as name=value pairs in this fixed order,
			// ending with merchantKey. The key goes only into the digest and is never put in
			// sendMap, so changing the order or any value changes the mac.
			String str="shopperid="+regInfo.getMerchantId()+"&tel="+ed_mobile.getText().toString()+"&batch_number="+ISOUtil.getData(PayResultActivity.this, "batchName")
					+"&pos_traceno="+trace_num+"&merchant_no="
					+MenuBusiness.query_mer("").get("merId").toString()+"&termianl_no="+
					MenuBusiness.query_mer("").get("temId").toString()+"&merchantKey="+
					regInfo.getMerchantKey();
			
			String mac=new MD5().getMD5ofStr(str);
			sendMap.put("mac", mac);

			map = JsonParser.appSmsController(sendMap);
			if (map != null) {
				if (map.get("resultCode") != null) {
					if (map.get("resultCode").equals("0000")) {
						result = 0;
					}
				}
			}
			return result;
		}
		public void OnComplete(int result) {
			int res = result;
			if (res == 0) {
				ISOUtil.showToast(PayResultActivity.this, "签购单发送成功");
			} else if (res == 1 && map != null) {
				ISOUtil.showToast(PayResultActivity.this, map.get("resultMsg"));
			}
		}
	};

	/**
	 * Back sets 2002 and finishes; true is returned for every key code, so no key event falls
	 * through to default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(2002);
			finish();
			break;
		default:
			break;
		}
		return true;
	}

}
