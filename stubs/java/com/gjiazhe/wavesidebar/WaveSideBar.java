/*
 * Stand-in for gjiazhe's WaveSideBar (com.gjiazhe.wavesidebar.WaveSideBar), which no registry
 * serves: a column of index letters; touching or dragging over one reports it to the listener and
 * marks it. Layout attributes: indexTextColor, indexTextSize.
 */
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.elronix.safeheart.R;

public class WaveSideBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    /**
     * The list starts empty here, so the bar shows nothing until items are set; the library shows
     * A to Z and # by default.
     */
    private String[] indexItems = new String[0];
    private int current = -1;
    private OnSelectIndexItemListener listener;

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveSideBar);
        textColor = a.getColor(R.styleable.WaveSideBar_indexTextColor, Color.GRAY);
        paint.setTextSize(a.getDimension(R.styleable.WaveSideBar_indexTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexItems(String... items) {
        indexItems = items == null ? new String[0] : items.clone();
        current = -1;
        requestLayout();
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener l) {
        listener = l;
    }

    private float itemHeight() {
        return paint.getTextSize() * 1.5f;
    }

    private float top() {
        // the letters are centred vertically in the bar
        return (getHeight() - itemHeight() * indexItems.length) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight() * indexItems.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), y = top(), x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < indexItems.length; i++) {
            // The touched letter is only drawn blue and bold here; the library instead bows the
            // letters near the finger out in a wave and shows the chosen one enlarged.
            paint.setColor(i == current ? Color.BLUE : textColor);
            paint.setFakeBoldText(i == current);
            canvas.drawText(indexItems[i], x, y + h * i + h / 2 - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) Math.floor((event.getY() - top()) / itemHeight());
                index = Math.max(0, Math.min(indexItems.length - 1, index));
                if (index != current) {
                    current = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSelectIndexItem(indexItems[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
