package com.app.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.app.activities.MyApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

/**
 * Date picker for a water test's date (NewFarmStep4, WaterDetails). It opens on today's date and
 * hands the picked date, formatted as yyyy-MM-dd like the other date dialogs, to the host that
 * implements SetDate: the parent or target fragment if it does, otherwise the activity.
 */
public class DialogForSearch extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public DialogForSearch() {
    }

    // Receives the selected date as yyyy-MM-dd
    public interface SetDate {
        public void onDateSelection(String date);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        MyApp application = (MyApp) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(DialogForSearch.class.getSimpleName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, as the picker expects.
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker reports months zero-based (January = 0).
        String formattedDate = String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month + 1, day);
        SetDate host = null;
        if (getParentFragment() instanceof SetDate) {
            host = (SetDate) getParentFragment();
        } else if (getTargetFragment() instanceof SetDate) {
            host = (SetDate) getTargetFragment();
        } else if (getActivity() instanceof SetDate) {
            host = (SetDate) getActivity();
        }
        if (host != null) {
            host.onDateSelection(formattedDate);
        }
    }
}
