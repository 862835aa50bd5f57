/*
 * Shows the terminals registered to the stored phone number. onCreate calls initView first,
 * because the completion step writes into the list and count views. It then opens a waiting dialog
 * driven by queryListener. That listener's doInBackground step sends the tel to
 * JsonParser.queryTerList and turns the reply code into a small int. Its OnComplete step uses that
 * int to fill the list or report failure. The reply is passed between the two steps through the
 * return_info field.
 */
package com.jalvetra.pay.ysbmpos.device;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.TerListAdapter;
import com.jalvetra.pay.ysbmpos.bean.AskTerInfo;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.bean.TerInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListTerActivity extends Activity implements View.OnClickListener{

	private ListView mListView;
	private Button back;
	
	String flag;

	private TextView tv_title;

	/**
	 * Created only after a successful query; until then the list has no adapter.
	 */
	TerListAdapter adapter = null;

	/**
	 * Replaced, not appended to, by the parsed terminal list when the query succeeds.
	 */
	List<TerInfo> mTerInfos = new ArrayList<TerInfo>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listterminal);
		initView();

		UnsPayWaitingDialog.getDlg(this, queryListener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
	}
	
	//初始化view
	private void initView(){
		tv_title = (TextView)this.findViewById(R.id.textview_title);
		tv_title.setText("设备列表");
		
		mListView = (ListView)findViewById(R.id.pull_refresh_list);
		tv_ter_count = (TextView) this.findViewById(R.id.tv_ter_count);
		back = (Button)this.findViewById(R.id.button_back);
		back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_back:
			ListTerActivity.this.finish();
			break;
		}
	}
	
	/**
	 * Written by doInBackground and read by OnComplete only when the result is 0, so a null reply
	 * is never dereferenced there.
	 */
	AskTerInfo return_info = new AskTerInfo();
	private TextView tv_ter_count;
	UnsPayOnProcessListener queryListener = new UnsPayOnProcessListener() {
		@Override
		public int doInBackground() {
			// Starts at 2 so that a null reply, an empty code or any code other than "0000" and
			// "1001" all end as 2.
			int ret = 2;
			Map<String, String> send_map = new HashMap<String, String>();
			send_map.put("tel", RegInfo.getInstance().getTel());
			System.out.println("@@@@@"+send_map);
			return_info = JsonParser.queryTerList(send_map);
			System.err.println("@@@@"+return_info);
			if (return_info == null || TextUtils.isEmpty(return_info.getCode())) {
				ret = 2;
			}else{
				if ("0000".equals(return_info.getCode())) {
					ret = 0;
				} else if("1001".equals(return_info.getCode())) {
					// OnComplete has no case for 1, so it takes the default failure branch just as
					// 2 does.
					ret = 1;
				}
			}
			return ret;
		}

		@Override
		public void OnComplete(int ret) {
			switch (ret) {
			case 0:
				// Replaces the field with the parsed list so the adapter and the activity hold the
				// same list.
				mTerInfos= return_info.getTerInfos();
				adapter = new TerListAdapter(ListTerActivity.this, mTerInfos);
				mListView.setAdapter(adapter);
				tv_ter_count.setText(return_info.getCount());
				Toast.makeText(ListTerActivity.this, "查询成功", Toast.LENGTH_SHORT).show();
				break;
		
			default:
				Toast.makeText(ListTerActivity.this, "失败", Toast.LENGTH_SHORT).show();
				// On failure the count view shows a retry prompt instead of a number, and the list
				// keeps whatever adapter it had.
				tv_ter_count.setText("请重新尝试");
				break;
			}
		}

	};
}
