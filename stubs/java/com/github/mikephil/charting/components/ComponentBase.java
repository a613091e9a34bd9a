/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the
 * switch shared by the chart's parts (legend, description).
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
