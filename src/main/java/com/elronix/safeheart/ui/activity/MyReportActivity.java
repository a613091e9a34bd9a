/*
 * Lists the current user's past hidden-danger reports and opens the detail screen for a tapped
 * report. onCreate registers for EventBus events and asks the presenter for the history. The reply
 * arrives in setData, which builds a fresh adapter from it. A "refresh_my_report" event reloads
 * the list while the registration lasts, from onCreate to onDestroy.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.MyReportAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetUserHistHidBean;
import com.elronix.safeheart.contact.MyReportContact;
import com.elronix.safeheart.presenter.MyReportPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyReportActivity extends BaseActivity<MyReportContact.presenter> implements MyReportContact.view {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_myReport_rv)
    RecyclerView rvMyReportRv;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load and removed in onDestroy, so refresh events reach this
        // screen only while it exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyReportActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        // Casting to the concrete presenter holds only while initPresenter returns a
        // MyReportPresenter; any other implementation would make this cast throw
        // ClassCastException.
        MyReportPresenter presenter = (MyReportPresenter) this.presenter;
        presenter.getUserHistHid();
    }

    /**
     * 初始化沉浸式
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Title bar under a transparent status bar with dark icons; the window resizes for the
        // soft keyboard and the keyboard callback does nothing.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                }).init();
    }

    @Override
    public MyReportContact.presenter initPresenter() {
        return new MyReportPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_my_report;
    }

    @Override
    public void setData(HttpResponse result) {
        // Replies with any other payload type are ignored.
        if (result.getData() instanceof GetUserHistHidBean.DataBean) {
            GetUserHistHidBean.DataBean bean = (GetUserHistHidBean.DataBean) result.getData();
            // Each reply replaces the adapter, so a refresh shows the new list instead of adding
            // to the old one.
            MyReportAdapter myReportAdapter = new MyReportAdapter(this, bean.getTable());
            rvMyReportRv.setAdapter(myReportAdapter);
            myReportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped report's hidden-danger ID selects which record the detail screen
                    // opens.
                    GetUserHistHidBean.DataBean.TableBean tableBean = (GetUserHistHidBean.DataBean.TableBean) adapter.getItem(position);
                    HiddenDangerProgressDetailActivity.start(MyReportActivity.this, tableBean.getFHiddenDangerId());
                }
            });
        }
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Every other event message is ignored; this one reloads through the interface-typed
        // presenter, without the cast that initView uses.
        if (event.getMsg().equals("refresh_my_report")) {
            presenter.getUserHistHid();
        }
    }
}
