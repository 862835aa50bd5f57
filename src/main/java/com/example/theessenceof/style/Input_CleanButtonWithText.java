/*
 * Compound input row holding a label, an EditText and a clear button, with the text field indented
 * by the label's measured width. A TextWatcher shows the clear button while the field has text and
 * hides it when the text empties, and the focus listener also hides it when focus leaves. Clicking
 * the button empties the field. setText changes the label while setInputText changes the field.
 */
package com.example.theessenceof.style;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.uu.net.R;

public class Input_CleanButtonWithText extends LinearLayout implements
		EdtInterface, View.OnFocusChangeListener {

	public EditText _editText;
	ImageButton imageButton;
	TextView textView;

	/**
	 * Only the constructor taking attributes inflates the layout and looks up the child views; an
	 * instance built here has none, although the other methods rely on them.
	 */
	public Input_CleanButtonWithText(Context pContext) {
		super(pContext);
	}

	public Input_CleanButtonWithText(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
		LayoutInflater.from(pContext).inflate(R.layout.abc_action_bar_view_list_nav_layout, this, true);
		imageButton = (ImageButton) findViewById(R.id.to_up);
		_editText = (EditText) findViewById(R.id.topload_edit);
		textView = (TextView) findViewById(R.id.namp);
		TypedArray mTypedArray = pContext.obtainStyledAttributes(attrs,
				com.example.theessenceof.R.styleable.Input_CleanButtonWithText);
		// Index 2 of the styleable array, when set in XML, replaces the label text that comes from
		// the layout.
		CharSequence description = mTypedArray.getText(2);
		if (description != null) {
			textView.setText(description);
		}

		// Measuring with UNSPECIFIED specs gives the label's natural width; a label 120 px wide
		// makes the field's left padding 120 px. The width is taken before the label's own padding
		// is changed below.
		int w = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		textView.measure(w, h);
		int width = textView.getMeasuredWidth();
		textView.setPadding(10, 12, 0, 0);
		_editText.setPadding(width, 0, 0, 0);
		imageButton.setPadding(0, 0, 0, 0);
		mTypedArray.recycle();
		// init registers listeners on the views found above, so it must run after them.
		init();

	}

	 /**
	  * Runs after every change, including setText from code and from the clear button, so the
	  * button follows the text: empty hides it, anything else shows it.
	  */
	 TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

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

	public void init() {
		_editText.addTextChangedListener(textWatcher);
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the button first, then clears the text; clearing also fires the watcher,
				// which hides it again.
				hideBtn();
				_editText.setText("");
			}
		});

		_editText.setOnFocusChangeListener(this);

	}

	 /**
	  * Both setText overloads change the label, not the input; setInputText changes the field.
	  */
	 public void setText(String text)
	 {
		 textView.setText(text);
	 }
	 public void setText(CharSequence text)
	 {
		 textView.setText(text);
	 }

	public Editable getText() {
		return _editText.getText();
	}
	
	public String getInputText()
	{
		return _editText.getText().toString();
	}
	
	/**
	 * Replaces any existing input filters with a single length limit.
	 */
	public void setTextMaxLength(int maxLength)
	{
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		_editText.setFilters(filters);
	}
	public void setTextInputTypeNumber()
	{
		_editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	public void setTextInputTypeClass()
	{
		_editText.setInputType(InputType.TYPE_NULL);
	}
	public void setErrorMessage(String e)
	{
		_editText.setError(e, null);
	}

	public void setTextPassWord()
	{
		_editText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	public void setTextFocusable()
	{
		// Turns focus off for the field, so it can no longer take focus.
		_editText.setFocusable(false);
	}

	public void setInputText(String text)
	{
		_editText.setText(text);
	}
	
	public void setSelection(int start)
	{
		_editText.setSelection(start);
	}
	
	public void setInputHint(CharSequence text)
	 {
		 _editText.setHint(text);
	 }

	@Override
	public void hideBtn() {
		// isShown is false when this button or any ancestor is not visible, and the call is
		// skipped then.
		if (imageButton.isShown()) {
			imageButton.setVisibility(View.GONE);

		}
	}

	@Override
	public void showBtn() {

		// The clear icon is set as background only while the button is not shown; visibility is
		// then set to VISIBLE in every case.
		if (!imageButton.isShown()) {
			imageButton.setBackgroundResource(com.facebook.react.R.drawable.abc_ic_clear_mtrl_alpha);
		}
		imageButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Reads the field's own focus state. On gaining focus the button appears only if there is
		// text, and on losing focus it is hidden.
		if (_editText.hasFocus()) {
			if (!"".equals(_editText.getText().toString())) {
				showBtn();
			}
		} else {
			hideBtn();

		}
	}
}
