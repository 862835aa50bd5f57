/*
 * Wraps a PopupWindow whose content is one vertically centered TextView inside a RelativeLayout,
 * sized from an anchor view and shown next to it with a fade-and-grow animation. The constructor
 * builds the window, text view and animation once. Callers then fill the text through getTextView,
 * call one of the showPopupWindow methods and close it with dismiss.
 */
package com.jalvetra.pay.ysbmpos.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

public class Popwindow {

    View view;
    Context context;

    PopupWindow mPopupWindow;
    RelativeLayout mPopupView;
    AnimationSet mPopupAnimSet;
    TextView tv;

    public Popwindow(Context context, View view) {
        this.view = view;
        this.context = context;
        if (mPopupWindow == null) {
            mPopupView = new RelativeLayout(context);
            mPopupView.setBackgroundResource(R.drawable.bg1);
            // The size is taken from the anchor now, 20 px wider and 5 px taller, so the anchor
            // must already be laid out or the popup comes out 20 by 5 px.
            mPopupWindow = new PopupWindow(mPopupView, view.getWidth() + 20, view.getHeight() + 5, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable());
            mPopupWindow.setFocusable(false);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

            tv = new TextView(context);
            tv.setTextSize(20);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setLayoutParams(params);
            mPopupView.addView(tv);

            AlphaAnimation animAlpha = new AlphaAnimation(0f, 1.0f);
            animAlpha.setDuration(500);
            // Grows from zero around the left edge at mid-height while fading in over the same 500
            // ms; AnimationSet(true) makes both share one interpolator.
            ScaleAnimation animScale = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animScale.setDuration(500);
            mPopupAnimSet = new AnimationSet(true);
            mPopupAnimSet.addAnimation(animAlpha);
            mPopupAnimSet.addAnimation(animScale);

        }

    }

    public void showPopupWindow(int x, int y) {
        mPopupView.startAnimation(mPopupAnimSet);
        // y is negated, so a positive y raises the popup from its default spot below the anchor,
        // e.g. y = 30 gives a y offset of -30.
        mPopupWindow.showAsDropDown(view, x, (y * (-1)));

    }

    public void showPopupWindow() {
        mPopupView.startAnimation(mPopupAnimSet);
        // Moves 10 px left and up by two anchor heights minus 15. For a 40 px anchor the y offset
        // is -65, so the 45 px popup sits mostly above the anchor and overlaps its top 20 px.
        mPopupWindow.showAsDropDown(view, -10, (view.getHeight() * (-2)) + 15);

    }


    public TextView getTextView() {
        return tv;
    }

    public void setBackgroundPopwindow(int resource) {
        // Sets the container's background behind the text; setBackgroundResource sets the text
        // view's own background in front of it.
        mPopupView.setBackgroundResource(resource);
    }

    public void setBackgroundResource(int resource) {
        tv.setBackgroundResource(resource);
    }

    public void dismiss() {

        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
