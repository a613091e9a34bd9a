/*
 * Shows the progress of one work item handed in through the launching Intent: its title,
 * completion percentage, a running or finished badge, a collaborator line and sub-task counts,
 * followed by a list of sub-tasks loaded by the presenter. initView fills the header from the
 * Intent bean and asks for the first page. setSubWorkList then redraws the header from the
 * response and, on a non-append call, builds the adapter and its click handlers. Tapping the
 * collaborator link opens a contact picker under request code 100; onActivityResult asks for
 * confirmation and sends the chosen ids through the presenter, and setData reacts to a
 * TaskAddResultBean result by redrawing the collaborators. An EventBus message carrying this
 * class's name reloads the list from page 1.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.haozhang.lib.SlantedTextView;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.WorkSubTaskAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetMyWorkBean;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.bean.GetWorkChildBean;
import com.elronix.safeheart.bean.GetWorkDetBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.WorkProgressDetailContact;
import com.elronix.safeheart.presenter.WorkProgressDetailPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkProgressDetailActivity extends BaseActivity<WorkProgressDetailContact.presenter> implements WorkProgressDetailContact.view {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_myTaskTransfer_titleName)
    TextView tvMyTaskTransferTitleName;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_workProgressDetail_icon)
    ImageView ivWorkProgressDetailIcon;
    @BindView(R.id.iv_workProgressDetail_title)
    TextView ivWorkProgressDetailTitle;
    @BindView(R.id.tv_workProgressDetail_progress)
    TextView tvWorkProgressDetailProgress;
    @BindView(R.id.ll_workProgressDetail_titleAndProgress)
    LinearLayout llWorkProgressDetailTitleAndProgress;
    @BindView(R.id.stv_itemWorkProgressDetail_status)
    SlantedTextView stvItemWorkProgressDetailStatus;
    @BindView(R.id.tv_itemWorkProgressDetail_collaborator)
    TextView tvItemWorkProgressDetailCollaborator;
    @BindView(R.id.tv_itemWorkProgressDetail_subWorkNum)
    TextView tvItemWorkProgressDetailSubWorkNum;
    @BindView(R.id.tv_itemWorkProgressDetail_completedNum)
    TextView tvItemWorkProgressDetailCompletedNum;
    @BindView(R.id.rv_itemWorkProgressDetail_rv)
    RecyclerView rvItemWorkProgressDetailRv;
    /**
     * Replaced on every non-append setSubWorkList call; append calls and the load-more listener
     * reuse the current instance.
     */
    private WorkSubTaskAdapter workListAdapter;
    /**
     * Page number passed to getWorkChild; onMessageEvent sets it back to 1 before reloading.
     */
    private int page = 1;

    /**
     * Work item read from the Intent extra "bean"; its work id is used for every request, and
     * setData draws the header from it.
     */
    private GetMyWorkBean.DataBean.TableBean tableBean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus holds no reference to this
        // activity after it is destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    private void initView() {
        // Needs the activity to be started through start(), which stores the bean under this same
        // key; without it the next line throws a NullPointerException.
        tableBean = getIntent().getParcelableExtra("bean");

        ivWorkProgressDetailTitle.setText(tableBean.getFTitle());
        tvWorkProgressDetailProgress.setText("任务完成情况：" + tableBean.getFDoPCT());


        // FIsFinish 0 gives a green badge reading "in progress" and green progress text; any other
        // value gives blue with "completed".
        if (tableBean.getFIsFinish() == 0) {
            stvItemWorkProgressDetailStatus.setSlantedBackgroundColor(Color.parseColor("#00C981"));
            stvItemWorkProgressDetailStatus.setText("进行中");
            tvWorkProgressDetailProgress.setTextColor(Color.parseColor("#00C981"));
        } else {
            stvItemWorkProgressDetailStatus.setSlantedBackgroundColor(Color.parseColor("#3397FC"));
            stvItemWorkProgressDetailStatus.setText("已完成");
            tvWorkProgressDetailProgress.setTextColor(Color.parseColor("#3397FC"));
        }




        tvItemWorkProgressDetailSubWorkNum.setText("子任务列表：" + tableBean.getFSumCount() + "项");
        tvItemWorkProgressDetailCompletedNum.setText("已完成任务：" + tableBean.getFDo() + "项");


        // isAdd is false, so setSubWorkList builds a new adapter instead of appending.
        presenter.getWorkChild(page, tableBean.getFWorkID(), false);
    }

    @Override
    public WorkProgressDetailContact.presenter initPresenter() {
        return new WorkProgressDetailPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_work_progress_detail;
    }

    /**
     * Last GetWorkDetBean payload; it is read only inside setData.
     */
    private GetWorkDetBean.DataBean dataBean;

    /**
     * Branches on the payload's runtime type with two independent checks, so a payload of any
     * other type changes nothing.
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof GetWorkDetBean.DataBean) {
            dataBean = (GetWorkDetBean.DataBean) result.getData();
            // The header is redrawn from the Intent bean, not from dataBean; only the collaborator
            // line uses the response.
            ivWorkProgressDetailTitle.setText(tableBean.getFTitle());
            tvWorkProgressDetailProgress.setText("任务完成情况：" + tableBean.getFDoPCT());
            if (tableBean.getFIsFinish() == 0) {
                stvItemWorkProgressDetailStatus.setSlantedBackgroundColor(Color.parseColor("#00C981"));
                stvItemWorkProgressDetailStatus.setText("进行中");
                tvWorkProgressDetailProgress.setTextColor(Color.parseColor("#00C981"));
            } else {
                stvItemWorkProgressDetailStatus.setSlantedBackgroundColor(Color.parseColor("#3397FC"));
                stvItemWorkProgressDetailStatus.setText("已完成");
                tvWorkProgressDetailProgress.setTextColor(Color.parseColor("#3397FC"));
            }

            // Skips a null or empty table. A user id is passed only while the first row's
            // FIsFinish is 0, so finished work shows plain text with no add link.
            if (dataBean.getTable() != null && dataBean.getTable().size() > 0 && dataBean.getTable().get(0) != null) {
                setCollaborator(dataBean.getTable().get(0).getFEmployeeName(), dataBean.getTable().get(0).getFIsFinish() == 0 ?dataBean.getTable().get(0).getFUserID() : null);
            }

            tvItemWorkProgressDetailSubWorkNum.setText("子任务列表：" + tableBean.getFSumCount() + "项");
            tvItemWorkProgressDetailCompletedNum.setText("已完成任务：" + tableBean.getFDo() + "项");

        }
        if (result.getData() instanceof TaskAddResultBean.DataBean){
            TaskAddResultBean.DataBean bean = (TaskAddResultBean.DataBean) result.getData();//显示网络请求提示数据
            // The server message is shown whether or not the add succeeded; the collaborator line
            // changes only when FIsSuccess is 1.
            Toast.makeText(context,bean.getFMessage(),Toast.LENGTH_SHORT).show();
            if (bean.getFIsSuccess() ==1){//成功
                StringBuffer name = new StringBuffer();
                StringBuffer userId = new StringBuffer();
                StringBuffer userId2 = new StringBuffer();
                // Joins the users picked in onActivityResult, skipping the separator after the
                // last one; for users A (id 7) and B (id 9) this gives "A,B" and "7,9".
                for (GetReverUsersBean.DataBean.TableBean bean1 : checkedData) {
                    name.append(bean1.getFUserName());
                    userId.append(bean1.getFUserId());
                    userId2.append(bean1.getFUserId());
                    if (checkedData.indexOf(bean1) != checkedData.size() - 1) {
                        name.append(",");
                        userId.append(",");
                        userId2.append("\u03A8");
                    }
                }

               // The line now lists only the picked users, and because the id string is non-null
               // it keeps the add link.
               this.setCollaborator(name.toString(),userId.toString());


            }
        }



    }
    /**
     * The first row of getTable is used as the parent summary for the header, while getTable1
     * holds the sub-task rows for the list.
     */
    @Override
    public void setSubWorkList(GetWorkChildBean.DataBean data,boolean isAdd) {
        if (data.getTable()!=null && data.getTable().size() >0){

            ivWorkProgressDetailTitle.setText(data.getTable().get(0).getFTitle());
            tvWorkProgressDetailProgress.setText("任务完成情况：" + data.getTable().get(0).getFDoPCT());

            if (data.getTable().get(0).getFIsFinish() == 0) {
                stvItemWorkProgressDetailStatus.setSlantedBackgroundColor(Color.parseColor("#00C981"));
                stvItemWorkProgressDetailStatus.setText("进行中");
                tvWorkProgressDetailProgress.setTextColor(Color.parseColor("#00C981"));
            } else {
                stvItemWorkProgressDetailStatus.setSlantedBackgroundColor(Color.parseColor("#3397FC"));
                stvItemWorkProgressDetailStatus.setText("已完成");
                tvWorkProgressDetailProgress.setTextColor(Color.parseColor("#3397FC"));
            }
            tvItemWorkProgressDetailSubWorkNum.setText("子任务列表：" + data.getTable().get(0).getFSumCount() + "项");
            tvItemWorkProgressDetailCompletedNum.setText("已完成任务：" + data.getTable().get(0).getFDo() + "项");

        }
        if (isAdd) {
            // An append with an empty summary table ends load-more; otherwise the sub-task rows
            // are appended and the loading footer is cleared.
            if (data.getTable().size() <= 0) {
                workListAdapter.loadMoreEnd();
            } else {
                workListAdapter.addData(data.getTable1());
                workListAdapter.loadMoreComplete();
            }
        } else {

            if (data.getTable()!=null && data.getTable().size() >0){
                //协作人
                setCollaborator(data.getTable().get(0).getFEmployeeName(), data.getTable().get(0).getFIsFinish() == 0 ? data.getTable().get(0).getfUserID(): null);

            }
            // A new adapter replaces the previous list together with its listeners.
            workListAdapter = new WorkSubTaskAdapter(context, data.getTable1());
            rvItemWorkProgressDetailRv.setAdapter(workListAdapter);

            workListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetWorkChildBean.DataBean.Table1Bean item = (GetWorkChildBean.DataBean.Table1Bean) adapter.getItem(position);
                    // FPeriod 0 marks a one-off sub-task, which opens a detail screen while
                    // unfinished and a completion screen once finished, both keyed by FCID; any
                    // other FPeriod opens the periodic screen keyed by FDID.
                    if (item.getFPeriod() == 0){
                        if (item.getFIsFinish() == 0) {
                            TaskDetailActivity2.start(context,item.getFCID());
                        } else {
                            TaskCompleteActivity.start(context, item.getFCID());
                        }
                    }else {
                        PeriodicTaskActivity.start(context,item.getFDID());
                    }
                }
            });

            workListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Load-more ends as soon as it is triggered, so only the rows from the first
                    // response are shown.
                    workListAdapter.loadMoreEnd();
                }
            },rvItemWorkProgressDetailRv);
        }


    }

    /**
     * Users returned by the contact picker; set in onActivityResult and read when setData reports
     * a successful add.
     */
    private ArrayList<GetReverUsersBean.DataBean.TableBean> checkedData;
    /**
     * A null userId gives plain text. Otherwise " 继续添加" ("add more") is appended with an icon and
     * a tap target, and the comma-separated ids are used to preselect users in the picker.
     */
    private void setCollaborator(String fEmployeeName, String userId) {
        if (userId == null){
            tvItemWorkProgressDetailCollaborator.setText("任务协作人：" + fEmployeeName);
            return;
        }

        String str = "任务协作人：" + fEmployeeName+" 继续添加";
        SpannableString span = new SpannableString(str);
        Drawable drawable = getResources().getDrawable(R.mipmap.add_collaborator);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // For a name "AB" the text is "任务协作人：AB 继续添加", 13 chars, with "继续添加" at index 9; the icon
        // covers index 8 (the space), the colour covers 9 to 13 and the tap target covers 8 to 13.
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);//创建一个imageSpan
        //把图标替换占位符
        span.setSpan(imageSpan, str.indexOf("继续添加") - 1, str.indexOf("继续添加"), 1);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
        span.setSpan(colorSpan, str.indexOf("继续添加"), str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //创建一个clickableSpan
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A non-empty id string is split on commas into preselected ids; an empty one
                // opens the picker without preselection. Both use request code 100, which
                // onActivityResult checks.
                if (userId != null && userId.length() > 0) {
                    String[] strings = userId.split(",");
                    ContactActivity2.startActivityForResult(WorkProgressDetailActivity.this, false, strings, 100);
                } else {
                    ContactActivity2.startActivityForResult(WorkProgressDetailActivity.this, false, 100);
                }
            }

            // Left empty so the default link colour and underline are not applied, which leaves
            // the blue ForegroundColorSpan visible.
            @Override
            public void updateDrawState(TextPaint ds) {
            }
        };
        span.setSpan(clickableSpan, str.indexOf("继续添加") - 1, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvItemWorkProgressDetailCollaborator.setText(span);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tvItemWorkProgressDetailCollaborator.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .titleBar(titleBar)
                .statusBarAlpha(0.0f)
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's request code 100 with RESULT_OK; a cancelled pick changes
        // nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Kept in a field so setData can redraw the collaborators once the server confirms the
            // add.
            checkedData = data.getParcelableArrayListExtra("bean");
            final StringBuffer name = new StringBuffer();
            StringBuffer userId = new StringBuffer();
            final StringBuffer userId2 = new StringBuffer();
            for (GetReverUsersBean.DataBean.TableBean bean : checkedData) {
                userId2.append(bean.getFUserId());
                name.append(bean.getFUserName());

                if (checkedData.indexOf(bean) != checkedData.size() - 1) {
                    userId2.append("\u03A8");
                    name.append(",");
                }
            }
            DialogHelper.getInstance().showYesOrNoDialog(context, "是否添加" + name.toString() + "为协作人?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The ids are sent only on the positive button; any other button dismisses
                    // without a request.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        presenter.upWorkUser(tableBean.getFWorkID(),1, userId2.toString());
                    }
                }
            });

        }
    }


    /**
     * Stores the Parcelable bean under "bean", the key initView reads.
     */
    public static void start(Context context, GetMyWorkBean.DataBean.TableBean bean) {
        Intent starter = new Intent(context, WorkProgressDetailActivity.class);
        starter.putExtra("bean",bean);
        context.startActivity(starter);
    }

    /**
     * Runs on the main thread. Only a message equal to this class's fully qualified name triggers
     * a reload, which rebuilds the adapter from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        if (event.getMsg().equals(WorkProgressDetailActivity.class.getName())) {
            page = 1;
            presenter.getWorkChild(page,tableBean.getFWorkID(),false);
        }
    }
}
