// Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker), written from this app's callers; not the library's code.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

import java.util.Calendar;

/**
 * Builds a {@link DatePickerDialog}:
 * {@code new SpinnerDatePickerDialogBuilder().context(c).callback(l).spinnerTheme(t)
 * .defaultDate(y, m, d).build().show()}. Without defaultDate the dialog opens on today.
 */
public class SpinnerDatePickerDialogBuilder {

    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int spinnerTheme;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;

    public SpinnerDatePickerDialogBuilder() {
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        monthOfYear = today.get(Calendar.MONTH);
        dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
    }

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Theme (style resource) the wheels are drawn with.
     */
    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    /**
     * The date the wheels start on; monthOfYear is zero-based.
     */
    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        return this;
    }

    /**
     * @throws IllegalArgumentException when no context was given
     */
    public DatePickerDialog build() {
        if (context == null) {
            throw new IllegalArgumentException("Context must be set");
        }
        return new DatePickerDialog(context, spinnerTheme, callback, year, monthOfYear, dayOfMonth);
    }
}
