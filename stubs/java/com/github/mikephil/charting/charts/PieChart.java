/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting), which no registry serves:
 * holds a PieData, splits the circle into slices by value (the first starting at 12 o'clock, going
 * clockwise), draws them plainly with their values (percentages with setUsePercentValues) inside
 * or outside the slices; no legend (the app switches it off). A tap on a slice selects it (drawn
 * shifted outwards) and reports its entry to the OnChartValueSelectedListener; a tap on the
 * selected slice or beside the pie clears the selection. Turning the pie by touch is not part of it.
 * getAngleForPoint / getIndexForAngle / getRadius / distanceToCenter tell subclasses where a touch is.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private static final float ROTATION = 270f;

    private final float density;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final RectF circleBox = new RectF();
    private PieData data;
    private float[] drawAngles = new float[0];
    private float[] absoluteAngles = new float[0];
    private float total;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener selectedListener;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        int n = data == null ? 0 : data.getDataSet().getEntryCount();
        drawAngles = new float[n];
        absoluteAngles = new float[n];
        total = data == null ? 0 : data.getYValueSum();
        float sum = 0;
        for (int i = 0; i < n; i++) {
            drawAngles[i] = total == 0 ? 0 : Math.abs(data.getDataSet().getEntryForIndex(i).getValue()) / total * 360f;
            sum += drawAngles[i];
            absoluteAngles[i] = sum;
        }
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Room kept free around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** No centre text is ever given, so there is none to draw. */
    public void setDrawCenterText(boolean enabled) {
    }

    /** The pie is not turned by touch, so it has no rotation to switch or slow down. */
    public void setRotationEnabled(boolean enabled) {
    }

    /**
     * The library uses this friction only to slow the pie after it is turned by touch, which this
     * chart lacks, so the value is dropped.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectedListener = l;
    }

    /** Selects the given values (for a pie: x = entry index); null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    private int selectedIndex() {
        return highlighted == null ? -1 : (int) highlighted[0].getX();
    }

    private boolean valuesOutside() {
        PieDataSet set = data == null ? null : data.getDataSet();
        return set != null && (set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE);
    }

    private void computeCircleBox() {
        float left = getPaddingLeft() + offsetLeft * density, top = getPaddingTop() + offsetTop * density;
        float right = getWidth() - getPaddingRight() - offsetRight * density;
        float bottom = getHeight() - getPaddingBottom() - offsetBottom * density;
        float r = Math.max(0, Math.min(right - left, bottom - top) / 2);
        r = valuesOutside() ? r * 0.6f : r - (data == null ? 0 : data.getDataSet().getSelectionShift() * density);
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        circleBox.set(cx - r, cy - r, cx + r, cy + r);
    }

    public float getRadius() {
        computeCircleBox();
        return circleBox.width() / 2;
    }

    public float distanceToCenter(float x, float y) {
        computeCircleBox();
        return (float) Math.hypot(x - circleBox.centerX(), y - circleBox.centerY());
    }

    /** The angle of a point around the centre in degrees, 0 at 3 o'clock, growing clockwise. */
    public float getAngleForPoint(float x, float y) {
        computeCircleBox();
        double a = Math.toDegrees(Math.atan2(y - circleBox.centerY(), x - circleBox.centerX()));
        return (float) ((a + 360) % 360);
    }

    /** The index of the slice at an angle from getAngleForPoint, or -1. */
    public int getIndexForAngle(float angle) {
        float a = ((angle - ROTATION) % 360 + 360) % 360;
        for (int i = 0; i < absoluteAngles.length; i++) {
            if (absoluteAngles[i] > a) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            float x = event.getX(), y = event.getY();
            int index = distanceToCenter(x, y) <= getRadius() ? getIndexForAngle(getAngleForPoint(x, y)) : -1;
            PieDataSet set = data.getDataSet();
            if (index < 0 || index == selectedIndex() || !set.isHighlightEnabled()) {
                highlightValues(null);
                if (selectedListener != null) {
                    selectedListener.onNothingSelected();
                }
            } else {
                PieEntry entry = set.getEntryForIndex(index);
                Highlight h = new Highlight(index);
                highlightValues(new Highlight[]{h});
                if (selectedListener != null) {
                    selectedListener.onValueSelected(entry, h);
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this chart stays blank; the library's chart draws its no-data text instead.
        if (data == null || total == 0) {
            return;
        }
        computeCircleBox();
        PieDataSet set = data.getDataSet();
        float r = circleBox.width() / 2, cx = circleBox.centerX(), cy = circleBox.centerY();
        int n = set.getEntryCount();
        float space = n > 1 && r > 0 ? (float) Math.toDegrees(set.getSliceSpace() * density / r) : 0;
        float shift = set.getSelectionShift() * density;
        RectF box = new RectF();
        for (int i = 0; i < n; i++) {
            if (drawAngles[i] <= 0) continue;
            float start = ROTATION + absoluteAngles[i] - drawAngles[i];
            double mid = Math.toRadians(start + drawAngles[i] / 2);
            box.set(circleBox);
            if (i == selectedIndex()) {
                box.offset((float) (Math.cos(mid) * shift), (float) (Math.sin(mid) * shift));
            }
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(box, start + space / 2, Math.max(0, drawAngles[i] - space), true, slicePaint);
        }
        // Only the hole is drawn; the library also draws a translucent ring just outside the hole.
        if (drawHole) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * 0.5f, slicePaint);
        }

        textPaint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(set.getValueLineColor());
        for (int i = 0; i < n; i++) {
            if (drawAngles[i] <= 0) continue;
            PieEntry e = set.getEntryForIndex(i);
            String value = data.getValueFormatter().getFormattedValue(usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue());
            String label = e.getLabel() == null ? "" : e.getLabel();
            boolean valueOut = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            boolean labelOut = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            // The label and the value share one line here, label first; the library draws them on
            // two lines, the value above the label.
            String inside = ((labelOut ? "" : label + " ") + (valueOut ? "" : value)).trim();
            String outside = ((labelOut ? label + " " : "") + (valueOut ? value : "")).trim();
            double mid = Math.toRadians(ROTATION + absoluteAngles[i] - drawAngles[i] / 2);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            if (!inside.isEmpty()) {
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(inside, cx + cos * r * 0.7f, cy + sin * r * 0.7f, textPaint);
            }
            if (!outside.isEmpty()) {
                float r0 = r * set.getValueLinePart1OffsetPercentage() / 100f;
                float r1 = r0 + set.getValueLinePart1Length() * 0.2f * r;
                float x1 = cx + cos * r1, y1 = cy + sin * r1;
                float x2 = x1 + (cos >= 0 ? 1 : -1) * set.getValueLinePart2Length() * 0.2f * r;
                canvas.drawLine(cx + cos * r0, cy + sin * r0, x1, y1, linePaint);
                canvas.drawLine(x1, y1, x2, y1, linePaint);
                textPaint.setColor(Color.BLACK);
                textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(outside, x2 + (cos >= 0 ? 1 : -1) * 2 * density, y1 + textPaint.getTextSize() / 3, textPaint);
            }
        }
    }
}
