/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: where and
 * how the chart would draw its legend. The app sets it up and then switches it off, so the chart
 * draws no legend and the settings are not kept.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendHorizontalAlignment { RIGHT }

    public enum LegendVerticalAlignment { TOP }

    public enum LegendOrientation { VERTICAL }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setDrawInside(boolean value) {
    }

    public void setTextColor(int color) {
    }
}
