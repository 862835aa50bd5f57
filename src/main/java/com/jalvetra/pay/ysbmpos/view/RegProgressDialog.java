/*
 * Loading dialog that animates a FlikerProgressBar over time and shows a sequence of status texts
 * that callers advance one at a time. It can only be built through Builder, which carries the
 * context, the cancel options and the texts. The constructor copies the texts into proList and
 * prepares a ValueAnimator. Lifecycle callbacks drive the animator (start in onStart, pause in
 * onStop, cancel when detached), while next() steps the shown text forward.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的动画加载框
 */
public class RegProgressDialog extends Dialog {
    //动画加载view
    private FlikerProgressBar flikerProgressBar;
    private TextView tv_pro;
    //动画
    private ValueAnimator animator;

    private int currentStep;

    private int countStep;

    private List<String> proList = new ArrayList<>();
    private Builder mBuilder;

    /**
     * Builder settings are applied here, before onCreate, and the texts are copied into proList,
     * so changing the array later has no effect.
     */
    private RegProgressDialog(Builder builder) {
        super(builder.mContext, R.style.reg_progress_dialog);
        mBuilder = builder;
        setCancelable(mBuilder.mCancelable);
        setCanceledOnTouchOutside(mBuilder.mCanceledOnTouchOutside);

        setContent(mBuilder.mContent);

        initParams();
    }

    private void initParams() {

        countStep = proList.size();

        // Runs from 0 to 0.9 over 10 s, and scaling by 100 moves the bar from 0 to 90, e.g. a
        // value of 0.45 shows as 45.
        animator = ValueAnimator.ofFloat(0, 0.9f);
        animator.setDuration(10000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                // Updates that arrive before onCreate find no bar and are skipped.
                if (flikerProgressBar != null) {
                    flikerProgressBar.setProgress(value * 100);
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_reg_progress_dialog);
        flikerProgressBar = (FlikerProgressBar) findViewById(R.id.round_flikerbar);
        flikerProgressBar.setProgress(0);

        tv_pro = (TextView) findViewById(R.id.tv_pro);

        if(proList.size() > 0){
            tv_pro.setText(proList.get(0));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        animator.start();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onStop() {
        super.onStop();
        // ValueAnimator.pause exists only from API 19, which the TargetApi annotation marks.
        animator.pause();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }


    /**
     * 进行下一步；
     */
    public void next(){

        // Does nothing before onCreate sets tv_pro, and stops at the last text: with three texts
        // currentStep goes 0, 1, 2, and further calls leave it at 2.
        if(tv_pro != null){

            if (currentStep < countStep - 1){

                currentStep ++;

                tv_pro.setText(proList.get(currentStep));

            } else {

                return;

            }

        }

    }




    public static class Builder {
        private Context mContext;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private String[] mContent;
        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Also sets the outside-touch flag, so canceledOnTouchOutside must be called after this to
         * give that flag a different value.
         */
        public Builder cancelable(boolean isCancelable) {
            mCancelable = isCancelable;
            mCanceledOnTouchOutside = isCancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            mCanceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        public Builder setContent(String[] content) {
            mContent = content;
            return this;
        }

        public RegProgressDialog build() {
            return new RegProgressDialog(this);
        }

        /**
         * Builds and shows the dialog in one call; next() is then called on the returned dialog.
         */
        public RegProgressDialog show() {
            RegProgressDialog dialog = build();
            dialog.show();
            return dialog;
        }



    }

    /**
     * A null array leaves proList empty, and initParams then sets countStep to 0, so next() never
     * advances.
     */
    private void setContent(String[] content){

        proList.clear();
        if(content != null){

            for (String str: content
                    ) {
                proList.add(str);
            }

            countStep = proList.size();

        }

    }


    @Override
    public void show() {
        super.show();
    }


    public Builder getBuilder() {
        return mBuilder;
    }
}
