/*
 * Each constructor runs init after the layout's attributes are applied, which switches the family
 * to sans-serif-medium and keeps the style the layout chose.
 */
package com.app.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the medium weight of the app's text.
 */
public class CustomTextMedium extends TextView {

    public CustomTextMedium(Context context) {
        super(context);
        init();
    }

    public CustomTextMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTextMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A null typeface counts as NORMAL. Otherwise bold or italic from the layout carries over,
        // for example italic gives sans-serif-medium italic, while any family set in the layout is
        // replaced.
        int style = getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL;
        setTypeface(Typeface.create("sans-serif-medium", style));
    }
}
