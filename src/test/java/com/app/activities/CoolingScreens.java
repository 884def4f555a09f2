package com.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.app.TestServer;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.CoolingData;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** Helpers of the cooling performance tests (J15-J17): a signed-in user with a farm, and screen steps. */
final class CoolingScreens {

    private CoolingScreens() {
    }

    /** A new user with a farm on the server, signed in, with that farm selected as MyFarms does. */
    static JSONObject userWithFarm() throws Exception {
        TestServer.url();
        JSONObject user = TestServer.newUser("secret1");
        JSONObject farm = TestServer.post("Farm/createUpdateFarm", user.getString("webservice_token"),
                "{\"user_id\":\"" + user.getString("id") + "\",\"farmStep1\":{\"name\":\"Hill Farm\"}}");
        TestServer.signIn(user);
        AppInstance.getAppInstance();
        AppInstance.selectedFarm.farm_id = farm.getJSONObject("data").getString("farm_id");
        AppInstance.selectedFarm.farm_name = "Hill Farm";
        return user;
    }

    static DHICoolingListing listing() {
        return Robolectric.buildActivity(DHICoolingListing.class).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** "New" on the listing: the cooling pad of a new record, with its routine name typed. */
    static DHICoolingPad newRecord(DHICoolingListing listing, String name) {
        // Records are keyed by the time they are first saved: keep two records apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        listing.findViewById(com.zentelin.dairyapp.R.id.txtCreateInvestigation).performClick();
        DHICoolingPad pad = next(listing, DHICoolingPad.class);
        type(pad, com.zentelin.dairyapp.R.id.routeName, name);
        return pad;
    }

    /** Entry page to review, then review to the record's actions. */
    static CoolingActions actionsOf(DHICoolingPad pad) {
        pad.findViewById(com.zentelin.dairyapp.R.id.txtSaveAndContinue).performClick();
        pad.findViewById(com.zentelin.dairyapp.R.id.txtSaveAndContinue).performClick();
        return next(pad, CoolingActions.class);
    }

    /** Closes the record on its actions screen (confirming) and returns to the listing. */
    static DHICoolingListing close(CoolingActions actions) {
        actions.findViewById(com.zentelin.dairyapp.R.id.textComplete).performClick();
        confirm();
        return next(actions, DHICoolingListing.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
    static JSONObject serverList(JSONObject user) throws Exception {
        return TestServer.post("CoolingPerformance/getCoolingPerformanceList", user.getString("webservice_token"),
                "{\"user_id\":\"" + user.getString("id") + "\",\"farm_id\":\"" + AppInstance.selectedFarm.farm_id + "\"}");
    }
}
