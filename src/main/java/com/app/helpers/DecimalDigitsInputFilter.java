package com.app.helpers;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Limits a number field to digitsBeforeDot digits before the decimal point and digitsAfterDot
 * after it, e.g. (5,1) accepts "12345.6" but not "123456" or "1.23". A typed edit that would
 * break the limit is refused. A whole text set at once (setText of a stored value, or a paste over
 * the whole field) is kept as it is, so a loaded value is never cut.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeDot, int digitsAfterDot) {
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforeDot + "}(\\.[0-9]{0," + digitsAfterDot + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        if (mPattern.matcher(result).matches()) {
            return null;
        }
        boolean wholeText = dstart == 0 && dend == dest.length() && end - start > 1;
        if (wholeText) {
            return null;
        }
        return "";
    }
}
