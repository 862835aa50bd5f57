/*
 * Labelled spinner row whose items are maps shown through a SimpleAdapter. bindDataToSpinner fills
 * a spinner and remembers the data list, and getSelectedCode later reads a key from the selected
 * row of that list. getDataToSpinner registers a listener that copies a key of each newly selected
 * row into selectedValue. getText derives a display name from the selected item by dropping ASCII
 * characters.
 */
package com.example.theessenceof.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvetra.uu.net.R;

import java.util.List;
import java.util.Map;

public class Input_SpinnerWithText extends LinearLayout {

	/**
	 * This is the only constructor, so the row is always built with attributes. The label is found
	 * by a raw id, and its natural width plus 30 px becomes the spinner's left padding, with 15 px
	 * at the bottom.
	 */
	public Input_SpinnerWithText(Context pContext, AttributeSet attrs) {

		super(pContext, attrs);
		context = pContext;
		LayoutInflater.from(pContext).inflate(
				R.layout.abc_action_mode_bar, this, true);
		_spinner = (Spinner)this.findViewById(R.id.SpinnerId);
		_textView = (TextView) this.findViewById(2131034132);

		TypedArray mTypedArray = pContext.obtainStyledAttributes(attrs,
				com.example.theessenceof.R.styleable.Input_SpinnerWithText);
		CharSequence description = mTypedArray
				.getText(2);
		if (description != null) {
			_textView.setText(description);
		}

		int w = MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		_textView.measure(w, h);
		int width = _textView.getMeasuredWidth();
		_spinner.setPadding(width + 30, 0, 0, 15);
		mTypedArray.recycle();

	}

	public Spinner _spinner;
	public TextView _textView;
	public String selectedValue="";
	/**
	 * Set by bindDataToSpinner and indexed by spinner position in getSelectedCode, so it must be
	 * bound first and kept in step with the adapter.
	 */
	List<Map<String, String>> spinnerData = null;
	public Context context;

	/**
	 * Binds data to the given row's spinner, which need not be this one, but stores data in this
	 * instance. Each item shows the value under key in text1 at 20sp in the list_text colour;
	 * returning false for any other view leaves it to the default binding.
	 */
	public SimpleAdapter bindDataToSpinner(Input_SpinnerWithText spinner, List<Map<String, String>> data, String key) {
		spinnerData = data;
		SimpleAdapter adapter = new SimpleAdapter(context, data,android.R.layout.simple_spinner_item, new String[]{key},new int[] { android.R.id.text1 }) ;
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
					@Override
					public boolean setViewValue(View view, Object data,
							String textRepresentation) {
						switch (view.getId()) {
						case android.R.id.text1:
							TextView textView = (TextView) view;
							textView.setTextSize(20f);
							textView.setTextColor(getResources().getColor(com.jalvetra.pay.ysbmpos.R.color.list_text));
							textView.setText(textRepresentation);
							return true;
						}
						return false;
					}
				});
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner._spinner.setAdapter(adapter);
		return adapter;
	}

	/**
	 * Returns selectedValue as it is at call time, before any selection passes through this
	 * listener; later selections update the field of this instance. Each selected row must contain
	 * valuekey, otherwise toString on null throws NullPointerException.
	 */
	public String getDataToSpinner(Input_SpinnerWithText spinner, final String valuekey) {
		spinner._spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Map<String, String> map = (Map<String, String>) parent
						.getItemAtPosition(position);

				selectedValue = map.get(valuekey).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});
		return selectedValue;
	}
	
	public void setText(String text)
	 {
		 _textView.setText(text);
	 }
	 public void setText(CharSequence text)
	 {
		 _textView.setText(text);
	 }
	 public String getText()
	 {
		 // The selected item is one of the maps, so toString gives text such as {name=北京,
		 // code=01}. The loop drops every character that survives the byte round trip
		 // (U+0000–U+007F and U+FF80–U+FFFF), which leaves 北京.
		 char[] name =  _spinner.getSelectedItem().toString().toCharArray();
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < name.length; i++) {
				if ((char) (byte) name[i] != name[i]) {
					result.append(name[i]);
				}
			}
		return result.toString();
	 }
	 
	 public String getSelectedCode(String codekey)
	 {
		 String s_code = "";
		 
			int position = _spinner.getSelectedItemPosition();
			// Position -1 means nothing is selected, and the result stays empty; otherwise the
			// selected row must hold codekey.
			if (position  > -1) {
				Map<String, String> map = spinnerData.get(position);				
				s_code = map.get(codekey).toString();
			}

		return s_code;
	 }

}
