/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the
 * switch shared by the chart's parts (legend, description). The app switches both off, so the
 * chart draws neither.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    /**
     * The flag is dropped here; the library keeps it and draws the part only while it is set.
     */
    public void setEnabled(boolean enabled) {
    }
}
