/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: turns a
 * value (a percentage when the chart uses percent values) into the text drawn for it; by default
 * with one decimal.
 */
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        // One decimal here; the library's base formatter returns String.valueOf(value).
        return String.format(Locale.US, "%.1f", value);
    }
}
