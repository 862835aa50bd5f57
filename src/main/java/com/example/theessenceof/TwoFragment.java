/*
 * Shows a fragment whose view runs a frame animation while the shared waiting dialog opens with a
 * frame animation of its own. At the same time, a background task sleeps for five seconds. The
 * task is the qianMinProcessListener field. When it returns, the dialog calls OnComplete on the UI
 * thread and then closes the dialog it opened.
 */
package com.example.theessenceof;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.jalvetra.uu.net.R;

public class TwoFragment extends Fragment {

	View main;
	AnimationDrawable animationDrawable;
	
		@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			main = inflater.inflate(R.layout.abc_screen_simple, null);
			ImageView ivImageView = (ImageView) main.findViewById(R.id.iv_progress_in);
			ivImageView.setImageResource(R.anim.abc_fade_in);
			// The cast needs the image resource set above to be an animation-list drawable; any
			// other drawable type makes this throw ClassCastException.
			animationDrawable =(AnimationDrawable) ivImageView.getDrawable();
			animationDrawable.start();
			// This is the eight-argument frame-animation overload; diaflag 0 makes it build and
			// display the dialog, and false makes it non-cancelable. The listener field is already
			// set here because field initialisers run before onCreateView.
			UnsPayWaitingDialog.getDlg(getActivity(),qianMinProcessListener).Show(R.layout.abc_popup_menu_item_layout,R.id.iv_progress_in,R.anim.abc_fade_in,com.jalvetra.pay.ysbmpos.R.bool.pickerview_customTextSize,false, 0, 0, 0);
			return main;
	}
	
	private  UnsPayOnProcessListener qianMinProcessListener=new UnsPayOnProcessListener(){
		@Override
		public int doInBackground() {
		//此处写你耗时的操作
		int ret = 0;
	try {
	    // Blocks the worker thread Show starts for five seconds; an interrupt ends the wait early
	    // and 0 is still returned.
	    Thread.sleep(5000);
	    } catch (InterruptedException e) {
	    e.printStackTrace();
	} 
			return ret;
		}
		
		@Override
		public void OnComplete(int ret) {
			//耗时完成后，回调此处
}
		
	};

}
