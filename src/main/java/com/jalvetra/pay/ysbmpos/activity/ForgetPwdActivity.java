/*
 * Handles the first step of resetting a password by SMS. The send button checks for an
 * 11-character phone number and runs sendMsg inside a waiting dialog. On success it starts a
 * 60-second TimeCount that keeps the send button unclickable and shows the seconds left. The next
 * button checks for a 6-character code and runs ideMsg, which verifies the code against the same
 * phone number and on success opens SubmitPwdActivity with that number. Both tasks write the
 * shared return_map, which OnComplete then reads for messages.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity {
	private Button btn_next, btn_back, btn_send, btn_hint;
	private EditText edt_tel, edt_ide;
	private TextView title;
	private TimeCount timeCount;// 倒计时
	private String isSendFlag;
	/**
	 * Overwritten by whichever task last ran; each OnComplete reads the map its own doInBackground
	 * just set.
	 */
	Map<String, String> return_map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISOUtil.setVector(this);
		setContentView(R.layout.activity_forgetpwd1);
		isSendFlag ="0";
		initView();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from touching the button after the
		// screen is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.textview_title);
		title.setText("获取短信验证码");

		btn_back = (Button) findViewById(R.id.button_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		edt_tel = (EditText) findViewById(R.id.et_tel);
		
		edt_ide = (EditText) findViewById(R.id.et_code);
		
		btn_send = (Button) findViewById(R.id.bt_code);
		btn_send.setOnClickListener(listener);
		
		btn_next = (Button) findViewById(R.id.btn_log);
		btn_next.setOnClickListener(listener);

		LinearLayout ll_call_service = (LinearLayout) findViewById(R.id.ll_call_service);
		ll_call_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the CALL action, which places the call directly rather than opening the
				// dialer.
				Intent PhoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:400 000 0000"));
				startActivity(PhoneIntent);
			}
		});
	}

	View.OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt_code:
					// Only the trimmed length is checked: eleven characters pass, while inner
					// spaces count, so a number typed with spaces is rejected.
					if(edt_tel.getText().toString().trim().length() != 11){
						Toast.makeText(ForgetPwdActivity.this, "请输入合理的手机号码", Toast.LENGTH_SHORT).show();
						return ;
					}
					UnsPayWaitingDialog.getDlg(ForgetPwdActivity.this, sendMsg)
					.Show(R.layout.fullscreen_loading_indicator,
							R.style.help_dialog, false, 0, 0,
							0);
					break;
				case R.id.btn_log:
					// Requires exactly six characters after trimming.
					if(edt_ide.getText().toString().trim().length() != 6){
						Toast.makeText(ForgetPwdActivity.this, "请输入合理的验证码", Toast.LENGTH_SHORT).show();
						return ;
					}
					UnsPayWaitingDialog.getDlg(ForgetPwdActivity.this, ideMsg)
					.Show(R.layout.fullscreen_loading_indicator,
							R.style.help_dialog, false, 0, 0,
							0);
					break;
				}
			}
	};
	UnsPayOnProcessListener sendMsg = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {
			return_map = new HashMap<String, String>();
			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("tel", edt_tel.getText().toString().trim());
			
			return_map = JsonParser.sendMsg(send_map);
			
			ISOUtil.log("@@@@@@"+return_map);
			// Returns 0 for resultCode "0000", 1 for any other non-empty code, and 2 for a null
			// map or empty code; case 2 in OnComplete shows nothing.
			if (return_map != null && !TextUtils.isEmpty(return_map.get("resultCode"))) {
				if ("0000".equals(return_map.get("resultCode"))) {
					// 成功
					return 0;
				} else {
					return 1;
				}
			} else {
				return 2;
			}
		}

		@Override
		public void OnComplete(int result) {
			switch (result) {
			case 0:
				Toast.makeText(ForgetPwdActivity.this, "短信发送成功，请注意查收", Toast.LENGTH_SHORT).show();
				isSendFlag = "1";
				// 60000 ms in 1000 ms steps, so the label counts down about once per second until
				// onFinish re-enables sending.
				timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
				timeCount.start();
				break;
			case 1:
				// Failure text is read from "result_msg", while case 2 of ideMsg reads
				// "resultMsg".
				Toast.makeText(ForgetPwdActivity.this, return_map.get("result_msg"),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				break;
			default:
				break;
			}
		}
	};
	UnsPayOnProcessListener ideMsg = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {
			return_map = new HashMap<String, String>();
			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("smsCode", edt_ide.getText().toString().trim());
			// Sends the phone field as it is now, so changing it after the SMS was sent verifies
			// against the new number.
			send_map.put("tel", edt_tel.getText().toString().trim());
			
			return_map = JsonParser.ideMsg(send_map);
			ISOUtil.log("@@@@@@"+return_map);
			if (return_map != null && !TextUtils.isEmpty(return_map.get("resultCode"))) {
				if ("0000".equals(return_map.get("resultCode"))) {
					// 成功
					return 0;
				} else {
					return 1;
				}
			} else {
				return 2;
			}
		}

		@Override
		public void OnComplete(int result) {
			switch (result) {
			case 0:
				Intent intent = new Intent();
				// Passes the trimmed phone number under "tel"; this activity stays on the back
				// stack.
				intent.putExtra("tel", edt_tel.getText().toString()
						.trim());

				intent.setClass(ForgetPwdActivity.this,
						SubmitPwdActivity.class);
				ForgetPwdActivity.this.startActivity(intent);
				break;
			case 1:
				Toast.makeText(ForgetPwdActivity.this, return_map.get("result_msg"),
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				if (return_map != null) {
					Toast.makeText(ForgetPwdActivity.this, return_map.get("resultMsg"),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	

	
	/**
	 * 
	 * 定时器计算60秒
	 * 
	 */
	public class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		public void onFinish() {// 计时完毕时触发
			btn_send.setText("点击重发");
			btn_send.setClickable(true);
		}

		/**
		 * Integer division shows whole seconds: 59400 ms left displays "59秒". Clickability is set
		 * to false on every tick and restored only in onFinish.
		 */
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_send.setClickable(false);
			btn_send.setText(millisUntilFinished / 1000 + "秒");

		}
	}
}
