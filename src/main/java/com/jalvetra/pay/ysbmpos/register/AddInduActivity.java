/*
 * Presents a fixed list of industry names as a single-choice list. A tap writes the chosen name
 * into the RegInfo from getInstance() and opens AddMerinfoActivity. The selection is kept only in
 * RegInfo, not in this screen.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

/**
 * 行业选择
 *
 */
public class AddInduActivity extends Activity {

	private TextView title;
	private ListView induList;
	private Button next;
	private TextView indu_name;

	/**
	 * The tap handler indexes this same array with the list position, so the adapter rows and arr
	 * must stay one array in one order.
	 */
	private String[] arr = new String[] { "数字点卡", "教育培训", "网络游戏", "旅游票务",
			"鲜花礼品", "电子产品", "图书音像", "会员论坛", "网站建设", "软件产品", "运动休闲", "彩票",
			"影视娱乐", "日常用品", "医疗保健", "虚拟主机", "其他" };

	RegInfo regInfo = RegInfo.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISOUtil.setVector(this);

		setContentView(R.layout.activity_reg_industry);

		initView();
	}

	private void initView() {

		title = (TextView) this.findViewById(R.id.textview_title);
		title.setText("选择所属行业");

		induList = (ListView) findViewById(R.id.lv_reg_indu);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_checked, arr);
		induList.setAdapter(adapter);
		induList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Each tap both records the choice and starts a new AddMerinfoActivity. The stored value
		// is the display text itself: for example, position 1 stores "教育培训", not a code.
		induList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 保存选择的行业到regInfo
				regInfo.setIndustryType(arr[position]);
				Intent intent = new Intent();
				intent.setClass(AddInduActivity.this, AddMerinfoActivity.class);
				startActivity(intent);
			}

		});
	}

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.btn_reg_sub_tele:
				intent.setClass(AddInduActivity.this, AddMerinfoActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

}
