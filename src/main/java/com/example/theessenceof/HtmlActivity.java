/*
 * Holds sample HTML strings and two helpers for showing them in a TextView. The first is a
 * background-task listener that parses one string into styled text using an image getter. The
 * second is a tag handler that colours the text inside a custom tag green. doInBackground stores
 * its result in the shared richText field and OnComplete later puts that field into tv, so
 * onCreate must already have set tv.
 */
package com.example.theessenceof;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.util.StringUtil;
import com.jalvetra.uu.net.R;

import org.xml.sax.XMLReader;

public class HtmlActivity extends Activity {
	TextView tv;
	final String sText2 = "测试图片信息：<img src=\"/mnt/sdcard/temp/1.jpg\" />";
	
	final String sText1 = "测试图片信息：<img src=\"2130837549\" />";
	final String sText = "测试图片信息：<br><img src=\"http://pic004.cnblogs.com/news/201211/20121108_091749_1.jpg\" /><img src=\"http://pic004.cnblogs.com/news/201211/20121108_091749_1.jpg\" />";
	final String sText3 = "测试自定义标签：<br><h1><mxgsa>测试自定义标签</mxgsa></h1>";
	final String sText4 = "<strong>Sample技术博客</strong>--<a href='http://blog.sample.example'>http://blog.sample.example</a>";
	CharSequence richText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_alert_dialog_material);
		tv = (TextView) findViewById(R.id.title);
	}

	// 1.例二：网页装载完成之后显示
	private UnsPayOnProcessListener oneOnProcessListener = new UnsPayOnProcessListener() {
		@Override
		public int doInBackground() {// 解析带图片的HTML
			int ret = 0;
			// StringUtil.imageGetter supplies the drawables for the img tags; no tag handler is
			// passed here, so custom tags get no special styling.
			richText = Html.fromHtml(sText,StringUtil.imageGetter(3,HtmlActivity.this,10,10),null);

			if (richText != null) {
				ret = 0;// 请求成功，可以继续下面的请求操作；否则，无法继续，本次交易到此为止。
			} else {
				ret = 1;
			}
			return ret;
		}

		@Override
		public void OnComplete(int ret) {
			// ret 0 means richText was built; only then is it shown.
			if (ret == 0) {
				tv.setText(richText);
			} else if (ret == 1) {
				System.out.println("异常");
			}
		}

	};
	Html.TagHandler tagHandler = new Html.TagHandler() {

		// Holds the output length at the opening tag, which marks where the tag's text starts for
		// the closing call.
		int contentIndex = 0;

		@Override
		public void handleTag(boolean opening, String tag,
				Editable output, XMLReader xmlReader) {
			// Only the tag named "mytag" is styled; any other tag reaches only the log line below.
			if ("mytag".equals(tag)) {
				if (opening) {
					// 找到标签
					contentIndex = output.length();
					
					try {
					
						// 获取标签的元素
						String property = (String) xmlReader.getProperty("color");
						
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// 找到结束标签
					int length = output.length();

					// Example: an output length of 10 at the opening tag and 14 at the closing one
					// selects characters 10 to 13. These are replaced by the same text carrying a
					// green span.
					String content = output.subSequence(contentIndex,
							length).toString();
					SpannableString spanStr = new SpannableString(content);
					spanStr.setSpan(
							new ForegroundColorSpan(Color.GREEN), 0,
							content.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					// 通过替换span的方式，将新的span添加并替换已经有的span才可以
					output.replace(contentIndex, length, spanStr);
				}
			}
			System.out.println("opening:" + opening + ",tag:" + tag
					+ ",output:" + output);
		}
	};
}
