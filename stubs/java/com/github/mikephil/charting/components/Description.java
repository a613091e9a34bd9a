/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the
 * chart's description. The app only switches it off and never gives it a text, so a chart draws
 * no description.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
