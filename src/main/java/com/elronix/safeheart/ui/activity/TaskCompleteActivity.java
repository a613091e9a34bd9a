/*
 * Shows a finished task's details in two tabs, or an empty placeholder when the result has no
 * rows. onCreate reads the "fCID" extra placed by start() and asks the presenter for the work
 * details. The presenter answers through setData, which either fills the tab strip and pager or
 * hides them and inflates the stub. The status bar and keyboard behaviour are set up separately in
 * initImmersionBar.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import butterknife.BindView;

import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.TaskCompleteAdapter2;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetWorkDetBean;
import com.elronix.safeheart.contact.TaskDetailContact2;
import com.elronix.safeheart.presenter.TaskDetailPresenter2;
import com.elronix.safeheart.widget.MyTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TaskCompleteActivity extends BaseActivity<TaskDetailContact2.presenter> implements TaskDetailContact2.view{


    @BindView(R.id.tl_taskComplete_tab)
    MyTabLayout tlTaskCompleteTab;
    @BindView(R.id.vp_taskComplete_vp)
    ViewPager vpTaskCompleteVp;
    @BindView(R.id.vs_taskComplete_empty)
    ViewStub vsTaskCompleteEmpty;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    public int getViewLayout() {
        return R.layout.activity_task_complete;
    }

    @Override
    public TaskDetailContact2.presenter initPresenter() {
        return new TaskDetailPresenter2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after super.onCreate, so the request is made only once the base activity
        // has set up presenter and the bound views.
        initView();
    }

    private void initView() {
        // This value is null if the activity was started without the extra, and it is passed to
        // the presenter unchecked.
        String fCID = getIntent().getStringExtra("fCID");
        presenter.getWorkDet(fCID);
    }

    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof GetWorkDetBean.DataBean){
            GetWorkDetBean.DataBean data = (GetWorkDetBean.DataBean) result.getData();
            if (data.getTable1()==null){
                setEmptyLayout();
                return;
            }else {
                if (data.getTable1()==null|| data.getTable1().size()<=0 || data.getTable1().get(0)==null){
                    setEmptyLayout();
                    return;
                }else {
                    // Holds one flag per tab, which gives two entries here for the two titles
                    // passed to addTab.
                    List<Boolean> hasSelect = new ArrayList<>();
                    hasSelect.add(false);
                    hasSelect.add(false);
                    tlTaskCompleteTab.addTab(hasSelect, new MyTabLayout.DropdownClickListener() {
                        @Override
                        public void click(View view, int pos) {

                        }
                    }, "任务详情","成果详情");
                    // The adapter receives the whole DataBean, not just table1, so the fragments
                    // can read any part of it.
                    vpTaskCompleteVp.setAdapter(new TaskCompleteAdapter2(getSupportFragmentManager(),data));
                    tlTaskCompleteTab.setViewPager(vpTaskCompleteVp);
                }
            }

        }
    }

    /**
     * ViewStub.inflate takes the stub out of its parent, so a second call would throw. This method
     * can therefore succeed only once per activity.
     */
    private void setEmptyLayout() {
        tlTaskCompleteTab.setVisibility(View.GONE);
        vpTaskCompleteVp.setVisibility(View.GONE);
        vsTaskCompleteEmpty.inflate();
    }

    /**
     * Launch helper that stores fCID under the key that initView reads back.
     */
    public static void start(Context context,String fCID){
        Intent intent = new Intent(context, TaskCompleteActivity.class);
        intent.putExtra("fCID",fCID);
        context.startActivity(intent);
    }
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0)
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
