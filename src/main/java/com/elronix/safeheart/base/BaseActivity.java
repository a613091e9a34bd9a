/*
 * Base for screens. onCreate sets the layout from getViewLayout, binds the views, asks the
 * subclass for its presenter and sets up the status bar, in that order. The screen also serves the
 * loading dialog the presenters ask for. onDestroy tears everything down: the dialog, the
 * presenter's running requests, the status bar and the view bindings.
 */
package com.elronix.safeheart.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every screen: sets its layout, binds its views, makes its presenter and its status bar.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity implements BaseView {
    protected P presenter;
    protected Context context;
    protected ImmersionBar mImmersionBar;
    private Unbinder unbinder;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife.bind looks up the views in it.
        setContentView(getViewLayout());
        unbinder = ButterKnife.bind(this);
        // context is set before initPresenter, so a presenter made there may already use it.
        context = this;
        presenter = initPresenter();
        initImmersionBar();
    }

    public abstract int getViewLayout();

    public abstract P initPresenter();

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    /**
     * The title view type of the screen; -1 is a screen without the usual title view.
     */
    protected int getTitleViewType() {
        return 0;
    }

    /**
     * Tells the screens that wait for it that the work lists changed.
     */
    protected void sendRefreshEvent() {
        EventBus.getDefault().post(new CommondEvent("refresh_work"));
    }

    @Override
    public void showLoadingDialog(String msg) {
        // A finishing screen gets no dialog. One dialog is made on first use and reused, with its
        // text replaced each time.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Not cancelable, so only dismissLoadingDialog closes it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed and the requests are cleared before super.onDestroy, so no callback
        // reaches views that are being unbound.
        dismissLoadingDialog();
        if (presenter instanceof BasePresenterImpl) {
            ((BasePresenterImpl) presenter).unDisposable();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
