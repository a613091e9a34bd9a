/*
 * Bottom popup around a DatePicker. The constructor seeds the picker from the given date or from
 * today and, for month-only use, hides the day column. Confirm turns the picker's year, month and
 * day into a Date at midnight, passes it to the listener, then closes the popup.
 */
package com.elronix.safeheart.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.elronix.safeheart.R;

import java.util.Calendar;
import java.util.Date;

import razerdp.basepopup.BasePopupWindow;

/**
 * 文件描述：底部弹出的日期选择，确定时把选中那天的 0 点交给 OnTimeSelectListener
 */
public class DatePopup extends BasePopupWindow {
    private DatePicker dpDate;
    private boolean showDay;

    /**
     * @param showDay 是否选到日；否则只选年月，交出的是该月 1 号
     * @param date    初始日期，为 null 时从今天开始
     */
    public DatePopup(Context context, final OnTimeSelectListener listener, boolean showDay, Date date) {
        super(context);
        this.showDay = showDay;
        // The view exists at this point because super(context) has already built the content from
        // onCreateContentView.
        dpDate = findViewById(R.id.dp_dialogDate_picker);
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        dpDate.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!showDay) {
            // Looks up the platform's own "day" id inside the picker; when the picker has no such
            // child the lookup yields null, hence the check below.
            View day = dpDate.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }

        findViewById(R.id.tv_dialogDate_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialogDate_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The confirm button itself is passed as the listener's View argument; with a
                    // null listener, confirm just closes the popup.
                    listener.onTimeSelect(getSelectDate(), v);
                }
                dismiss();
            }
        });
        setPopupGravity(Gravity.BOTTOM);
    }

    private Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes hour, minute, second and millisecond, so the result is midnight.
        // DatePicker and Calendar both count months from 0, so getMonth goes in unchanged.
        calendar.clear();
        calendar.set(dpDate.getYear(), dpDate.getMonth(), showDay ? dpDate.getDayOfMonth() : 1);
        return calendar.getTime();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_date);
    }
}
