/*
 * Builds MyPieChart as a plain 400 by 400 view with two slices whose values and labels sit outside
 * the pie. It dispatches synthetic taps and records what each listener receives. A tap beyond the
 * radius at a label's height must reach the value-click listener with that slice's entry. A tap
 * inside a slice must reach only the standard selection listener.
 */
package com.elronix.safeheart.widget;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPieChartTest {
    /**
     * One-element arrays let the listener lambdas store the last entry they were given. clicked is
     * cleared before the slice tap so a stale value cannot pass the check.
     */
    private final Entry[] clicked = new Entry[1];
    private final Entry[] selected = new Entry[1];

    /**
     * Sends a down event and an up event 50 ms later at the same point straight to the view, with
     * no real input system involved.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** As DataStatisticsActivity sets it up: values outside the slices, 3 done and 1 not done. */
    @Test
    public void tapOnOutsideLabelHandsOverThatSlicesEntryAndTapOnSliceSelectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPieChart chart = new MyPieChart(activity, null);
        // With the legend off, no legend space moves the pie away from the view's centre at (200,
        // 200), which the tap coordinates assume.
        chart.getLegend().setEnabled(false);
        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(3, "已完成：3"));
        entries.add(new PieEntry(1, "未完成：1"));
        PieDataSet set = new PieDataSet(entries, "");
        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        chart.setData(new PieData(set));
        // The chart's own value-click listener, separate from the standard value-selected listener
        // set below.
        chart.setOnValueClickListener(e -> clicked[0] = e);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selected[0] = e;
            }

            @Override
            public void onNothingSelected() {
            }
        });
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at exactly 400 by 400 puts the centre at (200, 200). getRadius
        // then returns the real radius used for the taps.
        chart.layout(0, 0, 400, 400);

        // right of the pie lies the label of the first slice (12 to 6 o'clock clockwise), left-above that of the second
        tap(chart, 200 + chart.getRadius() + 20, 200);
        // Twenty pixels beyond the radius to the right lands on the first slice's outside label.
        assertSame(entries.get(0), clicked[0]);
        tap(chart, 200 - chart.getRadius() - 20, 180);
        assertSame(entries.get(1), clicked[0]);
        // Neither label tap reached the selection listener.
        assertNull(selected[0]);

        // a tap on the slice itself goes to the selection listener only
        clicked[0] = null;
        // Half the radius right of the centre falls inside the first slice.
        tap(chart, 200 + chart.getRadius() / 2, 200);
        assertSame(entries.get(0), selected[0]);
        assertNull(clicked[0]);
    }
}
