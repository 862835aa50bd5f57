/*
 * Collects a merchant's real-name registration data: name, ID number, settlement card, address,
 * province and city, industry, bank branch, a grid of required photos taken with the camera, and
 * company name and licence number in company mode. On create, the province/city list is loaded
 * through a waiting dialog with cityBanklistener, and a Baidu location client writes coordinates
 * and address into the shared RegInfo singleton. The next button runs regConfirm and then
 * Authentication. On a debit-card reply, Authentication copies the form into RegInfo, hands the
 * photo list over through Bimp.tempSelectBitmap and opens the signature screen with request code
 * 11. The photo slots in imgs, the single popup in pop and the istakephoto flag are shared across
 * the listeners below.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.CopyOfSignatureActivity;
import com.jalvetra.pay.ysbmpos.bean.RegInfo;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ImageUtils;
import com.jalvetra.pay.ysbmpos.utils.ProvInfo;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.view.Input_SpinnerWithText;
import com.jalvetra.pay.ysbmpos.view.Popwindow;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegRealNameActivity extends Activity {

	/***********************************************************************
	 * 所有新增控件集合
	 ***********************************************************************/

	private Button btn_realname_next;// 实名校验按钮
	private GridView gv_realname_photo;// girdview
	/**
	 * Ordered photo slots. Indices 0 to 4 are always store, ID front, ID back, holding ID and
	 * settlement card. Index 5 is the credit card slot, kept only when OpenT0Flag is "0". In
	 * company mode the licence slot is appended last. regConfirm and the radio listener address
	 * slots by these fixed positions.
	 */
	public List<ImageItem> imgs;
	private PhotoGridAdapter photoGridAdapter;// 拍摄照片的gridview适配器
	private EditText edt_name;// 姓名
	private EditText edt_identityId;// 身份证号
	private EditText edt_bank_card;// 结算卡银行卡号
	private TextView tv_bank;// 开户银行与支行名称
	private EditText et_realname_licenseNo;//企业执照填写框
	private LinearLayout linl_realname_businessinfo;//企业信息选择框的父View
	private LinearLayout linl_realname_licenseNo;//营业执照输入框的父View
	private Spinner sp_industry;// 行业spinner
	private EditText edt_merchant_name;
	private EditText edt_address;
	private RadioGroup personOrcompany;// 选择个人or企业
	/**
	 * True means a personal merchant. The radio listener flips it, and it decides shopper type "0"
	 * or "1" and whether the company fields and licence photo are required.
	 */
	private boolean ispersonOrcompany = true;// 默认个人商户
	/**
	 * Replaced by cityBanklistener.doInBackground, and sent as the "params" extra to the bank list
	 * screen. It is null until that load has run.
	 */
	ProvInfo provInfo;// 所有城市信息
	private TextView tv_current_position;// 定位地址textview
	/**
	 * The province picker rebinds the city picker with the chosen province's "city" list each time
	 * the selection changes.
	 */
	Input_SpinnerWithText sp_prov, sp_city;

	/**
	 * Shared registration state. This screen reads OpenT0Flag, Tel and BranchBankName from it and
	 * writes the person, card, location and company fields into it.
	 */
	RegInfo regInfo = RegInfo.getInstance();

	/**
	 * Holds the entry of R.array.industry at the spinner position; it stays empty if the spinner
	 * never reports a selection.
	 */
	private String Industry = "";// 默认空字符

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name_confirm);
		// 初始化控件
		InitView();
		// 控件设置监听
		setListener();
		// 地图定位
		getMap();
		// 初始化照片列表
		setadapter();
		// 软键盘适配
		popwindow();

		// Starts the province/city load. cityBanklistener's doInBackground fetches the list and
		// its OnComplete binds the two spinners, which stay empty until then.
		UnsPayWaitingDialog.getDlg(RegRealNameActivity.this, cityBanklistener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key on press, so the hardware back key never leaves this screen. The
		// title back button is also made invisible below.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void popwindow() {
		// 开户银行卡popwindow提示
		edt_identityId.setOnFocusChangeListener(focuschangelistener);
		edt_bank_card.setOnFocusChangeListener(focuschangelistener);

	}

	private void InitView() {
		TextView tv_title = (TextView) findViewById(R.id.textview_title);
		tv_title.setText("实名认证");
		Button btn_back = (Button) findViewById(R.id.button_back);
		// The click handler below finishes the activity, but the button cannot be tapped while
		// invisible.
		btn_back.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegRealNameActivity.this.finish();
			}
		});

		// 营业执照
		et_realname_licenseNo = (EditText) findViewById(R.id.et_realname_licenseNo);
		//默认不可用状态
		et_realname_licenseNo.setEnabled(false);

		// The scroll view gets touchlistener so that a long vertical drag closes the digit popup.
		rootView = (ScrollView) findViewById(R.id.rootView);
		edt_name = (EditText) findViewById(R.id.et_realname_name);

		edt_identityId = (EditText) findViewById(R.id.et_realname_idcard);
		// The watcher inserts spaces into the ID number; every later read strips them with
		// replaceAll(" ", "").
		edt_identityId.addTextChangedListener(watcher_Identifynum);
		edt_bank_card = (EditText) findViewById(R.id.et_realname_bankcard);
		edt_bank_card.addTextChangedListener(watcher_cardnum);
		edt_address = (EditText) findViewById(R.id.et_realname_address);
		edt_merchant_name = (EditText) findViewById(R.id.et_realname_businessinfo);
		//默认不可用状态
		edt_merchant_name.setEnabled(false);
		

		linl_realname_businessinfo = (LinearLayout) findViewById(R.id.linl_realname_businessinfo);
		linl_realname_licenseNo = (LinearLayout) findViewById(R.id.linl_realname_licenseNo);
		//隔断默认不可见
		linl_realname_businessinfo.setVisibility(View.GONE);
		linl_realname_licenseNo.setVisibility(View.GONE);
		
		tv_bank = (TextView) findViewById(R.id.tv_realname_bank);
		tv_current_position = (TextView) findViewById(R.id.tv_realname_nowarea);
		sp_industry = (Spinner) findViewById(R.id.sp_realname_trade);
		btn_realname_next = (Button) findViewById(R.id.btn_realname_next);
		sp_prov = (Input_SpinnerWithText) findViewById(R.id.sp_prov);
		sp_city = (Input_SpinnerWithText) findViewById(R.id.sp_city);
		personOrcompany = (RadioGroup) findViewById(R.id.person_or_company);
		gv_realname_photo = (GridView) findViewById(R.id.gv_realname_photo);
	}

	private void setadapter() {
		// 初始化gridview
		imgs = new ArrayList<ImageItem>();
		// Each slot starts as a compressed placeholder drawable with isSelected false. Only a
		// camera result marks it selected, and regConfirm checks exactly that flag.
		imgs.add(new ImageItem("个人门店照片", ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.store_photo))));
		imgs.add(new ImageItem("身份证（正面）照片", ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.frontidentitycardphoto))));
		imgs.add(new ImageItem("身份证（反面）照片", ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.reverse_identity_card_photo))));
		imgs.add(new ImageItem("手持身份证照片", ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.handidentitycardphoto))));
		imgs.add(new ImageItem("结算银行卡（正面）照片", ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.settlement_card_photo))));
		imgs.add(new ImageItem("信用卡（正面）照片", ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.creditcardphoto))));

		// With OpenT0Flag "0", all six slots are kept, including the credit card. Otherwise index
		// 5 is removed, leaving five. The adapter reads imgs directly, so later changes only need
		// notifyDataSetChanged.
		if ("0".equals(regInfo.getOpenT0Flag())) {
			photoGridAdapter = new PhotoGridAdapter();
			gv_realname_photo.setAdapter(photoGridAdapter);
		} else {
			imgs.remove(5);
			photoGridAdapter = new PhotoGridAdapter();
			gv_realname_photo.setAdapter(photoGridAdapter);
		}

	}

	private void setListener() {
		sp_industry.setOnItemSelectedListener(itemSelectedListener);
		tv_bank.setOnClickListener(listener);
		btn_realname_next.setOnClickListener(listener);
		personOrcompany.setOnCheckedChangeListener(checkedChangelistener);

		rootView.setOnTouchListener(touchlistener);
		// A tap opens the camera only while istakephoto is true. The flag is cleared here and set
		// again by the handler after onRestart, so further taps are ignored until the refresh. The
		// slot index goes into Consts.photoPosition so that onActivityResult knows which slot to
		// fill.
		gv_realname_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (istakephoto) {
					Consts.photoPosition = position;
					photo();
					istakephoto = false;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 11 for request 11 closes this screen as well. Every pair except request 11 with
		// result 1002 then falls into the switch, where only TAKE_PICTURE is handled.
		if (requestCode == 11 && resultCode == 11) {
			finish();
		}
		if (requestCode != 11 || resultCode != 1002) {
			switch (requestCode) {
			case TAKE_PICTURE:
				try {
					if (file != null) {
						FileInputStream in = new FileInputStream(file);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Asks the decoder to subsample the image while reading, so a reduced
						// bitmap is loaded before compressImage runs on it.
						options.inSampleSize = 10;

						Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
						in.close();
						// Fills the slot chosen at tap time, marks it taken and records its file
						// path. The grid redraw comes from the handler message queued by
						// onRestart, not from here.
						imgs.get(Consts.photoPosition).setBitmap(ImageUtils.compressImage(bitmap));
						imgs.get(Consts.photoPosition).setSelected(true);
						imgs.get(Consts.photoPosition).setImagePath(file.toString());
						break;
					} else {
						// The toast appears only when no file was prepared by photo().
						Toast.makeText(RegRealNameActivity.this, "拍摄失败,请重新拍摄", Toast.LENGTH_SHORT).show();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Renders each imgs entry as a thumbnail plus label. A convertView is reused with its
	 * GridHolder kept in the view tag.
	 */
	class PhotoGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public Object getItem(int position) {
			return imgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_realname_photo, null);
				viewHolder = getGridViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GridHolder) convertView.getTag();
			}
			// This is the adapter's private setContentView helper below, not the Activity method
			// of the same name.
			setContentView(viewHolder, position);
			return convertView;
		}

		private void setContentView(GridHolder viewHolder, int position) {
			viewHolder.photo_icon.setImageBitmap(imgs.get(position).getBitmap());
			viewHolder.photo_name.setText(imgs.get(position).getText());
		}

		private GridHolder getGridViewHolder(View convertView) {
			GridHolder holder = new GridHolder();
			holder.photo_icon = (ImageView) convertView.findViewById(R.id.iv_realname);
			holder.photo_name = (TextView) convertView.findViewById(R.id.tv_realname);
			return holder;
		}

		class GridHolder {
			public ImageView photo_icon;
			public TextView photo_name;
		}

	}

	/**
	 * One click handler for the bank branch field and the next button, dispatched by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if (v.getId() == R.id.tv_realname_bank) {
				Bundle bundle = new Bundle();
				// The selected branch is not returned as a result. onRestart shows regInfo's
				// branch name once it is non-empty.
				bundle.putSerializable("params", provInfo);
				intent.putExtras(bundle);
				intent.setClass(RegRealNameActivity.this, RegBankListActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.btn_realname_next) {

				// Shared checks run first; the company name and licence number are checked only in
				// company mode, after those pass.
				if (regConfirm()) {
					if (ispersonOrcompany) {
						regInfo.setShopperType("0");
					} else {
						if ("".equals(edt_merchant_name.getText().toString().trim())) {
							// 企业名称
							Toast.makeText(RegRealNameActivity.this, "请填写企业名称", Toast.LENGTH_SHORT).show();
							return;
						}
						// The trimmed licence number must be exactly 15 or 18 characters; for
						// example, 16 is rejected.
						if (et_realname_licenseNo.getText().toString().trim().length() != 15 && et_realname_licenseNo.getText().toString().trim().length() != 18) {
							Toast.makeText(RegRealNameActivity.this, "请填写正确的企业执照编号", Toast.LENGTH_SHORT).show();
							return;
						}
						regInfo.setScompany(edt_merchant_name.getText().toString().trim());
						regInfo.setShopperType("1");
						regInfo.setLicenseNo(et_realname_licenseNo.getText().toString().trim());
					}
					
					// The ID check and card lookup run in Authentication, started through the
					// waiting dialog.
					UnsPayWaitingDialog.getDlg(RegRealNameActivity.this, Authentication).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
				}
			}
		}
	};

	// 校验实名信息及照片是否填写完整
	private boolean regConfirm() {
		// Checks run in a fixed order, and the first failure shows its toast and returns false.
		// The order is: name, ID, card, address, branch, photos 0 to 4, then the credit card and
		// licence slots.
		if ("".equals(edt_name.getText().toString().trim())) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			return false;
		}
		String identityId = edt_identityId.getText().toString().replaceAll(" ", "");
		// Length is counted after removing spaces, so a 20-character entry holding two spaces
		// counts as 18 and passes.
		if (identityId.length() != 18 && identityId.length() != 15) {
			Toast.makeText(this, "身份证输入错误", Toast.LENGTH_SHORT).show();
			return false;
		}
		String bankCard = edt_bank_card.getText().toString().replaceAll(" ", "");
		// Accepts 16 to 19 digits after removing spaces; for example, 15 fails and 19 passes.
		if (bankCard.length() < 16 || bankCard.length() > 19) {
			Toast.makeText(this, "结算银行不正确", Toast.LENGTH_SHORT).show();
			return false;
		}
		if ("".equals(edt_address.getText().toString().trim())) {
			Toast.makeText(this, "请填写经营地址", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The branch must already be stored in regInfo from the bank list flow.
		if (TextUtils.isEmpty(regInfo.getBranchBankName())) {
			Toast.makeText(this, "请选择开户银行与支行", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!imgs.get(0).isSelected()) {
			Toast.makeText(this, "请拍摄个人门店照片", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!imgs.get(1).isSelected()) {
			Toast.makeText(this, "请拍摄身份证（正面）照片", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!imgs.get(2).isSelected()) {
			Toast.makeText(this, "请拍摄身份证（反面）照片", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!imgs.get(3).isSelected()) {
			Toast.makeText(this, "请拍摄手持身份证照片", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!imgs.get(4).isSelected()) {
			Toast.makeText(this, "请拍摄结算银行卡（正面）照片", Toast.LENGTH_SHORT).show();
			return false;
		}
		// The licence slot's index depends on the T0 flag: 6 when the credit card slot exists, 5
		// when it does not.
		if ("0".equals(regInfo.getOpenT0Flag())) {
			// 开通T0时多一张信用卡照片，营业执照在第7张
			if (!imgs.get(5).isSelected()) {
				Toast.makeText(this, "请拍摄信用卡（正面）照片", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (!ispersonOrcompany && !imgs.get(6).isSelected()) {
				Toast.makeText(this, "请拍摄企业营业执照照片", Toast.LENGTH_SHORT).show();
				return false;
			}
		} else if (!ispersonOrcompany && !imgs.get(5).isSelected()) {
			Toast.makeText(this, "请拍摄企业营业执照照片", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Written by doInBackground and read by OnComplete; the ret == 1 branch shows its "resultMsg".
	 */
	Map<String, String> returnMap = new HashMap<String, String>();
	UnsPayOnProcessListener Authentication = new UnsPayOnProcessListener() {

		@Override
		public void OnComplete(int ret) {
			Intent intent = new Intent();
			if (ret == 0) {
				// Form values reach regInfo only on a debit-card result (ret 0); the other results
				// leave regInfo unchanged.
				regInfo.setName(edt_name.getText().toString().trim());
				regInfo.setIdentityId(edt_identityId.getText().toString().replaceAll(" ", ""));
				regInfo.setBankCard(edt_bank_card.getText().toString().replaceAll(" ", ""));
				// The keys passed here match the code keys in the province and city maps bound to
				// the spinners, including the -1 placeholders.
				regInfo.setProvince(sp_prov.getSelectedCode("provincial"));
				regInfo.setCity(sp_city.getSelectedCode("city"));
				regInfo.setAddress(edt_address.getText().toString().trim());
				regInfo.setIndustryType(Industry);

				// imgs was created as an ArrayList in setadapter, so the cast holds. The photos go
				// to the signature screen through this static field.
				Bimp.tempSelectBitmap = (ArrayList<ImageItem>) imgs;

				intent.putExtra("regnumber", true);
				intent.setClass(RegRealNameActivity.this, CopyOfSignatureActivity.class);

				// Request code 11 is matched in onActivityResult, where result 11 also finishes
				// this screen.
				RegRealNameActivity.this.startActivityForResult(intent, 11);
			} else if (ret == 1) {
				Toast.makeText(RegRealNameActivity.this, returnMap.get("resultMsg"), Toast.LENGTH_LONG).show();
			} else {
				// Reached for ret 2, meaning the card type was not "0".
				Toast.makeText(RegRealNameActivity.this, "结算卡仅支持借记卡", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public int doInBackground() {
			// One map serves both calls. The first call gets sid and tel, and the second gets the
			// same two plus cardNo.
			Map<String, String> send_map = new HashMap<String, String>();
			int ret;
			send_map.put("sid", edt_identityId.getText().toString().replaceAll(" ", ""));
			send_map.put("tel", regInfo.getTel());
			returnMap = JsonParser.cheakIdCard(send_map);
			send_map.put("cardNo", edt_bank_card.getText().toString().replaceAll(" ", ""));
			// putAll lets the card lookup's keys overwrite the ID check's keys. If both replies
			// carry "retCode", the card lookup's value is the one tested below.
			returnMap.putAll(JsonParser.cardBin(send_map));

			// ret is 0 only for retCode "Y", returnCode "0000" and cardType "0". A passing reply
			// with any other card type gives 2, and any other reply gives 1.
			if (returnMap != null && "Y".equals(returnMap.get("retCode")) && "0000".equals(returnMap.get("returnCode"))) {
				if ("0".equals(returnMap.get("cardType")))
					ret = 0; // 借记卡
				else
					ret = 2; // 信用卡
			} else
				ret = 1;

			return ret;
		}
	};

	AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {// 选择事件
			String[] industry = getResources().getStringArray(R.array.industry);
			// The spinner position indexes R.array.industry directly, so the spinner entries and
			// that array must stay in the same order.
			Industry = industry[position];

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			String[] industry = getResources().getStringArray(R.array.industry);
			// With no selection, the first array entry is used.
			Industry = industry[0];
			System.out.println("@@@@+请选择行业");
		}

	};
	// 身份证号或者银行卡号焦点popwindow实现
	View.OnFocusChangeListener focuschangelistener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// 失去焦点时关闭popwindow
			if (v.getId() == R.id.et_realname_idcard) {
				if (!hasFocus) {
					if (pop != null) {
						pop.dismiss();
						pop = null;
					}
				}
			} else if (v.getId() == R.id.et_realname_bankcard) {
				if (!hasFocus) {
					if (pop != null) {
						pop.dismiss();
						pop = null;
					}
				}
			}

		}
	};

	RadioGroup.OnCheckedChangeListener checkedChangelistener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		///checkedId 判断选择了哪一个按钮
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Personal mode disables, hides and clears the company fields, and drops the last
			// slot. That is index 6 with the T0 flag "0" (seven slots become six) and index 5
			// otherwise.
			if (checkedId == R.id.rbtn_realname_person) {
				ispersonOrcompany = true;
				// 默认不可用状态
				edt_merchant_name.setEnabled(false);
				
				et_realname_licenseNo.setEnabled(false);
				
				linl_realname_businessinfo.setVisibility(View.GONE);
				linl_realname_licenseNo.setVisibility(View.GONE);

				if ("0".equals(regInfo.getOpenT0Flag())) {
					imgs.remove(6);
				} else {
					imgs.remove(5);
				}

				photoGridAdapter.notifyDataSetChanged();

				// Clearing keeps old company text from being validated or stored if company mode
				// is chosen again.
				edt_merchant_name.setText("");
				
				et_realname_licenseNo.setText("");

			} else { // 企业商户
				ispersonOrcompany = false;

				// Company mode appends the licence placeholder at the end of imgs, so it lands at
				// index 6 or 5, as regConfirm expects.
				Bitmap licensephotobitmap = BitmapFactory.decodeResource(getResources(), R.drawable.licensephoto);
				imgs.add(new ImageItem("企业营业执照照片", ImageUtils.compressImage(licensephotobitmap)));

				photoGridAdapter.notifyDataSetChanged();
				edt_merchant_name.setEnabled(true);
				
				et_realname_licenseNo.setEnabled(true);
				
				linl_realname_businessinfo.setVisibility(View.VISIBLE);
				linl_realname_licenseNo.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onRestart() {
		// Every restart queues message 1, for example after returning from the camera or the bank
		// list. It redraws the grid and re-enables photo taps.
		loading();
		super.onRestart();
		if (!TextUtils.isEmpty(regInfo.getBranchBankName())) {
			// Once a branch is chosen, the field shows its name in dark grey instead of the
			// layout's own text color.
			tv_bank.setText(regInfo.getBranchBankName());
			tv_bank.setTextColor(Color.rgb(74, 74, 74));
		}
	}

	/**
	 * Created during field setup on the main thread, so it handles messages there and may touch
	 * views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			android.os.Message message = msg;
			switch (msg.what) {
			// 1：刷新照片列表，允许再次拍摄
			case 1:
				photoGridAdapter.notifyDataSetChanged();
				// Also drops any other pending messages on this handler before re-enabling taps.
				handler.removeCallbacksAndMessages(null);
				istakephoto = true;
				break;
			default:
				break;
			}
			super.handleMessage(message);
		};

	};

	/**
	 * The background thread only posts message 1; all UI work happens in the handler.
	 */
	public void loading() {
		new Thread() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		}.start();
	}

	UnsPayOnProcessListener cityBanklistener = new UnsPayOnProcessListener() {

		@Override
		public void OnComplete(int ret) {
			if (ret == 0) {
				// Province entries show "provincialname". Choosing one binds that province's
				// "city" list with "cityname" shown.
				sp_prov.bindDataToSpinner(sp_prov, provInfo.getProvList(), "provincialname");
				sp_prov._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						// The row id, cast to int, is used as the index into getProvList.
						int position = (int) id;
						@SuppressWarnings("unchecked")
						List<Map<String, Object>> list = (List<Map<String, Object>>) provInfo.getProvList().get(position).get("city");
						sp_city.bindDataToSpinner(sp_city, list, "cityname");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			} else if (ret == 1) {
				// On failure, each spinner gets a single placeholder entry with code -1.
				sp_prov.bindDataToSpinner(sp_prov, getErrorProvinceList(), "provincialname");
				sp_city.bindDataToSpinner(sp_city, getErrorCityList(), "cityname");
			}
		}

		@Override
		public int doInBackground() {
			int ret;
			// Replaces provInfo with the freshly parsed list; ret is 0 only when its code is
			// "0000".
			provInfo = JsonParser.getCityList();
			if ("0000".equals(provInfo.getCode()))
				ret = 0;
			else
				ret = 1;
			return ret;
		}

	};

	// edittext ，popwindow
	Popwindow pop;

	// 提示输入银行卡号（TextWatcher监听器）
	public TextWatcher watcher_cardnum = new TextWatcher() {

		// length and location hold the text length and cursor position just before each edit.
		// afterTextChanged compares them with the new text to tell an insertion from a deletion.
		int length = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Opens the popup for the first non-empty text and mirrors the card number into it.
			// While pop is non-null, no second popup is created.
			if (!edt_bank_card.getText().toString().equals("")) {
				if (pop == null) {
					pop = new Popwindow(RegRealNameActivity.this, edt_bank_card);
					pop.showPopupWindow();
					pop.getTextView().setText(edt_bank_card.getText().toString());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			length = s.length();
			location = edt_bank_card.getSelectionStart();
		}

		int location = 0;

		@Override
		public void afterTextChanged(Editable s) {
			// afterTextChanged判断空格前后文本是否相同
			String formated = StringUtil.formatCardNum(s.toString());
			// 输入前后文本长度问题
			if (s.length() > length) {
				// On insertion, the text is replaced with its formatted form when they differ.
				// setText runs this watcher again and resets the cursor, so the old position is
				// restored: at 5, 10, 15, 20 or the new length it moves one further, otherwise it
				// stays.
				if (!s.toString().equals(formated)) {
					// length()-1 判断空格前后是否相同
					edt_bank_card.setText(formated);
					// 可编辑的输入光标位置
					Editable etable = edt_bank_card.getText();
					// etable.length()==location 让光标位置放在最后
					// 将光标位置置在空格之后才判断正确 否则判断错误进入上一个语句
					if (s.length() == location || location == 5 || location == 10 || location == 15 || location == 20) {
						Selection.setSelection(etable, location + 1);
					} else {
						Selection.setSelection(etable, location);
					}
				}
			}
			// 删除前后文本长度问题
			if (s.length() < length) {
				// On deletion, the text is compared with the trimmed formatted form. The cursor
				// returns to its old position if it is still inside the text and not at 5, 10, 15
				// or 20, otherwise one back.
				if (!s.toString().equals(formated.trim())) {
					// length()-1 判断空格前后是否相同
					edt_bank_card.setText(formated.trim());
					// 可编辑的输入光标位置
					Editable etable = edt_bank_card.getText();
					// etable.length()==location 让光标位置放在最后
					// 将光标位置置在空格之后才判断正确 否则判断错误进入上一个语句
					if (etable.length() > location && location != 5 && location != 10 && location != 15 && location != 20) {
						Selection.setSelection(etable, location);
					} else {
						Selection.setSelection(etable, location - 1);
					}
				}
			}
			// 解决删除光标定位bug
			if (s.length() < length) {
				// A deletion that left the text already formatted places the cursor two back from
				// 6, 11, 16 or 21; for example, 6 becomes 4.
				if (s.toString().equals(formated.trim())) {
					if (s.length() >= location) {
						// 可编辑的输入光标位置
						Editable etable = edt_bank_card.getText();
						if (location == 6 || location == 11 || location == 16 || location == 21) {
							Selection.setSelection(etable, location - 2);
						}
					}
				}
			}

			// The popup mirrors every change, including the reformatted text.
			if (pop != null) {
				pop.getTextView().setText(s);
			}
		}
	};

	// 身份证号输入格式判断（TextWatcher监听器）
	public TextWatcher watcher_Identifynum = new TextWatcher() {

		// Same capture as in the card watcher, applied to the ID field.
		int length = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Opens the shared popup for the ID field unless a popup already exists.
			if (!edt_identityId.getText().toString().equals("")) {
				if (pop == null) {
					pop = new Popwindow(RegRealNameActivity.this, edt_identityId);
					pop.showPopupWindow();
					pop.getTextView().setText(edt_identityId.getText().toString());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			length = s.length();
			location = edt_identityId.getSelectionStart();
		}

		int location = 0;

		@Override
		public void afterTextChanged(Editable s) {
			// afterTextChanged判断空格前后文本是否相同
			String formated = StringUtils.formatIdentifyNum(s.toString());
			// 输入前后文本长度问题
			if (s.length() > length) {
				// Same insertion handling as the card watcher, but the cursor moves one further
				// only at 7, 16 or the new length.
				if (!s.toString().equals(formated)) {
					// length()-1 判断空格前后是否相同
					edt_identityId.setText(formated);
					// 可编辑的输入光标位置
					Editable etable = edt_identityId.getText();
					// etable.length()==location 让光标位置放在最后
					// 将光标位置置在空格之后才判断正确 否则判断错误进入上一个语句
					if (s.length() == location || location == 7 || location == 16) {
						Selection.setSelection(etable, location + 1);
					} else {
						Selection.setSelection(etable, location);
					}
				}
			}
			// 删除前后文本长度问题
			if (s.length() < length) {
				// On deletion, the cursor is kept unless it stood at 7 or 16 or past the end, in
				// which case it moves one back.
				if (!s.toString().equals(formated.trim())) {
					// length()-1 判断空格前后是否相同
					edt_identityId.setText(formated.trim());
					// 可编辑的输入光标位置
					Editable etable = edt_identityId.getText();
					// etable.length()==location 让光标位置放在最后
					// 将光标位置置在空格之后才判断正确 否则判断错误进入上一个语句
					if (etable.length() > location && location != 7 && location != 16) {
						Selection.setSelection(etable, location);
					} else {
						Selection.setSelection(etable, location - 1);
					}
				}
			}
			// 解决删除光标定位bug
			if (s.length() < length) {
				if (s.toString().equals(formated.trim())) {
					if (s.length() >= location) {
						// 可编辑的输入光标位置
						Editable etable = edt_identityId.getText();
						// For an already formatted text after a deletion, a cursor at 8 or 17
						// moves back two; for example, 17 becomes 15.
						if (location == 8 || location == 17) {
							Selection.setSelection(etable, location - 2);
						}
					}
				}
			}
			// Keeps the popup text in step with the ID field.
			if (pop != null) {
				pop.getTextView().setText(s);
			}
		}
	};

	/**
	 * Request code for the camera intent, matched in onActivityResult's switch.
	 */
	private static final int TAKE_PICTURE = 1;

	private ScrollView rootView;// 点击view发生滚动
	/**
	 * Gate for photo taps: cleared when the camera opens, set again by handler message 1.
	 */
	private boolean istakephoto = true;

	float DownY;// 按下时的纵坐标

	// 监听滚轴滑动
	View.OnTouchListener touchlistener = new View.OnTouchListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touch input is tracked only while a popup exists. A vertical drag of more than 200
			// pixels from the press point closes it. Returning false lets the scroll view still
			// scroll.
			if (pop != null) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float moveY = event.getY() - DownY;
					if (moveY > 200 || moveY < -200) {
						pop.dismiss();
						pop = null;
					}
					break;
				}
			}
			return false;
		}
	};

	/***************************************************************
	 * 拍摄照片
	 ***************************************************************/
	File file;
	String filepath;

	/**
	 * Builds a file in the kabao11 folder named by the current milliseconds and passes its Uri as
	 * EXTRA_OUTPUT. onActivityResult later reads that same file field.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 是否创建 文件夹
		createSDCardDir();
		// 新建图片
		file = new File(Environment.getExternalStorageDirectory() + "/kabao11/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		// 加载路径
		Uri imageUri = Uri.fromFile(file);
		// 指定路径
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/*************************************************************
	 * 创建文件夹
	 * 
	 * @return
	 **************************************************************/
	public boolean createSDCardDir() {
		// Returns true whenever external storage is mounted, whether or not the folder already
		// existed; otherwise it shows a toast and returns false.
		boolean result = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/kabao11/";
			File path1 = new File(path);
			if (!path1.exists()) {
				path1.mkdirs();
			}
			result = true;
		} else {
			Toast.makeText(RegRealNameActivity.this, "sd卡不可用", Toast.LENGTH_SHORT).show();
		}

		return result;
	}

	/*************************************************************
	 * 百度地图
	 **************************************************************/
	// 定位相关
	private LocationClient locationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Each call builds a new client: high-accuracy mode with GPS, bd09ll coordinates, address
	 * included and a 5000 ms interval. The retry dialog calls it again.
	 */
	private void getMap() {
		// 声明LocationClient类
		locationClient = new LocationClient(this);

		LocationClientOption option = new LocationClientOption();// 初始化LocationClientOption对象
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);
		option.setCoorType("bd09ll");// 返回百度经纬度坐标系

		option.setPriority(2); // 设置定位优先模式
		option.setProdName("LocationDemo");// 设定定位的产品线名称
		option.setScanSpan(5000);// 设置发起连续定位请求的时间间隔，单位ms
		option.setIsNeedAddress(true);// 设置定位结果包含地址信息

		locationClient.setLocOption(option);
		locationClient.registerLocationListener(myListener);
		// The client is started before the explicit request.
		locationClient.start();
		// 请求定位
		locationClient.requestLocation();

	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The first non-null fix writes longitude, latitude and address into regInfo, then
			// stops the client and nulls it, so one fix per getMap call is used.
			if (location != null) {
				regInfo.setLongitud(String.valueOf(location.getLongitude()));// 经度
				regInfo.setLatitude(String.valueOf(location.getLatitude()));// 纬度
				regInfo.setCurrentAddress(String.valueOf(location.getAddrStr()));// 经纬度地址;
				System.out.println("@@@@" + location.getLocType());
				// String.valueOf turns a null address into "null", which is how a missing address
				// is detected. The retry dialog starts a new client, and the text view shows
				// "null" meanwhile.
				if (String.valueOf(location.getAddrStr()).equals("null")) {
					new CustomDialog(RegRealNameActivity.this, "请开通APP位置获取功能").setRightButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();

							getMap();
						}
					}).showDialog();
				}
				tv_current_position.setText(String.valueOf(location.getAddrStr()));
				System.out.println("@@@@" + regInfo.getLongitud() + " " + regInfo.getLatitude() + " " + regInfo.getCurrentAddress());
				if (locationClient != null && locationClient.isStarted()) {
					// 取消调用
					locationClient.stop();
					locationClient = null;
				}
			}
		}
	}

	/********************************************************************
	 * 获取异常时的province和city列表
	 * 
	 * @return
	 ********************************************************************/
	public List<Map<String, Object>> getErrorProvinceList() {
		// Placeholder list for the failure path. Its keys match those bound in cityBanklistener,
		// and its code -1 becomes the selected code.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("provincial", -1);
		map1.put("provincialname", "获取异常");
		list.add(map1);
		return list;
	}

	public List<Map<String, Object>> getErrorCityList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("city", -1);
		map1.put("cityname", "获取异常");
		list.add(map1);
		return list;
	}
}
