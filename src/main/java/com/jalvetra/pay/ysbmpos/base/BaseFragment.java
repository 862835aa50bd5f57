/*
 * Base for fragments. onCreateView inflates the subclass's layout, binds its annotated views, and
 * then calls initView and initData in that order, so both can use the bound views. Subscriptions
 * gathered in mRxManage are cleared when the view is destroyed.
 */
package com.jalvetra.pay.ysbmpos.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.rxbus.RxManager;
import com.jalvetra.pay.ysbmpos.utils.MyLogger;

/**
 * A fragment whose layout is getLayoutResource(); its @Bind views are bound, then initView and initData
 * run once it is inflated.
 */
public abstract class BaseFragment extends Fragment {

    protected MyLogger logger = MyLogger.kLog();
    protected RxManager mRxManage = new RxManager();
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        // Binding runs before initView so the subclass's view fields are already set when it runs.
        ButterKnife.bind(this, rootView);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cleared before super so they stop together with the views they update.
        mRxManage.clear();
        super.onDestroyView();
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    protected abstract void initData();

    public View findViewById(int id) {
        // This only works after onCreateView. Before that, rootView is null and the call throws
        // NullPointerException.
        return rootView.findViewById(id);
    }
}
