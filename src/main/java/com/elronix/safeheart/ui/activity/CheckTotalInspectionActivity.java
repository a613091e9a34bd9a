/*
 * Shows a list of inspection plans that depends on how the screen was started. initView sends one
 * of two presenter requests, chosen by whether an fType extra is present. The reply reaches
 * setData as a list, which is shown in a fresh adapter with an empty-state layout. Tapping a row
 * opens InspectionTodaySubActivity for that plan's fCarrytID. The close icon simply finishes the
 * screen.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.CheckTotalInspectionAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.InspectionTodayBean;
import com.elronix.safeheart.contact.CheckInspectionContact;
import com.elronix.safeheart.presenter.CheckTotalInspectionPresenter;

import java.util.List;

/**
 * 巡检汇总：opened without extras it lists every plan of the school (fType 2); start() passes the
 * fType to ask for, 1 being only today's plans of the user. A row opens the plan's items.
 */
public class CheckTotalInspectionActivity extends BaseActivity<CheckInspectionContact.presenter> implements CheckInspectionContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_checkTotalInspection_rv)
    RecyclerView rvCheckTotalInspectionRv;

    /**
     * Starting with this method always sets the fType extra, which makes initView use the typed
     * request.
     */
    public static void start(Context context, int fType) {
        Intent intent = new Intent(context, CheckTotalInspectionActivity.class);
        intent.putExtra("fType", fType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The extra's presence, not its value, picks the overload. The default of 2 in getIntExtra
        // is never reached, because the extra is known to exist. The current time is sent along
        // with the typed request.
        if (getIntent().hasExtra("fType")) {
            presenter.getInspctionAll(getIntent().getIntExtra("fType", 2), System.currentTimeMillis());
        } else {
            presenter.getInspctionAll();
        }
    }

    @Override
    public CheckInspectionContact.presenter initPresenter() {
        return new CheckTotalInspectionPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_check_total_inspection;
    }

    @Override
    public void setData(HttpResponse result) {
        // Each answer builds a new adapter over the plans it lists.
        if (result.getData() instanceof List) {
            List<InspectionTodayBean.DataBean> beanList = (List<InspectionTodayBean.DataBean>) result.getData();
            CheckTotalInspectionAdapter adapter = new CheckTotalInspectionAdapter(beanList);
            // An empty reply shows empty_layout instead of a blank list.
            adapter.setEmptyView(R.layout.empty_layout, rvCheckTotalInspectionRv);
            rvCheckTotalInspectionRv.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the row from the adapter passed to the callback, which holds the same
                    // list as beanList.
                    InspectionTodayBean.DataBean bean = (InspectionTodayBean.DataBean) adapter.getItem(position);
                    // The plan's items, as today's inspection opens them.
                    InspectionTodaySubActivity.start(CheckTotalInspectionActivity.this, bean.getFCarrytID());
                }
            });
        }
    }

    /**
     * The close icon only finishes the screen and sends nothing back.
     */
    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }
}
