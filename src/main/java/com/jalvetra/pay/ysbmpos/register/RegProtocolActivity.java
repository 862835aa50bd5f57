/*
 * Shows the registration agreement from a bundled HTML asset and lets the user continue only after
 * reading and accepting it. Scrolling the web view to its end sets isread and swaps the checkbox
 * drawable. Only after that does ticking the box update the agreement flag. The next button then
 * opens IndexActivity and closes this screen; until the flag is set it shows a reminder instead.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.pay.ysbmpos.IndexActivity;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.view.MyWebView;

public class RegProtocolActivity extends Activity implements CompoundButton.OnCheckedChangeListener{

	private TextView title;
	private MyWebView webView;
	private CheckBox regweb_checkbox;
	private Button next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reg_pro);
		
		initView();
	}

	private void initView() {
		title = (TextView)findViewById(R.id.textview_title);
		title.setText("注册协议");
		
		Button btn_back = (Button) findViewById(R.id.button_back);
		btn_back.setBackgroundColor(Color.TRANSPARENT);
		// The back button is restyled as a plain text button without drawables but still only
		// closes this screen.
		btn_back.setText("退出登录");
		btn_back.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		regweb_checkbox=(CheckBox)findViewById(R.id.regweb_checkbox);
		regweb_checkbox.setOnCheckedChangeListener(this);
		
		webView=(MyWebView)findViewById(R.id.webView);
		WebSettings ws=webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setSaveFormData(true);
		ws.setBuiltInZoomControls(true);
		// A plain WebViewClient keeps page navigation inside this view instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.loadUrl("file:///android_asset/mpos.html");
		
		next=(Button)findViewById(R.id.btn_log);
		next.setOnClickListener(listener);
		
		// Reaching the end marks the text as read, swaps in the checkbox drawable and unticks the
		// box. The user must therefore tick it again after reading for the agreement to count.
		webView.setBottomlisner(new MyWebView.onScrollChanged() {
			
			@Override
			public void onBottomChanged() {
				isread=true;
				regweb_checkbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cp_checkbox_sel, 0, 0, 0);
				regweb_checkbox.setChecked(false);			
			}
		});
		
	}
	
	/**
	 * isChecked1 is the agreement flag the next button reads. isread becomes true once the text
	 * has been scrolled to the end and is never reset.
	 */
	private boolean isChecked1=false;
	private boolean isread=false;
	
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.btn_log:
				// Goes by isChecked1, not by the checkbox itself, because the box can be ticked
				// before reading without setting the flag.
				if (isChecked1==false) {
					Toast.makeText(RegProtocolActivity.this, "请选择同意协议", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent=new Intent();
					intent.setClass(RegProtocolActivity.this, IndexActivity.class);
					startActivity(intent);	
					finish();
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Before the end is reached, the box still toggles on screen, but the flag stays false and
		// a please-read toast appears.
		if (isread) {
			if (isChecked) {
				isChecked1=true;
			}else {
				isChecked1=false;
			}
		}else {
			Toast.makeText(RegProtocolActivity.this, "请阅读完协议", Toast.LENGTH_SHORT).show();
		}
		
	}

}
