/*
 * Keeps one shared waiting-dialog instance that runs a listener's doInBackground on a new thread
 * and passes the result to OnComplete on the activity's UI thread. getDlg creates the instance
 * once and later rebinds its context and listener. When diaflag is 0, each Show overload first
 * builds and displays a Dialog with a progress wheel, a plain layout or a frame animation, then
 * starts the worker. Show snapshots the dialog and the listener before starting the thread, so
 * close later deals with the dialog that task showed. The context must be an Activity because the
 * worker casts it to post back.
 */
package com.example.theessenceof.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

public class UnsPayWaitingDialog {

    private LayoutInflater inflater;
    /**
     * The dialog currently on screen: each createDialog replaces it, and Hide and NewHide set it
     * to null. close compares a task's snapshot against it.
     */
    private Dialog dialog;
    Context context;
    UnsPayOnProcessListener s_process;
    /**
     * One instance for the whole process; it holds whatever context was last passed to getDlg.
     */
    static UnsPayWaitingDialog s_dlg = null;
    AnimationDrawable animationDrawable;
    boolean running; 
    /**
     * Set only by the progress-wheel createDialog; NewHide stops it, so NewHide depends on that
     * overload having built the current dialog.
     */
    ProgressWheel pw_two ;
    int progress = 0;
    private UnsPayWaitingDialog(Context context, UnsPayOnProcessListener p) {
        this.context = context;
        this.s_process = p;
    }
    /**
     * Example: one screen calls getDlg(a, p1) and then another calls getDlg(b, p2); both get the
     * same object, now bound to b and p2, which is why Show copies s_process into a local before
     * starting its thread.
     */
    public static UnsPayWaitingDialog getDlg(Context context, UnsPayOnProcessListener p) {
        if (UnsPayWaitingDialog.s_dlg == null) {
            UnsPayWaitingDialog.s_dlg = new UnsPayWaitingDialog(context, p);
        } else {
            UnsPayWaitingDialog.s_dlg.context = context;
            UnsPayWaitingDialog.s_dlg.s_process = p;
        }

        return UnsPayWaitingDialog.s_dlg;
    }
    
    //整体调用
    public void Show(int resource,int id,int theme,boolean flag,int x,int y,int diaflag)
    {
        inflater = LayoutInflater.from(context);
         // With any diaflag other than 0 no dialog is built and close is never called; the task
         // still runs.
         if(diaflag == 0){
        	 createDialog(resource,id,theme,flag,x,y);
         }
        // Captured here so that a later Show, which reassigns the dialog field, cannot change
        // which dialog this task closes.
        final Dialog shown = dialog;
        // Each task keeps its own listener: a later getDlg() for another screen must not receive
        // this one's result.
        final UnsPayOnProcessListener process = s_process;
        new Thread(){
            @Override
            public void run() {
                // Runs on the new thread, so doInBackground must not touch views; its int result
                // goes to OnComplete unchanged.
                final int ret = process.doInBackground();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // OnComplete runs before close, so the dialog is still showing while it
                        // executes.
                        process.OnComplete(ret);
                        if(diaflag == 0){
                       	 // true routes to NewHide so the progress wheel is stopped as well as
                       	 // dismissed.
                       	 close(shown, true);
                        }
                    }
                });
            }
        }.start(); 
    }
    
  //进度条
    private View createDialog(int resource,int id,int theme,boolean flag,int x,int y){  
    	View diaView = View.inflate(context,resource,null);
        pw_two =(ProgressWheel)diaView.findViewById(id) ; 
    	if(pw_two.isSpinning){
            pw_two.stopSpinning(); //停止旋转
       }
        pw_two.resetCount();  //重置count
        pw_two.setText("加载中...");//加载中
        pw_two.spin();  //开始旋转
       // Overwrites the field without dismissing any earlier dialog; that one is dismissed by its
       // own task's close through the snapshot.
       dialog = new Dialog(context,theme);
       dialog.setCancelable(flag);
       dialog.setContentView(diaView);//填充弹出框
       Window mWindow = dialog.getWindow();
       android.view.WindowManager.LayoutParams lp = mWindow.getAttributes();
       lp.x = x;//默认居中，可以调整坐标
       lp.y = y;//默认居中，可以调整坐标
        
        //set params to window
       dialog.onWindowAttributesChanged(lp);
       
       dialog.show();//显示  
        
       return diaView;  
   }  
    
    /**
     * Closes the dialog a task showed: the usual way while it is the current one, by itself once
     * a later Show has replaced it.
     */
    private void close(Dialog shown, boolean wheel) {
        // Example: task A shows d1, then task B's Show sets the field to d2; when A finishes,
        // shown is d1 and differs from d2, so only d1 is dismissed and d2 stays up for B.
        if (shown != dialog) {
            if (shown != null) {
                shown.dismiss();
            }
        } else if (wheel) {
            NewHide();
        } else {
            Hide();
        }
    }

    //隐藏  
    public void NewHide()  
   {   
       // The null check turns a second call after a dismiss into a no-op.
       if(dialog != null){ 
        pw_two.stopSpinning(); //停止旋转
        dialog.dismiss();  
        dialog = null;  
       }  
   }  

    //只有动画加载
    public void Show(int resource,int theme,boolean flag,int x,int y,int diaflag)
    {
        inflater = LayoutInflater.from(context);
         if(diaflag == 0){
        	 createDialog(resource,theme,flag,x,y);
         }
        final Dialog shown = dialog;
        // Each task keeps its own listener: a later getDlg() for another screen must not receive
        // this one's result.
        final UnsPayOnProcessListener process = s_process;
        new Thread(){
            @Override
            public void run() {
                final int ret = process.doInBackground();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        process.OnComplete(ret);
                        if(diaflag == 0){
                       	 // false routes to Hide, since this overload creates no wheel and pw_two
                       	 // may be null or belong to another dialog.
                       	 close(shown, false);
                        }
                    }
                });
            }
        }.start(); 
    }
    
    //隐藏
    public void Hide()  
    {   
        if(dialog != null){  
         dialog.dismiss();  
         dialog = null;  
        }  
    }   
    
    private View createDialog(int resource,int theme,boolean flag,int x,int y){  
    	View diaView = View.inflate(context,resource,null);
       dialog = new Dialog(context,theme);
       dialog.setCancelable(flag);
       dialog.setContentView(diaView);//填充弹出框
       Window mWindow = dialog.getWindow();
       android.view.WindowManager.LayoutParams lp = mWindow.getAttributes();
       lp.x = x;//默认居中，可以调整坐标
       lp.y = y;//默认居中，可以调整坐标
        
        //set params to window
       dialog.onWindowAttributesChanged(lp);
        
       dialog.show();//显示  
        
       return diaView;  
   }  
    
    public void Show(int resource,int id,int anim,int theme,boolean flag,int x,int y,int diaflag)
    {
        inflater = LayoutInflater.from(context);
         if(diaflag == 0){
        	 createDialog(resource,id,anim,theme,flag,x,y);
         }
        final Dialog shown = dialog;
        // Each task keeps its own listener: a later getDlg() for another screen must not receive
        // this one's result.
        final UnsPayOnProcessListener process = s_process;
        new Thread(){
            @Override
            public void run() {
                final int ret = process.doInBackground();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        process.OnComplete(ret);
                        if(diaflag == 0){
                       	 // false for the same reason as the plain-layout overload: no wheel
                       	 // belongs to this dialog.
                       	 close(shown, false);
                        }
                    }
                });
            }
        }.start(); 
    }
    
    private View createDialog(int resource,int id,int anim,int theme,boolean flag,int x,int y){  
    	 View diaView = View.inflate(context,resource,null);
    	 ImageView ivImageView = (ImageView)diaView.findViewById(id);
         ivImageView.setImageResource(anim);
         // The cast needs anim to be an animation-list drawable, or it throws ClassCastException.
         animationDrawable =(AnimationDrawable) ivImageView.getDrawable();
         animationDrawable.start();
       dialog = new Dialog(context,theme);
       dialog.setCancelable(flag);
       dialog.setContentView(diaView);//填充弹出框
       Window mWindow = dialog.getWindow();
       android.view.WindowManager.LayoutParams lp = mWindow.getAttributes();
       lp.x = x;//默认居中，可以调整坐标
       lp.y = y;//默认居中，可以调整坐标
        
        //set params to window
       dialog.onWindowAttributesChanged(lp);
        
       dialog.show();//显示  
        
       return diaView;  
   }  
    
    /**
     * Static and independent of the shared instance; duration is passed to Toast.makeText as
     * given.
     */
    public static void showTost(Context context,String showStr,int duration){
        Toast.makeText(context,
                showStr,
                duration).show() ;
    }
}
