// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers; not the library's code.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * What every chart part shares: whether it is drawn, and its text colour.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
