/*
 * Date input row pairing a label with a DateWidget and a clear button, reusing the
 * Input_CleanButtonWithText attributes for its label. It has no text watcher, so the clear button
 * appears only when the widget gains focus with text in it, and it hides on focus loss or after
 * clearing. Focus changes also switch the widget's background between two colour resources.
 */
package com.example.theessenceof.style;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.uu.net.R;

public class Input_DateWithText extends LinearLayout implements EdtInterface {

	 DateWidget dateWidget;
	ImageButton imageButton;
	TextView textView;

	/**
	 * Only the two-argument constructor inflates the layout and wires the child views.
	 */
	public Input_DateWithText(Context pContext) {
		super(pContext);
	}

	public Input_DateWithText(Context pContext, AttributeSet attrs) {
		super(pContext, attrs);
		LayoutInflater.from(pContext).inflate(R.layout.abc_action_menu_item_layout, this, true);
		imageButton = (ImageButton) findViewById(R.id.to_up);
		dateWidget =  (DateWidget) findViewById(R.id.topload_edit);
		textView = (TextView) findViewById(R.id.namp);
		// Reads index 2 of the Input_CleanButtonWithText styleable as the label text.
		TypedArray mTypedArray = pContext.obtainStyledAttributes(attrs,com.example.theessenceof.R.styleable.Input_CleanButtonWithText);
		CharSequence description = mTypedArray.getText(2);
		if (description != null) {
			textView.setText(description);
		}
		int w = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		textView.measure(w, h);
		int width = textView.getMeasuredWidth();
		// Indents the widget by the label's natural width plus 20 px; an 80 px label gives 100 px
		// of left padding.
		dateWidget.setPadding(width + 20, 0, 0, 0);
		imageButton.setPadding(0, 0, 20, 0);
		mTypedArray.recycle();
		init();

	}

	private void init() {
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBtn();
				dateWidget.setText("");
			}
		});
		// The colour resources are passed as raw ids. Both branches set a background, so the
		// colour always follows the current focus.
		dateWidget.setOnFocusChangeListener(new OnFocusChangeListener() {
			@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (dateWidget.hasFocus()) {
					dateWidget.setBackgroundColor(getResources().getColor(2131099650));
					if (!"".equals(dateWidget.getText().toString())) {
						showBtn();
					}
				} else {
					dateWidget.setBackgroundColor(getResources().getColor(2131099651));
					hideBtn();

				}
			}
		});

	}
	 /**
	  * Both setText overloads set the label; the setInputText overloads set the date widget.
	  */
	 public void setText(String text)
	 {
		 textView.setText(text);
	 }
	 public void setText(CharSequence text)
	 {
		 textView.setText(text);
	 }

	 public void setInputText(String text)
	 {
		 dateWidget.setText(text);
	 }

	 public void setInputText(StringBuilder text)
	 {
		 dateWidget.setText(text);
	 }

	 public String getInputText()
	 {
		return dateWidget.getText().toString();
	 }
	 
	 public void setErrorMessage(String e) {
		 dateWidget.setError(e,null);
	 }
		
	@Override
	public void hideBtn() {
		if (imageButton.isShown()) {
			imageButton.setVisibility(View.GONE);

		}
	}

	@Override
	public void showBtn() {

		// No icon is assigned here; only the visibility changes.
		if (!imageButton.isShown()) {
			imageButton.setVisibility(View.VISIBLE);
		}
	}
}
