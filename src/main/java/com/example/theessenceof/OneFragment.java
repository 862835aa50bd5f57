/*
 * Builds its whole view in code: a ViewPager of three centred TextView pages, each made when the
 * pager asks for it and removed when the pager drops it.
 */
package com.example.theessenceof;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * First tab of IndexActivity ("滑动v4"): pages swiped with the support-v4 ViewPager.
 */
public class OneFragment extends Fragment {
    private static final int PAGES = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getActivity());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is returned as the key in instantiateItem, so identity is
                // the right test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setGravity(Gravity.CENTER);
                // position counts from 0, so the first page shows 1.
                page.setText("第" + (position + 1) + "页，左右滑动");
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Without this removal, dropped pages would stay as children of the container.
                container.removeView((View) object);
            }
        });
        return pager;
    }
}
