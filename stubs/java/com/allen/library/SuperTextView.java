/*
 * Stand-in for allen's SuperTextView (com.allen.library.SuperTextView), which no registry serves:
 * a row with a left, a centred and a right text and a right icon. Layout attributes: leftText,
 * centerText, rightText, and rightTextDrawableLeft / rightTextDrawableRight for the
 * right text's compound drawables (the app animates them as AnimationDrawables).
 */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elronix.safeheart.R;

public class SuperTextView extends RelativeLayout {
    private final TextView leftView;
    private final TextView centerView;
    private final TextView rightView;
    private final ImageView rightIconView;

    public interface OnSuperTextViewClickListener {
        void onClickListener(SuperTextView superTextView);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = dp(15);
        setMinimumHeight(dp(48));

        leftView = addText(pad);
        ((LayoutParams) leftView.getLayoutParams()).addRule(ALIGN_PARENT_START);
        centerView = addText(0);
        ((LayoutParams) centerView.getLayoutParams()).addRule(CENTER_HORIZONTAL);

        // the right text and the right icon sit together at the end
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.setPadding(0, 0, pad, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        addView(right, lp);
        rightView = new TextView(context);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setCompoundDrawablePadding(dp(4));
        right.addView(rightView);
        rightIconView = new ImageView(context);
        rightIconView.setPadding(dp(4), 0, 0, 0);
        rightIconView.setVisibility(GONE);
        right.addView(rightIconView);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        leftView.setText(a.getString(R.styleable.SuperTextView_leftText));
        centerView.setText(a.getString(R.styleable.SuperTextView_centerText));
        rightView.setText(a.getString(R.styleable.SuperTextView_rightText));
        rightView.setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(R.styleable.SuperTextView_rightTextDrawableLeft),
                null, a.getDrawable(R.styleable.SuperTextView_rightTextDrawableRight), null);
        a.recycle();
    }

    private TextView addText(int pad) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(pad, 0, pad, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        addView(tv, lp);
        return tv;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public SuperTextView setLeftString(CharSequence s) {
        leftView.setText(s);
        return this;
    }

    public SuperTextView setCenterString(CharSequence s) {
        centerView.setText(s);
        return this;
    }

    public String getCenterString() {
        return centerView.getText().toString();
    }

    public SuperTextView setRightString(CharSequence s) {
        rightView.setText(s);
        return this;
    }

    public TextView getRightTextView() {
        return rightView;
    }

    public SuperTextView setRightIcon(int resId) {
        return setRightIcon(resId == 0 ? null : getContext().getResources().getDrawable(resId, getContext().getTheme()));
    }

    public SuperTextView setRightIcon(Drawable drawable) {
        rightIconView.setImageDrawable(drawable);
        rightIconView.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setOnSuperTextViewClickListener(final OnSuperTextViewClickListener l) {
        setOnClickListener(l == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClickListener(SuperTextView.this);
            }
        });
        return this;
    }
}
