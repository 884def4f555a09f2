package com.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.app.TestServer;
import com.app.dataobject.AppInstance;
import com.app.dataobject.FarmListOutput;
import com.google.gson.Gson;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: a signed-in user on a farm, the next screen, typing, dialogs, server lists. */
final class Screens {

    private Screens() {
    }

    /** A new user with one farm, Hill Farm, signed in, the farm selected as MyFarms selects it. */
    static JSONObject userOnFarm() throws Exception {
        JSONObject user = TestServer.newUser("secret1");
        TestServer.signIn(user);
        openNewFarm(user, new JSONObject().put("name", "Hill Farm"));
        return user;
    }

    /**
     * Creates a farm of the user's on the server with this first step and opens it as MyFarms
     * does: the farm from Farm/getFarmList becomes AppInstance.selectedFarm.
     */
    static FarmListOutput.Data openNewFarm(JSONObject user, JSONObject farmStep1) throws Exception {
        String token = user.getString("webservice_token");
        String farmId = TestServer.post("Farm/createUpdateFarm", token, new JSONObject()
                .put("user_id", user.getString("id")).put("farmStep1", farmStep1).toString())
                .getJSONObject("data").getString("farm_id");
        JSONObject list = TestServer.post("Farm/getFarmList", token, "user_id", user.getString("id"));
        for (FarmListOutput.Data farm : new Gson().fromJson(list.toString(), FarmListOutput.class).data) {
            if (farm.farm_id.equals(farmId)) {
                AppInstance.getAppInstance();
                AppInstance.selectedFarm = farm;
                return farm;
            }
        }
        throw new AssertionError("farm not listed");
    }

    /** The reply of a server list call for the user on the selected farm ({user_id, farm_id}). */
    static JSONObject serverReply(String path, JSONObject user) throws Exception {
        return TestServer.post(path, user.getString("webservice_token"), new JSONObject()
                .put("user_id", user.getString("id")).put("farm_id", AppInstance.selectedFarm.farm_id).toString());
    }

    /** The screen the activity started last (after the main looper's pending work), created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the positive button of the alert shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen's Sync and waits for its closing message; returns that message after tapping OK. */
    static String sync(Activity screen) throws Exception {
        screen.findViewById(R.id.textViewSync).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        String message = ((TextView) done.findViewById(R.id.txt_please_enter)).getText().toString();
        done.findViewById(R.id.textView13).performClick();
        return message;
    }
}
