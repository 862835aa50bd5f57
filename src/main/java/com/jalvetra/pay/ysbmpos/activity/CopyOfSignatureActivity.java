/*
 * Collects a merchant's signature and then completes registration in two server steps. onCreate
 * shows a signing dialog that cannot be cancelled. When the dialog returns a Bitmap, send_map is
 * filled from regInfo and the signature is compressed and Base64-encoded on an IO thread into
 * upload, which is then sent. Only a returnCode of 0000 from that upload leads to change_reg.
 * change_reg submits send_map and, on rspCode 0000, stores the derived merchant key, sets the
 * status to "3" and opens RegStatusActivity. One progress dialog covers both steps.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.king.photo.util.Bimp;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNet;
import com.jalvetra.pay.ysbmpos.mode.network.RequestNetWork;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.register.RegStatusActivity;
import com.jalvetra.pay.ysbmpos.utils.AesUtils;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.DesUtils;
import com.jalvetra.pay.ysbmpos.utils.ImageUtils;
import com.jalvetra.pay.ysbmpos.utils.SignInfo;
import com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog;
import com.jalvetra.pay.ysbmpos.view.dialog.RegSignDialog;
import com.jalvetra.utils.CryptoUtils;
import com.jalvetra.utils.ISOUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import vpos.signature.DialogListener;

public class CopyOfSignatureActivity extends BaseActivity {

	/**
	 * Request body for the image upload: the Base64 signature and the encrypted identity id.
	 */
	private Map<String, String> upload;

	/**
	 * Registration fields filled by setData2 and submitted later by change_reg.
	 */
	private Map<String, String> send_map;
	/**
	 * Parsed response of the registration submit. It is written on the IO thread and read on the
	 * main thread in onNext; null is treated like a network failure.
	 */
	Map<String, String> map;
	CustomDialog customerDialog = null;

	private Bitmap signBitmap;
	RegSignDialog writeTabletDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		upload = new HashMap<String, String>();
		send_map = new HashMap<String, String>();
		writeTabletDialog = new RegSignDialog(this,
				new DialogListener() {

					@Override
					public void refreshActivity(Object object) {
						// The cast assumes the dialog always passes back a Bitmap of the drawn
						// signature.
						signBitmap = (Bitmap) object;
						sendToserver();
					}
				}, "", "sign");
		writeTabletDialog.show();
		// Not cancellable, so touching outside the dialog or pressing back does not close it; only
		// the paths in this class dismiss it.
		writeTabletDialog.setCancelable(false);
		// Removes the window's default padding so the signing area fills the dialog.
		writeTabletDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
	}

	private void sendToserver() {
		// send_map must be filled first, because a successful upload goes on to change_reg, which
		// submits send_map.
		setData2();
		setPhoto();
	}

	public void setData2() {

		send_map.put("cardProvince", regInfo.getCardProvince());
		send_map.put("cardCity", regInfo.getCardCity());
		send_map.put("Province", regInfo.getProvince());
		send_map.put("City", regInfo.getCity());
		send_map.put("shopperType", regInfo.getShopperType());
		// Identity id and bank card number are passed through AesUtils.encrypt; the other fields
		// are sent as plain values.
		send_map.put("identityId", AesUtils.encrypt(regInfo.getIdentityId()));
		send_map.put("Name", regInfo.getName());
		// Company name and licence number are added only when shopperType is "1"; for other types
		// these keys are left out.
		if ("1".equals(regInfo.getShopperType())) {
			send_map.put("scompany", regInfo.getScompany());
			send_map.put("licenseNo", regInfo.getLicenseNo());
		}
		send_map.put("bankName", regInfo.getClientName());
		send_map.put("industryType", regInfo.getIndustryType());
		send_map.put("address", regInfo.getAddress());
		send_map.put("bankCard", AesUtils.encrypt(regInfo.getBankCard()));
		send_map.put("branchBankName", regInfo.getBranchBankName());
		send_map.put("shopperid", regInfo.getMerchantId());
		send_map.put("longitude", regInfo.getLongitud());
		send_map.put("latitude", regInfo.getLatitude());
		send_map.put("currentLocation", regInfo.getCurrentAddress());

	}

	private void setPhoto() {
		showProgressDialog();
		Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(Subscriber<? super String> subscriber) {
				// Compresses the bitmap, turns it into bytes, then Base64-encodes them.
				// subscribeOn(Schedulers.io()) keeps this work off the main thread.
				String imageString = Base64
						.encode(ImageUtils
								.getBitmapAsByteArray(ImageUtils
										.compressImage(signBitmap)));
				upload.put("signaturePhoto", imageString);
				upload.put("identityId", AesUtils.encrypt(regInfo.getIdentityId()));
				// Completes without emitting any value, so only the subscriber's onCompleted acts.
				// observeOn delivers it on the main thread, where the upload starts.
				subscriber.onCompleted();
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {
						SendImageToServer(upload);

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(String s) {

					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pressing back dismisses the signing dialog and closes the screen; the event is still
		// passed on to super.
		if (((event.getKeyCode() == KeyEvent.KEYCODE_BACK))
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			writeTabletDialog.dismiss();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Derives the value stored as QPmerchantKey. A MAC from SignInfo is turned into a plain value
	 * by DesUtils. If that value is "00" or regInfo has no QPmiwen, the result is "00". Otherwise
	 * the hex QPmiwen is triple-DES decrypted using the plain value as a hex key, and the result
	 * is returned as a hex string.
	 */
	protected String getQPmerchantKey() {
		String mac = SignInfo.getMac(SignInfo.getSignNumber(getApplicationContext()));
		String mingwen = new DesUtils().getMINGWEN(mac);
		String key = null;
		if ("00".equals(mingwen)) {
			key = "00";
		} else {
			if (TextUtils.isEmpty(regInfo.getQPmiwen())) {
				key = "00";
			} else {
				byte[] macKey = CryptoUtils.TripleDESDecrypt(
						ISOUtils.hex2byte(regInfo.getQPmiwen()),
						ISOUtils.hex2byte(mingwen));
				key = ISOUtils.hexString(macKey);
			}
		}
		return key;
	}

	void SendImageToServer(Map<String, String> map) {
		// The null class argument goes with a String callback, so the response arrives as raw JSON
		// text and is parsed below.
		RequestNet.getInstance().upDateImageForRegist(map, null,
				new RequestNetWork<String>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						dismissProgressDialog();
						showToast("请检查网络连接");
					}

					@Override
					public void onNext(String rspInfo) {
						try {
							JSONObject jb = new JSONObject(rspInfo);
							// getString throws JSONException when returnCode is missing; that
							// lands in the catch and shows the same retry dialog as a non-0000
							// code.
							String code = jb.getString("returnCode");
							if ("0000".equals(code)) {
								// The progress dialog stays open on success because change_reg
								// continues under it and dismisses it later.
								change_reg();
							} else {
								dismissProgressDialog();
								new CustomDialog(CopyOfSignatureActivity.this)
								.setMessage("签名上传失败,请重试")
								.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissProgressDialog();
							new CustomDialog(CopyOfSignatureActivity.this)
							.setMessage("签名上传失败,请重试")
							.show();
						}
					}
				});
	}

	/**
	 * 上传资料信息
	 */
	private void change_reg() {
		Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(Subscriber<? super String> subscriber) {
				// The parse runs on the IO thread. Its result is kept in the map field, and the
				// empty onNext only signals the main thread to read it.
				map = JsonParser.change_reg(send_map);
				subscriber.onNext("");
				subscriber.onCompleted();
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						dismissProgressDialog();
						showToast("请检查网络连接");
					}

					@Override
					public void onNext(String strings) {
						dismissProgressDialog();
						// Success needs a non-null map with rspCode "0000"; anything else takes
						// the dialog branch.
						if (map != null && "0000".equals(map.get("rspCode"))) {
							Intent intent = new Intent();
							regInfo.setQPmerchantKey(getQPmerchantKey()); //加密串
							// Clears the shared static bitmap selection in Bimp once registration
							// has gone through.
							Bimp.tempSelectBitmap.clear();
							regInfo.setStatus("3");
							// The caller receives result code 11 on success. The failure dialog's
							// button sets 1002 instead.
							setResult(11);
							intent.setClass(CopyOfSignatureActivity.this,RegStatusActivity.class);
							startActivity(intent);
							writeTabletDialog.dismiss();
							finish();
						} else {
							customerDialog = new CustomDialog(CopyOfSignatureActivity.this);
							// A null map shows the network message; otherwise the server's rspMsg
							// is shown.
							customerDialog.setmessage(map != null ? map.get("rspMsg") : "请检查网络连接");
							customerDialog.setRightButton("确定",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setResult(1002);
									customerDialog.dismiss();
									writeTabletDialog.dismiss();
									finish();
								}
							}).showDialog();
						}
					}
				});
	}
	
}
