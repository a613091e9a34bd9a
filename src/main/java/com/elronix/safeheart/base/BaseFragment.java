/*
 * Base for fragment pages. onCreateView makes the presenter once and inflates the layout from
 * getLayoutResourceId, and the page itself binds its views. Like the screens, it serves the
 * loading dialog its presenter asks for and clears the presenter's requests in onDestroy.
 */
package com.elronix.safeheart.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.baseImpl.BaseView;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Every tab page: inflates its layout and makes its presenter; the page binds its own views.
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements BaseView {
    protected P presenter;
    protected Context context;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView runs again each time the view is rebuilt, while the fragment and its
        // presenter live on; the check keeps the first presenter.
        if (presenter == null) {
            presenter = initPresenter();
        }
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    protected abstract int getLayoutResourceId();

    public abstract P initPresenter();

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    @Override
    public void showLoadingDialog(String msg) {
        // A page detached from its activity shows no dialog, as there is no window to show it in.
        if (getActivity() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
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
    public void onDestroy() {
        dismissLoadingDialog();
        // Requests are cleared in onDestroy, not when the view goes, so they outlive a view
        // rebuilt from the back stack.
        if (presenter instanceof BasePresenterImpl) {
            ((BasePresenterImpl) presenter).unDisposable();
        }
        super.onDestroy();
    }
}
