/*
 * Shows the signed-in user's work as a paged list and opens a work's detail on tap. onCreate asks
 * the presenter for page 1 with isAdd false. setWorkList then receives each page: a first page
 * builds a new adapter with its click and load-more listeners, and later pages are appended to it.
 * The page field is shared by the first load, the load-more listener and the event handler, which
 * sets it back to 1. The activity stays registered with EventBus for its whole life, so another
 * screen can ask it to reload.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.WorkListAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetMyWorkBean;
import com.elronix.safeheart.contact.WorkProgressListContact;
import com.elronix.safeheart.presenter.WorkProgressListPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 工作进度：当前用户参与的工作，分页加载，点开看工作详情；收到带本类名（子类的类名）的 CommondEvent 时从第一页重新加载
 */
public class WorkProgressListActivity extends BaseActivity<WorkProgressListContact.presenter> implements WorkProgressListContact.view {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_workProgressList_rv)
    RecyclerView rvWorkProgressListRv;
    private WorkListAdapter workListAdapter;
    /**
     * 页码，从 1 开始
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent only fires while the
        // activity exists.
        EventBus.getDefault().register(this);
        // "2" 全部（进行中和已完成）
        presenter.getMyWork(page, "2", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public WorkProgressListContact.presenter initPresenter() {
        return new WorkProgressListPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_work_progress_list;
    }

    @Override
    public void setData(HttpResponse response) {

    }

    @Override
    public void setWorkList(GetMyWorkBean.DataBean data, boolean isAdd) {
        // isAdd true means a later page asked for by the load-more listener; false means page 1,
        // which replaces the whole adapter.
        if (isAdd) {
            // 空页说明没有更多了
            if (data.getTable() == null || data.getTable().size() <= 0) {
                workListAdapter.loadMoreEnd();
            } else {
                workListAdapter.addData(data.getTable());
                workListAdapter.loadMoreComplete();
            }
        } else {
            // A new adapter on every first-page load also drops any earlier end-of-list state, so
            // load-more works again after a reload.
            workListAdapter = new WorkListAdapter(data.getTable());
            workListAdapter.setEmptyView(R.layout.empty_layout, rvWorkProgressListRv);
            rvWorkProgressListRv.setAdapter(workListAdapter);
            workListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Each row is a TableBean and is handed unchanged to the detail screen.
                    WorkProgressDetailActivity.start(context, (GetMyWorkBean.DataBean.TableBean) adapter.getItem(position));
                }
            });
            workListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Pre-increment: the first load-more after page 1 asks for page 2, and page
                    // keeps that number afterwards.
                    presenter.getMyWork(++page, "2", true);
                }
            }, rvWorkProgressListRv);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // titleBar pads the title below the now transparent status bar, and the dark font keeps
        // the status icons readable on it. The resize mode shrinks the window while the keyboard
        // is open.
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

    /**
     * 打开工作进度列表，并返回所用的 Intent（推送进入时 WelcomeActivity 把它排在主页之后再打开一次）
     */
    public static Intent start(Context context) {
        Intent intent = new Intent(context, WorkProgressListActivity.class);
        context.startActivity(intent);
        return intent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // getClass().getName() is the runtime class, so a subclass reacts to its own name and not
        // to this class's name.
        if (event.getMsg().equals(getClass().getName())) {
            // Reset before the request so that setWorkList, called with isAdd false, rebuilds the
            // list from page 1.
            page = 1;
            presenter.getMyWork(page, "2", false);
        }
    }
}
