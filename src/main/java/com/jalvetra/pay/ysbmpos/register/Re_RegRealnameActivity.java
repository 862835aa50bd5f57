/*
 * Drives the real-name verification screen of a registration flow, pre-filling a form from the
 * inherited regInfo and writing the user's edits back into it. onCreate binds the views and
 * listeners, starts a Baidu location request, builds the default photo slots and shows a waiting
 * dialog driven by cityBanklistener; only a successful province/city fetch leads on to setData,
 * which fills the form. The next button validates the form, checks the bank card through cardbin
 * and, for a debit card, copies the edits into regInfo and opens CopyOfSignatureActivity. Photo
 * slots go through PhotoPickActivity, ProcessImage and SendImageToServer, linked by the slot index
 * held in Consts.photoPosition.
 */
package com.jalvetra.pay.ysbmpos.register;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.bumptech.glide.Glide;
import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.util.StringUtil;
import com.king.photo.util.ImageItem;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.activity.CopyOfSignatureActivity;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.Consts;
import com.jalvetra.pay.ysbmpos.utils.ImageUtils;
import com.jalvetra.pay.ysbmpos.utils.ProvInfo;
import com.jalvetra.pay.ysbmpos.utils.StringUtils;
import com.jalvetra.pay.ysbmpos.view.Input_SpinnerWithText;
import com.jalvetra.pay.ysbmpos.view.Popwindow;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class Re_RegRealnameActivity extends BaseActivity{

	/**
	 * Filled by MyLocationListener with the located address string and copied into regInfo when
	 * the user moves on.
	 */
	private TextView tv_current_position;//当前位置
	private EditText edt_name,edt_identityId,edt_bank_card,edt_address;//姓名，身份证号，银行卡号，经营地址
	private Button btn_realname_next;//下一步
	private  TextView tv_realname_reason;
	private TextView tv_bank;//开户银行
	private Spinner sp_industry;//动态显示行业列表spinner
	private EditText et_realname_licenseNo;
	/**
	 * Industry name chosen in sp_industry; it starts from regInfo and is compared with it again in
	 * changeConfirm.
	 */
	private String Industry = "";
	private GridView gv_realname_photo;
	
	private	EditText edt_merchant_name;		//企业商户名称
	private PhotoGridAdapter photoGridAdapter;
	private LinearLayout linl_realname_businessinfo;
	private LinearLayout linl_realname_licenseNo;
	
	/**
	 * The card-number popup; null means none is showing. The card watcher creates one only while
	 * it is null, and the focus and touch listeners dismiss it and set it back to null.
	 */
	Popwindow pop;
	private ScrollView rootView;
	Input_SpinnerWithText sp_prov;
	Input_SpinnerWithText sp_city;
	private RadioGroup personOrcompany;

	
	private LocationClient locationClient = null;
	/**
	 * Registered in getMap; a fresh client is created each time getMap runs, including the retry
	 * from the location dialog.
	 */
	public BDLocationListener myListener = new MyLocationListener();//定位监听器回调
	/**
	 * Industry names from resources, in the same order as sp_industry, so a spinner position
	 * indexes straight into this array.
	 */
	private String[] industry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must exist before listeners are attached, imgs and
		// photoGridAdapter must exist before setData adds to them, and industry must be loaded
		// before setData loops over it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.re_real_name_confirm);
		InitView();
		setListener();
		getMap();
		setadapter();
		popwindow();
		industry = getResources().getStringArray(R.array.industry);
		Industry = regInfo.getIndustryType();
		// Loads the province/city list through cityBanklistener; setData runs only from its
		// OnComplete, so the form stays empty until that load reports success.
		UnsPayWaitingDialog.getDlg(this, cityBanklistener).Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
	}
	
	/**
	 * Copies the saved registration into the form. It runs after the province list is bound,
	 * because setting the province and city spinners needs that data.
	 */
	private void setData() {
		
		tv_realname_reason.setText(getIntent().getStringExtra("msg"));
		edt_name.setText(regInfo.getName());
		et_realname_licenseNo.setText(regInfo.getLicenseNo());
		edt_identityId.setText(regInfo.getIdentityId());
		tv_bank.setText(regInfo.getBranchBankName());
		edt_bank_card.setText(regInfo.getBankCard());
		// The watchers are attached after the saved values are set, so pre-filling does not run
		// the formatting or open the popup.
		edt_identityId.addTextChangedListener(watcher_Identifynum);
		edt_bank_card.addTextChangedListener(watcher_cardnum);
		/*省市处理*/
		sp_prov.set(regInfo.getProvincename(), "provincialname");
		// The city list bound here is taken from the position of a fixed province name, not from
		// regInfo's province.
		List<Map<String, Object>> list = (List<Map<String,Object>>) provInfo.getProvList().get(sp_prov.getPosition("上海", "provincialname")).get("city");
		sp_city.bindDataToSpinner(sp_city, list, "cityname");
		sp_city.set(regInfo.getCityname(), "cityname");
		edt_address.setText(regInfo.getAddress());
		
		// Shopper type "1" is the company case: it adds two more photo slots at indexes 4 and 5,
		// which match the store and license cases in ProcessImage, shows the company fields and
		// locks out the person button.
		if("1".equals(regInfo.getShopperType())){
			edt_merchant_name.setText(regInfo.getScompany());
			et_realname_licenseNo.setText(regInfo.getLicenseNo());
			personOrcompany.check(R.id.rbtn_realname_company);
			edt_merchant_name.setEnabled(true);
			imgs.add(new ImageItem("个人门店照片", ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.store_photo))));
			imgs.add(new ImageItem("企业营业执照照片", BitmapFactory.decodeResource(getResources(),R.drawable.licensephoto)));
			photoGridAdapter.notifyDataSetChanged();
			// Only the button that does not match the saved shopper type is disabled, so the user
			// cannot switch between person and company here.
			findViewById(R.id.rbtn_realname_person).setEnabled(false);
			linl_realname_businessinfo.setVisibility(View.VISIBLE);
			linl_realname_licenseNo.setVisibility(View.VISIBLE);
		}else{
			et_realname_licenseNo.setText("");
			edt_merchant_name.setText("");
			personOrcompany.check(R.id.rbtn_realname_person);
			findViewById(R.id.rbtn_realname_company).setEnabled(false);
		}
		
		
		// setSelection with animate true moves the spinner to the saved industry and raises
		// itemSelectedListener, which sets Industry again. If no entry matches, the selection is
		// left as it was.
		for(int i=0;i<industry.length;i++){
			if(industry[i].equals(regInfo.getIndustryType())){
				sp_industry.setSelection(i,true);
			}
		}
	}

	/**
	 * Both number fields share one focus listener, so leaving either of them closes the card
	 * popup.
	 */
	private void popwindow() {
		edt_identityId.setOnFocusChangeListener(focuschangelistener);
		edt_bank_card.setOnFocusChangeListener(focuschangelistener);
	}

	private void InitView() {
		((TextView)findViewById(R.id.textview_title)).setText("实名认证");
    	Button btn_back = (Button)findViewById(R.id.button_back);
    	btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//营业执照编号
		et_realname_licenseNo = (EditText) findViewById(R.id.et_realname_licenseNo);
		// License number and company name start disabled; setData enables the company name only
		// for shopper type "1".
		et_realname_licenseNo.setEnabled(false);
		rootView = (ScrollView) findViewById(R.id.rootView);
		tv_realname_reason = (TextView) findViewById(R.id.tv_realname_reason);
		edt_name = (EditText) findViewById(R.id.et_realname_name);
		edt_identityId = (EditText) findViewById(R.id.et_realname_idcard);
		edt_bank_card = (EditText) findViewById(R.id.et_realname_bankcard);
		edt_address = (EditText) findViewById(R.id.et_realname_address);
		edt_merchant_name = (EditText) findViewById(R.id.et_realname_businessinfo);
		edt_merchant_name.setEnabled(false);
		
		linl_realname_businessinfo = (LinearLayout) findViewById(R.id.linl_realname_businessinfo);
		linl_realname_licenseNo = (LinearLayout) findViewById(R.id.linl_realname_licenseNo);
		linl_realname_businessinfo .setVisibility(View.GONE);
		linl_realname_licenseNo.setVisibility(View.GONE);
		
		tv_bank = (TextView) findViewById(R.id.tv_realname_bank);
		tv_current_position = (TextView)findViewById(R.id.tv_realname_nowarea);
		sp_industry = (Spinner) findViewById(R.id.sp_realname_trade);
		btn_realname_next = (Button) findViewById(R.id.btn_realname_next);
		sp_prov = (Input_SpinnerWithText) findViewById(R.id.sp_prov);
		sp_city = (Input_SpinnerWithText) findViewById(R.id.sp_city);
		personOrcompany = (RadioGroup) findViewById(R.id.person_or_company);
		gv_realname_photo = (GridView)findViewById(R.id.gv_realname_photo);
		// Disabling a RadioGroup does not disable its child buttons, which is why setData turns
		// off the unused button itself.
		personOrcompany.setEnabled(false);
	}
	
	/**
	 * Builds the four photo slots every shopper has, indexes 0 to 3, each with a compressed
	 * placeholder bitmap. The order must match the cases in ProcessImage.
	 */
	private void setadapter() {
		imgs = new ArrayList<ImageItem>();
		imgs.add(new ImageItem("身份证（正面）照片",ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.frontidentitycardphoto))));
		imgs.add(new ImageItem("身份证（反面）照片",ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.reverse_identity_card_photo))));
		imgs.add(new ImageItem("手持身份证照片",ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.handidentitycardphoto))));
		imgs.add(new ImageItem("信用卡（正面）照片",ImageUtils.compressImage(BitmapFactory.decodeResource(getResources(), R.drawable.creditcardphoto))));
		
		photoGridAdapter = new PhotoGridAdapter();
		gv_realname_photo.setAdapter(photoGridAdapter);
	}
	/**设置监听*/
	private void setListener(){
		//动态行业spinner列表
		sp_industry.setOnItemSelectedListener(itemSelectedListener);
		// One listener serves both the bank selector and the next button and tells them apart by
		// view id.
		tv_bank.setOnClickListener(listener);
		btn_realname_next.setOnClickListener(listener);
		// Watches drags on the scroll container so a long vertical swipe can close the card popup.
		rootView.setOnTouchListener(touchlistener);
		
		gv_realname_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position is the photo slot index used later to pick the upload key.
				takePhoto(position);
			}
		});
	}
	
	/**点击事件*/
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent();
			// Passes the loaded provInfo to the bank list screen; onRestart shows the chosen
			// branch when the user comes back.
			if(v.getId()==R.id.tv_realname_bank){//click the bank 
				Bundle bundle = new Bundle();
				bundle.putSerializable("params", provInfo);
				intent.putExtras(bundle);
				intent.setClass(Re_RegRealnameActivity.this, RegBankListActivity.class);
				startActivity(intent);
			}	else if(v.getId()==R.id.btn_realname_next){
				// Validation runs first; for a company, an empty company name stops here before
				// any network call.
				if(regConfirm()){
					if("1".equals(regInfo.getShopperType())){
						if("".equals(edt_merchant_name.getText().toString().trim())){
							Toast.makeText(Re_RegRealnameActivity.this,"请填写企业名称", Toast.LENGTH_SHORT).show();
							return;
						}else{
							regInfo.setScompany(edt_merchant_name.getText().toString().trim());
							regInfo.setShopperType("1");
						}
					}
					// The card check runs through cardbin; the activity moves on only from its
					// OnComplete.
					UnsPayWaitingDialog.getDlg(Re_RegRealnameActivity.this, cardbin)
					.Show(R.layout.fullscreen_loading_indicator, R.style.help_dialog, false, 0, 0, 0);
					
				}
			}
		}
	};
	/**跳转*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The signature screen is opened with request code 11; a matching result code closes this
		// screen too, so the user does not return to it.
		if (requestCode==11&& resultCode==11) {
			finish();
		}
		// Request code 1 is the photo picker opened in takePhoto.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			photoResult(data);
		}
	};
	/**
	 * Written by cardbin.doInBackground and read by OnComplete to show the server's message.
	 */
	Map<String, String> returnMap = new HashMap<String, String>();
	UnsPayOnProcessListener cardbin = new UnsPayOnProcessListener() {
		
		@Override
		public int doInBackground() {
			// Result codes: 0 debit card, 2 any other card type, 1 request failed or retCode was
			// not "Y".
			int ret = -1;
			Map<String, String> send_map = new HashMap<String, String>();
			// Spaces added by watcher_cardnum are stripped so the server gets digits only.
			send_map.put("cardNo", edt_bank_card.getText().toString().replaceAll(" ", ""));
			
			returnMap = JsonParser.cardBin(send_map);
			if(returnMap!= null && "Y".equals(returnMap.get("retCode"))){
				if("0".equals(returnMap.get("cardType"))){//检查的是否为借记卡
					ret = 0;
				}else{
					ret = 2;
				}
			}else{
				ret = 1;
			}
			return ret;
		}
		
		@Override
		public void OnComplete(int ret) {
			Intent intent = new Intent();
			// Only a debit card moves on: the form is saved into regInfo and the signature screen
			// is started.
			if(ret == 0){
				changeConfirm();
				regInfo.setCurrentAddress(tv_current_position.getText().toString().trim());
				intent.setClass(Re_RegRealnameActivity.this, CopyOfSignatureActivity.class);
				
				// setResult(11) gives this screen's caller the same code the signature screen uses
				// to close this one.
				startActivityForResult(intent, 11);
				setResult(11);
			}else if(ret == 1){
				Toast.makeText(Re_RegRealnameActivity.this, returnMap.get("resultMsg"), Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(Re_RegRealnameActivity.this, "结算卡仅支持借记卡", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * spinner 点击事件
	 * 获取的值为下拉列表中显示的值
	 */
	AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			
			// Position indexes into industry, so the spinner's entries must stay in the same order
			// as that array.
			Industry = industry[position];
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			System.out.println("@@@@+请选择行业");			
		}
	};
	
	/**焦点监听*/
	View.OnFocusChangeListener focuschangelistener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Both branches do the same thing: losing focus closes the popup and clears pop, so
			// the next change in the card field opens a new one.
			if(v.getId() == R.id.et_realname_idcard){
				if(!hasFocus){
					if(pop!=null){
						pop.dismiss();
					}
					pop = null;
				}
					
			}else if(v.getId() == R.id.et_realname_bankcard){
				if(!hasFocus){
					if(pop!=null){
						pop.dismiss();
					}
					pop = null;
				}
					
			}
		}
	};
	/**从服务器获取省市信息*/
	ProvInfo provInfo;
	/**
	 * Fetches the province and city tree. Code "0000" means success (0); any other code gives 1,
	 * which binds placeholder entries instead.
	 */
	UnsPayOnProcessListener cityBanklistener = new UnsPayOnProcessListener() {
		
		@Override
		public int doInBackground() {
			int ret = -1;
			provInfo = JsonParser.getCityList();
			if("0000".equals(provInfo.getCode())){
				ret = 0;
			}else{
				ret = 1;
			}
			return ret;
		}
		
		@Override
		public void OnComplete(int ret) {
			if(ret == 0){
				// The province listener is set only after binding, and reloads the city spinner
				// whenever the province changes.
				sp_prov.bindDataToSpinner(sp_prov, provInfo.getProvList(), "provincialname");
				sp_prov._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The row id is used as the index into getProvList, so this relies on the
						// adapter's ids being equal to positions.
						int position = (int)arg3;
						List<Map<String, Object>> list = (List<Map<String,Object>>) provInfo.getProvList().get(position).get("city");
						sp_city.bindDataToSpinner(sp_city, list, "cityname");
						// Each time the province changes, this tries to reselect the saved city
						// name in the new list.
						sp_city.set(regInfo.getCityname(), "cityname");
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
				// setData runs only on success, so on failure the form keeps its empty values and
				// the placeholder spinners.
				setData();
			}else if(ret == 1){
				// Placeholder lists keep both spinners bound with a single entry whose code is -1.
				sp_prov.bindDataToSpinner(sp_prov, getErrorProvinceList(), "provincialname");
				sp_city.bindDataToSpinner(sp_city, getErrorCityList(), "cityname");
			}
		}
	};
	/**银行卡监听事件*/
	public TextWatcher watcher_cardnum = new  TextWatcher() {
		// Text length and cursor position captured before each edit, used in afterTextChanged to
		// tell typing from deleting.
		int length = 0;
		int location = 0;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// Opens the popup only when the field is not empty and none is showing, and seeds it
			// with the current text.
			if(!edt_bank_card.getText().toString().equals("")){
				if(pop == null){
					pop = new Popwindow(Re_RegRealnameActivity.this, edt_bank_card);
					pop.showPopupWindow();
					pop.getTextView().setText(edt_bank_card.getText().toString());
				}
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// These are fields, so calling setText inside afterTextChanged runs this method again
			// and rewrites them from the current text before the cursor is placed.
			length = s.length();
			location = edt_bank_card.getSelectionStart();
		}
		@Override
		public void afterTextChanged(Editable s) {
			// Formatted form of the current text; the rules below move the cursor so it stays next
			// to the digit just typed or deleted.
			String formated = StringUtil.formatCardNum(s.toString());
			Editable etable ;
			// Growth branch: only text that got longer and is not yet formatted is replaced. The
			// inequality also stops the nested call caused by setText, as long as formatting an
			// already formatted string leaves it the same.
			if(s.length() > length && !s.toString().equals(formated)){
				edt_bank_card.setText(formated);
				etable = edt_bank_card.getText();
				// At the end of the text or at positions 5, 10, 15 and 20, the cursor moves one
				// extra place; for example, location 5 puts it at 6.
				if(s.length() == location || location == 5 || location == 10 || location == 15 || location == 20){
					Selection.setSelection(etable, (location+1));
				}else{
					Selection.setSelection(etable, (location));
				}
				
			}
				
			// Shrink branch: compared with the trimmed format, so a trailing separator left after
			// a deletion is removed.
			if(s.length() < length && !s.toString().equals(formated.trim())){
				edt_bank_card.setText(formated.trim());
				etable = edt_bank_card.getText();
				// Keeps the cursor where it was unless it was at the end or at 5, 10, 15 or 20, in
				// which case it moves back by one.
				if(etable.length() > location && location != 5 && location != 10 && location != 15 && location != 20){
					Selection.setSelection(etable, (location));
				}else{
					Selection.setSelection(etable, (location-1));
				}
			}
			// Text that is already formatted after a deletion is not rewritten; only a cursor at
			// 6, 11, 16 or 21 moves back by two, e.g. 11 becomes 9.
			if(s.length() < length && s.toString().equals(formated.trim()) &&s.length()>= location){
				etable = edt_bank_card.getText();
				if(location == (6) || location == (11) || location == (16) || location == (21)){
					Selection.setSelection(etable, (location-2));
				}
			}
			// Mirrors the field into the popup, including changes made by the formatting above.
			if(pop!=null){
				pop.getTextView().setText(s);
			}
		}
	};
	/**身份证输入监听事件*/
	public TextWatcher watcher_Identifynum = new  TextWatcher() {
		// Same approach as watcher_cardnum, with the identity number format and special cursor
		// positions 7 and 16, then 8 and 17 for deletions; it never creates the popup, it only
		// updates one that is already showing.
		int length = 0;
		int location = 0;
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			length = s.length();
			location = edt_identityId.getSelectionStart();
		}
		@Override
		public void afterTextChanged(Editable s) {
			String formated = StringUtils.formatIdentifyNum(s.toString());
			Editable etable ;
			if(s.length() > length && !s.toString().equals(formated)){
				edt_identityId.setText(formated);
				etable = edt_identityId.getText();
				// For example, a cursor at 7 when the text grows is placed at 8.
				if(s.length() == location || location == 7 || location == 16){
					Selection.setSelection(etable, (location+1));
				}else{
					Selection.setSelection(etable, (location));
				}
				
			}
			if(s.length() < length && !s.toString().equals(formated.trim())){
				edt_identityId.setText(formated.trim());
				etable = edt_identityId.getText();
				// After a deletion that changed the format, the cursor stays put unless it was at
				// the end or at 7 or 16, which move back by one.
				if(etable.length() > location && location != 7 && location != 16){
					Selection.setSelection(etable, (location));
				}else{
					Selection.setSelection(etable, (location-1));
				}
			}
			if(s.length() < length && s.toString().equals(formated.trim()) &&s.length()>= location){
				etable = edt_identityId.getText();
				if(location == (8) || location == (17)){
					Selection.setSelection(etable, (location-2));
				}
			}
			if(pop!=null){
				pop.getTextView().setText(s);
			}
		}
	};
	
	/**
	 * Y coordinate of the last ACTION_DOWN, used to measure how far a drag has gone.
	 */
	float DownY;
	View.OnTouchListener touchlistener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touches are tracked only while the popup is showing; a vertical move of more than
			// 200 pixels either way from the press point closes it.
			if(pop!=null){
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DownY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					float moveY = event.getY() - DownY;
					if(moveY >200 || moveY <(-200)){
						pop.dismiss();
						pop = null;
					}
					break;
				default:
					break;
				}
			}
			// Returning false leaves the event to the ScrollView, so scrolling still works.
			return false;
		}
	};
	/**确认selection处理**/
	public void changeConfirm(){
		// Writes back only the fields that changed. The bank card is saved without spaces, so a
		// formatted number matches the stored one.
		if(!edt_bank_card.getText().toString().replaceAll(" ", "").equals(regInfo.getBankCard())){
			regInfo.setBankCard(edt_bank_card.getText().toString().replaceAll(" ", ""));
		}
		
		// Compares by province name, but a change stores the selected code under the "provincial"
		// key; the city is handled the same way.
		if(!sp_prov.getSelectedCode("provincialname").equals(regInfo.getProvincename())){
			regInfo.setProvince(sp_prov.getSelectedCode("provincial"));
		}
		if(!sp_city.getSelectedCode("cityname").equals(regInfo.getCityname())){
			regInfo.setCity(sp_city.getSelectedCode("city"));
		}
		if(!edt_address.getText().toString().trim().equals(regInfo.getAddress())){
			regInfo.setAddress(edt_address.getText().toString().trim());
		}
		if(!Industry.equals(regInfo.getIndustryType())){
			regInfo.setIndustryType(Industry);
		}
	}
	
	/**表单验证*/
	private boolean regConfirm(){
		// Checks fields in order and shows a toast for the first one that fails: name not empty,
		// identity number 15 or 18 characters and card 16 to 19 digits after removing spaces,
		// address not empty, branch bank chosen.
		if("".equals(edt_name.getText().toString().trim())){
			Toast.makeText(Re_RegRealnameActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
		}else if(edt_identityId.getText().toString().replaceAll(" ", "").length() != 18&&edt_identityId.getText().toString().replaceAll(" ", "").length() !=15){
			Toast.makeText(Re_RegRealnameActivity.this, "身份证输入错误", Toast.LENGTH_SHORT).show();
		}else if(edt_bank_card.getText().toString().replaceAll(" ", "").length() <16 || edt_bank_card.getText().toString().replaceAll(" ", "").length() >19){
			Toast.makeText(Re_RegRealnameActivity.this, "结算银行不正确", Toast.LENGTH_SHORT).show();
		}else if("".equals(edt_address.getText().toString().trim())){
			Toast.makeText(Re_RegRealnameActivity.this, "请填写经营地址", Toast.LENGTH_SHORT).show();
		}else if("".equals(regInfo.getBranchBankName())||regInfo.getBranchBankName()==null){
			// The branch bank is read from regInfo rather than from the label, so it has to be set
			// before the user returns from the bank list.
			Toast.makeText(Re_RegRealnameActivity.this, "请选择开户银行与支行", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * 从银行列表中返回onRestart方法中改变TextView的值
	 */
	@Override
	protected void onRestart() {
		// Runs when the user comes back, for example from RegBankListActivity, and shows the
		// branch from regInfo in a dark grey colour.
		super.onRestart();
		if( !TextUtils.isEmpty(regInfo.getBranchBankName()) ){
			tv_bank.setText(regInfo.getBranchBankName());
			tv_bank.setTextColor(Color.rgb(74, 74, 74));
		}
	}

	@Override
	protected void onDestroy() {
		// The location listener normally stops and clears the client after its first fix, so this
		// covers leaving the screen before any fix arrives.
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		super.onDestroy();
	}

	/**定位配置*/
	private void getMap() {
		// Each call replaces locationClient with a new client; the retry from the dialog in
		// MyLocationListener calls this again.
		locationClient = new LocationClient(this);
		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setOpenGps(true); // 是否打开GPS
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		option.setPriority(2); // 设置定位优先级
		option.setProdName("LocationDemo"); // 设置产品线名称。
		// Asks for a fix every 5000 ms, but the listener stops the client after the first non-null
		// result.
		option.setScanSpan(5000); // 设置定时定位的时间间隔。单位毫秒
		option.setIsNeedAddress(true); // 返回的定位结果包含地址信息
		locationClient.setLocOption(option);
		// 注册位置监听器
		locationClient.registerLocationListener(myListener);
		locationClient.start(); // 调用此方法开始定位
		// Asks for a fix at once instead of waiting for the first scan period.
		locationClient.requestLocation();
	}

	/**
	 * Stores the fix in regInfo and shows the address. A fix without an address (String.valueOf
	 * turns null into "null") brings up a dialog whose button closes it and starts location again.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location

			if (location != null) {
				regInfo.setLongitud(String.valueOf(location.getLongitude()));
				regInfo.setLatitude(String.valueOf(location.getLatitude()));
				regInfo.setCurrentAddress(String.valueOf(location.getAddrStr()));
				System.out.println("@@@@" + location.getLocType());
				// That check runs before the client is stopped below, so the retry from getMap
				// sets up a new client.
				if (String.valueOf(location.getAddrStr()).equals("null")) {
					new CustomDialog(Re_RegRealnameActivity.this, "请开通APP位置获取功能")
							.setLeftButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											arg0.cancel();
											getMap();
										}
									}).showDialog();
				}
				tv_current_position.setText(String.valueOf(location.getAddrStr()));
				System.out.println("@@@@" + regInfo.getLongitud() + " "
						+ regInfo.getLatitude() + " "
						+ regInfo.getCurrentAddress());

				// Stops after the first non-null result; a null location leaves the client running
				// and asking again.
				if (locationClient != null && locationClient.isStarted()) {
					locationClient.stop();
					locationClient = null;
				}

			}
		}
	}
	
	
	/**
	 * 从服务器获取省市失败时，返回占位的省信息
	 * @return
	 */
	public List<Map<String, Object>> getErrorProvinceList(){
		// One placeholder province with code -1, keyed like the server data so the spinner binding
		// and code lookups still work.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("provincial", -1);
		map1.put("provincialname", "获取异常");
		list.add(map1);
		return list;
	}
	/**
	 * 从服务器获取市失败时，返回占位的市信息
	 * @return
	 */
	public List<Map<String, Object>> getErrorCityList(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("city", -1);
		map1.put("cityname", "获取异常");
		list.add(map1);
		return list;
	}
	/**
	 * 
	 * 拍照方法
	 */
	void takePhoto(int position){
		// The slot index is kept in Consts.photoPosition across the picker round trip, because the
		// picker is started without extras.
		Consts.photoPosition = position;
		Intent intent = new Intent(Re_RegRealnameActivity.this, PhotoPickActivity.class);
		startActivityForResult(intent,1);
	}
	
	/**
	 * 
	 * 获取图片结果
	 */
	void photoResult(Intent data){
		// A result extra equal to "PhotoPickActivity.error" is ignored; any other value is taken
		// as a file path.
		if(!"PhotoPickActivity.error".equals(data.getStringExtra("photo"))){
			ProcessImage(Consts.photoPosition, data.getStringExtra("photo"));
		}
	}
	
	/**
	 * 
	 * 处理图片
	 */
	void ProcessImage(final int positon, final String photoPath){
		// Compression, Base64 encoding and encryption run on the io scheduler; the upload is
		// started from the main thread.
		Observable.create(new Observable.OnSubscribe<Map<String,String>>() {
			@Override
			public void call(Subscriber<? super Map<String, String>> subscriber) {
				
				String photo = Base64.encode(ImageUtils.compressBitmap(ImageUtils.compressImage(photoPath)));
				
				Map<String, String> imageMap = new HashMap<String, String>();
				// Each upload carries the AES-encrypted identity number from regInfo together with
				// one photo.
				imageMap.put("identityId", AesUtils.encrypt(regInfo.getIdentityId()));
				
				// The slot index picks the request key: 0 to 3 are the identity and card photos
				// from setadapter, 4 and 5 are the store and license slots from setData. Any other
				// index sends no photo key.
				switch (positon) {
					case 0:
						imageMap.put("frontIdentityCardPhoto", photo);
						break;
					case 1:
						imageMap.put("reverseIdentityCardPhoto", photo);
						break;
					case 2:
						imageMap.put("handIdentityCardPhoto", photo);
						break;
					case 3:
						imageMap.put("creditCardPhoto", photo);
						break;
					case 4:
						imageMap.put("storePhoto", photo);
						break;
					case 5:
						imageMap.put("licensePhoto", photo);
						break;
				}
				
				subscriber.onNext(imageMap);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Action1<Map<String,String>>() {
			@Override
			public void call(Map<String, String> imageMap) {
				// Passes the path on so that a successful upload can show the picked file in the
				// grid.
				SendImageToServer(imageMap, photoPath);
			}
		});
	}
	
	/**
	 * 
	 * 上传图片到服务器
	 */
	void SendImageToServer(Map<String, String> imageMap, final String photoPath){
		// The progress dialog is closed in both onCompleted and onError.
		showProgressDialog();
		RequestNet.getInstance().upDateImageForRegist(imageMap, null, new RequestNetWork<String>() {
			
			@Override
			public void onCompleted() {
				dismissProgressDialog();
			}

			@Override
			public void onError(Throwable e) {
				dismissProgressDialog();
				showToast("请检查网络连接");
			}

			@Override
			public void onNext(String rspInfo) {
				try {
					JSONObject json = new JSONObject(rspInfo);
					
					// Any returnCode other than "0000" shows the server's msg in a dialog and
					// leaves the slot unchanged.
					if(!"0000".equals(json.getString("returnCode"))){
						new CustomDialog(Re_RegRealnameActivity.this).setMessage(json.getString("msg")).show();
					}else{
						// Marks the slot found at Consts.photoPosition, the index set by the most
						// recent takePhoto call, and points it at the uploaded file.
						imgs.get(Consts.photoPosition).setSelected(true);
						imgs.get(Consts.photoPosition).setImagePath(photoPath);
						photoGridAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**门店照片、身份证照片等信息*/
	public List<ImageItem> imgs;
	/**
	 * 显示信息的适配器
	 */
	class PhotoGridAdapter extends BaseAdapter{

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

		/**
		 * Reuses recycled cells through a GridHolder stored in the view's tag, so findViewById
		 * runs only when a cell is inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_realname_photo, null);
                viewHolder = getGridViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridHolder) convertView.getTag();
            }
            // This calls the adapter's own two-argument setContentView below, not the Activity
            // method.
            setContentView(viewHolder, position);
            return convertView;
		}
		private void setContentView(GridHolder viewHolder, final int position) {
			
			// A slot with an uploaded file loads that file through Glide; otherwise it shows its
			// placeholder bitmap.
			if(!TextUtils.isEmpty(imgs.get(position).getImagePath())){
				Glide.with(Re_RegRealnameActivity.this).load(imgs.get(position).getImagePath()).into(viewHolder.photo_icon);
			}else{
				viewHolder.photo_icon.setImageBitmap(imgs.get(position).getBitmap());
			}
			viewHolder.photo_name.setText(imgs.get(position).getText());
		}
		/**
		 * Finds the cell's image and caption views once, so getView can reuse them for recycled
		 * cells.
		 */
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

}
