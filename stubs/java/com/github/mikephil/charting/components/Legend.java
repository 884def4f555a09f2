// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers; not the library's code.
package com.github.mikephil.charting.components;

/**
 * The chart's legend: a colour box and the label of each data set, drawn under the chart while
 * enabled.
 */
public class Legend extends ComponentBase {
}
