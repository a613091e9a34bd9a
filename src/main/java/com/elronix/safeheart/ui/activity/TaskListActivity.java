/*
 * Turns a template's subtasks into real tasks under a parent task; each row can take a title,
 * explanation, owner, start and end dates and a reminder type. On creation it reads its extras and
 * asks the presenter for the subtask list and the reminder options; `setList` builds the adapter
 * and `setRemendCfg` fills the reminder choices. Row edits come from a contact picker, a date
 * picker and a popup, and each one calls `changeBtn` so the button is enabled only when every row
 * is complete. Publishing is sequential: `submit` sends the row at `submitIndex`, and `taskAdd`
 * moves to the next row only after a success, then broadcasts refresh events and closes.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.TaskListAdapter2;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.bean.FilePreviewBean;
import com.elronix.safeheart.bean.GetRemendCfgBean;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.bean.GetTaskTempletSonListBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.TaskListContact;
import com.elronix.safeheart.presenter.TaskListPresenter;
import com.elronix.safeheart.ui.dialog.ListPopup;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 模板的子任务列表：每条子任务可改标题和说明，选负责人、开始和结束日期、提醒时间（截止时刻和发起周期由模板给出），
 * 模板和父任务的附件随每条任务一起发出。全部填好后逐条发布到父任务下
 */
public class TaskListActivity extends BaseActivity<TaskListContact.presenter> implements TaskListContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_taskList_rv)
    RecyclerView rvTaskListRv;
    @BindView(R.id.sb_taskList_confirm)
    SuperButton sbTaskListConfirm;

    /**
     * Read once from the intent in initView; fParentID and fTaskType go unchanged into every
     * taskAdd call.
     */
    private String fTID;
    private String fParentID;
    private int fTaskType;
    private TaskListAdapter2 taskListAdapter;
    /**
     * Starts as an empty list, so submit sends an empty URL string when the response has no file
     * list; it is replaced only when the response carries one.
     */
    private List<GetTaskTempletSonListBean.DataBean.TaskFileListBean> fileList = new ArrayList<>();
    /**
     * Stays null until setRemendCfg runs; popup item positions map one-to-one onto this list.
     */
    private List<GetRemendCfgBean.DataBean.TableBean> remindTimeBeanList;
    /**
     * Kept as a field so the popup's own item listener can dismiss it after a choice.
     */
    private ListPopup listPopup;
    /**
     * 正在选负责人的那一条
     */
    private int editPosition;
    /**
     * 下一条要发布的任务；发布失败后再点发布从这一条接着发
     */
    private int submitIndex;

    /**
     * @param fTID      模板
     * @param fParentID 新任务的父任务
     * @param fTaskType 父任务的任务类型
     */
    public static void start(Context context, String fTID, String fParentID, int fTaskType) {
        // The extra keys must match the ones initView reads back.
        Intent intent = new Intent(context, TaskListActivity.class);
        intent.putExtra("fTID", fTID);
        intent.putExtra("fParentID", fParentID);
        intent.putExtra("fTaskType", fTaskType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        fTID = getIntent().getStringExtra("fTID");
        fParentID = getIntent().getStringExtra("fParentID");
        // Falls back to -1 when the extra is absent, and that value is then sent with every task.
        fTaskType = getIntent().getIntExtra("fTaskType", -1);
        // Stays disabled until setList installs rows and changeBtn finds every row complete.
        sbTaskListConfirm.setEnabled(false);
        // 每次绑定行都会给输入框再加一个监听；不要改动动画，改一行时由原来的那一行重新绑定，监听写回的仍是这一条
        rvTaskListRv.setItemAnimator(null);
        // The two requests are independent; showRemindPopup ignores taps until the reminder
        // options arrive.
        presenter.getTaskTempletSonList(fTID, fParentID);
        presenter.getRemendCfg();
    }

    @Override
    public TaskListContact.presenter initPresenter() {
        return new TaskListPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_task_list;
    }

    @Override
    public void setList(GetTaskTempletSonListBean.DataBean list) {
        // A missing payload leaves the screen with no adapter, so checkFileds keeps returning
        // false and the button stays off.
        if (list == null || list.getTempTaskList() == null) {
            return;
        }
        if (list.getTaskFileList() != null) {
            fileList = list.getTaskFileList();
        }
        // A fresh adapter is built on each call; rows are the response's beans, and the pickers
        // edit them in place.
        taskListAdapter = new TaskListAdapter2(context, list.getTempTaskList(), fileList);
        taskListAdapter.setOnOpenEnclosureClickListener(new TaskListAdapter2.OpenEnclosureClickListener() {
            @Override
            public void onClick(GetTaskTempletSonListBean.DataBean.TaskFileListBean bean) {
                FilePreviewActivity.start(context, new FilePreviewBean(bean.getFUrl(), bean.getFType(), bean.getFFileName()));
            }
        });
        taskListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_itemTaskList_addChargeMan:
                        // Remembered so onActivityResult knows which row the chosen contact
                        // belongs to.
                        editPosition = position;
                        // Request code 100 is the one onActivityResult matches.
                        ContactActivity2.startActivityForResult(TaskListActivity.this, true, 100);
                        break;
                    case R.id.tv_itemTaskList_selectStartDate:
                        showDatePicker(position, 1);
                        break;
                    case R.id.tv_itemTaskList_selectEndDate:
                        showDatePicker(position, 2);
                        break;
                    case R.id.tv_itemTaskList_remindeTime:
                        showRemindPopup(position, view);
                        break;
                }
            }
        });
        rvTaskListRv.setAdapter(taskListAdapter);
        // New rows mean publishing starts again from the first row.
        submitIndex = 0;
        changeBtn();
    }

    @Override
    public void setRemendCfg(GetRemendCfgBean.DataBean data) {
        remindTimeBeanList = data.getTable();
    }

    /**
     * 一条发布成功后接着发下一条，全部发完后通知任务列表刷新并关闭
     */
    @Override
    public void taskAdd(TaskAddResultBean.DataBean dataBean) {
        // On failure the server message is shown and submitIndex is not advanced, so the next
        // confirm tap resends this row and skips rows already published.
        if (dataBean.getFIsSuccess() != 1) {
            ToastUtil.showShort(dataBean.getFMessage());
            return;
        }
        // With 3 rows, the third success makes submitIndex 3, which equals the size, so the chain
        // stops and the screen closes.
        submitIndex++;
        if (submitIndex < taskListAdapter.getData().size()) {
            submit(submitIndex);
            return;
        }
        ToastUtil.showShort(dataBean.getFMessage());
        // These three screens are told by class name to reload, because they list tasks that now
        // include the new ones.
        EventBus.getDefault().post(new CommondEvent(MyTaskActivity.class.getName()));
        EventBus.getDefault().post(new CommondEvent(TaskDetailActivity.class.getName()));
        EventBus.getDefault().post(new CommondEvent(SubTaskListActivity.class.getName()));
        finish();
    }

    /**
     * 标题、说明、负责人、开始和结束日期、提醒时间都填了才能发布
     */
    public void changeBtn() {
        sbTaskListConfirm.setEnabled(checkFileds());
    }

    private boolean checkFileds() {
        // No adapter yet, or an empty subtask list, counts as incomplete.
        if (taskListAdapter == null || taskListAdapter.getData().isEmpty()) {
            return false;
        }
        for (GetTaskTempletSonListBean.DataBean.TempTaskListBean item : taskListAdapter.getData()) {
            // A reminder type of -1 counts as not chosen; dates are null until a date picker sets
            // them.
            if (TextUtils.isEmpty(item.getFSName()) || TextUtils.isEmpty(item.getFExplain()) || TextUtils.isEmpty(item.getfUserId())
                    || item.getStartDate() == null || item.getEndDate() == null || item.getfRemindType() == -1) {
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.sb_taskList_confirm)
    public void onViewClicked() {
        // Resumes from submitIndex, which is 0 at first or the failed row after an error.
        if (checkFileds()) {
            submit(submitIndex);
        }
    }

    /**
     * 开始时间取所选日期的零点，截止时间是所选日期加模板给的截止时刻（如 17:00）；附件地址用 Ψ 连接
     */
    private void submit(int position) {
        // Only this one row is sent; the next is sent from taskAdd after this one succeeds.
        GetTaskTempletSonListBean.DataBean.TempTaskListBean item = taskListAdapter.getItem(position);
        StringBuilder fileUrls = new StringBuilder();
        // Every row carries the same URL list; with files a and b the result is "aΨb", and there
        // is no separator before the first entry.
        for (GetTaskTempletSonListBean.DataBean.TaskFileListBean file : fileList) {
            fileUrls.append(fileUrls.length() > 0 ? "Ψ" : "").append(file.getFUrl());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String start = TimeUtils.date2String(item.getStartDate(), format) + " 00:00";
        // When the template gives no deadline time, the end is the whole chosen day, for example
        // "yyyy-MM-dd 23:59".
        String end = TimeUtils.date2String(item.getEndDate(), format) + " " + (TextUtils.isEmpty(item.getFETime()) ? "23:59" : item.getFETime());
        presenter.taskAdd(item.getFSName(), item.getFExplain(), item.getfUserId(), start, end, item.getfRemindType(),
                fParentID, fileUrls.toString(), item.getFPeriod(), 0, fTaskType);
    }

    /**
     * @param action 1 开始日期 2 结束日期
     */
    private void showDatePicker(final int position, final int action) {
        // Action 1 writes the start date and any other value writes the end date; the picker opens
        // at the current time.
        new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                GetTaskTempletSonListBean.DataBean.TempTaskListBean item = taskListAdapter.getItem(position);
                if (action == 1) {
                    item.setStartDate(date);
                } else {
                    item.setEndDate(date);
                }
                // Rebinding the row shows the new date, and changeBtn then re-checks every row.
                taskListAdapter.notifyItemChanged(position);
                changeBtn();
            }
        }).setCancelColor(Color.parseColor("#9B9B9B")).setDate(Calendar.getInstance()).build().show();
    }

    private void showRemindPopup(final int position, View anchor) {
        // 提醒选项还没取到时不响应
        if (remindTimeBeanList == null) {
            return;
        }
        // Labels are built in the same order as remindTimeBeanList, so the tapped index picks the
        // matching option.
        List<String> names = new ArrayList<>();
        for (GetRemendCfgBean.DataBean.TableBean bean : remindTimeBeanList) {
            names.add(bean.getFDicValue());
        }
        listPopup = new ListPopup(context, names, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int index) {
                GetTaskTempletSonListBean.DataBean.TempTaskListBean item = taskListAdapter.getItem(position);
                // FDicKey must be numeric text, because Integer.valueOf throws
                // NumberFormatException on anything else.
                item.setfRemindType(Integer.valueOf(remindTimeBeanList.get(index).getFDicKey()));
                item.setfRemindTypeName(remindTimeBeanList.get(index).getFDicValue());
                taskListAdapter.notifyItemChanged(position);
                listPopup.dismiss();
                changeBtn();
            }
        });
        listPopup.setNoBg();
        listPopup.showPopupWindow(anchor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact pick started for editPosition is handled; a cancelled pick leaves the
        // row unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Only the first chosen contact is used; its id is what gets submitted, and its name
            // is stored in FPointOut for display.
            GetReverUsersBean.DataBean.TableBean chargeMan = (GetReverUsersBean.DataBean.TableBean) data.getParcelableArrayListExtra("bean").get(0);
            GetTaskTempletSonListBean.DataBean.TempTaskListBean item = taskListAdapter.getItem(editPosition);
            item.setfUserId(chargeMan.getFUserId());
            item.setFPointOut(chargeMan.getFUserName());
            taskListAdapter.notifyItemChanged(editPosition);
            changeBtn();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Keeps the title bar below a transparent status bar with dark icons and lets the layout
        // adjust for the keyboard.
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).keyboardEnable(true).init();
    }
}
