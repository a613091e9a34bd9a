/*
 * Shows the hazards waiting for the current user at one site, grouped by status, with one tab per
 * group. It asks the presenter for data using the site id from its intent and the logged-in user;
 * `setData` builds the tabs and fills `currentDetailList`, the list the adapter also displays.
 * Switching tabs refills that list, and `tabIndex` keeps the selected tab across reloads. Tapping
 * a hazard opens its processing screen, and a 200 result there triggers a full reload.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.HiddenDangerListAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.TabEntity;
import com.elronix.safeheart.bean.WaitModifyHiddenDangerDataBean;
import com.elronix.safeheart.contact.WaitModifyContact;
import com.elronix.safeheart.presenter.WaitModifyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理隐患：当前站点下等我处理的隐患，按状态分 tab（待分配 / 待整改 / 待验收），点击进入隐患处理详情
 */
public class WaitModifyHiddenTroubleActivity extends BaseActivity<WaitModifyContact.presenter>
        implements WaitModifyContact.view, OnTabSelectListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tl_1)
    CommonTabLayout tl1;
    @BindView(R.id.rcv_hidden_danger)
    RecyclerView rcvHiddenDanger;

    //当前站点id(首页传入)
    private String currentSchoolId;
    /**
     * Created once by initialRcv; later updates only swap its data.
     */
    private HiddenDangerListAdapter dangerListAdapter;
    //按状态分组的隐患数据
    private List<WaitModifyHiddenDangerDataBean.FTypeListBean> fTypeList;
    //当前展示的数据
    private List<WaitModifyHiddenDangerDataBean.FTypeListBean.FDetailListBean> currentDetailList = new ArrayList<>();
    //当前选中的tab下标
    private int tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentSchoolId = getIntent().getStringExtra("currentSchoolId");
        getData();
    }

    private void getData() {
        // The user id comes from the application's stored user info, so a logged-in user is
        // assumed.
        presenter.getWaitModifyHiddenDangerList(currentSchoolId, MyApplication.getMyApplication().getUserInfo().getFEntUserId());
    }

    @Override
    public WaitModifyContact.presenter initPresenter() {
        return new WaitModifyPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_wait_modify_hidden_trouble;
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
                }).init();
    }

    /**
     * The close icon simply ends the screen.
     */
    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setData(HttpResponse response) {
        // Responses carrying any other payload type are ignored.
        if (response.getData() instanceof WaitModifyHiddenDangerDataBean) {
            fTypeList = ((WaitModifyHiddenDangerDataBean) response.getData()).getFTypeList();
            if (fTypeList != null && fTypeList.size() > 0) {
                tl1.setVisibility(View.VISIBLE);
                //tab数据
                ArrayList<CustomTabEntity> typeList = new ArrayList<>();
                for (WaitModifyHiddenDangerDataBean.FTypeListBean bean : fTypeList) {
                    // One tab per status group, in response order, titled with the group's status
                    // name and with no icons.
                    typeList.add(new TabEntity(bean.getFStatusName(), 0, 0));
                }
                tl1.setTabData(typeList);
                tl1.setOnTabSelectListener(this);
                // After a reload with fewer groups the saved tab may no longer exist; for example,
                // tabIndex 2 with 2 groups becomes 1.
                if (tabIndex >= fTypeList.size()) {
                    tabIndex = fTypeList.size() - 1;
                }
                // The list is cleared and refilled in place rather than replaced, because
                // onItemClick reads this same list by position.
                currentDetailList.clear();
                currentDetailList.addAll(fTypeList.get(tabIndex).getFDetailList());
                initialRcv();
                // Re-selects the remembered tab so a reload does not jump back to the first one.
                tl1.setCurrentTab(tabIndex);
            } else {
                //隐藏tab
                tl1.setVisibility(View.GONE);
                // With no groups the tabs are hidden and the list is emptied, so the empty view
                // shows.
                currentDetailList.clear();
                initialRcv();
            }
        }
    }

    /**
     * The first call creates the adapter, empty view and layout manager; later calls only hand the
     * adapter the refreshed list.
     */
    private void initialRcv() {
        if (dangerListAdapter != null) {
            dangerListAdapter.setNewData(currentDetailList);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            //列表无数据时显示的空布局
            View emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) rcvHiddenDanger.getParent(), false);
            dangerListAdapter = new HiddenDangerListAdapter(currentDetailList);
            dangerListAdapter.setEmptyView(emptyView);
            rcvHiddenDanger.setLayoutManager(linearLayoutManager);
            rcvHiddenDanger.setAdapter(dangerListAdapter);
            dangerListAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // A tap before data arrives changes nothing but the remembered index.
        if (dangerListAdapter != null && fTypeList != null && fTypeList.size() > 0) {
            currentDetailList.clear();
            currentDetailList.addAll(fTypeList.get(position).getFDetailList());
            dangerListAdapter.setNewData(currentDetailList);
        }
        // Saved so the next reload in setData restores this tab.
        tabIndex = position;
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //进入隐患处理详情
        startActivityForResult(new Intent(this, HiddenDangerProcessDetailActivity.class)
                .putExtra("fHiddenDangerId", currentDetailList.get(position).getFHiddenDangerId()), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //详情页处理成功(返回200)后刷新列表
        if (requestCode == 200 && resultCode == 200) {
            getData();
        }
    }
}
