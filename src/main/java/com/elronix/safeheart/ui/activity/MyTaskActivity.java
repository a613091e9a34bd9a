/*
 * Shows the user's task list through MyTaskPresenter. The four filter fields live on the activity,
 * getData sends all of them, and setData replaces the adapter's rows with the returned table. The
 * filter popup either rewrites those fields and reloads, or opens WorkNoticeActivity without
 * touching them. Tapping a row opens TaskDetailActivity with that row's task id. An EventBus event
 * whose text is this class's full name reloads the list with the current filters, so registration
 * spans onCreate to onDestroy.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.MyTaskAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.MyTaskListBean;
import com.elronix.safeheart.contact.MyTaskContact;
import com.elronix.safeheart.presenter.MyTaskPresenter;
import com.elronix.safeheart.ui.dialog.MyTaskFilterPopup;
import com.elronix.safeheart.ui.event.CommondEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的任务：我发起的和我接收的任务，可按时间、关联、进度和分类筛选；点任务进入任务详情。
 * 从"应急演练"进入时先只列应急任务。其他页面发本类类名的 CommondEvent 时重新加载
 */
public class MyTaskActivity extends BaseActivity<MyTaskContact.presenter> implements MyTaskContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_myTask_rv)
    RecyclerView rvMyTaskRv;

    /**
     * 筛选条件，"-99" 为全部
     */
    private String fStatus = "-99";
    private String fTaskType = "-99";
    private String fTime = "-99";
    /**
     * 任务类型，-1 为全部，1 应急任务（先只列应急任务）
     */
    private int fType = 1;
    private MyTaskAdapter myTaskAdapter;
    private MyTaskFilterPopup myTaskFilterPopup;

    /**
     * @param taskType 2 应急演练（各入口都传 2）
     */
    public static void start(Context context, int taskType) {
        // The intent carries no extras, so every launch starts from the field defaults: all
        // statuses, types and times, with fType 1.
        Intent intent = new Intent(context, MyTaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // The adapter starts with an empty list so the empty view can be attached before the first
        // response arrives.
        myTaskAdapter = new MyTaskAdapter(context, new ArrayList<MyTaskListBean.DataBean.TableBean>());
        myTaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast matches the MyTaskListBean rows the adapter was built with.
                MyTaskListBean.DataBean.TableBean bean = (MyTaskListBean.DataBean.TableBean) adapter.getItem(position);
                TaskDetailActivity.start(1, bean.getFTaskID(), context);
            }
        });
        rvMyTaskRv.setAdapter(myTaskAdapter);
        // Attached after setAdapter, and shown whenever a response brings no rows.
        myTaskAdapter.setEmptyView(R.layout.empty_layout, rvMyTaskRv);
        // The first load is sent only after the adapter exists, because setData writes into it.
        getData();
    }

    private void getData() {
        // Always sends the current fields, so both the popup and the refresh event reuse the last
        // confirmed choice.
        presenter.getTasks(fStatus, fTaskType, fTime, fType);
    }

    @Override
    public MyTaskContact.presenter initPresenter() {
        return new MyTaskPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_my_task;
    }

    @Override
    public void setData(HttpResponse responseBean) {
        // Other data types are ignored; a matching table replaces the whole list rather than being
        // appended.
        if (responseBean.getData() instanceof MyTaskListBean.DataBean) {
            myTaskAdapter.setNewData(((MyTaskListBean.DataBean) responseBean.getData()).getTable());
        }
    }

    /**
     * 筛选"我的任务"时按所选条件重新加载；"今日工作"/"逾期任务"打开工作中心的该列表，按所选分类
     */
    @OnClick(R.id.tv_myTask_filter)
    public void onViewClicked() {
        // A new popup is built on every tap and is not given the current filters.
        myTaskFilterPopup = new MyTaskFilterPopup(context, new MyTaskFilterPopup.ConfirmClickListener() {
            @Override
            public void confirmClick(MyTaskFilterPopup.Result result) {
                // Type 1 is the task filter. Type 2 opens today's work, and any other value opens
                // the overdue list, so type 3 sends mode ExceedWork.
                if (result.type == 1) {
                    fStatus = result.fStatus;
                    fTaskType = result.fTaskType;
                    fTime = result.fTime;
                    fType = result.fType;
                    getData();
                } else {
                    Intent intent = new Intent(context, WorkNoticeActivity.class);
                    intent.putExtra("mode", result.type == 2 ? "TodayWork" : "ExceedWork");
                    intent.putExtra("fFunType", result.fFunType);
                    startActivity(intent);
                }
                // Dismissed on both branches, after the reload has been requested or the new
                // activity started.
                myTaskFilterPopup.dismiss();
            }
        });
        myTaskFilterPopup.showPopupWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // The event text must equal the fully qualified class name for a reload to happen.
        if (event.getMsg().equals(MyTaskActivity.class.getName())) {
            getData();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).init();
    }
}
