// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers; not the library's code.
package com.github.mikephil.charting.highlight;

/**
 * The point the user selected: its x and y, and which data set of the chart it belongs to.
 */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /**
     * Same point of the same data set.
     */
    public boolean equalTo(Highlight other) {
        return other != null && other.x == x && other.y == y && other.dataSetIndex == dataSetIndex;
    }
}
