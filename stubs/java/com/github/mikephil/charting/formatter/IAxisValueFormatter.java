// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers; not the library's code.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns a value on an axis into the label drawn there.
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
