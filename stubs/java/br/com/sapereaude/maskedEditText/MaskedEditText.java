// Stand-in for MaskedEditText (br.com.sapereaude.maskedEditText), written from this app's callers; not the library's code.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * A phone-number EditText inflated from the farm layouts. The app reads and writes it as a plain
 * EditText (setText, getText, setError), so the text is kept exactly as typed.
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
}
