/*
 * Stand-in for haozhang's SlantedTextView (com.haozhang.lib.SlantedTextView), which no registry
 * serves: a view that draws a diagonal ribbon across its top left or right corner with a text
 * along it. Layout attributes: slantedTextColor, slantedTextSize, slantedLength (ribbon width),
 * slantedMode (left, right corner).
 */
package com.haozhang.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elronix.safeheart.R;

public class SlantedTextView extends View {
    public static final int MODE_LEFT = 0;
    public static final int MODE_RIGHT = 1;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Starts empty and only setText changes it in this stub; the library also takes the text from
     * a slantedText layout attribute.
     */
    private String text = "";
    private float slantedLength;
    private int mode;

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlantedTextView);
        textPaint.setColor(a.getColor(R.styleable.SlantedTextView_slantedTextColor, Color.WHITE));
        textPaint.setTextSize(a.getDimension(R.styleable.SlantedTextView_slantedTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics())));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Fixed gray here until setSlantedBackgroundColor is called; the library also reads a
        // slantedBackgroundColor layout attribute.
        backgroundPaint.setColor(Color.GRAY);
        slantedLength = a.getDimension(R.styleable.SlantedTextView_slantedLength, 20 * density);
        mode = a.getInt(R.styleable.SlantedTextView_slantedMode, MODE_LEFT);
        a.recycle();
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public String getText() {
        return text;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), l = Math.min(slantedLength, Math.min(w, h));
        // Any mode other than MODE_RIGHT draws the top-left ribbon in this stub; the library also
        // has bottom-corner and triangle modes.
        boolean mirrorX = mode == MODE_RIGHT;
        // the ribbon of the top-left corner, mirrored for the right one
        float[] pts = {w - l, 0, w, 0, 0, h, 0, h - l};
        for (int i = 0; i < pts.length; i += 2) {
            if (mirrorX) pts[i] = w - pts[i];
        }
        path.reset();
        path.moveTo(pts[0], pts[1]);
        for (int i = 2; i < pts.length; i += 2) {
            path.lineTo(pts[i], pts[i + 1]);
        }
        path.close();
        canvas.drawPath(path, backgroundPaint);

        // the text runs along the middle of the ribbon, read from left to right
        float cx = (w - l / 2) / 2, cy = (h - l / 2) / 2;
        if (mirrorX) cx = w - cx;
        float angle = (float) Math.toDegrees(Math.atan2(mirrorX ? h : -h, w));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
        canvas.restore();
    }
}
