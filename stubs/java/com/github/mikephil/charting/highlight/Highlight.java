/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a
 * selected value: x is the entry's index in its data set (pie).
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    /**
     * Only x is kept; the library's Highlight also holds y and a data set index.
     */
    public Highlight(float x) {
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
