/*
 * Contact screen showing four cards in a two-column grid. Each card is built from the same index
 * of three parallel arrays: button label, caption and icon. A tap is handled by card position: 0
 * saves the QR image to the gallery, 1 starts a phone call, 2 copies the QQ number to the
 * clipboard, and 3 opens the website in WebViewActivity. Long presses do nothing, and the back
 * button finishes the activity.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvetra.pay.ysbmpos.R;
import com.jalvetra.pay.ysbmpos.adapter.RecycleCallUsAdapter;
import com.jalvetra.pay.ysbmpos.base.BaseActivity;
import com.jalvetra.pay.ysbmpos.bean.CallUs;
import com.jalvetra.pay.ysbmpos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CallUsActivity extends BaseActivity {
	RecyclerView recyclerView;
	List<CallUs> list;
	private final String KABAO_QQ = "123456789";
	private final String KABAO_WEB = "http://company.example/App_website/index.html";
	/**
	 * These three arrays must keep the same length and order. setData walks btn_text's length and
	 * indexes the other two arrays with it, and the click switch ties positions 0 to 3 to actions,
	 * so moving an entry also means changing the switch.
	 */
	String[] btn_text = { "保存到相册", "400-12-34567", "点击复制QQ", "www.company.example" };
	String[] text_text = { "扫码关注或分享好友", "工作日09:00-21:30", "加好友发起对话", "点击浏览官网" };
	int[] image_id = { R.drawable.recycle_erweima, R.drawable.recycle_people, R.drawable.recycle_qq, R.drawable.recycle_firefox };
	RecycleCallUsAdapter.OnItemClickLitener mOnItemClickLitener = new RecycleCallUsAdapter.OnItemClickLitener() {

		@Override
		public void onItemLongClick(View view, int position) {
		}

		@Override
		public void onItemClick(View view, int position) {
			// Positions outside 0 to 3 fall through to default and do nothing.
			switch (position) {
			case 0:
				saveImageToGallery();
				break;
			case 1:
				callUsphone();
				break;
			case 2:
				savaQQ();
				break;
			case 3:
				startkabaoweb();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds one CallUs per index. If image_id or text_text were shorter than btn_text, the loop
	 * would throw ArrayIndexOutOfBoundsException.
	 */
	private void setData() {
		list = new ArrayList<CallUs>();
		for (int i = 0; i < btn_text.length; i++) {
			CallUs callus = new CallUs();
			callus.setBtn(btn_text[i]);
			callus.setImage(image_id[i]);
			callus.setText(text_text[i]);
			list.add(callus);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_us);
		// The list must be filled before the adapter is built, because the adapter receives this
		// list.
		setData();
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// A span count of 2 lays out the four cards as two rows of two.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		RecycleCallUsAdapter adapter = new RecycleCallUsAdapter(this, list);
		adapter.setOnItemClickLitener(mOnItemClickLitener);
		recyclerView.setAdapter(adapter);
		((TextView) findViewById(R.id.textview_title)).setText("联系我们");
		Button btn_back = (Button) findViewById(R.id.button_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	public void saveImageToGallery() {
		// Decodes the same drawable the first card displays and saves it under a fixed file name,
		// so every save uses "KB_QRcode.jpg".
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.recycle_erweima);
		Utils.saveImageToGallery(this, bmp, "KB_QRcode.jpg");

	}

	private void startkabaoweb() {
		startActivity(new Intent(this, WebViewActivity.class).putExtra("title", "官方网站").putExtra("url", KABAO_WEB));
	}

	private void savaQQ() {
		ClipboardManager clip = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip carries only KABAO_QQ; "text" is just the clip's label.
		ClipData myClip = ClipData.newPlainText("text", KABAO_QQ);
		clip.setPrimaryClip(myClip);
		Toast.makeText(CallUsActivity.this, "已将qq号复制到剪切板", Toast.LENGTH_SHORT).show();
	}

	private void callUsphone() {
		// ACTION_CALL places the call directly, without stopping in the dialer, which on Android
		// needs the CALL_PHONE permission. The number is fixed in this tel URI and is separate
		// from the label shown on the second card.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400 123 4567"));
		startActivity(intent);
	}

}
