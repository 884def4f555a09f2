// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers; not the library's code.
package com.github.mikephil.charting.components;

/**
 * A vertical axis, drawn on the left or the right side of the chart.
 */
public class YAxis extends AxisBase {

    /**
     * The axis a data set's values are measured against.
     */
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }
}
