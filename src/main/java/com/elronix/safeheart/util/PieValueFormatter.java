/*
 * Formats pie chart values as percentages with at most one decimal; Locale.CHINA symbols keep "."
 * as the separator whatever the device locale, e.g. 12.0 gives "12%".
 */
package com.elronix.safeheart.util;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 饼图数值格式：图表开启了百分比显示，传进来的是百分数，例如 75 显示为 "75%"，33.33 显示为 "33.3%"
 */
public class PieValueFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.CHINA));

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + "%";
    }
}
