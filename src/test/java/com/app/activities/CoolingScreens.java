package com.app.activities;

import android.app.Activity;
import android.widget.ListView;

import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.CoolingData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** Helpers of the cooling performance tests: screen steps and the lists they fill. */
final class CoolingScreens {

    private CoolingScreens() {
    }

    static DHICoolingListing listing() {
        return Robolectric.buildActivity(DHICoolingListing.class).setup().get();
    }

    /** "New" on the listing: the cooling pad of a new record, with its routine name typed. */
    static DHICoolingPad newRecord(DHICoolingListing listing, String name) {
        // Records are keyed by the time they are first saved: keep two records apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        listing.findViewById(com.zentelin.dairyapp.R.id.txtCreateInvestigation).performClick();
        DHICoolingPad pad = Screens.next(listing, DHICoolingPad.class);
        Screens.type(pad, com.zentelin.dairyapp.R.id.routeName, name);
        return pad;
    }

    /** Entry page to review, then review to the record's actions. */
    static CoolingActions actionsOf(DHICoolingPad pad) {
        pad.findViewById(com.zentelin.dairyapp.R.id.txtSaveAndContinue).performClick();
        pad.findViewById(com.zentelin.dairyapp.R.id.txtSaveAndContinue).performClick();
        return Screens.next(pad, CoolingActions.class);
    }

    /** Closes the record on its actions screen (confirming) and returns to the listing. */
    static DHICoolingListing close(CoolingActions actions) {
        actions.findViewById(com.zentelin.dairyapp.R.id.textComplete).performClick();
        Screens.confirm();
        return Screens.next(actions, DHICoolingListing.class);
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** The user's cooling rows of the selected farm in the app's database. */
    static List<CoolingData> rows(JSONObject user) throws Exception {
        return new DataBaseHelper(RuntimeEnvironment.getApplication())
                .getCoolingDataList(AppInstance.selectedFarm.farm_id, user.getString("id"));
    }

    /** The server's cooling list for the user's selected farm. */
    static JSONArray serverList(JSONObject user) throws Exception {
        return Screens.serverReply("CoolingPerformance/getCoolingPerformanceList", user).getJSONArray("data");
    }
}
