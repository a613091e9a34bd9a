/*
 * Draws a square ring: a grey full circle, a blue arc of percentage degrees running clockwise from
 * the top, and centred text. The setters only store values and invalidate; onDraw recomputes the
 * ring bounds from the current size and padding every time.
 */
package com.elronix.safeheart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * description: 圆环进度：灰色底环上画一段蓝色圆弧（角度 0..360），中间显示数值文字
 */
public class ProgressWheel extends View {
    //region 变量控制
    private static final int DEFAULT_SIZE_DP = 120; // 没有指定大小时的直径

    /**
     * Degrees, not percent: the caller converts, e.g. 50 % is 180.
     */
    private int percentage = 0; // 圆弧角度 0..360
    private String stepCountText = "";

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circleBounds = new RectF();
    private final float barWidth;
    //endregion

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // An 8 dp stroke, shared by the ring and the arc.
        barWidth = 8 * density;

        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        rimPaint.setColor(Color.parseColor("#ffe0e0e0"));

        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(Color.parseColor("#ff3396fb"));

        textPaint.setColor(Color.parseColor("#ff333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
    }

    /**
     * 设置圆弧角度（0..360，按百分比换算好的值）
     */
    public void setPercentage(int percentage) {
        // Clamped, e.g. 400 draws a full ring and -5 draws none.
        this.percentage = Math.max(0, Math.min(360, percentage));
        invalidate();
    }

    /**
     * 设置中间显示的文字
     */
    public void setStepCountText(String text) {
        // null becomes empty so drawText never gets null.
        stepCountText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        // resolveSize keeps the default unless the parent gives an exact size or a smaller limit;
        // the smaller side then sets both, keeping the view square, e.g. an exact width of 1080 px
        // with wrap_content height at density 2 gives 240 × 240.
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = barWidth / 2;
        // Inset by half the stroke, so the stroke, centred on the path, stays inside the view and
        // its padding.
        circleBounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(circleBounds, 0, 360, false, rimPaint);
        // 从正上方顺时针画
        canvas.drawArc(circleBounds, -90, percentage, false, barPaint);

        // Moves the baseline so the text's vertical middle sits at the circle's centre; ascent is
        // negative, so this adds about half the text height.
        float textY = circleBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(stepCountText, circleBounds.centerX(), textY, textPaint);
    }
}
