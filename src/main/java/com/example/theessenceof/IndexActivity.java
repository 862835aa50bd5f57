/*
 * Hosts the main tab screen. A Frame helper builds four tabs from parallel arrays of fragment
 * classes, labels and icons, and opens at the tab index passed in the "key" extra, or 0 when there
 * are no extras. A Back press must be repeated within two seconds to finish the activity.
 */
package com.example.theessenceof;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.example.theessenceof.util.Frame;
import com.facebook.react.R;

/**
 * 程序的首页
 *
 */
public class IndexActivity extends FragmentActivity {
	Frame frame;
	/**
	 * fragmentArray, mTextviewArray and mImageViewArray are parallel: entry i of each forms tab i,
	 * so they must keep the same length and order.
	 */
	private Class fragmentArray[] = { OneFragment.class, TwoFragment.class,
			ThreeFragment.class, ForeFragment.class };
	private String mTextviewArray[] = { "滑动v4", "等待耗时", "输入金额", "更多" };
	private int mImageViewArray[] = { R.drawable.abc_dialog_material_background_dark,
			R.drawable.abc_dialog_material_background_light, com.jalvetra.uu.net.R.drawable.abc_edit_text_material,
			R.drawable.abc_ic_ab_back_mtrl_am_alpha};
	private long exitTime = 0;
	Bundle bundle;
	int index=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature id 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(com.jalvetra.uu.net.R.layout.abc_expanded_menu_layout);
		bundle = getIntent().getExtras();//得到跳转到该Activity是传递过来的值
		if(bundle!=null){
			index = bundle.getInt("key");
		}
		frame = new Frame(this, fragmentArray, mTextviewArray,
				mImageViewArray);
		//初始化主页面
		
		frame.initView(android.R.id.tabhost, getSupportFragmentManager(),
				com.jalvetra.uu.net.R.id.realtabcontent, bundle, com.jalvetra.pay.ysbmpos.R.drawable.anim_circle_128_11,
				com.jalvetra.uu.net.R.layout.abc_search_dropdown_item_icons_2line,
				com.jalvetra.uu.net.R.id.txt_indicator, com.jalvetra.uu.net.R.id.img_indicator,index);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean flag;
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			String str = frame.getCurrentTag();
			// A null or empty tag still consumes the Back press without exiting.
			if(str!=null&&!"".equals(str)){
				if(str.equals(mTextviewArray[0])||str.equals(mTextviewArray[1])||str.equals(mTextviewArray[2])||str.equals(mTextviewArray[3])){
					// Example: a first press at time t shows the hint and sets exitTime to t. A
					// second press at t+1500 ms is within 2000 ms and finishes the activity; one
					// at t+2500 ms shows the hint again.
					if((System.currentTimeMillis() - exitTime) > 2000){
						Toast.makeText(this, "再按一次退出程序",Toast.LENGTH_SHORT).show();
						exitTime = System.currentTimeMillis();
					} else {
						this.finish();
					}
					
				}
			}
			// Back returns true whether or not the activity finished, so the default Back handling
			// never runs.
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
}
