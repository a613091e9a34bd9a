/*
 * Shows a popup that slides in from the right, where the user narrows a notice list by attachment
 * presence, a date range and urgency, and then hands the choice to a ConfirmClickListener as a
 * Result. The constructor looks up all views and wires their listeners, so setResult and the
 * listeners only work once it has returned. Each three-button row behaves like a radio group
 * through its own click listener. The two date fields are kept in step with their displayed
 * yyyy-MM-dd text. setResult writes an earlier Result back into the views and the stored dates.
 */
package com.elronix.safeheart.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.elronix.safeheart.R;
import com.elronix.safeheart.util.TimeUtil;
import com.elronix.safeheart.widget.CustomerCheckTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

/**
 * The chosen dates live in two places, the Date fields and the center text of the two date views;
 * every path that changes one also changes the other.
 */
public class NoticeFilterPopup extends BasePopupWindow {
    //是否有附件 0:没有 1:有 2:全部
    private CustomerCheckTextView ctvHasAccessory, ctvnoAccessory,ctvAccessoryAll;
    //日期范围
    private SuperTextView stvDateRangeStart, stvDateRangeEnd;
    //状态：所有、紧急、普通
    private CustomerCheckTextView ctvStatusAll, ctvStatusUrgency, ctvStatusNormal;
    //日期
    private Date selectDateRangeStart, selectDateRangeEnd;

    /**
     * Kept so the click handlers can build DatePopup pickers.
     */
    private Context context;

    /**
     * May be null; the confirm handler checks it before calling.
     */
    private ConfirmClickListener confirmClick;

    /**
     * Field initializers for statusListener and searchTypeListener run right after super(context)
     * and before initView, so both are already set when initView attaches them.
     */
    public NoticeFilterPopup(Context context,ConfirmClickListener confirmClick) {
        super(context);
        this.context = context;
        this.confirmClick = confirmClick;
        initView();
    }
    /**
     * Runs once from the constructor. It finds every view inside the content from
     * onCreateContentView and sets the default range from TimeUtil.getSomeDay(today, -7) through
     * today.
     */
    private void initView() {
        ctvHasAccessory = findViewById(R.id.ctv_dialogNoticeFilter_hasAccessory);
        ctvnoAccessory = findViewById(R.id.ctv_dialogNoticeFilter_noAccessory);
        ctvAccessoryAll = findViewById(R.id.ctv_dialogNoticeFilter_accessoryAll);

        stvDateRangeStart = findViewById(R.id.stv_dialogNoticeFilter_dateRangeStart);
        stvDateRangeEnd = findViewById(R.id.stv_dialogNoticeFilter_dateRangeEnd);

        ctvStatusAll = findViewById(R.id.ctv_dialogNoticeFilter_statusAll);
        ctvStatusUrgency = findViewById(R.id.ctv_dialogNoticeFilter_statusUrgency);
        ctvStatusNormal = findViewById(R.id.ctv_dialogNoticeFilter_statusNormal);

        //确定按钮
        SuperButton sbConfirm = findViewById(R.id.sb_dialogNoticeFilter_confirm);

        // nowDate is today at midnight (see getNowDate), so the default start and end carry no
        // time of day.
        Date nowDate = getNowDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        stvDateRangeStart.setCenterString(TimeUtils.date2String(TimeUtil.getSomeDay(nowDate, -7), simpleDateFormat));
        stvDateRangeEnd.setCenterString(TimeUtils.date2String(nowDate, simpleDateFormat));
        // The same offset is computed again for the stored Date, which must match the text set
        // just above.
        selectDateRangeStart = TimeUtil.getSomeDay(nowDate, -7);
        selectDateRangeEnd = nowDate;

        ctvStatusAll.setOnClickListener(statusListener);
        ctvStatusNormal.setOnClickListener(statusListener);
        ctvStatusUrgency.setOnClickListener(statusListener);
        ctvnoAccessory.setOnClickListener(searchTypeListener);
        ctvHasAccessory.setOnClickListener(searchTypeListener);
        ctvAccessoryAll.setOnClickListener(searchTypeListener);

        //选日期
        stvDateRangeStart.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                // The center text is parsed as yyyy-MM-dd first and, if that fails, as yyyy-MM;
                // month-only text opens the picker on the first day of that month.
                Date parseTime;
                if(TimeUtils.string2Date(stvDateRangeStart.getCenterString(), new SimpleDateFormat("yyyy-MM-dd")) == null){
                    parseTime = TimeUtils.string2Date(stvDateRangeStart.getCenterString(), new SimpleDateFormat("yyyy-MM"));
                }else{
                    parseTime = TimeUtils.string2Date(stvDateRangeStart.getCenterString(), new SimpleDateFormat("yyyy-MM-dd"));
                }

                DatePopup datePopup = new DatePopup(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The picked Date is stored as is; confirm reformats it to yyyy-MM-dd, so
                        // any time part is dropped there.
                        selectDateRangeStart = date;
                        stvDateRangeStart.setCenterString(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                    }
                }, true, parseTime);
                datePopup.showPopupWindow();
            }
        });
        //选日期
        stvDateRangeEnd.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                // Uses the same parsing fallback as the start field.
                Date parseTime;
                if(TimeUtils.string2Date(stvDateRangeEnd.getCenterString(), new SimpleDateFormat("yyyy-MM-dd")) == null){
                    parseTime = TimeUtils.string2Date(stvDateRangeEnd.getCenterString(), new SimpleDateFormat("yyyy-MM"));
                }else{
                    parseTime = TimeUtils.string2Date(stvDateRangeEnd.getCenterString(), new SimpleDateFormat("yyyy-MM-dd"));
                }
                DatePopup datePopup = new DatePopup(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        selectDateRangeEnd = date;
                        stvDateRangeEnd.setCenterString(TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd")));
                    }
                }, true, parseTime);
                datePopup.showPopupWindow();
            }
        });
        //确定
        sbConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dates are sent as yyyy-MM-dd strings built from the stored Date fields, not
                // from the displayed text.
                Result result = new Result();
                result.fBgTime = TimeUtils.date2String(selectDateRangeStart, "yyyy-MM-dd");
                result.fEdTime = TimeUtils.date2String(selectDateRangeEnd, "yyyy-MM-dd");
                //是否有附件 0:没有   1:有   2:全部
                if(ctvAccessoryAll.isCheck()){
                    result.fIsFile = 2;
                }else if (ctvHasAccessory.isCheck()) {
                    result.fIsFile = 1;
                } else {
                    result.fIsFile = 0;
                }
                //消息状态：1:紧急   0:普通   2:全部
                if(ctvStatusAll.isCheck()){
                    result.fIsUrgent = 2;
                }else if (ctvStatusNormal.isCheck()) {
                    result.fIsUrgent = 0;
                } else {
                    result.fIsUrgent = 1;
                }
                // This handler only notifies the listener; it does not dismiss the popup.
                if(confirmClick != null){
                    confirmClick.confirmClick(result);
                }
            }
        });
    }

    /**
     * Formats the current time to yyyy-MM-dd and parses it back, which removes the time: a moment
     * at 14:35 becomes 00:00 of the same day in the default time zone.
     */
    private Date getNowDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = TimeUtils.getNowDate();
        String nowTime = TimeUtils.date2String(nowDate, sdf);
        return TimeUtils.string2Date(nowTime, sdf);
    }
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_notice_filter);
    }
    public interface ConfirmClickListener{
        void confirmClick(NoticeFilterPopup.Result result);
    }
    /**
     * Plain carrier for the chosen filter; setResult accepts the same object back.
     */
    public static class Result{
        public int fIsFile;
        public String fBgTime;
        public String fEdTime;
        public int fIsUrgent;
    }
    /**
     * Any fIsFile or fIsUrgent other than 0 or 1 selects that row's "all" button. Null input
     * leaves the views unchanged.
     */
    public void setResult(Result result){
        if(result == null) return;
        if (result.fIsFile == 0) {
            ctvnoAccessory.setChecked(true);
            ctvHasAccessory.setChecked(false);
            ctvAccessoryAll.setChecked(false);
        }else if(result.fIsFile == 1){
            ctvnoAccessory.setChecked(false);
            ctvHasAccessory.setChecked(true);
            ctvAccessoryAll.setChecked(false);
        } else {
            ctvnoAccessory.setChecked(false);
            ctvHasAccessory.setChecked(false);
            ctvAccessoryAll.setChecked(true);
        }

        // Both the text and the Date come from the strings, so the next confirm sends them back
        // unchanged.
        stvDateRangeStart.setCenterString(result.fBgTime);
        selectDateRangeStart = TimeUtils.string2Date(result.fBgTime,"yyyy-MM-dd");
        stvDateRangeEnd.setCenterString(result.fEdTime);
        selectDateRangeEnd = TimeUtils.string2Date(result.fEdTime,"yyyy-MM-dd");

        if(result.fIsUrgent == 0){
            ctvStatusUrgency.setChecked(false);
            ctvStatusAll.setChecked(false);
            ctvStatusNormal.setChecked(true);
        }else if(result.fIsUrgent==1) {
            ctvStatusNormal.setChecked(false);
            ctvStatusAll.setChecked(false);
            ctvStatusUrgency.setChecked(true);
        }else {
            ctvStatusNormal.setChecked(false);
            ctvStatusUrgency.setChecked(false);
            ctvStatusAll.setChecked(true);
        }
    }

    @Override
    public View createPopupById(int layoutId) {
        return super.createPopupById(layoutId);
    }
    @Override
    protected Animation onCreateShowAnimation() {
        // Starts one full screen width to the right and slides to its place over 500 ms.
        Animation translateAnimation = new TranslateAnimation(ScreenUtils.getScreenWidth(), 0, 0, 0);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Mirrors the show animation, sliding back out to the right over 500 ms.
        Animation translateAnimation = new TranslateAnimation(0, ScreenUtils.getScreenWidth(), 0, 0);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    //状态按钮点击事件
    private View.OnClickListener statusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing the other two buttons before checking the clicked one leaves only the
            // clicked button checked, so confirm sees a single status.
            switch (v.getId()) {
                case R.id.ctv_dialogNoticeFilter_statusAll:
                    ctvStatusNormal.setChecked(false);
                    ctvStatusUrgency.setChecked(false);
                    ctvStatusAll.setChecked(true);
                    break;
                case R.id.ctv_dialogNoticeFilter_statusNormal:
                    ctvStatusAll.setChecked(false);
                    ctvStatusUrgency.setChecked(false);
                    ctvStatusNormal.setChecked(true);
                    break;
                case R.id.ctv_dialogNoticeFilter_statusUrgency:
                    ctvStatusNormal.setChecked(false);
                    ctvStatusAll.setChecked(false);
                    ctvStatusUrgency.setChecked(true);
                    break;
            }
        }
    };

    //附件筛选点击事件
    private View.OnClickListener searchTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses the same radio-style logic for the attachment row.
            switch (v.getId()) {
                case R.id.ctv_dialogNoticeFilter_accessoryAll:
                    ctvHasAccessory.setChecked(false);
                    ctvnoAccessory.setChecked(false);
                    ctvAccessoryAll.setChecked(true);
                    break;
                case R.id.ctv_dialogNoticeFilter_hasAccessory:
                    ctvnoAccessory.setChecked(false);
                    ctvAccessoryAll.setChecked(false);
                    ctvHasAccessory.setChecked(true);
                    break;
                case R.id.ctv_dialogNoticeFilter_noAccessory:
                    ctvHasAccessory.setChecked(false);
                    ctvAccessoryAll.setChecked(false);
                    ctvnoAccessory.setChecked(true);
                    break;
            }
        }
    };
}
