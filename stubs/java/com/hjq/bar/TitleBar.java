/*
 * Stand-in for hjq's TitleBar (com.hjq.bar.TitleBar), which no registry serves: a bar with a left
 * text, a centred title and a right text, set from the layout (attributes title, leftText,
 * rightText) or in code, reporting taps to an OnTitleBarListener.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elronix.safeheart.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(12);
        setMinimumHeight(dp(48));
        leftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, pad);
        titleView = addText(Gravity.CENTER, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        rightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, pad);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // Only these three text attributes are read in this stub; the library also reads icon,
        // colour and other attributes, and shows a back arrow on the left by default.
        titleView.setText(a.getString(R.styleable.TitleBar_title));
        leftView.setText(a.getString(R.styleable.TitleBar_leftText));
        rightView.setText(a.getString(R.styleable.TitleBar_rightText));
        a.recycle();
    }

    private TextView addText(int gravity, int pad) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setPadding(pad, 0, pad, 0);
        tv.setSingleLine(true);
        tv.setOnClickListener(this);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return tv;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public TitleBar setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == leftView) {
            listener.onLeftClick(v);
        } else if (v == titleView) {
            listener.onTitleClick(v);
        } else {
            listener.onRightClick(v);
        }
    }
}
