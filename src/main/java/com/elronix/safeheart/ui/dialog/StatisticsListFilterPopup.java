/*
 * Shows a filter panel that slides in from the right and gathers a start and end date, a
 * day-or-month search type, one task status and an "only me" flag, then hands them as a Result to
 * the ConfirmClickListener given at construction. The constructor calls initView, which looks up
 * the views, sets both dates to today and wires the click listeners. selectDateStart and
 * selectDateEnd hold the picked dates that the confirm handler compares, while the two labels only
 * display them. setResult writes an earlier Result back into the views and those fields, so it
 * relies on initView having already run in the constructor.
 */
package com.elronix.safeheart.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elronix.safeheart.R;
import com.elronix.safeheart.widget.CustomerCheckTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

public class StatisticsListFilterPopup extends BasePopupWindow {
    private SuperTextView stvDateRangeEnd;
    private SuperTextView stvDateRangeStart;
    private CustomerCheckTextView ctvSearchForDay;
    private CustomerCheckTextView ctvSearchForMonth;
    private CustomerCheckTextView ctvStatusAll;
    private CustomerCheckTextView ctvStatusComplete;
    private CustomerCheckTextView ctvStatusUnComplete;
    private CheckBox cbOnlyMe;

    /**
     * Dates chosen by the user, kept apart from the label text; confirm reads these, not the
     * labels.
     */
    private Date selectDateEnd,selectDateStart;

    private ConfirmClickListener confirmClick;
    private Context context;
    /**
     * action is passed on to initView, where 1 hides the task-status section.
     */
    public StatisticsListFilterPopup(Context context , int action,ConfirmClickListener confirmClick) {
        super(context);
        this.context = context;
        this.confirmClick = confirmClick;
        initView(action);
    }

    /**
     * 初始化布局 **
     * @param action 1：隐藏任务状态，其他值：显示任务状态
     */
    private void initView(int action){
        stvDateRangeEnd = findViewById(R.id.stv_dialogCommonStatisticsTask_dateRangeEnd);
        stvDateRangeStart = findViewById(R.id.stv_dialogCommonStatisticsTask_dateRangeStart);

        ctvSearchForDay = findViewById(R.id.ctv_dialogCommonStatisticsTask_searchForDay);
        ctvSearchForMonth = findViewById(R.id.ctv_dialogCommonStatisticsTask_searchForMonth);

        ctvStatusAll = findViewById(R.id.ctv_dialogCommonStatisticsTask_statusAll);
        ctvStatusComplete = findViewById(R.id.ctv_dialogCommonStatisticsTask_statusComplete);
        ctvStatusUnComplete = findViewById(R.id.ctv_dialogCommonStatisticsTask_statusUnComplete);

        cbOnlyMe = findViewById(R.id.cb_dialogCommonStatisticsTask_onlyMe);

        SuperButton sbConfirm = findViewById(R.id.sb_dialogCommonStatisticsTask_confirm);

        LinearLayout llTaskStatus = findViewById(R.id.ll_dialogCommonStatisticsTask_taskStatus);
        TextView tvView5 = findViewById(R.id.tv_dialogCommonStatisticsTask_view5);
        View view6 = findViewById(R.id.v_dialogCommonStatisticsTask_view6);


        // 默认选择今天
        Date nowDate = getNowDate();
        // Both labels and both fields start at the same day, so confirming right away passes the
        // start-after-end check.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        stvDateRangeEnd.setCenterString(TimeUtils.date2String(nowDate,sdf));
        stvDateRangeStart.setCenterString(TimeUtils.date2String(nowDate,sdf));
        selectDateStart = nowDate;
        selectDateEnd = nowDate;

        ctvStatusAll.setOnClickListener(statusListener);
        ctvStatusComplete.setOnClickListener(statusListener);
        ctvStatusUnComplete.setOnClickListener(statusListener);

        ctvSearchForDay.setOnClickListener(searchTypeListener);
        ctvSearchForMonth.setOnClickListener(searchTypeListener);

        stvDateRangeStart.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                Date date;
                // The label may hold month-only text after the month search type is tapped, so
                // full-day parsing is tried first. If it fails, the text is parsed as yyyy-MM,
                // which gives the first day of that month.
                if(TimeUtils.string2Date(stvDateRangeStart.getCenterString(),new SimpleDateFormat("yyyy-MM-dd")) == null){
                    date = TimeUtils.string2Date(stvDateRangeStart.getCenterString(),new SimpleDateFormat("yyyy-MM"));
                }else{
                    date = TimeUtils.string2Date(stvDateRangeStart.getCenterString(),new SimpleDateFormat("yyyy-MM-dd"));
                }
                // The callback stores the pick in selectDateStart and rewrites the label in full
                // yyyy-MM-dd form, replacing any month-only text.
                DatePopup datePopup = new DatePopup(context,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date1, View v) {
                                selectDateStart = date1;
                                stvDateRangeStart.setCenterString(TimeUtils.date2String(date1,new SimpleDateFormat("yyyy-MM-dd")));
                            }
                        }, true, date);
                datePopup.showPopupWindow();
            }
        });
        stvDateRangeEnd.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                Date date;
                // Same day-then-month parsing as the start label; only this end label is ever set
                // to month-only text, by searchTypeListener.
                if(TimeUtils.string2Date(stvDateRangeEnd.getCenterString(),new SimpleDateFormat("yyyy-MM-dd")) == null){
                    date = TimeUtils.string2Date(stvDateRangeEnd.getCenterString(),new SimpleDateFormat("yyyy-MM"));
                }else{
                    date = TimeUtils.string2Date(stvDateRangeEnd.getCenterString(),new SimpleDateFormat("yyyy-MM-dd"));
                }
                DatePopup datePopup = new DatePopup(context,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date2, View v) {
                                // The end pick replaces selectDateEnd, which is the value the
                                // confirm check compares.
                                selectDateEnd = date2;
                                stvDateRangeEnd.setCenterString(TimeUtils.date2String(date2,new SimpleDateFormat("yyyy-MM-dd")));
                            }
                        }, true,date);
                datePopup.showPopupWindow();
            }
        });

        sbConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // after() is strict, so equal start and end dates pass. Only a start later than
                // the end shows the toast and stops.
                if(selectDateStart.after(selectDateEnd)){
                    Toast.makeText(context,"开始时间不能晚于截止时间",Toast.LENGTH_SHORT).show();
                    return;
                }
                Result result = new Result();

                // fTimeType is -1 when no search type is checked, 0 for day and 1 for month. If
                // both were checked, the ternary would give day precedence.
                if(!ctvSearchForDay.isCheck() && !ctvSearchForMonth.isCheck()){
                    result.fTimeType = -1;
                }else{
                    result.fTimeType = ctvSearchForDay.isCheck()? 0:1;
                }
                result.timeRangeStart = selectDateStart;
                result.timeRangeEnd = selectDateEnd;


                // Status codes follow setResult: "-99" all, "2" complete, "1" uncomplete. Later
                // checks overwrite earlier ones, so if several were checked, uncomplete would win.
                // With none checked, the code falls back to "-99".
                if(ctvStatusAll.isCheck() || ctvStatusComplete.isCheck() || ctvStatusUnComplete.isCheck()){
                    if(ctvStatusAll.isCheck()){
                        result.fStatus = "-99";
                    }
                    if(ctvStatusComplete.isCheck()){
                        result.fStatus = "2";
                    }
                    if(ctvStatusUnComplete.isCheck()){
                        result.fStatus = "1";
                    }
                }else{
                    result.fStatus = "-99";
                }

                result.onlyPerson = cbOnlyMe.isChecked();

                // The popup is not dismissed here; whatever happens after confirm is up to the
                // listener.
                confirmClick.confirmClick(result);
            }
        });

        // Only the status views are hidden; the confirm handler still reads the status checks, so
        // a hidden section normally reports "-99".
        if(action == 1){
            llTaskStatus.setVisibility(View.GONE);
            tvView5.setVisibility(View.GONE);
            view6.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前时间
     * @return yyyy-MM-dd
     */
    private Date getNowDate(){
        // Formats the current time to yyyy-MM-dd and parses it back, which drops the time of day.
        // Today therefore compares equal to a date picked for today, instead of being later than
        // it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = TimeUtils.getNowDate();
        String nowString = TimeUtils.date2String(nowDate,sdf);
        return TimeUtils.string2Date(nowString,sdf);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.common_statistics_task_dialog);
    }

    @Override
    public View createPopupById(int layoutId) {
        return super.createPopupById(layoutId);
    }


    @Override
    protected Animation onCreateShowAnimation() {
        // Slides in from the right screen edge to its place over 500 ms; the dismiss animation
        // runs the reverse path.
        TranslateAnimation showAnimation =
                new TranslateAnimation(ScreenUtils.getScreenWidth(), 0, 0f, 0f);
        showAnimation.setDuration(500);
        return showAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        TranslateAnimation translateAnimation =
                new TranslateAnimation( 0f,ScreenUtils.getScreenWidth(), 0, 0f);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * 设置值 **
     *
     * @param result
     */
    public void setResult(Result result) {
        // Any fTimeType other than -1, 0 or 1 leaves both search-type checks as they are.
        switch (result.fTimeType) {
            case -1:
                ctvSearchForDay.setChecked(false);
                ctvSearchForMonth.setChecked(false);
                break;
            case 0:
                ctvSearchForDay.setChecked(true);
                ctvSearchForMonth.setChecked(false);
                break;
            case 1:
                ctvSearchForDay.setChecked(false);
                ctvSearchForMonth.setChecked(true);
                break;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both labels are written in day form even when the month type is restored. The Date
        // objects are stored by reference, shared with the caller's Result.
        stvDateRangeEnd.setCenterString(TimeUtils.date2String(result.timeRangeEnd,sdf));
        stvDateRangeStart.setCenterString(TimeUtils.date2String(result.timeRangeStart,sdf));

        selectDateEnd = result.timeRangeEnd;
        selectDateStart = result.timeRangeStart;

        // A null or unrecognised status skips the switch, leaving the current status checks
        // unchanged.
        if(result.fStatus != null){
            switch (result.fStatus){
                // 全部
                case "-99":
                    ctvStatusUnComplete.setChecked(false);
                    ctvStatusComplete.setChecked(false);
                    ctvStatusAll.setChecked(true);
                    break;
                // 已完成
                case "2":
                    ctvStatusUnComplete.setChecked(false);
                    ctvStatusComplete.setChecked(true);
                    ctvStatusAll.setChecked(false);
                    break;
                // 未完成
                case "1":
                    ctvStatusUnComplete.setChecked(true);
                    ctvStatusComplete.setChecked(false);
                    ctvStatusAll.setChecked(false);
                    break;
            }
        }
        cbOnlyMe.setChecked(result.onlyPerson);
    }

    public interface ConfirmClickListener {
        void confirmClick(Result result);
    }

    public static class Result {
        public Date timeRangeStart,timeRangeEnd;
        public String fStatus;
        public int fTimeType;
        public boolean onlyPerson;
    }



    /** 任务状态单选 **/
    private View.OnClickListener statusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Single-choice behaviour: each tap unchecks the other two and checks the tapped one,
            // so exactly one status stays checked.
            switch (v.getId()) {
                case R.id.ctv_dialogCommonStatisticsTask_statusAll:
                    ctvStatusComplete.setChecked(false);
                    ctvStatusUnComplete.setChecked(false);
                    ctvStatusAll.setChecked(true);
                    break;
                case R.id.ctv_dialogCommonStatisticsTask_statusComplete:
                    ctvStatusUnComplete.setChecked(false);
                    ctvStatusAll.setChecked(false);
                    ctvStatusComplete.setChecked(true);
                    break;
                case R.id.ctv_dialogCommonStatisticsTask_statusUnComplete:
                    ctvStatusComplete.setChecked(false);
                    ctvStatusAll.setChecked(false);
                    ctvStatusUnComplete.setChecked(true);
                    break;
            }
        }
    };

    /** 期间搜索单选点击事件 **/
    private View.OnClickListener searchTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Day and month are mutually exclusive. The end label is reset to the current date in
            // the matching format, day or month only. selectDateEnd and the start label are not
            // touched, so confirm still compares the last picked dates.
            switch (v.getId()){
                case R.id.ctv_dialogCommonStatisticsTask_searchForDay:
                    ctvSearchForDay.setChecked(true);
                    ctvSearchForMonth.setChecked(false);
                    stvDateRangeEnd.setCenterString(TimeUtils.date2String(new Date(),new SimpleDateFormat("yyyy-MM-dd")));
                    break;
                case R.id.ctv_dialogCommonStatisticsTask_searchForMonth:
                    ctvSearchForMonth.setChecked(true);
                    ctvSearchForDay.setChecked(false);
                    stvDateRangeEnd.setCenterString(TimeUtils.date2String(new Date(),new SimpleDateFormat("yyyy-MM")));
                    break;
            }
        }
    };

}
