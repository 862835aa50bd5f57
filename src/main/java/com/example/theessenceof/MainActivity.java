/*
 * Sets up a form with a card-number field, an ID-number field and a sex spinner. A TextWatcher on
 * the card field's inner EditText shows the clear button only while there is text. The watcher
 * also reformats the number with StringUtil.formatCardNum as the user types and then moves the
 * cursor so it stays beside the digit just typed or deleted.
 */
package com.example.theessenceof;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Window;

import com.example.theessenceof.style.Input_CleanButtonWithText;
import com.example.theessenceof.style.Input_IDcardWithText;
import com.example.theessenceof.style.Input_SpinnerWithText;
import com.example.theessenceof.util.Ipsum;
import com.example.theessenceof.util.StringUtil;
import com.jalvetra.uu.net.R;

import java.util.List;
import java.util.Map;

public class MainActivity extends Activity {
	List<Map<String, String>>listData_sex_spiner = null;
	
	Input_CleanButtonWithText card;
	Input_IDcardWithText sid;
	Input_SpinnerWithText spinner;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.abc_action_bar_title_item);
		card=(Input_CleanButtonWithText) findViewById(R.id.myinput01);
        card._editText.addTextChangedListener(tw);
		sid=(Input_IDcardWithText) findViewById(R.id.myinput02);
		spinner=(Input_SpinnerWithText) findViewById(R.id.myinput03);
		card.setTextInputTypeNumber();//模拟银行卡号
		card.setTextMaxLength(23);//设置银行卡的最大长度为：23位
		sid.setTextMaxLength(18);//设置身份证号最大长度为：18位
		bindSpinner();
	}
	
	public void bindSpinner(){
		// Fills the spinner from Ipsum's sex list under the key "sex", then reads back the value
		// stored under the same key and logs it.
		Ipsum  ipsum=new Ipsum();
		listData_sex_spiner = ipsum.getSpinerData_sex();
		spinner.bindDataToSpinner(spinner, listData_sex_spiner, "sex");
		String str=spinner.getDataToSpinner(spinner, "sex");
		System.out.println("str="+str);
	}
	    public	TextWatcher tw=new TextWatcher(){
			// length and location record the text length and cursor position before each change;
			// afterTextChanged compares against them to tell an insertion from a deletion.
			int length=0;
			int location=0;

			  @Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					length=s.length();
					location=card._editText.getSelectionStart();
				}

				@SuppressWarnings("unused")
				@Override
				public void afterTextChanged(Editable s) {
					
					if(s.length()==0)
					  {
						card.hideBtn();
					}
					else
					  {
						card.showBtn();
					}
					    System.out.println("AQQQQQQQQQQQQQQQQQQQQ");
						String formated=null;
						formated=StringUtil.formatCardNum(s.toString());
						// On growth with a changed format the formatted text replaces the input.
						// At cursor position 5, 10, 15 or 20, or at the text end, the cursor moves
						// one step right (5 becomes 6); elsewhere it goes back to where it was.
						if((s.length() > length)&& !( s.toString().equals(formated))){
							card.setInputText(formated);
							Editable etable=card.getText();
							if(s.length() != location && location!=5 && location !=10 && location !=15 && location !=20){
								Selection.setSelection(etable, location);
							}else{
								Selection.setSelection(etable, location+1);
							}
						}
						// On shrink the text is compared with the trimmed format; at position 5,
						// 10, 15 or 20, or when location is past the new end, the cursor steps one
						// left.
						if((s.length() < length)&&  !( s.toString().equals(formated.trim()))){
							
							card.setInputText(formated.trim());
							Editable etable=card.getText();
							if(etable.length()>location&&location!=5&&location!=10&&location!=15&&location!=20){
								Selection.setSelection(etable, location);
							}else{
								Selection.setSelection(etable, location-1);
							}
						}
						// On a shrink where the text already matches its format, a cursor at 6,
						// 11, 16 or 21 moves back two, for example from 6 to 4.
						if(s.length() < length && ( s.toString().equals(formated.trim())) && s.length()>=location){
							Editable etable=card.getText();
							if(location==6||location==11||location==16||location==21){
								Selection.setSelection(etable, location-2);
							}
						}
				}
	    	
	    };

}
