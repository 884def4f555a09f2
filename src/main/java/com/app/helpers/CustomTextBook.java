package com.app.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the regular ("book") weight of the app's text. That weight is the platform default, so
 * the typeface and style set in the layout are kept as they are.
 */
public class CustomTextBook extends TextView {

    public CustomTextBook(Context context) {
        super(context);
    }

    public CustomTextBook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextBook(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
