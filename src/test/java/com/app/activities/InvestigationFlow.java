package com.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.app.TestServer;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmListOutput;
import com.google.gson.Gson;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;

/** Helpers for the investigation tests: a signed-in user on a farm of theirs, and screen steps. */
final class InvestigationFlow {

    private InvestigationFlow() {
    }

    /** A new user with one farm, signed in, the farm selected as MyFarms selects it. */
    static JSONObject userOnFarm() throws Exception {
        TestServer.url();
        JSONObject user = TestServer.newUser("secret1");
        String token = user.getString("webservice_token");
        TestServer.post("Farm/createUpdateFarm", token,
                "{\"user_id\":\"" + user.getString("id") + "\",\"farmStep1\":{\"name\":\"Hill Farm\"}}");
        JSONObject list = TestServer.post("Farm/getFarmList", token, "user_id", user.getString("id"));
        AppInstance.getAppInstance();
        AppInstance.selectedFarm = new Gson().fromJson(list.toString(), FarmListOutput.class).data.get(0);
        TestServer.signIn(user);
        // Login makes the app's folder, where the photos go.
        new File(Environment.getExternalStorageDirectory(), "dairy").mkdirs();
        return user;
    }

    /** The screen the activity started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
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
        DHIDescription step1 = next(screen, DHIDescription.class);
        step1.findViewById(R.id.textViewSaveandExit).performClick();
        return next(step1, OpenInvestigation.class);
    }

    /** The server's investigations of the selected farm for this user. */
    static JSONArray serverList(JSONObject user) throws Exception {
        JSONObject reply = TestServer.post("FarmHygeineInvestigation/getInvestigationList", user.getString("webservice_token"),
                "{\"user_id\":\"" + user.getString("id") + "\",\"farm_id\":\"" + AppInstance.selectedFarm.farm_id + "\"}");
        return reply.getJSONArray("data");
    }
}
