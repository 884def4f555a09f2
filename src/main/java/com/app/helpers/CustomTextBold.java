/*
 * Each constructor calls init after the platform has applied the layout's attributes, so bold is
 * added to whatever typeface the layout chose.
 */
package com.app.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the bold weight of the app's text.
 */
public class CustomTextBold extends TextView {

    public CustomTextBold(Context context) {
        super(context);
        init();
    }

    public CustomTextBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing Typeface.BOLD as the style drops any italic set in the layout. A null current
        // typeface lets the platform use its default bold face.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
