/*
 * Gates a large transaction behind a card photo before it can move on to signing. Transaction
 * details arrive as intent extras. Tapping the image starts the camera, which writes to a
 * timestamped JPEG in a "kabao" folder on external storage. onActivityResult reads that file,
 * re-encodes it small, stores it Base64-encoded in send_map and sets isPhoto to "2". Only then
 * does the next button run ideMsg, which adds the remaining request fields to the same send_map,
 * uploads it, and on success opens SignatureActivity. The photo step must therefore come before
 * the upload step.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.parser.JsonParser;
import com.jalvetra.pay.ysbmpos.utils.Base64;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class FengKongActivity extends BaseActivity {

	private static final int RESULT_CODE = 1;
	private Uri imageFilePath;
	private Button next;
	String tran_num;
	String tran_date;
	String tran_time;
	String tran_type;
	String tran_flag;
	private String card_no;
	private String money;
	private String wz_ri_date;

	private String auth_no;
	private String cankao;
	String pinzheng;
	private ImageView imageView;
	private Button btnCamera;
	Uri uri;
	/**
	 * "1" means no photo has been processed yet. onActivityResult sets it to "2", and the next
	 * button refuses to upload until then.
	 */
	private String isPhoto = "1";

	/**
	 * Shared by both steps: onActivityResult puts the photo under "tranCardStream", and
	 * doInBackground adds the rest. A retake overwrites the same key, so only the latest photo is
	 * sent.
	 */
	Map<String, String> send_map = new HashMap<String, String>();
	Map<String, String> return_map;
	File file;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fongkong);

		// When there are no extras, every transaction field stays null and card_no is passed to
		// getAcctNum as null.
		Bundle b = this.getIntent().getExtras(); 
		
		if (b != null) {
			tran_num = b.getString("trace_num");
			tran_date = b.getString("tran_date");
			tran_time = b.getString("tran_time");
			tran_type = b.getString("tran_type");
			tran_flag = b.getString("tran_flag");
			card_no = b.getString("card_no");
			money = b.getString("money");
			wz_ri_date = b.getString("wz_ri_date");
			pinzheng = b.getString("pinzheng");
		}

		TextView tv_card_num = (TextView) findViewById(R.id.tv_card_num);
		tv_card_num.setText(ISOUtil.getAcctNum(card_no));

		LinearLayout title_reback = (LinearLayout) findViewById(R.id.title_reback);
		title_reback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Returns 2008, the same result this screen sends when a child activity comes back
				// with 2001 or 4001.
				setResult(2008);
				finish();
			}
		});

		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("大额交易安全保障");

		next = (Button) findViewById(R.id.btn_reg_sub_tele);
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isPhoto.equals("2")) {
					UnsPayWaitingDialog.getDlg(FengKongActivity.this, ideMsg)
							.Show(R.layout.fullscreen_loading_indicator,
									R.style.help_dialog, false, 0, 0, 0);

				} else {
					Toast.makeText(FengKongActivity.this, "请先拍照",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		imageView = (ImageView) findViewById(R.id.imageView);

		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				String path = Environment.getExternalStorageDirectory()
						.toString() + "/kabao/";

				// Makes sure the "kabao" folder exists before the output file path inside it is
				// built.
				createSDCardDir();

				// Kept in a field because onActivityResult reads this same file once the camera
				// returns; the millisecond timestamp gives each capture its own name.
				file = new File(path, System.currentTimeMillis() + ".jpg");

				uri = Uri.fromFile(file);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// Request code 1 is the value onActivityResult checks to handle the photo.
				startActivityForResult(intent, 1);
			}
		});
	}

	UnsPayOnProcessListener ideMsg = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {
			return_map = new HashMap<String, String>();
			send_map.put("version", "2.3.0"); // 版本信息
			send_map.put("type", "A");
			send_map.put("batch_number", ISOUtil.getData(FengKongActivity.this,
					"batchName"));
			send_map.put("pos_traceno", tran_num);
			// Merchant and terminal numbers come from the "merId" and "temId" entries of the map
			// returned by query_mer("").
			send_map.put("merchant_no", MenuBusiness.query_mer("").get("merId")
					.toString());
			send_map.put("termianl_no", MenuBusiness.query_mer("").get("temId")
					.toString());

			return_map = JsonParser.uploadBankPhoto(send_map);
			ISOUtil.log("@@@@@@" + return_map);
			// Maps the reply to 0 when resultCode is "0000", to 1 for any other non-empty code,
			// and to 2 when there is no map or the code is empty; OnComplete switches on these
			// values.
			if (return_map != null && !TextUtils.isEmpty(return_map.get("resultCode"))) {
				if ("0000".equals(return_map.get("resultCode"))) {
					// 成功
					return 0;
				} else {
					// 失败
					return 1;
				}
			} else {
				return 2;
			}
		}

		@Override
		public void OnComplete(int result) {
			switch (result) {
			case 0:
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("card_no", card_no);
				bundle.putString("money", money);
				bundle.putString("wz_ri_date", wz_ri_date);
				// Both "pinzheng" and "trace_num" carry tran_num, not the pinzheng extra this
				// screen received.
				bundle.putString("pinzheng", tran_num);
				bundle.putString("trace_num", tran_num);
				// wz_ri_date is split by position: its first 8 characters become tran_date and the
				// remainder becomes tran_time, for example a yyyyMMddHHmmss value yields yyyyMMdd
				// and HHmmss.
				bundle.putString("tran_date", wz_ri_date.substring(0, 8));
				bundle.putString("tran_time", wz_ri_date.substring(8));
				bundle.putString("tran_type", "1");
				bundle.putString("tran_flag", "0");

				intent.putExtras(bundle);

				intent.setClass(FengKongActivity.this,
						SignatureActivity.class);
				// When the signature screen returns 2001 or 4001, the check at the end of
				// onActivityResult closes this screen as well.
				startActivityForResult(intent, 1000);
				break;

			case 1:
				Toast.makeText(FengKongActivity.this,return_map.get("resultMsg"), Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				if (return_map != null) {
					Toast.makeText(FengKongActivity.this, return_map.get("resultMsg"),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Reused for every capture, so it must be reset before each encode.
	 */
	ByteArrayOutputStream stream = new ByteArrayOutputStream();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			try {
				// file is only assigned by the image click handler, so it is null if no capture
				// was started from this instance.
				if(file == null){
					Toast.makeText(this,
							"拍摄失败,请重新拍摄", Toast.LENGTH_SHORT).show();
					return;
				}
				FileInputStream in = new FileInputStream(file);
				Options options = new Options();
				options.inSampleSize = 10; // width，hight设为原来的十分一
				Bitmap b = BitmapFactory.decodeStream(in, null, options);
				in.close();
				// Clears the bytes of an earlier photo; without this a retake would append to them
				// and upload both.
				stream.reset();
				// These quality-30 bytes are what gets uploaded; the bitmap shown on screen is
				// produced separately by compressImage.
				b.compress(Bitmap.CompressFormat.JPEG, 30, stream);
				byte[] b1 = stream.toByteArray();
				send_map.put("tranCardStream", Base64.encode(b1));
				isPhoto = "2";
				imageView.setImageBitmap(compressImage(b));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Checked for every request code, so any child result of 2001 or 4001 passes 2008 back up
		// and closes this screen.
		if(resultCode == 2001 ||  resultCode == 4001 ){
			setResult(2008);
			finish();
			return ;
		}
	}

	/**
	 * 图片压缩
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// The loop stops once length / 1024 is 100 or less, i.e. below 103424 bytes. For example,
		// a 250 KB encode is redone at 100, then at 90, 80 and so on until it fits.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}

	/**
	 * Returns true whenever external storage is mounted, creating "kabao" under it if absent;
	 * otherwise it shows a toast and returns false.
	 */
	public boolean createSDCardDir() {
		boolean createSuccess = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/kabao/";
			File path1 = new File(path);
			if (!path1.exists()) {
				// 若不存在，创建目录
				path1.mkdirs();

			}
			createSuccess = true;

		} else {
			Toast.makeText(FengKongActivity.this, "sd卡不可用", Toast.LENGTH_SHORT)
					.show();
		}
		return createSuccess;

	}

}
