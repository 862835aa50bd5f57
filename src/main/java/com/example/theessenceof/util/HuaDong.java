/*
 * Builds an auto-advancing image carousel: init turns each map in list into a page view and an
 * indicator dot, sets an adapter over those views and starts one background timer. Every four
 * seconds the timer computes the next index and posts it to the supplied handler, with what 1001
 * and the ViewPager as obj, instead of touching the pager itself. On page selection the listener
 * stores the index, updates the title and switches the dots. pageIndex is shared by the timer
 * thread and the listener, guarded by locking on viewPager; stop ends the timer.
 */
package com.example.theessenceof.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 图片轮播
 */
public class HuaDong {

    Activity activity;
    Handler handler;

    /**
     * Prebuilt page views, one per list entry; the adapter adds and removes these same instances
     * rather than creating new ones.
     */
    ArrayList<View> imagePageViews = new ArrayList<View>();
    SlideImageLayout slideLayout;
    List<Map<String, Object>> list;
    String flag, file_path, title;
    TextView tvTitle;
    ViewPager viewPager;
    ScheduledExecutorService scheduledExecutorService;
    /**
     * Current page, written by both the timer thread and the page listener, so each access locks
     * on viewPager.
     */
    int pageIndex = 0;
    // 指示器圆点的容器
    private ViewGroup imageCircleView = null;

    // 滚动图片指示器视图
    private ImageView[] imageCircleViews = null;

    int default_image, dot_selected, dot_none;

    public HuaDong(Activity activity, String flag, List<Map<String, Object>> list, String file_path, String title,
                   TextView tvTitle, ViewPager viewPager, ViewGroup imageCircleView, Handler handler, int default_image,
                   int dot_selected, int dot_none) {
        this.list = list;
        this.activity = activity;
        this.handler = handler;
        this.default_image = default_image;
        this.dot_selected = dot_selected;
        this.dot_none = dot_none;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
        this.imageCircleView = imageCircleView;
        this.file_path = file_path;
        this.title = title;
        this.flag = flag;
    }

    public void init() {
        // Shuts down any timer from an earlier init so calling init again does not leave two
        // timers advancing pages.
        stop();
        imagePageViews.clear();
        imageCircleView.removeAllViews();
        int count = list.size();
        imageCircleViews = new ImageView[count];
        slideLayout = new SlideImageLayout(activity, list, handler);
        slideLayout.setCircleImageLayout(count);
        for (int i = 0; i < count; i++) {
            // With flag "0" the file_path value is passed as a string with default_image;
            // otherwise it must parse as an int, e.g. "42" becomes 42, or valueOf throws.
            if (flag.equals("0")) {
                imagePageViews.add(slideLayout.getSlideImageLayout(list.get(i).get(file_path).toString(), default_image));
            } else {
                imagePageViews.add(slideLayout.getSlideImageLayout(Integer.valueOf(String.valueOf(list.get(i).get(file_path))).intValue()));
            }
            imageCircleViews[i] = slideLayout.getCircleImageLayout(i, dot_selected, dot_none);
            imageCircleView.addView(slideLayout.getLinearLayout(imageCircleViews[i], 10, 10));
        }
        // list must be non-empty: with zero entries get(0) throws here, before the timer is
        // scheduled.
        tvTitle.setText(list.get(0).get(title).toString());
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First tick after one second, then every four seconds on the executor's own thread.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
        viewPager.setAdapter(new SlideImageAdapter());
        viewPager.setOnPageChangeListener(new ImagePageChangeListener());
    }

    /** Stops the scroll task; the host calls it when its view goes. */
    public void stop() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 周期性切换
     */
    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // Wraps past the last page, e.g. with 4 pages index 3 becomes (3+1)%4 = 0.
                pageIndex = (pageIndex + 1) % imagePageViews.size();
                Message msg = handler.obtainMessage(1001);
                msg.arg1 = pageIndex;
                msg.obj = viewPager;
                handler.sendMessage(msg);
            }
        }

    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int page) {
            synchronized (viewPager) {
                pageIndex = page;
            }
            // Done outside the lock since only pageIndex is shared with the timer thread.
            slideLayout.setPageIndex(page);
            tvTitle.setText(list.get(page).get(title).toString());
            // Marks the chosen dot selected and clears every other one, so exactly one dot shows
            // as selected.
            for (int i = 0; i < imageCircleViews.length; i++) {
                imageCircleViews[page].setBackgroundResource(dot_selected);
                if (page != i) {
                    imageCircleViews[i].setBackgroundResource(dot_none);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * 填充ViewPager的数据适配器
     */
    private class SlideImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imagePageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Works because instantiateItem returns the page view itself as the key.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // The inherited default reports positions as unchanged, so a new list takes effect
            // through the fresh adapter set in init.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(imagePageViews.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(imagePageViews.get(arg1));
            return imagePageViews.get(arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null keeps no adapter state across saves; pages come from imagePageViews each
         * time.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

}
