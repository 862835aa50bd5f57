/*
 * A terminal-management menu that opens either the add-terminal screen or the terminal list. Both
 * are started with startActivityForResult and the same request code. The back button finishes
 * without a result. The hardware back key first sets result code 1000 so the caller can tell this
 * screen was left that way.
 */
package com.jalvetra.pay.ysbmpos.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;

public class TerminalActivity extends BaseActivity {

	private Button back;
	
	private TextView title;
	private TextView tv_ter_add,tv_ter_list;
	
	/**
	 * One request code is shared by both child screens, so results from them cannot be told apart
	 * by code alone.
	 */
	private int requestCode = 1000;
	private int responseCode = 1000;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ter_manager);
		System.out.println("@@@@@@@@@@@@@3");
		initView();
	}
	//初始化view
	private void initView(){
		title = (TextView)this.findViewById(R.id.textview_title);
		tv_ter_add = (TextView)this.findViewById(R.id.tv_ter_add);
		tv_ter_list = (TextView)this.findViewById(R.id.tv_ter_list);
		System.out.println("@@@@@@@@@@@@@4");
		title.setText("终端管理");
		tv_ter_add.setOnClickListener(listener);
		tv_ter_list.setOnClickListener(listener);
		back = (Button)this.findViewById(R.id.button_back);
		back.setOnClickListener(listener);
	}
	
	//按钮点击监听
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			switch(v.getId()){
			case R.id.button_back:
				TerminalActivity.this.finish();
				break;
			case R.id.tv_ter_add:
				// The "flag" extra set to true is the only difference between this launch of
				// DeviceManagerActivity and a plain one.
				bundle.putBoolean("flag",true);
				intent.putExtras(bundle);
				intent.setClass(TerminalActivity.this, DeviceManagerActivity.class);
				startActivityForResult(intent, requestCode);
				break;
			case R.id.tv_ter_list:
				intent.setClass(TerminalActivity.this, ListTerActivity.class);
				startActivityForResult(intent, requestCode);
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sets the result before finishing, and false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			setResult(responseCode,intent);
			finish();
		}
		return false;
	}	

	
}
