/*
 * ButterKnife view binder for InfoInquireActivity. bind looks up the three RecyclerViews by id in
 * the source and stores them in the fields reCycler1, reCycler2 and reCycler3, and
 * findRequiredView fails when an id is absent. unbind clears the same three fields, so the
 * activity no longer holds those views.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.jalvetra.pay.ysbmpos.R;

public class InfoInquireActivity$$ViewBinder<T extends InfoInquireActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.re_cycler1, "field 'reCycler1'");
        target.reCycler1 = finder.castView(view, R.id.re_cycler1, "field 'reCycler1'");

        view = finder.findRequiredView(source, R.id.re_cycler2, "field 'reCycler2'");
        target.reCycler2 = finder.castView(view, R.id.re_cycler2, "field 'reCycler2'");

        view = finder.findRequiredView(source, R.id.re_cycler3, "field 'reCycler3'");
        target.reCycler3 = finder.castView(view, R.id.re_cycler3, "field 'reCycler3'");
    }

    @Override
    public void unbind(T target) {
        target.reCycler1 = null;
        target.reCycler2 = null;
        target.reCycler3 = null;
    }
}
