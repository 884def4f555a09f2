package com.app.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton in the regular ("book") weight of the app's text. That weight is the platform default, so
 * the typeface and style set in the layout are kept as they are.
 */
public class CustomRadioBook extends RadioButton {

    public CustomRadioBook(Context context) {
        super(context);
    }

    public CustomRadioBook(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioBook(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
