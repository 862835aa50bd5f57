/*
 * Builds a screen with one image and holds a background-task listener that does a test login over
 * HTTP and turns the server's reply code into an integer result. login sends the user name and
 * password as URL-encoded query parameters, parses the JSON reply and packs returnCode and
 * session_id into one string joined by '#'. The listener splits that string and checks only the
 * first part.
 */
package com.example.theessenceof;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.http.HttpConnection;
import com.example.theessenceof.util.NetworkStateReceiver;
import com.jalvetra.uu.net.R;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DialogActivity extends Activity {
	List<Map<String, String>>list;
	Map<String, String>map;
	ImageView img;
	NetworkStateReceiver network;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_list_menu_item_layout);
		img=(ImageView) findViewById(R.id.imageView1);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * doInBackground returns 0 when the first '#' field equals "0000" and 1 for any other code.
	 * Example: after a failed request login returns "#11111111111", split gives ["",
	 * "11111111111"], and "" is not "0000", so the result is 1.
	 */
	private UnsPayOnProcessListener loginOnProcessListener = new UnsPayOnProcessListener() {

		@Override
		public int doInBackground() {// 是否能登陆成功
			System.out.println("1111111111111122222222222222222222222");
			String[] str = login("11", "22").split("#");
			String returnCode;
			int retInt = 0;
			if (str != null) {
				returnCode = str[0];
				if (returnCode.equals("0000")) {
					retInt = 0;// 请求成功，可以继续下面的请求操作；否则，无法继续，本次交易到此为止。
				} else {
					retInt = 1;
				}
			} else {
				retInt = 2;
			}

			return retInt;
		}

		@Override
		public void OnComplete(int ret) {
		}

	};
	
	/**
	 * 测试登录，返回 "returnCode#session_id"
	 */
	public static String login(String user_name, String password) {
		// flag and session_id keep these defaults when the request returns null or throws, so the
		// caller then sees an empty code before the '#'.
		String flag = "";
		String session_id = "11111111111";
		String urlPath = "http://shop.example/"
				+ "index.php?app=appMember&act=login&user_name=" + Uri.encode(user_name)
				+ "&password=" + Uri.encode(password);
		byte[] retV = null;
		try {
			retV = HttpConnection.getHttpConnection().doHttpRequest(0, urlPath,
					null);

			if (retV != null) {
				String str = new String(retV, "UTF-8");
				System.out.println("str=" + str.getBytes());
				JSONObject json = new JSONObject(str);
				// If returnCode is present but session_id is missing, getString throws after flag
				// is set, so the result carries the real code with the default session id.
				flag = json.getString("returnCode");
				session_id = json.getString("session_id");
				System.out.println("flag=====" + flag);
			}
		} catch (Exception e) {
			System.out.println("yichang=============" + e.toString());
		}
		return flag + "#" + session_id;
	}
}
