package com.example.theessenceof.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds a bottom tab bar on a FragmentTabHost: one tab per fragment class, tagged with its title.
 */
public class Frame {
    private final FragmentActivity activity;
    private final Class[] fragments;
    private final String[] titles;
    private final int[] icons;
    private FragmentTabHost tabHost;

    public Frame(FragmentActivity activity, Class[] fragments, String[] titles, int[] icons) {
        this.activity = activity;
        this.fragments = fragments;
        this.titles = titles;
        this.icons = icons;
    }

    /**
     * Sets up the tab host tabHostId so that fragments show in contentId, with args as each
     * fragment's arguments. Each tab is tabLayout with the title in textId and the icon in imageId
     * on the background tabBackground. Tab index is shown first.
     */
    public void initView(int tabHostId, FragmentManager manager, int contentId, Bundle args, int tabBackground,
                         int tabLayout, int textId, int imageId, int index) {
        tabHost = (FragmentTabHost) activity.findViewById(tabHostId);
        tabHost.setup(activity, manager, contentId);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < fragments.length; i++) {
            View tab = inflater.inflate(tabLayout, null);
            ((TextView) tab.findViewById(textId)).setText(titles[i]);
            ((ImageView) tab.findViewById(imageId)).setImageResource(icons[i]);
            tab.setBackgroundResource(tabBackground);
            tabHost.addTab(tabHost.newTabSpec(titles[i]).setIndicator(tab), fragments[i], args);
        }
        tabHost.setCurrentTab(index);
    }

    /** The title of the tab shown. */
    public String getCurrentTag() {
        return tabHost.getCurrentTabTag();
    }
}
