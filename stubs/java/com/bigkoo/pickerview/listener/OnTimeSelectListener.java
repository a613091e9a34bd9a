/*
 * Stand-in for Bigkoo's Android-PickerView (com.bigkoo.pickerview), which no registry serves: told
 * the date and time the user confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
