/*
 * Intercepts finger lifts outside the pie's radius, maps the touch angle to a slice and hands that
 * slice's entry to the listener, consuming the event; every other touch falls through to PieChart.
 */
package com.elronix.safeheart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

/**
 * description: 数值画在扇区外面的饼图；点扇区外的数值标签（饼图外，按角度落在哪个扇区）时
 * 回调 ValueClickListener，交出该扇区的那个 PieEntry 对象；点饼图里面仍按 PieChart 自己的选中处理
 */
public class MyPieChart extends PieChart {
    private ValueClickListener valueClickListener;

    /**
     * 扇区外数值标签的点击回调
     */
    public interface ValueClickListener {
        void valueClick(Entry e);
    }

    public MyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueClickListener(ValueClickListener listener) {
        this.valueClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, so the slice under the lift point is reported; without data or a
        // listener the chart behaves as usual.
        if (valueClickListener != null && getData() != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // 饼图外面是引线和数值标签所在的地方
            if (distanceToCenter(event.getX(), event.getY()) > getRadius()) {
                // getIndexForAngle gives -1 when no slice covers the angle, and the touch then
                // goes on to PieChart.
                int index = getIndexForAngle(getAngleForPoint(event.getX(), event.getY()));
                if (index >= 0) {
                    // A pie holds one data set, so index is the entry's position within it.
                    valueClickListener.valueClick(getData().getDataSet().getEntryForIndex(index));
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
