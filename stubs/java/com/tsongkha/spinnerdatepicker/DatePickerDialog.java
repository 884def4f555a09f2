// Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker), written from this app's callers; not the library's code.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * A dialog with a spinner {@link DatePicker}; OK hands the chosen date to the
 * {@link OnDateSetListener}, Cancel closes it. The title shows the chosen date.
 */
public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /**
     * Receives the date the user set (month zero-based).
     */
    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener callback;
    private final DateFormat titleFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

    /**
     * @param spinnerTheme theme for the wheels (0 for the dialog's own)
     */
    DatePickerDialog(Context context, int spinnerTheme, OnDateSetListener callback,
                     int year, int monthOfYear, int dayOfMonth) {
        super(context);
        this.callback = callback;
        Context wheelContext = spinnerTheme != 0 ? new ContextThemeWrapper(getContext(), spinnerTheme) : getContext();
        datePicker = new DatePicker(wheelContext);
        datePicker.updateDate(year, monthOfYear, dayOfMonth);
        datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                updateTitle();
            }
        });
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), this);
        updateTitle();
    }

    private void updateTitle() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        setTitle(titleFormat.format(date.getTime()));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callback != null) {
            datePicker.clearFocus();
            callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        // Either button closes the dialog.
    }
}
