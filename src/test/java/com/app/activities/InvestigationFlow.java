package com.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Helpers for the investigation tests: the investigation list, its rows, and the server's list. */
final class InvestigationFlow {

    private InvestigationFlow() {
    }

    /** Screens.next, by the name the dashboard tests use. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Screens.next(from, expected);
    }

    /** FarmDetail's "open investigations" start of OpenInvestigation. */
    static OpenInvestigation openInvestigations() {
        return Robolectric.buildActivity(OpenInvestigation.class,
                new Intent().putExtra("ActionType", "")).setup().get();
    }

    /** Row {@code position} of one of OpenInvestigation's lists, as the list shows it. */
    static View row(OpenInvestigation screen, int listId, int position) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    static int rows(OpenInvestigation screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getCount() : 0;
    }

    /** Creates an investigation and leaves it from step 1 with Save & Exit; returns the list shown then. */
    static OpenInvestigation createAndExit(OpenInvestigation screen) {
        screen.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIDescription step1 = Screens.next(screen, DHIDescription.class);
        step1.findViewById(R.id.textViewSaveandExit).performClick();
        return Screens.next(step1, OpenInvestigation.class);
    }

    /** The server's investigations of the selected farm for this user. */
    static JSONArray serverList(JSONObject user) throws Exception {
        return Screens.serverReply("FarmHygeineInvestigation/getInvestigationList", user).getJSONArray("data");
    }
}
