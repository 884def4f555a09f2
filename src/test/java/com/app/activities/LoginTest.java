/*
 * Tests the Login screen against TestServer. Each test gets a fresh user with password "secret1"
 * and a new Login activity, types credentials and clicks txtLogin. Replies arrive asynchronously,
 * so tests poll with TestServer.waitFor before asserting on the started Intent, the dialog or the
 * callbacks. One test drives LoginManager directly through a ServiceRedirection that records each
 * success or failure in the order it comes.
 */
package com.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.app.TestServer;
import com.app.dataobject.AppInstance;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging in through the Login screen against the server stand-in, and its error branches. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Server-side user made in setUp; tests read its email, id and webservice_token.
     */
    private JSONObject user;
    private Login login;

    @Before
    public void setUp() throws Exception {
        user = TestServer.newUser("secret1");
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    private void logIn(String email, String password) {
        ((EditText) login.findViewById(R.id.edtUsername)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.txtLogin).performClick();
    }

    @Test
    public void logsInAndListsTheUsersFarms() throws Exception {
        // Gives the user one farm named Hill Farm before logging in, so the farm list should show
        // exactly that group.
        TestServer.post("Farm/createUpdateFarm", user.getString("webservice_token"),
                "{\"user_id\":\"" + user.getString("id") + "\",\"farmStep1\":{\"name\":\"Hill Farm\"}}");

        logIn(user.getString("email"), "secret1");
        // The MainActivity Intent appears only once the login reply is handled; peeking leaves it
        // in place for getNextStartedActivity to take.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from that same Intent, and its farm list is polled until the
        // adapter has at least one group.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ExpandableListView farms = (ExpandableListView) main.findViewById(R.id.expandableListView);
        TestServer.waitFor(() -> farms.getExpandableListAdapter() != null
                && farms.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = farms.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("Hill Farm", adapter.getGroup(0));
    }

    @Test
    public void thePasswordStaysOnTheDeviceOnlyWhenRememberMeIsTicked() throws Exception {
        logIn(user.getString("email"), "secret1");
        // Without Remember me ticked the stored password is an empty string; ticking it and
        // logging in again stores "secret1".
        assertEquals("", SharedPrefrence.getInstance(login).getString("password"));
        ((CheckBox) login.findViewById(R.id.chkRemember)).setChecked(true);
        login.findViewById(R.id.txtLogin).performClick();
        assertEquals("secret1", SharedPrefrence.getInstance(login).getString("password"));
    }

    @Test
    public void farmDetailsActionsAndSearchAreEachJudgedByTheirOwnReply() throws Exception {
        TestServer.signIn(user);
        java.util.List<String> results = new java.util.ArrayList<>();
        // Callbacks append "ok" or the error message, so the list's order shows which reply each
        // call got.
        LoginManager manager = new LoginManager(login, new ServiceRedirection() {
            public void onSuccessRedirection(int taskID) { results.add("ok"); }
            public void onFailureRedirection(String errorMessage) { results.add(errorMessage); }
        });
        // An unknown farm id makes farmDetail fail with "Farm not found", getActionsData still
        // succeeds, and searching an unknown name fails with "No user found"; each wait is for one
        // more entry, so the calls never overlap.
        AppInstance.getAppInstance().selectedFarm.farm_id = "no-such-farm";
        manager.farmDetail();
        TestServer.waitFor(() -> results.size() == 1);
        manager.getActionsData();
        TestServer.waitFor(() -> results.size() == 2);
        manager.searchList("nobody-by-this-name", "1");
        TestServer.waitFor(() -> results.size() == 3);
        assertEquals(java.util.Arrays.asList("Farm not found", "ok", "No user found"), results);
    }

    @Test
    public void emptyPasswordShowsItsErrorOnTheField() {
        logIn("someone@farm.test", "");
        EditText password = (EditText) login.findViewById(R.id.edtPassword);
        // An empty password is caught on the field itself before any request, and no screen
        // starts.
        assertEquals(login.getString(R.string.PasswordErrorMessage), password.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logIn(user.getString("email"), "wrong-password");
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the server's own message text.
        assertEquals("Invalid email or password", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
