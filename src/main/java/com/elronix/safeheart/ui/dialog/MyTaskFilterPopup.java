/*
 * Implements a slide-in filter popup for a task list: three mutually exclusive type options decide
 * which category rows the RecyclerView adapter shows and whether the time, relevance and progress
 * groups apply. ButterKnife binds the layout views in onCreateContentView, initView then fills the
 * adapter and wires the confirm button, and onViewClicked keeps each option group single-choice,
 * rebuilding the category list whenever the type changes. On confirm, the checked options are read
 * back into a Result and handed to the ConfirmClickListener supplied at construction.
 */
package com.elronix.safeheart.ui.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.FilterClassAdapter;
import com.elronix.safeheart.bean.FilterClassBean;
import com.elronix.safeheart.widget.CustomerCheckTextView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Supplies its content view and show/dismiss animations to BasePopupWindow through the overridden
 * hooks below; the selection state lives only in the bound check views and in the adapter's row
 * data, not in fields of this class.
 */
public class MyTaskFilterPopup extends BasePopupWindow {

    /**
     * The three type options form one single-choice group kept by onViewClicked; the checked one
     * picks both the category rows from generateData and which Result fields the confirm handler
     * fills.
     */
    @BindView(R.id.ctv_dialogMyTaskFilter_typeMyTask)
    CustomerCheckTextView ctvDialogMyTaskFilterTypeMyTask;
    @BindView(R.id.ctv_dialogMyTaskFilter_typeTodayWork)
    CustomerCheckTextView ctvDialogMyTaskFilterTypeTodayWork;
    @BindView(R.id.ctv_dialogMyTaskFilter_typeVverdueTask)
    CustomerCheckTextView ctvDialogMyTaskFilterTypeVverdueTask;
    /**
     * Section shown only while the my-task type is checked; the other two types set it to GONE.
     */
    @BindView(R.id.ll_dialogMyTaskFIlter_taskFilterItem)
    LinearLayout llTaskFilterItem;
    @BindView(R.id.rv_dialogMyTaskFilter_class)
    RecyclerView rvDialogMyTaskFilterClass;
    /**
     * Time options, read only for the my-task type and mapped to fTime by getFTime.
     */
    @BindView(R.id.ctv_dialogMyTaskFilter_timeAll)
    CustomerCheckTextView ctvDialogMyTaskFilterTimeAll;
    @BindView(R.id.ctv_dialogMyTaskFilter_timeLastThreeDays)
    CustomerCheckTextView ctvDialogMyTaskFilterTimeLastThreeDays;
    @BindView(R.id.ctv_dialogMyTaskFilter_timeLastOneWeek)
    CustomerCheckTextView ctvDialogMyTaskFilterTimeLastOneWeek;
    /**
     * Relevance options, read only for the my-task type and mapped to fTaskType by getFTaskType.
     */
    @BindView(R.id.ctv_dialogMyTaskFilter_relevanceAll)
    CustomerCheckTextView ctvDialogMyTaskFilterRelevanceAll;
    @BindView(R.id.ctv_dialogMyTaskFilter_iLaunch)
    CustomerCheckTextView ctvDialogMyTaskFilterILaunch;
    @BindView(R.id.ctv_dialogMyTaskFilter_iReceived)
    CustomerCheckTextView ctvDialogMyTaskFilterIReceived;
    @BindView(R.id.sb_dialogMyTaskFilter_confirm)
    SuperButton sbDialogMyTaskFilterConfirm;
    @BindView(R.id.tv_dialogMyTaskFilter_view5)
    TextView tvDialogMyTaskFilterView5;
    /**
     * Progress options, read only for the my-task type and mapped to fStatus by getFStatus.
     */
    @BindView(R.id.ctv_dialogMyTaskFilter_progressAll)
    CustomerCheckTextView ctvDialogMyTaskFilterProgressAll;
    @BindView(R.id.ctv_dialogMyTaskFilter_progressInProgress)
    CustomerCheckTextView ctvDialogMyTaskFilterProgressInProgress;
    @BindView(R.id.ctv_dialogMyTaskFilter_progressComplete)
    CustomerCheckTextView ctvDialogMyTaskFilterProgressComplete;
    @BindView(R.id.ll_dialogMyTaskFilter_taskStatus)
    LinearLayout llDialogMyTaskFilterTaskStatus;
    @BindView(R.id.v_dialogMyTaskFilter_view6)
    View vDialogMyTaskFilterView6;
    @BindView(R.id.v_dialogMyTaskFilter_view7)
    View vDialogMyTaskFilterView7;

    /**
     * Binding returned by ButterKnife.bind in onCreateContentView.
     */
    Unbinder unbinder;

    private Context context;
    /**
     * Receives one new Result on each tap of the confirm button.
     */
    private ConfirmClickListener confirmClick;

    public MyTaskFilterPopup(Context context, ConfirmClickListener confirmClick) {
        super(context);
        this.context = context;
        this.confirmClick = confirmClick;
        // initView dereferences the bound views, so they must already be bound by the time
        // super(context) returns.
        this.initView();
    }

    /**
     * Holds the category rows; its whole list is replaced on each type change, so a checked row
     * does not survive switching types.
     */
    private FilterClassAdapter filterClassAdapter;

    private void initView() {
        // The first list depends on which type option is checked as the layout comes up; if none
        // is, generateData takes its last branch.
        this.filterClassAdapter = new FilterClassAdapter(this.generateData());
        this.rvDialogMyTaskFilterClass.setAdapter(this.filterClassAdapter);
        this.filterClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The getters below return the first row whose isCheck flag is set.
                filterClassAdapter.setCheck(position);
            }
        });
        this.sbDialogMyTaskFilterConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Result per tap, so fields a branch does not set keep Java defaults.
                Result result = new Result();
                // Example: my-task checked, last three days, the launch option and complete
                // progress give type 1, fTime "3", fTaskType "1", fStatus "2", and fType from the
                // checked row's tag2; fFunType stays null.
                if (ctvDialogMyTaskFilterTypeMyTask.isCheck()) {
                    result.type = 1;
                    result.fStatus = getFStatus();
                    result.fTaskType = getFTaskType();
                    result.fTime = getFTime();
                    result.fType = getFType();
                } else if (ctvDialogMyTaskFilterTypeTodayWork.isCheck()) {
                    result.type = 2;
                    result.fFunType = getFFunType();
                } else {
                    result.type = 3;
                    result.fFunType = getFFunType();
                }
                confirmClick.confirmClick(result);
            }
        });
    }

    private int getType() {
        if (ctvDialogMyTaskFilterTypeMyTask.isCheck()) return 1;
        if (ctvDialogMyTaskFilterTypeTodayWork.isCheck()) return 2;
        return 3;
    }

    /**
     * Scans the adapter rows in order and returns the tag of the first checked one, or an empty
     * string when no row is checked.
     */
    private String getFFunType() {
        List<FilterClassBean> data = this.filterClassAdapter.getData();
        for (FilterClassBean bean : data) {
            if (bean.isCheck) return bean.getTag();
        }
        return "";
    }

    /**
     * Same scan as getFFunType but returns the int tag2, or -1 when no row is checked.
     */
    private int getFType() {
        List<FilterClassBean> data = this.filterClassAdapter.getData();
        for (FilterClassBean bean : data) {
            if (bean.isCheck) return bean.getTag2();
        }
        return -1;
    }

    /**
     * Maps the time group to "-99", "3" or "7"; "7" is also returned when no time option is
     * checked.
     */
    private String getFTime() {
        if (ctvDialogMyTaskFilterTimeAll.isCheck()) return "-99";
        if (ctvDialogMyTaskFilterTimeLastThreeDays.isCheck()) return "3";
        return "7";
    }

    /**
     * Maps the relevance group to "-99", "1" or "2"; "2" is also returned when no relevance option
     * is checked.
     */
    private String getFTaskType() {
        if (ctvDialogMyTaskFilterRelevanceAll.isCheck()) return "-99";
        if (ctvDialogMyTaskFilterILaunch.isCheck()) return "1";
        return "2";
    }

    /**
     * Maps the progress group to "-99", "1" or "2"; "2" is also returned when no progress option
     * is checked.
     */
    private String getFStatus() {
        if (ctvDialogMyTaskFilterProgressAll.isCheck()) return "-99";
        if (ctvDialogMyTaskFilterProgressInProgress.isCheck()) return "1";
        return "2";
    }

    private String[] todayWorkFilter = new String[]{"全部", "隐患处理", "定期巡查", "我的任务"};
    private String[] exceedWorkFilter = new String[]{"全部", "定期巡查", "我的任务"};
    private String[] taskFilter = new String[]{"全部", "普通任务", "安全教育", "教职工培训", "食品安全", "校车安全", "校内隐患", "校园周边"};

    /**
     * Builds the category rows for the checked type: eight rows with int third arguments for
     * my-task, four rows with string tags for the second type, and three otherwise.
     */
    private List<FilterClassBean> generateData() {
        List<FilterClassBean> beans = new ArrayList<>();
        if (ctvDialogMyTaskFilterTypeMyTask.isCheck()) {
            beans.add(new FilterClassBean("全部", 1, -1));
            beans.add(new FilterClassBean("普通任务", 2, 0));
            beans.add(new FilterClassBean("安全教育", 3, 2));
            beans.add(new FilterClassBean("教职工培训", 4, 3));
            beans.add(new FilterClassBean("食品安全", 5, 4));
            beans.add(new FilterClassBean("校车安全", 6, 5));
            beans.add(new FilterClassBean("校内隐患", 7, 6));
            beans.add(new FilterClassBean("校园周边", 8, 7));
        } else if (ctvDialogMyTaskFilterTypeTodayWork.isCheck()) {
            beans.add(new FilterClassBean("全部", 1, ""));
            beans.add(new FilterClassBean("隐患处理", 2, "HidSearch"));
            beans.add(new FilterClassBean("定期巡查", 3, "FixSearch"));
            beans.add(new FilterClassBean("我的任务", 4, "MyTask"));
        } else {
            beans.add(new FilterClassBean("全部", 1, ""));
            beans.add(new FilterClassBean("定期巡查", 2, "FixSearch"));
            beans.add(new FilterClassBean("我的任务", 3, "MyTask"));
        }
        return beans;
    }

    @Override
    public View onCreateContentView() {
        // Inflating through createPopupById gives the view that ButterKnife binds next; every
        // @BindView field is null until this runs.
        View view = this.createPopupById(R.layout.dialog_my_task_filter);
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public void setResult(Result result) {
        if (result == null) return;
    }

    public interface ConfirmClickListener {
        void confirmClick(Result result);
    }

    public static class Result {
        public int type;
        public int fType;
        public String fTaskType;
        public String fTime;
        public String fStatus;
        public String fFunType;
    }

    @Override
    public View createPopupById(int layoutId) {
        return super.createPopupById(layoutId);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides the popup in from a full screen width to the right to its resting position over
        // 500 ms.
        Animation animation = new TranslateAnimation(ScreenUtils.getScreenWidth(), 0, 0, 0);
        animation.setDuration(500);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Mirror of the show animation: slides out a full screen width to the right over 500 ms.
        Animation animation = new TranslateAnimation(0, ScreenUtils.getScreenWidth(), 0, 0);
        animation.setDuration(500);
        return animation;
    }

    @OnClick({R.id.ctv_dialogMyTaskFilter_typeMyTask, R.id.ctv_dialogMyTaskFilter_typeTodayWork, R.id.ctv_dialogMyTaskFilter_typeVverdueTask,
            R.id.ctv_dialogMyTaskFilter_timeAll, R.id.ctv_dialogMyTaskFilter_timeLastThreeDays, R.id.ctv_dialogMyTaskFilter_timeLastOneWeek,
            R.id.ctv_dialogMyTaskFilter_relevanceAll, R.id.ctv_dialogMyTaskFilter_iLaunch, R.id.ctv_dialogMyTaskFilter_iReceived,
            R.id.ctv_dialogMyTaskFilter_progressAll, R.id.ctv_dialogMyTaskFilter_progressInProgress, R.id.ctv_dialogMyTaskFilter_progressComplete,
            2131231591})
    public void onViewClicked(View view) {
        // Each case checks the tapped option and unchecks the other members of its group, so each
        // group behaves like a radio group.
        switch (view.getId()) {
            case R.id.ctv_dialogMyTaskFilter_typeMyTask:
                ctvDialogMyTaskFilterTypeMyTask.setChecked(true);
                ctvDialogMyTaskFilterTypeTodayWork.setChecked(false);
                ctvDialogMyTaskFilterTypeVverdueTask.setChecked(false);
                llTaskFilterItem.setVisibility(View.VISIBLE);
                // Rebuilding the list after the type flags change makes generateData pick the
                // my-task rows; the previous row selection is discarded.
                filterClassAdapter.setNewData(generateData());
                break;
            case R.id.ctv_dialogMyTaskFilter_typeTodayWork:
                ctvDialogMyTaskFilterTypeMyTask.setChecked(false);
                ctvDialogMyTaskFilterTypeTodayWork.setChecked(true);
                ctvDialogMyTaskFilterTypeVverdueTask.setChecked(false);
                // The my-task-only section is hidden, and the confirm handler ignores those groups
                // for this type.
                llTaskFilterItem.setVisibility(View.GONE);
                filterClassAdapter.setNewData(generateData());
                break;
            case R.id.ctv_dialogMyTaskFilter_typeVverdueTask:
                ctvDialogMyTaskFilterTypeMyTask.setChecked(false);
                ctvDialogMyTaskFilterTypeTodayWork.setChecked(false);
                ctvDialogMyTaskFilterTypeVverdueTask.setChecked(true);
                llTaskFilterItem.setVisibility(View.GONE);
                // Same rebuild as the other type cases; with neither of the first two type options
                // checked, generateData returns the three-row list.
                filterClassAdapter.setNewData(generateData());
                break;
            // Time group: the confirm handler reads it only when the my-task type is checked.
            case R.id.ctv_dialogMyTaskFilter_timeAll:
                ctvDialogMyTaskFilterTimeAll.setChecked(true);
                ctvDialogMyTaskFilterTimeLastThreeDays.setChecked(false);
                ctvDialogMyTaskFilterTimeLastOneWeek.setChecked(false);
                break;
            case R.id.ctv_dialogMyTaskFilter_timeLastThreeDays:
                ctvDialogMyTaskFilterTimeAll.setChecked(false);
                ctvDialogMyTaskFilterTimeLastThreeDays.setChecked(true);
                ctvDialogMyTaskFilterTimeLastOneWeek.setChecked(false);
                break;
            case R.id.ctv_dialogMyTaskFilter_timeLastOneWeek:
                ctvDialogMyTaskFilterTimeAll.setChecked(false);
                ctvDialogMyTaskFilterTimeLastThreeDays.setChecked(false);
                ctvDialogMyTaskFilterTimeLastOneWeek.setChecked(true);
                break;
            // Relevance group, kept single-choice in the same way as the time group.
            case R.id.ctv_dialogMyTaskFilter_relevanceAll:
                ctvDialogMyTaskFilterRelevanceAll.setChecked(true);
                ctvDialogMyTaskFilterILaunch.setChecked(false);
                ctvDialogMyTaskFilterIReceived.setChecked(false);
                break;
            case R.id.ctv_dialogMyTaskFilter_iLaunch:
                ctvDialogMyTaskFilterRelevanceAll.setChecked(false);
                ctvDialogMyTaskFilterIReceived.setChecked(false);
                ctvDialogMyTaskFilterILaunch.setChecked(true);
                break;
            case R.id.ctv_dialogMyTaskFilter_iReceived:
                ctvDialogMyTaskFilterRelevanceAll.setChecked(false);
                ctvDialogMyTaskFilterILaunch.setChecked(false);
                ctvDialogMyTaskFilterIReceived.setChecked(true);
                break;
            // Progress group, kept single-choice in the same way as the time group.
            case R.id.ctv_dialogMyTaskFilter_progressAll:
                ctvDialogMyTaskFilterProgressAll.setChecked(true);
                ctvDialogMyTaskFilterProgressComplete.setChecked(false);
                ctvDialogMyTaskFilterProgressInProgress.setChecked(false);
                break;
            case R.id.ctv_dialogMyTaskFilter_progressInProgress:
                ctvDialogMyTaskFilterProgressAll.setChecked(false);
                ctvDialogMyTaskFilterProgressComplete.setChecked(false);
                ctvDialogMyTaskFilterProgressInProgress.setChecked(true);
                break;
            case R.id.ctv_dialogMyTaskFilter_progressComplete:
                ctvDialogMyTaskFilterProgressAll.setChecked(false);
                ctvDialogMyTaskFilterProgressComplete.setChecked(true);
                ctvDialogMyTaskFilterProgressInProgress.setChecked(false);
                break;
        }
    }
}
