/*
 * Shows the phone number held in RegInfo and takes an SMS verification code. Submit only checks
 * that the code is exactly six characters, showing a toast otherwise, and then opens InfoActivity.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;
import com.jalvetra.pay.ysbmpos.utils.Utils;

public class InputIdeActivity extends Activity {

	private TextView title;
	private TextView tele;
	private EditText iden;
	private Button clear;
	private Button submit;
	private String telephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ISOUtil.setVector(this);
		setContentView(R.layout.activity_reg_tele_ide);

		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.textview_title);
		title.setText("验证码");
		tele = (TextView) findViewById(R.id.tv_reg_tele_ide);
		// The number is read from the RegInfo singleton, so it must already be set when this
		// screen opens.
		tele.setText(RegInfo.getInstance().getTel());

		iden = (EditText) findViewById(R.id.edtTxt_reg_tele_ide);
		clear = (Button) findViewById(R.id.btn_reg_clear);
		submit = (Button) findViewById(R.id.btn_reg_sub_tele);
		submit.setOnClickListener(listener);
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();

			switch (v.getId()) {
			case R.id.btn_reg_sub_tele:
				//校验短信验证码
				 if(6 != iden.getText().toString().length()){
					 Utils.showToast(InputIdeActivity.this, "请输入正确短信验证码");
					 return;
				 }
				
				 // The intent starts out empty and gets its target class only on the success path.
				 intent.setClass(InputIdeActivity.this, InfoActivity.class);
				 startActivity(intent);
				
				break;
			default:
				break;
			}
		}
	};

}
