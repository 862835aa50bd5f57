/*
 * Binds the two views of the QR code screen for ButterKnife and routes the save icon's click to
 * `PayByQRCodeActivity.onClick`. `bind` must run before the target uses those fields, and `unbind`
 * clears them again.
 */
package com.jalvetra.pay.ysbmpos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

/**
 * Using by ButterKnife.Bind() ,Field can't be private OR final
 */
public class PayByQRCodeActivity$$ViewBinder<T extends PayByQRCodeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // `findRequiredView` fails with the given description when the id is missing from the
        // layout, rather than returning null.
        view = finder.findRequiredView(source, R.id.ll_FixQrcodeImage, "field 'llFixQrcodeImage'");
        target.llFixQrcodeImage = finder.castView(view, R.id.ll_FixQrcodeImage, "field 'llFixQrcodeImage'");
        view = finder.findRequiredView(source, R.id.iv_keepQrcodeToPhoto, "field 'ivKeepQrcodeToPhoto' and method 'onClick'");
        target.ivKeepQrcodeToPhoto = finder.castView(view, R.id.iv_keepQrcodeToPhoto, "field 'ivKeepQrcodeToPhoto'");
        // The debouncing listener ignores a click that follows another too closely, so one tap
        // saves one image.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.llFixQrcodeImage = null;
        target.ivKeepQrcodeToPhoto = null;
    }
}
