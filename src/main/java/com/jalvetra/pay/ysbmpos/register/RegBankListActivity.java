/*
 * Loads the list of banks from the server and shows each one with its icon, then passes the chosen
 * bank on to the branch screen. onCreate first fills the id-to-icon map and then starts the
 * bank-list request through the waiting dialog. OnComplete strips the status keys from the reply
 * and turns each remaining id/name pair into a row. It then attaches the adapter and the tap
 * listener. A tap stores the bank id in the shared RegInfo and opens RegBankBranchActivity with
 * request code 10. A matching result code closes this screen too.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.ProvInfo;
import com.jalvetra.pay.ysbmpos.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RegBankListActivity extends Activity{
	/**
	 * Rows shown by the adapter, built in OnComplete; this stays null until a load succeeds.
	 */
	private List<BankList> bank;
	/**
	 * Server reply from the bank-list request. After the two status keys are removed, every
	 * remaining entry is a bank id mapped to its display name.
	 */
	private Map<String,String> returnMap;
	private MyListView lv;
	/**
	 * Bank id to icon drawable, filled by getData before the request starts. Ids without an entry
	 * fall back to defaulticon.
	 */
	private Map<String, Integer> bankicon;	
	private int defaulticon=R.drawable.defaultbank;
	ProvInfo provInfo;
	RegInfo regInfo = RegInfo.getInstance();
	
	/**
	 * Stores the tapped bank's id in RegInfo through setClientName. Then opens the branch screen
	 * with the bank name and the ProvInfo this screen received, using request code 10 so
	 * onActivityResult can recognise its return.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			regInfo.setClientName(bank.get(position).getId());
			Intent intent = new Intent();
			intent.putExtra("bankname", bank.get(position).getBankname());
			Bundle b = new Bundle();
			b.putSerializable("params", provInfo);
			intent.putExtras(b);
			intent.setClass(RegBankListActivity.this, RegBankBranchActivity.class);
			startActivityForResult(intent, 10);
		}
	};
	
	UnsPayOnProcessListener BankListcation = new UnsPayOnProcessListener() {
		// Maps the reply to 0 for rspCode "0000", 1 for "1111", and 2 for anything else, including
		// a null reply. OnComplete branches on these same three codes.
		@Override
		public int doInBackground() {
			returnMap=JsonParser.Banklist();
			if (returnMap != null&&"0000".equals(returnMap.get("rspCode"))) {
				return 0;
			} else if (returnMap != null&&"1111".equals(returnMap.get("rspCode"))) {
				return 1;
			} else {
				return 2;
			}
		}

		// On 0 the list is built. On 1 a connection-timeout toast is shown, and on any other value
		// the server's rspMsg is shown.
		@Override
		public void OnComplete(int ret) {
			if (ret == 0) {
				// Removing the status keys first leaves only bank entries, so the loop below does
				// not turn rspCode or rspMsg into rows.
				returnMap.remove("rspCode");
				returnMap.remove("rspMsg");
				
				List<String> bankid=new ArrayList<String>();
				// Keys are copied in the map's own iteration order, and that order becomes the row
				// order on screen.
				Iterator<String> it=returnMap.keySet().iterator();
				while(it.hasNext()){
					String key=it.next();
					bankid.add(key);
				}
				bank=new ArrayList<BankList>();
				for(int i=0;i<bankid.size();i++){
					BankList banklist=new BankList();
					banklist.setId(bankid.get(i));
					banklist.setBankname(returnMap.get(bankid.get(i)));
					// Example: an id such as "32428" that getData registered gets its own icon; an
					// id not registered there gets defaulticon.
					if (bankicon.get(bankid.get(i))!=null) {
						banklist.setBankicon(bankicon.get(bankid.get(i)));
					}else {
						banklist.setBankicon(defaulticon);
					}
					
					bank.add(banklist);
				}
				// The item listener is set only after the rows exist, so nothing can be tapped
				// before the list is loaded.
				lv.setAdapter(new supportBankadapter());
				lv.setOnItemClickListener(listener);
			} else if (ret == 1) {
				Toast.makeText(RegBankListActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(RegBankListActivity.this, returnMap.get("rspMsg"), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Fills the icon map; keys must match the bank ids the server returns for a row to get its own
	 * icon.
	 */
	private void getData() {
		bankicon=new HashMap<String, Integer>();
		bankicon.put("400", R.drawable.bob_bank);
		bankicon.put("32433", R.drawable.ceb_bank);
		bankicon.put("32412", R.drawable.gdb_bank);
		bankicon.put("32435", R.drawable.bcm_bank);
		bankicon.put("32431", R.drawable.cmbc_bank);
		bankicon.put("32411", R.drawable.spdb_bank);
		bankicon.put("32427", R.drawable.abc_bank);
		bankicon.put("32371", R.drawable.cncb_bank);
		bankicon.put("32410", R.drawable.psbc_bank);
		bankicon.put("32409", R.drawable.boc_bank);
		bankicon.put("32430", R.drawable.cmb_bank);
		bankicon.put("32426", R.drawable.hxb_bank);
		bankicon.put("32432", R.drawable.cib_bank);
		bankicon.put("32428", R.drawable.icbc_bank);
		bankicon.put("32429", R.drawable.ccb_bank);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_bank);
		lv = (MyListView) findViewById(R.id.lv_support_bank);
		provInfo = (ProvInfo) getIntent().getSerializableExtra("params");
		
		TextView title = (TextView)findViewById(R.id.textview_title);
		title.setText("开户银行");
		Button button_back = (Button)findViewById(R.id.button_back);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// getData must run before the request starts, because OnComplete reads bankicon while
		// building rows.
		getData();
		UnsPayWaitingDialog.getDlg(this, BankListcation).Show(R.layout.fullscreen_loading_indicator, 
				R.style.help_dialog, false,0, 0, 0);
	}
	
	/**
	 * When the branch screen opened with request 10 returns result code 10, this screen closes
	 * too. Any other result leaves it open.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==10&&resultCode==10)
		   finish();
	};

	/**
	 * Adapter over bank, created only after bank has been filled.
	 */
	class supportBankadapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Both branches give bank.size(), so an empty list yields zero rows.
			return bank.size() != 0 ? bank.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return bank.size() != 0 ? bank.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is offered and keeps its views in a holder
			// stored in the tag. Recycled rows reuse that holder instead of looking the views up
			// again.
			ListHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_support_bank, null);
				viewHolder = getListViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ListHolder) convertView.getTag();
			}
			// Calls the adapter's own helper below, not the Activity's setContentView; it binds
			// icon and name for this position.
			setContentView(viewHolder, position);
			return convertView;
		}

		private void setContentView(ListHolder viewHolder, int position) {
			viewHolder.bank_icon.setImageResource(bank.get(position).getBankicon());
			viewHolder.bank_name.setText(bank.get(position).getBankname());
		}

		private ListHolder getListViewHolder(View convertView) {
			ListHolder holder = new ListHolder();
			holder.bank_icon = (ImageView) convertView
					.findViewById(R.id.iv_supportbank);
			holder.bank_name = (TextView) convertView
					.findViewById(R.id.tv_supportbank);
			return holder;
		}
	}

	/**
	 * One row: the id recorded on tap, the name shown, and the icon resource id.
	 */
	class BankList {
		private String id;
		private String bankname;
		private int bankicon;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getBankname() {
			return bankname;
		}

		public void setBankname(String bankname) {
			this.bankname = bankname;
		}

		public int getBankicon() {
			return bankicon;
		}

		public void setBankicon(int bankicon) {
			this.bankicon = bankicon;
		}

	}

	class ListHolder {
		public ImageView bank_icon;
		public TextView bank_name;
	}
}
