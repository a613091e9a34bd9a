/*
 * A NumberPicker with only the layout constructor, so XML can declare it; it behaves as the base
 * class.
 */
package com.elronix.safeheart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * description: 选择学校用的滚轮选择器
 */
public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
