/*
 * Three-label progress header for registration, where the styled step attribute picks which of the
 * three TextViews is coloured with reg_status. The attribute constructor inflates
 * widget_reg_schedule and applies that colour once, and the setText methods change label text
 * afterward. The one-argument constructor inflates nothing.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

public class Reg_Schedule extends LinearLayout {

    //标识选中的
    private String mStep;

    private TextView firstText;

    private TextView secondText;

    private TextView thirdText;

    public Reg_Schedule(Context context) {
        super(context);
    }

    public Reg_Schedule(Context context, AttributeSet attrs) {
        super(context,attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Reg_Schedule);

        mStep = typedArray.getString(0);

        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.widget_reg_schedule,this,true);

        firstText = (TextView) findViewById(R.id.firstText);
        secondText = (TextView) findViewById(R.id.secondText);
        thirdText = (TextView) findViewById(R.id.thirdText);

        // Only "1", "2" or "3" highlight a label; null or any other value leaves all three in
        // their layout colour.
        if("1".equals(mStep)){
            firstText.setTextColor(this.getResources().getColor(R.color.reg_status));
        } else if("2".equals(mStep)){
            secondText.setTextColor(this.getResources().getColor(R.color.reg_status));

        } else if("3".equals(mStep)){
            thirdText.setTextColor(this.getResources().getColor(R.color.reg_status));
        }

    }

    /**
     * 设置默认的状态
     */
    public void setText(){
        // Resets only the first label, leaving the second and third as they are.
        firstText.setText("1.首次授权");
    }

    public void setText(String mStep,String mText){

        // Uses the same "1" to "3" keys as the step attribute; any other key changes no label.
        if("1".equals(mStep)){
            firstText.setText(mText);
        } else if("2".equals(mStep)){
            secondText.setText(mText);
        } else if("3".equals(mStep)){
            thirdText.setText(mText);
        }


    }

}
