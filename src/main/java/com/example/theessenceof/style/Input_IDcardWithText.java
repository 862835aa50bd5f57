/*
 * ID-number input row made of a label, an EditText and a button that works as a clear button and,
 * after validation, as a status marker. A text watcher shows the button while there is text. When
 * the field loses focus with text in it, the number is checked with IdCardUtil.isValidIdcard, and
 * the button's background and the field's error message report the result. Gaining focus resets
 * the icon to the clear image.
 */
package com.example.theessenceof.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.theessenceof.util.IdCardUtil;
import com.jalvetra.uu.net.R;

public class Input_IDcardWithText extends LinearLayout implements EdtInterface, View.OnFocusChangeListener  {
	ImageButton imageButton;
	TextView textView;
	EditText editText;
	private boolean isO = true;

	public Input_IDcardWithText(Context pContext) {
		super(pContext);
	}

	/**
	 * Label and hint are set in code first, overriding the layout defaults; a styleable value at
	 * index 2 then overrides the label again.
	 */
	public Input_IDcardWithText(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
		LayoutInflater.from(pContext).inflate(R.layout.abc_action_menu_layout,
				this, true);
		imageButton = (ImageButton) findViewById(R.id.to_up);
		editText = (EditText) findViewById(R.id.topload_edit);
		textView = (TextView) findViewById(R.id.namp);
		editText.setHint("最多输入18个字符");
		textView.setText("证件号码：");
		TypedArray mTypedArray = pContext.obtainStyledAttributes(attrs,
				com.example.theessenceof.R.styleable.Input_CleanButtonWithText);
		CharSequence description = mTypedArray
				.getText(2);
		if (description != null) {
			textView.setText(description);
		}

		int w = MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec
				.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		textView.measure(w, h);
		int width = textView.getMeasuredWidth();
		// The label's natural width becomes the field's left padding, so a label 140 px wide gives
		// 140 px.
		editText.setPadding(width, 0, 0, 0);
		imageButton.setPadding(0, 0, 0, 0);
		mTypedArray.recycle();
		init();

	}

	private void init() {
		editText.addTextChangedListener(textWatcher);
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing also removes any error left by a failed validation, and the watcher
				// hides the button again as the text empties.
				hideBtn();
				editText.setText("");
				editText.setError(null);
			}
		});
		editText.setOnFocusChangeListener(this);

	}

	/**
	 * Shows the button for any non-empty text and hides it when the text becomes empty, whether
	 * the change comes from typing or from code.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				hideBtn();
			} else {
				showBtn();
			}
		}
	};

	public void setInputText(String text) {
		editText.setText(text);
	}
	
	/**
	 * Replaces all existing filters with one length limit. The default hint mentions 18
	 * characters, but no limit applies until this is called.
	 */
	public void setTextMaxLength(int maxLength)
	{
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		editText.setFilters(filters);
	}
	 public void setTextInputTypeNumber()
	 {
		 editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	 }
	 
	public void setInputText(StringBuilder text) {
		editText.setText(text);
	}

	public String getInputText() {
		return editText.getText().toString();
	}

	public void setErrorMessage(String e) {
		editText.setError(e, null);
	}

	@Override
	public void hideBtn() {
		if (imageButton.isShown()) {
			imageButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void showBtn() {
		if (!imageButton.isShown()) 	{
			imageButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Holds the text last checked when focus was lost; only onFocusChange writes it.
	 */
	String cardN = "";

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On focus gain only the icon changes; visibility is left to the text watcher.
		if (hasFocus) {

			imageButton.setBackgroundResource(com.facebook.react.R.drawable.abc_ic_clear_mtrl_alpha);
		} else {
			cardN = getInputText();

			// Empty text is not validated, and the icon and error stay as they were.
			if (!cardN.equals("")) {
				boolean isV = IdCardUtil.isValidIdcard(cardN);
				if (isV) {
					imageButton.setBackgroundResource(com.facebook.react.R.drawable.abc_ic_clear_mtrl_alpha);
					Log.i("cardN", "true");
				} else {
					Log.i("cardN", "false");
					// An invalid number gets a different drawable on the button and an error
					// message on the field.
					imageButton.setBackgroundResource(com.jalvetra.pay.ysbmpos.R.drawable.bank_qp_abc);
					setErrorMessage("身份证号码输入格式错误！");
					System.out.println("#######################");
				}
			}
		}

	}

}
