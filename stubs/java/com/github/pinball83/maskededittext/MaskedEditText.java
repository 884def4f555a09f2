// Stand-in for pinball83's MaskedEditText (com.github.pinball83.maskededittext), written from this app's callers; not the library's code.
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

/**
 * An EditText for a phone number. getText() is the text as typed; getUnmaskedText() is the same
 * text with the mask characters (spaces, brackets, dashes, plus signs and other separators)
 * left out, so only the letters and digits typed remain.
 */
public class MaskedEditText extends AppCompatEditText {

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The typed letters and digits only; "" when nothing but separators was typed.
     */
    public String getUnmaskedText() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        StringBuilder unmasked = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                unmasked.append(c);
            }
        }
        return unmasked.toString();
    }
}
