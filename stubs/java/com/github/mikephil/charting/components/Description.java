// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's callers; not the library's code.
package com.github.mikephil.charting.components;

/**
 * The chart's description text. The app only switches it off, and no text is ever set, so an
 * enabled description draws nothing.
 */
public class Description extends ComponentBase {
}
