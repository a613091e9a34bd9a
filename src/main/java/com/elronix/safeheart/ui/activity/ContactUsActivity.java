/*
 * Shows the contact-us layout under a transparent status bar with dark icons; the close icon
 * finishes the screen.
 */
package com.elronix.safeheart.ui.activity;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;

/**
 * 联系我们: a static page; it makes no requests and has no presenter.
 */
public class ContactUsActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    public BasePresenter initPresenter() {
        // No presenter is created; the screen only shows a layout.
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The title bar is placed below the transparent status bar, and dark icons stay visible on
        // a light background.
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).init();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        finish();
    }
}
