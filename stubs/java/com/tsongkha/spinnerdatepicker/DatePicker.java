// Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker), written from this app's callers; not the library's code.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Three spinning wheels, day, month and year, for picking a date between 1900 and 2100. The
 * day wheel follows the length of the chosen month. Months are zero-based, as in Calendar.
 */
public class DatePicker extends LinearLayout {

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    /**
     * Told whenever a wheel changes the date.
     */
    interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final NumberPicker daySpinner;
    private final NumberPicker monthSpinner;
    private final NumberPicker yearSpinner;
    private OnDateChangedListener onDateChangedListener;

    /**
     * @param context the context whose theme styles the wheels
     */
    public DatePicker(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        daySpinner = new NumberPicker(context);
        monthSpinner = new NumberPicker(context);
        yearSpinner = new NumberPicker(context);

        monthSpinner.setMinValue(0);
        monthSpinner.setMaxValue(11);
        monthSpinner.setDisplayedValues(firstTwelve(new DateFormatSymbols().getShortMonths()));
        yearSpinner.setMinValue(MIN_YEAR);
        yearSpinner.setMaxValue(MAX_YEAR);
        yearSpinner.setWrapSelectorWheel(false);
        daySpinner.setMinValue(1);
        daySpinner.setMaxValue(31);

        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDayToMonth();
                if (onDateChangedListener != null) {
                    onDateChangedListener.onDateChanged(DatePicker.this, getYear(), getMonth(), getDayOfMonth());
                }
            }
        };
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = Math.round(8 * context.getResources().getDisplayMetrics().density);
        params.setMargins(margin, 0, margin, 0);
        for (NumberPicker spinner : new NumberPicker[]{daySpinner, monthSpinner, yearSpinner}) {
            spinner.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            spinner.setOnValueChangedListener(changed);
            addView(spinner, params);
        }

        Calendar today = Calendar.getInstance();
        updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /** The twelve month names (the symbols carry a thirteenth, empty one). */
    private static String[] firstTwelve(String[] months) {
        String[] twelve = new String[12];
        System.arraycopy(months, 0, twelve, 0, 12);
        return twelve;
    }

    void setOnDateChangedListener(OnDateChangedListener listener) {
        this.onDateChangedListener = listener;
    }

    /**
     * Shows this date (year kept within 1900-2100, day within the month).
     */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        yearSpinner.setValue(Math.max(MIN_YEAR, Math.min(MAX_YEAR, year)));
        monthSpinner.setValue(Math.max(0, Math.min(11, monthOfYear)));
        fitDayToMonth();
        daySpinner.setValue(Math.max(1, Math.min(daySpinner.getMaxValue(), dayOfMonth)));
    }

    private void fitDayToMonth() {
        int days = new GregorianCalendar(yearSpinner.getValue(), monthSpinner.getValue(), 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        daySpinner.setMaxValue(days);
    }

    public int getYear() {
        return yearSpinner.getValue();
    }

    public int getMonth() {
        return monthSpinner.getValue();
    }

    public int getDayOfMonth() {
        return daySpinner.getValue();
    }
}
