/*
 * Shows one step of a six-step real-name flow: a step number, a label and a FlikerProgressBar
 * filled to that step's share. The attribute constructor reads the step and label, fills the
 * step-to-percent table, then inflates widget_reg_step and applies them. The one-argument
 * constructor inflates nothing.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

import java.util.HashMap;
import java.util.Map;

/**注册步骤，用于实名认证
 */
public class Real_Step extends LinearLayout {

    private String mStep;

    private String mStepname;

    private TextView stepText;

    private FlikerProgressBar progressBar;

    private Map<String, Integer> stepMap = new HashMap<>();

    private TextView stepName;

    public Real_Step(Context context) {
        super(context);
    }

    public Real_Step(Context context, AttributeSet attrs) {
        super(context,attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.Reg_Step);

        // Styleable index 0 is read as the step number and index 1 as its label.
        mStep = typedArray.getString(0);
        mStepname = typedArray.getString(1);

        typedArray.recycle();

        initMap();

        LayoutInflater.from(context).inflate(R.layout.widget_reg_step,this,true);

        stepText = (TextView) findViewById(R.id.tv_step_num);
        progressBar = (FlikerProgressBar) findViewById(R.id.round_flikerbar);

        if(!TextUtils.isEmpty(mStep)){
            stepText.setText(mStep);

            // A non-empty step must be one of "1" to "6", because any other key has no map entry
            // and unboxing null throws.
            progressBar.setProgress(stepMap.get(mStep).intValue());

        }

        stepName = (TextView) findViewById(R.id.tv_step_name);

        stepName.setText(mStepname);

    }

    // 步骤编号对应的进度百分比
    private void  initMap(){

        // Each step adds about a sixth of 100, e.g. "3" maps to 49 and "6" to a full 100.
        stepMap.put("1",16);
        stepMap.put("2",33);
        stepMap.put("3",49);
        stepMap.put("4",66);
        stepMap.put("5",83);
        stepMap.put("6",100);

    }
}
