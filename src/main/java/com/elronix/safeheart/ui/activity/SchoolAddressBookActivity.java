/*
 * Shows a contact list fetched through the presenter and lets the user dial a contact from its
 * row. onCreate triggers the request. setData builds a SchoolAddressBookAdapter over the returned
 * table and attaches a child-click listener, so each handled response replaces the adapter. The
 * only row action is the call icon, which passes that contact's mobile number to PhoneUtils.dial.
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

import com.blankj.utilcode.util.PhoneUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.SchoolAddressBookAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetAddBookBean;
import com.elronix.safeheart.contact.SchoolAddressBookContact;
import com.elronix.safeheart.presenter.SchoolAddressBookPresenter;

/**
 * Description: 通讯录
 */
public class SchoolAddressBookActivity extends BaseActivity<SchoolAddressBookContact.presenter> implements SchoolAddressBookContact.view {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.rv_schoolAddressBook_rv)
    RecyclerView mRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Places the title bar under a transparent status bar with dark icons and resizes the window
     * when the soft keyboard shows. The keyboard callback does nothing.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(mTitleBar).statusBarAlpha(0f).statusBarDarkFont(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

            }
        }).init();
    }

    /**
     * 开启页面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SchoolAddressBookActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        // This cast ties the request to initPresenter returning a SchoolAddressBookPresenter; any
        // other implementation would throw ClassCastException here.
        SchoolAddressBookPresenter addressBookPresenter = (SchoolAddressBookPresenter) presenter;
        addressBookPresenter.getAddBook();
    }

    @Override
    public SchoolAddressBookContact.presenter initPresenter() {
        return new SchoolAddressBookPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_school_address_book;
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }


    @Override
    public void setData(HttpResponse result) {
        // Responses whose data is not a GetAddBookBean.DataBean are ignored, and the list stays as
        // it was.
        if (result.getData() instanceof GetAddBookBean.DataBean) {
            GetAddBookBean.DataBean data = (GetAddBookBean.DataBean) result.getData();
            final SchoolAddressBookAdapter schoolAddressBookAdapter = new SchoolAddressBookAdapter(this,data.getTable());
            mRv.setAdapter(schoolAddressBookAdapter);
            schoolAddressBookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the call icon is handled; clicks on any other child view fall through
                    // with no effect.
                    switch (view.getId()){
                        case R.id.iv_itemScoolAddressBook_call:
                            GetAddBookBean.DataBean.TableBean tableBean = (GetAddBookBean.DataBean.TableBean) adapter.getItem(position);
                            // PhoneUtils.dial opens the dialer with the number filled in and does
                            // not place the call itself.
                            PhoneUtils.dial(tableBean.getFMobile());
                            break;
                    }
                }
            });
        }
    }
}
