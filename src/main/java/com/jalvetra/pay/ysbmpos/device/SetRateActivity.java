/*
 * Lets the user choose one fee rate from the rows returned by MenuBusiness.query() and then starts
 * sign-in with it. initData splits each row's "time_out" string at "_" into a rate fraction and a
 * cap. It writes a display label into arr and keeps the raw string at the same index in rate_arr.
 * initView binds arr to a single-choice list with the first row checked. Tapping a row writes
 * Consts.singRate, rate and rate_Max, and the next button writes them again from the checked row
 * before calling ISOUtil.singIn.
 */
package com.jalvetra.pay.ysbmpos.device;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.math.BigDecimal;
import java.util.Map;

public class SetRateActivity extends BaseActivity {

	private Button next,back;
	private TextView title;
	private TextView indu_name;
	private ListView rateList;
	/**
	 * Both arrays are sized once, when the activity is constructed, from the same query, so index
	 * i in arr and rate_arr always describes the same row.
	 */
	private String[] arr = new String[MenuBusiness.query().size()];//费率
	private String[] rate_arr = new String[MenuBusiness.query().size()];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ISOUtil.setVector(this);
		setContentView(R.layout.activity_set_rate);
		initData();
		initView();
	}

	private void initData() {
		for(int i=0;i<MenuBusiness.query().size();i++){
			// For "0.0038_20", temp is ["0.0038", "20"], and the label becomes "0.38% 封顶20元".
			String[] temp = MenuBusiness.query().get(i).get("time_out").toString().split("_");
			rate_arr[i] = MenuBusiness.query().get(i).get("time_out").toString();
			System.out.println(MenuBusiness.query().get(i).get("time_out").toString());
			System.out.println(temp[0]+temp[1]);
			// A cap of "0" produces a no-cap label instead of a yuan amount, for example "0.38%
			// 无封顶".
			if(temp[1].trim().equals("0")){
				arr[i] = transData(temp[0])+"% "+"无封顶";
				System.out.println("@@@@"+temp[0]+" 无封顶"+temp[1]);
			}else{
				arr[i] = transData(temp[0])+"% "+"封顶"+temp[1].trim()+"元";
				System.out.println("@@@@"+temp[0]+"封顶  "+temp[1]+"元");
			}
			
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.textview_title);
		title.setText("费率确认");
		next = (Button) findViewById(R.id.btn_reg_sub_tele);
		back = (Button) findViewById(R.id.button_back);
		
		rateList = (ListView)findViewById(R.id.lv_set_rate);
		
		ArrayAdapter<String> adapter;
		adapter = new ArrayAdapter<String>(SetRateActivity.this,  
                android.R.layout.simple_list_item_checked,arr);  

		rateList.setAdapter(adapter);  
		rateList.setChoiceMode(ListView.CHOICE_MODE_SINGLE); 
		
		// Row 0 is checked up front so getCheckedItemPosition returns 0 when the user presses next
		// without tapping a row.
		rateList.setSelection(0);
		rateList.setItemChecked(0, true);
		rateList.setClickable(false);
		rateList.setOnItemClickListener(listener2);
		next.setOnClickListener(listener);
		back.setOnClickListener(listener);
		
	}
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.button_back:
				SetRateActivity.this.finish();
				break;
			case R.id.btn_reg_sub_tele:
				// arr is empty when the query returned no rows, and then no rate can be taken.
				if(arr.length==0){
					Toast.makeText(SetRateActivity.this, "参数下载失败，请断开蓝牙重新连接", Toast.LENGTH_SHORT).show();
				}else{
					// Splitting the label at its single space gives rate "0.38%" (the percent sign
					// is kept) and rate_Max "封顶20元" or "无封顶".
					String[] temp = arr[rateList.getCheckedItemPosition()].split(" "); 
					Consts.singRate = rate_arr[rateList.getCheckedItemPosition()];
					Consts.rate = temp[0];
					Consts.rate_Max = temp[1];
					ISOUtil.singIn(SetRateActivity.this);
				}
				break;
			}
		}
	};
	
	
	AdapterView.OnItemClickListener listener2 = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String[] temp = arr[position].split(" "); 
			Consts.singRate = rate_arr[position];
			Consts.rate = temp[0];
			Consts.rate_Max = temp[1];
		}
	};
	/**
	 * Multiplies the stored fraction by 100 in BigDecimal before converting to double, so "0.0038"
	 * gives 0.38 and the text "0.38".
	 */
	private String transData(String data){
		BigDecimal bd1=new BigDecimal(data);
		BigDecimal bd2=new BigDecimal("100");
		return bd1.multiply(bd2).doubleValue()+"";
		
	}
}
