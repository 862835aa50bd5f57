/*
 * Base screen that binds views by annotation. onCreate lets the subclass set its layout, then
 * reads every field of the runtime class marked @BindView and stores the view with that id in the
 * field. When click is set, that view's clicks go to onClick. Subclasses switch fragments through
 * changeFragment.
 */
package com.example.theessenceof.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.example.theessenceof.fragment.BaseFragment;
import com.example.theessenceof.util.BindView;

import java.lang.reflect.Field;

/**
 * Sets the content view through setRootView(), then fills the subclass's @BindView fields.
 */
public abstract class KJFragmentActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRootView must run before bindViews: findViewById finds nothing until the content view
        // is set, and a missing view throws.
        setRootView();
        bindViews();
    }

    /** Calls setContentView. */
    public abstract void setRootView();

    public abstract void changeFragment(BaseFragment targetFragment);

    private void bindViews() {
        // getDeclaredFields returns only the concrete class's own fields, so annotated fields
        // declared in an intermediate superclass are not filled.
        for (Field field : getClass().getDeclaredFields()) {
            BindView bind = field.getAnnotation(BindView.class);
            if (bind == null) {
                continue;
            }
            View view = findViewById(bind.id());
            if (view == null) {
                throw new IllegalStateException("no view for @BindView field " + field.getName());
            }
            try {
                // Lets private fields be written.
                field.setAccessible(true);
                field.set(this, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (bind.click()) {
                view.setOnClickListener(this);
            }
        }
    }

    /** Clicks on views bound with click = true; subclasses override it to handle them. */
    @Override
    public void onClick(View v) {
    }
}
