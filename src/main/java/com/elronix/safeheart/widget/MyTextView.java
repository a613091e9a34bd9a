/*
 * A text view for layouts that adds nothing to AppCompatTextView; its one constructor takes a
 * Context and AttributeSet, as used when inflating from XML.
 */
package com.elronix.safeheart.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * description: 布局里用的文字控件，行为同 TextView
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
