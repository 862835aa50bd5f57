/*
 * Binds RealNameStep1Activity's views for ButterKnife. bind looks up each view by ID in source,
 * stores it in the target's field, and wires the back button, the scan button and the agreement
 * text to the target's single onClick. unbind clears the four view fields so that the target stops
 * referencing its views.
 */
package com.jalvetra.pay.ysbmpos.reg_ocr;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalvetra.pay.ysbmpos.R;

public class RealNameStep1Activity$$ViewBinder<T extends RealNameStep1Activity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the quoted field, when the layout lacks the ID. The
        // description strings only feed that message.
        view = finder.findRequiredView(source, R.id.textview_title, "field 'textviewTitle'");
        target.textviewTitle = finder.castView(view, R.id.textview_title, "field 'textviewTitle'");
        view = finder.findRequiredView(source, R.id.button_back, "field 'buttonBack' and method 'onClick'");
        target.buttonBack = finder.castView(view, R.id.button_back, "field 'buttonBack'");
        // DebouncingOnClickListener drops a click that arrives while a previous one is still being
        // handled, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_real_name_scan_id_card, "field 'btnRegSubTele' and method 'onClick'");
        target.btnRegSubTele = finder.castView(view, R.id.btn_real_name_scan_id_card, "field 'btnRegSubTele'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_realname_regPro, "field 'tvRealnameRegPro' and method 'onClick'");
        target.tvRealnameRegPro = finder.castView(view, R.id.tv_realname_regPro, "field 'tvRealnameRegPro'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.textviewTitle = null;
        target.buttonBack = null;
        target.btnRegSubTele = null;
        target.tvRealnameRegPro = null;
    }
}
