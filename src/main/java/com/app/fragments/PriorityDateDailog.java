/*
 * Shows a themed date picker opened on today's date and passes the chosen date, as a zero-padded
 * yyyy-MM-dd string, to the DynamicAdapter given at construction through the SetDate callback. It
 * also reports a screen view to analytics when created.
 */
package com.app.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.app.activities.MyApp;
import com.app.adapters.DynamicAdapter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zentelin.dairyapp.R;

import java.util.Calendar;

public class PriorityDateDailog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Receiver of the formatted date; it is set only by the constructor, and onDateSet calls it
     * without a null check.
     */
    SetDate setDate;


    /**
     * The adapter is stored as the SetDate field, so DynamicAdapter must implement SetDate; lint's
     * ValidFragment check is suppressed because the constructor takes an argument.
     */
    @SuppressLint("ValidFragment")
    public PriorityDateDailog(DynamicAdapter setDate){
        this.setDate = setDate;
    }
    // Receives the selected date as yyyy-MM-dd
    public interface SetDate {
        public void onDateSelection(String date);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(PriorityDateDailog.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();

        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);
        // This fragment is passed as the listener, so confirming the picker lands in onDateSet.
        return new DatePickerDialog(getActivity(),R.style.datepickerCustom, this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are zero-based, so one is added before padding; month index 2 becomes
        // 3 and then "03", day 7 becomes "07", and day 15 stays "15".
        month = month + 1;
        String monthStringFormat;
        String dayStringFormat;
        if(String.valueOf(month).length() == 1){
            monthStringFormat = "0"+month;
        }else{
            monthStringFormat = ""+month;
        }
        if(String.valueOf(day).length() == 1){
            dayStringFormat = "0"+day;
        }else{
            dayStringFormat = ""+day;
        }

        String formattedDate = year + "-" + monthStringFormat + "-" + dayStringFormat;
        setDate.onDateSelection(formattedDate);
    }

}
