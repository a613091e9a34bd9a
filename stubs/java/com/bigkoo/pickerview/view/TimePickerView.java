/*
 * Stand-in for Bigkoo's Android-PickerView (com.bigkoo.pickerview), which no registry serves: a
 * dialog with Android's own DatePicker and/or TimePicker (as the builder's type asks), starting at
 * the builder's date; 确定 hands the picked date to the OnTimeSelectListener, 取消 just closes.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar initial;
    private final int cancelColor;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar initial, int cancelColor) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.initial = initial;
        this.cancelColor = cancelColor;
    }

    public void show() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker;
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
            box.addView(datePicker);
        } else {
            datePicker = null;
        }
        final TimePicker timePicker;
        // Only type[3] and type[4] choose the time picker and type[5] is never read, so there is
        // no seconds column as in the library; when a time is shown, the seconds come back as
        // zero.
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(initial.get(Calendar.MINUTE));
            box.addView(timePicker);
        } else {
            timePicker = null;
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Calendar picked = (Calendar) initial.clone();
                        if (datePicker != null) {
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        if (timePicker != null) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                            picked.set(Calendar.MINUTE, timePicker.getMinute());
                            picked.set(Calendar.SECOND, 0);
                            picked.set(Calendar.MILLISECOND, 0);
                        }
                        if (listener != null) {
                            // The view argument is always null here, where the library passes the
                            // view that was clicked.
                            listener.onTimeSelect(picked.getTime(), null);
                        }
                    }
                })
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
    }
}
