/*
 * Sets this activity's layout in setRootView and opens the shared waiting dialog with the
 * progress-wheel Show overload; flag true lets the user cancel it. The listener sleeps three
 * seconds on the worker thread and returns 0. OnComplete then runs on the UI thread and, for
 * result 0, loads an image from a web address into img through KJBitmap.
 */
package com.example.theessenceof;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.theessenceof.activity.KJFragmentActivity;
import com.example.theessenceof.bitmap.KJBitmap;
import com.example.theessenceof.dialog.ProgressWheel;
import com.example.theessenceof.dialog.UnsPayOnProcessListener;
import com.example.theessenceof.dialog.UnsPayWaitingDialog;
import com.example.theessenceof.fragment.BaseFragment;
import com.example.theessenceof.util.BindView;
import com.jalvetra.uu.net.R;

public class main extends KJFragmentActivity {
    @BindView(id = R.id.iv_load_item_img, click = true)
    public ImageView img;
    Bitmap bitmap;
    boolean running;
    ProgressWheel pw_two;
    int progress = 0;
     
    private  UnsPayOnProcessListener loginOnProcessListener=new UnsPayOnProcessListener(){
		@Override
		public int doInBackground() {
		//此处写你耗时的操作
		int ret = 0;
            try {
                // Blocks the worker thread for three seconds; an interrupt ends the wait early and
                // 0 is still returned.
                Thread.sleep(3000);
                } catch (InterruptedException e) {
                e.printStackTrace();
            } 
			return ret;
		}
		@Override
		public void OnComplete(int ret) {
			//耗时完成后，回调此处
			if (ret==0){
				KJBitmap kjb = KJBitmap.create();
				kjb.display(img,
				        "https://raw.githubusercontent.com/kymjs/KJFrameForAndroid/master/KJFrameExample/big_image2.jpg",
				        0, 0);
			}
		}		
	};
	
    @Override
    public void setRootView() {
        setContentView(R.layout.abc_action_bar_title_item);
        // Seven arguments select the progress-wheel overload, so NewHide closes the dialog after
        // OnComplete. Cancelling the dialog does not stop the worker thread, and OnComplete still
        // runs.
        UnsPayWaitingDialog.getDlg(this, loginOnProcessListener).Show(R.layout.abc_screen_content_include, R.id.AlertDialogLayout,                       
        com.jalvetra.pay.ysbmpos.R.bool.pickerview_customTextSize,true, 0, 0, 0);
       
    }
    
    @Override
    public void changeFragment(BaseFragment targetFragment) {
    }

}
