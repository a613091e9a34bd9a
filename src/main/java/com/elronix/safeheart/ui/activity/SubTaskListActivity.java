/*
 * Lists the child tasks of a parent task and, in add mode, lets the user open one of three
 * task-creation screens. initView reads the extras set by start, shows or hides the confirm button
 * and requests the children. setData handles two response types. A child-task table rebuilds the
 * list with tap-to-detail and delete actions. A task-add result with success 1 toasts, reloads and
 * notifies other screens. The activity is on the EventBus from onCreate to onDestroy, and any
 * CommondEvent carrying this class name triggers a reload.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.SubTaskAdapter2;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetChildTasksBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.SubTaskListContact;
import com.elronix.safeheart.presenter.SubTaskListPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubTaskListActivity extends BaseActivity<SubTaskListContact.presenter> implements SubTaskListContact.view {

    /**
     * "" when the extra is absent. It is used for every reload and forwarded to the creation
     * screens.
     */
    private String fParentID;
    /**
     * Controls whether the confirm button shows and is passed to the adapter.
     */
    private boolean fIsAddTask;

    /**
     * Defaults to -1 and is forwarded unchanged to whichever creation screen is chosen.
     */
    private int fTaskType;

    /**
     * Registration is paired with the unregister in onDestroy, so the bus drops its reference to
     * the activity once it is destroyed.
     */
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


    /**
     * A non-empty parent id makes getChildTasks run twice, once in the guarded branch and once
     * unconditionally. An empty id runs it only once, with "". The null check covers a "fParentID"
     * extra that was put with a null value.
     */
    private void initView() {
        fParentID = getIntent().hasExtra("fParentID") ? getIntent().getStringExtra("fParentID") : "";
        fIsAddTask = getIntent().getBooleanExtra("fIsAddTask", false);
        fTaskType= getIntent().getIntExtra("fTaskType", -1);
        if(fParentID!=null&&fParentID.length()>0) {
            presenter.getChildTasks(fParentID);
        }
        sbSubTaskListConfirm.setVisibility(fIsAddTask ? View.VISIBLE : View.GONE);
        presenter.getChildTasks(fParentID);
    }

    @Override
    public SubTaskListContact.presenter initPresenter() {
        return new SubTaskListPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_sub_task_list;
    }

    @BindView(R.id.rv_subTaskList_rv)
    RecyclerView rvSubTaskListRv;

    @BindView(R.id.sb_subTaskList_confirm)
    SuperTextView sbSubTaskListConfirm;


    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Runs on the main thread and reloads only when the message equals this class's full name;
     * other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        if (event.getMsg().equals(SubTaskListActivity.class.getName())) {
            presenter.getChildTasks(fParentID);
        }
    }

    public static void start(Context context, String fID, boolean isAddTask,int fTaskType) {
        Intent starter = new Intent(context, SubTaskListActivity.class);
        starter.putExtra("fIsAddTask", isAddTask);
        starter.putExtra("fParentID", fID);
        starter.putExtra("fTaskType", fTaskType);
        context.startActivity(starter);
    }

    /**
     * The dialog's item index selects the screen: 0 common task, 1 batch, 2 template. Each screen
     * receives the parent id and task type.
     */
    @OnClick(R.id.sb_subTaskList_confirm)
    public void onViewClicked() {
        ItemsDialogFragment dialogFragment = new ItemsDialogFragment();
        dialogFragment.show("任务类型", new String[]{"普通任务", "批量任务", "根据模板分解任务"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which==0) {
                            LaunchCommonTaskActivity.start(context,fParentID,fTaskType);
                        }
                        if(which==1){
                            LauchBatchActivity.start(context,fParentID,fTaskType);
                        }
                        if(which==2){
                            TemplateActivity.start(context,fParentID,fTaskType);
                        }
                    }
                }, getSupportFragmentManager());
    }

    /**
     * A new adapter is built for every table response, and the empty layout appears when the table
     * has no rows. An add result with any value other than 1 does nothing, so its message is not
     * shown.
     */
    @Override
    public void setData(HttpResponse dataBean) {
        if (dataBean.getData() instanceof GetChildTasksBean.DataBean) {
            GetChildTasksBean.DataBean dataBean1 = (GetChildTasksBean.DataBean) dataBean.getData();
            List<GetChildTasksBean.DataBean.TableBean> table = dataBean1.getTable();
            SubTaskAdapter2 subTaskAdapter2 = new SubTaskAdapter2(table, fIsAddTask);
            subTaskAdapter2.setEmptyView(R.layout.empty_layout, rvSubTaskListRv);
            subTaskAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetChildTasksBean.DataBean.TableBean data = (GetChildTasksBean.DataBean.TableBean) adapter.getItem(position);
                    TaskDetailActivity.start(1, data.getFID(), context);
                }
            });
            subTaskAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only taps on the delete icon inside a row call taskDel; other child views
                    // are ignored.
                    if (view.getId() == R.id.iv_itemSubTask_delete) {
                        GetChildTasksBean.DataBean.TableBean data = (GetChildTasksBean.DataBean.TableBean) adapter.getItem(position);
                        presenter.taskDel(data.getFID());
                    }
                }
            });
            rvSubTaskListRv.setAdapter(subTaskAdapter2);
        }
        if(dataBean.getData() instanceof TaskAddResultBean.DataBean){
            TaskAddResultBean.DataBean data = (TaskAddResultBean.DataBean) dataBean.getData();
            int fIsSuccess = data.getFIsSuccess();
            if(fIsSuccess==1){
                ToastUtil.showShort(data.getFMessage());
                presenter.getChildTasks(fParentID);
                // Posts the class names of the detail and task-list screens, the same keying this
                // activity uses for its own reload events.
                EventBus.getDefault().post(new CommondEvent(TaskDetailActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(MyTaskActivity.class.getName()));
            }
        }
    }

    /**
     * Same status bar setup as the detail screen but with dark status bar icons; the keyboard
     * listener does nothing.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar.titleBar(titleBar).statusBarAlpha(0.0f).statusBarDarkFont(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }
}
