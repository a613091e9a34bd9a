/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the
 * slices of a pie and how they are drawn: colours (used in turn), gap between slices and shift of
 * the selected slice (dp), where values and labels go, and the line leading to outside values
 * (starts at part1OffsetPercentage % of the radius, runs part1Length x 0.2 radius outwards, then
 * part2Length x 0.2 radius sideways).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    /**
     * The default is 12 dp here, where the library's data set defaults to 18 dp.
     */
    private float selectionShift = 12f;
    private boolean highlightEnabled = true;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private int valueLineColor = Color.BLACK;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;

    public PieDataSet(List<PieEntry> entries, String label) {
        // The label argument is dropped here, while the library keeps it as the data set's name
        // for the legend.
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        colors.add(Color.rgb(140, 234, 255));
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setSliceSpace(float dp) {
        // The space is kept as given; the library clamps it to between 0 and 20 dp.
        sliceSpace = dp;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSelectionShift(float dp) {
        selectionShift = dp;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setXValuePosition(ValuePosition position) {
        xValuePosition = position;
    }

    public ValuePosition getXValuePosition() {
        return xValuePosition;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
        valueLinePart1OffsetPercentage = percent;
    }

    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    public void setValueLinePart1Length(float length) {
        valueLinePart1Length = length;
    }

    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    public void setValueLinePart2Length(float length) {
        valueLinePart2Length = length;
    }

    public float getValueLinePart2Length() {
        return valueLinePart2Length;
    }
}
