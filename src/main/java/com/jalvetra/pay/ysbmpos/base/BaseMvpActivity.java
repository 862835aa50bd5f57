/*
 * Base for screens. onCreate wraps the subclass layout in a shared frame with a title bar, binds
 * views, creates and attaches the presenter, and then runs init. The presenter is detached again
 * in onDestroy. The title and right-button helpers act on views in the frame. The IBaseView
 * progress calls hand off to the parent activity's progress dialog methods.
 */
package com.jalvetra.pay.ysbmpos.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetra.pay.ysbmpos.R;

import butterknife.ButterKnife;

/**
 * MVP screen: the subclass's layoutId() under a title bar, its presenter attached while the
 * screen lives, then init() runs initView, initData and initCtrl.
 */
public abstract class BaseMvpActivity<P extends Presenter> extends BaseActivity
        implements IBaseView, View.OnClickListener {

    protected P mPresenter;
    private View titleBar;
    private TextView titleText;
    private TextView buttonRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame is inflated with no parent, so its root's layout params are dropped. The
        // subclass layout is then attached into fl_content with attachToRoot set to true.
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base_mvp, null);
        LayoutInflater.from(this).inflate(layoutId(), (ViewGroup) root.findViewById(R.id.fl_content), true);
        // The frame must be the content view before the findViewById calls below, because those
        // calls search the window.
        setContentView(root);
        titleBar = findViewById(R.id.rl_title_bar);
        titleText = (TextView) findViewById(R.id.textview_title);
        buttonRight = (TextView) findViewById(R.id.button_right);
        findViewById(R.id.button_back).setOnClickListener(this);
        // Binding comes after setContentView so annotated fields in the subclass layout resolve.
        ButterKnife.bind(this);
        // createPresenter may return null for a screen without a presenter, and both the attach
        // and the detach check for that.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // init runs last, so initView, initData and initCtrl see bound views and an attached
        // presenter.
        init();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract int layoutId();

    protected abstract P createPresenter();

    protected void init() {
        initView();
        initData();
        initCtrl();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initCtrl() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here. A subclass that overrides onClick for its own
        // views loses this unless it calls super.
        if (v.getId() == R.id.button_back) {
            finish();
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void hideTitle() {
        // GONE hides the whole bar, back button included, and gives its space to the content.
        titleBar.setVisibility(View.GONE);
    }

    /**
     * The button is made visible first. The icon sits left of the text, and 0 means no icon.
     */
    public void setButtonRight(int icon, String text, View.OnClickListener listener) {
        buttonRight.setVisibility(View.VISIBLE);
        buttonRight.setText(text);
        buttonRight.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        buttonRight.setOnClickListener(listener);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dissmissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showCustomDialog(String msg) {
        new com.jalvetra.pay.ysbmpos.view.dialog.CustomDialog(this, msg).show();
    }
}
