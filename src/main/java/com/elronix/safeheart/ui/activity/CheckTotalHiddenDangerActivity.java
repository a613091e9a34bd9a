/*
 * Shows hidden-danger records grouped by status, one tab per group. onCreate asks the presenter
 * for everything, and setData builds the tabs, the total count and a summary line, then lists the
 * group at tabIndex. Picking a tab refills the same list with that group's records. Tapping a
 * record opens its progress detail with request code 200. currentDetailList is the one list shared
 * by the adapter, tab switching and click lookup.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.barlibrary.OnKeyboardListener;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.CheckAllHiddenDangerListAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.CheckAllHiddenDangerDataBean;
import com.elronix.safeheart.bean.TabEntity;
import com.elronix.safeheart.contact.CheckAllHidContact;
import com.elronix.safeheart.presenter.CheckTotalHidPresenter;

import java.util.ArrayList;
import java.util.List;

public class CheckTotalHiddenDangerActivity extends BaseActivity<CheckAllHidContact.presenter>
        implements CheckAllHidContact.view, OnTabSelectListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tl_1)
    CommonTabLayout tl1;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.rcv_hidden_danger)
    RecyclerView rcvHiddenDanger;
    @BindView(R.id.tl_top)
    RelativeLayout tlTop;

    //界面tab的名称
    private String[] mTitles = {"未处理", "处理中", "已完成"};
    //界面tab的集合
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Built on the first data load and reused after that.
     */
    private CheckAllHiddenDangerListAdapter dangerListAdapter;
    //按状态分组的隐患数据
    private List<CheckAllHiddenDangerDataBean.FTypeListBean> fTypeList;
    //当前展示的数据
    List<CheckAllHiddenDangerDataBean.FTypeListBean.FDetailListBean> currentDetailList = new ArrayList<>();
    //当前选中的tab下标
    private int tabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Results arrive later through setData.
        presenter.getHidAll();
    }

    private void initCommonTabLayout() {
        for (String mTitle : mTitles) {
            mTabEntities.add(new TabEntity(mTitle, 0, 0));
        }
        tl1.setTabData(mTabEntities);
    }

    @Override
    public CheckAllHidContact.presenter initPresenter() {
        return new CheckTotalHidPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_check_total_hidden_danger;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(tlTop)
                .statusBarAlpha(0.0f)
                .flymeOSStatusBarFontColorInt(Color.WHITE)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void setData(HttpResponse result) {
        // Payloads of any other type are ignored.
        if (result.getData() instanceof CheckAllHiddenDangerDataBean) {
            CheckAllHiddenDangerDataBean dangerDataBean = (CheckAllHiddenDangerDataBean) result.getData();
            fTypeList = dangerDataBean.getFTypeList();
            // A null or empty group list hides the tab bar and leaves the list showing what it
            // had.
            if (fTypeList != null && fTypeList.size() > 0) {
                tl1.setVisibility(View.VISIBLE);
                //tab数据
                ArrayList<CustomTabEntity> typeList = new ArrayList<>();
                int count = 0;
                StringBuilder desc = new StringBuilder("");
                for (CheckAllHiddenDangerDataBean.FTypeListBean bean : fTypeList) {
                    // Two groups named X with 3 records and Y with 2 give count 5 and the line
                    // "X3项 Y2项 ", before the trailing space is removed.
                    count += bean.getFDetailList().size();
                    desc.append(bean.getFStatusName() + bean.getFDetailList().size() + "项").append(" ");
                    typeList.add(new TabEntity(bean.getFStatusName(), 0, 0));
                }
                // The loop ran at least once here, so a trailing space is always there to drop.
                desc.deleteCharAt(desc.length() - 1);
                tvCount.setText(String.valueOf(count));//记录个数
                tvDesc.setText(desc.toString());
                tl1.setTabData(typeList);//显示tab
                tl1.setOnTabSelectListener(this);//设置监听
                //显示当前tab的数据
                List<CheckAllHiddenDangerDataBean.FTypeListBean.FDetailListBean> fDetailList = fTypeList.get(tabIndex).getFDetailList();
                currentDetailList.clear();
                currentDetailList.addAll(fDetailList);
                //填充隐患列表
                InitialRcv();
                // Selects the remembered tab in the rebuilt bar so the highlighted tab matches the
                // list shown.
                tl1.setCurrentTab(tabIndex);
            } else {
                //隐藏tab
                tl1.setVisibility(View.GONE);
            }
        }
    }

    private void InitialRcv() {
        if (dangerListAdapter != null) {
            // Later loads reuse the adapter and pass it the same refilled list.
            dangerListAdapter.setNewData(currentDetailList);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setAutoMeasureEnabled(true);
            //列表无数据时显示的空布局
            View emptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) rcvHiddenDanger.getParent(), false);
            dangerListAdapter = new CheckAllHiddenDangerListAdapter(currentDetailList);
            dangerListAdapter.setEmptyView(emptyView);
            rcvHiddenDanger.setLayoutManager(linearLayoutManager);
            rcvHiddenDanger.setAdapter(dangerListAdapter);
            dangerListAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Before the first data arrives, a tab switch only records the index, and the next setData
        // then shows that tab.
        if (dangerListAdapter != null && fTypeList != null && fTypeList.size() > 0) {
            currentDetailList.clear();
            currentDetailList.addAll(fTypeList.get(position).getFDetailList());
            dangerListAdapter.setNewData(currentDetailList);
        }
        tabIndex = position;
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes currentDetailList, which holds exactly the rows on screen, so the id
        // belongs to the tapped record.
        startActivityForResult(new Intent(this, HiddenDangerProgressDetailActivity.class)
                .putExtra("fHiddenDangerId", currentDetailList.get(position).getFHiddenDangerId()), 200);
    }

}
