/*
 * Builds a settings-style tab with four parts: a label that opens the tabbed home screen with
 * "key" 2, a text field that shows the soft keyboard while focused and hides it otherwise, a list
 * of two sample items drawn by a generic adapter, and two radio buttons kept mutually exclusive by
 * hand. The flag_button array mirrors which radio button is checked and is always updated together
 * with the buttons.
 */
package com.example.theessenceof;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.theessenceof.adapter.Bean;
import com.example.theessenceof.adapter.CommonAdapter;
import com.example.theessenceof.adapter.ViewHolder;
import com.example.theessenceof.util.KeyBoardUtils;
import com.jalvetra.uu.net.R;

import java.util.ArrayList;
import java.util.List;

public class ForeFragment extends Fragment {
	LinearLayout main;
	private String[]_str={"修改密码","关于版本"};
	private List<Bean> mDatas=new ArrayList<Bean>();
	private CommonAdapter<Bean> mAdapter;
	RadioButton rd1,rd3;
	/**
	 * flag_button[0] tracks rd1 and flag_button[1] tracks rd3; exactly one is true, starting with
	 * rd1.
	 */
	boolean []flag_button={true,false};
	EditText edit;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		main=(LinearLayout)inflater.inflate(R.layout.abc_activity_chooser_view, null);
		TextView tv=(TextView) main.findViewById(R.id.textView1);
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent();
		    	Bundle bun=new Bundle();
		    	// IndexActivity reads this "key" extra and passes it to its Frame as the starting
		    	// tab index.
		    	bun.putInt("key", 2);
		    	i.setClass(getActivity(), IndexActivity.class);
		    	i.putExtras(bun);
		    	startActivity(i);
			}
		});
		edit=(EditText) main.findViewById(R.id.editText1);
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					
				KeyBoardUtils.openKeybord(
						edit, getActivity());
				} else {
	
					KeyBoardUtils
							.closeKeybord(edit, getActivity());
				}
			}
		});
		// Fills mDatas before the adapter is built from it.
		initDatas();
		ListView listView=(ListView) main.findViewById(R.id.ListView_titil);
		mAdapter = new CommonAdapter<Bean>(getActivity(), mDatas,
				R.layout.abc_list_menu_item_radio)
		{
			@Override
			public void convert(ViewHolder helper, Bean item)
			{
				// setImageResource takes getPhone() as a drawable resource id.
				helper.setText(R.id.title, item.getTitle());
				helper.setImageResource(R.id.icon, item.getPhone());
			}

		};
		listView.setAdapter(mAdapter);
		rd1=(RadioButton) main.findViewById(R.id.radio0);
		rd3=(RadioButton) main.findViewById(R.id.radio1);
		// Both buttons use the same listener class, which branches on the clicked view's id.
		rd1.setOnClickListener(new ItemOnclickListener());
		rd3.setOnClickListener(new ItemOnclickListener());
		return main;
	}
	/**
	 * 模拟数据
	 */
	private void initDatas()
	{
		Bean bean=new Bean("美女一只","http://172.22.201.245:8080/uns/icon01.png",R.drawable.abc_btn_check_to_on_mtrl_000,"20130240122");
		mDatas.add(bean);
		bean=new Bean("美女一捆","http://172.22.201.245:8080/uns/icon02.png",R.drawable.abc_btn_check_to_on_mtrl_015,"20130240122");
		mDatas.add(bean);
	}
	private class ItemOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) { 
			switch (v.getId()) {
			case R.id.radio0:// 修改密码
			    // Acts only when this button is not already the selected one, so clicking the
			    // selected button changes nothing; otherwise it checks this button, unchecks the
			    // other and flips both flags.
			    if(!flag_button[0]){
					rd1.setChecked(true);
					rd3.setChecked(false);
					flag_button[0] = true;
					flag_button[1] = false;
				}
				break;
			case R.id.radio1:// 关于版本
				    if(!flag_button[1]){
						rd1.setChecked(false);
						rd3.setChecked(true);
						flag_button[0] = false;
						flag_button[1] = true;
					}
				break;
			}

		}

	}


}
