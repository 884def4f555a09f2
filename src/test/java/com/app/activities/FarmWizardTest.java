/*
 * Walks a new farm from the Farms tab through all six wizard steps and checks what the server
 * stores. Also checks step one's required-field and email rules, the user search that fills the
 * primary contact, touches on a step with no focused view, and deleting a water-test tab.
 * openNewFarm, next and onlyFarm are shared helpers that the other farm test classes call. Each
 * test starts from a new signed-in user, so the farm list holds only what that test creates.
 */
package com.app.activities;

import static com.app.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.TestServer;
import com.app.fragments.SearchDialog;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new farm through the six wizard steps from the Farms tab, and the first step's rules. */
@RunWith(RobolectricTestRunner.class)
public class FarmWizardTest {

    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        user = TestServer.newUser("secret1");
        TestServer.signIn(user);
    }

    /** Opens NewFarm the way the Farms tab's new-farm button does. */
    static NewFarm openNewFarm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.txtNewFarm).performClick();
        return Screens.next(main, NewFarm.class);
    }

    /** Clicks a view and builds the activity it starts, checking its class. */
    static <T extends Activity> T next(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return Screens.next(from, expected);
    }

    /**
     * Fetches the user's farms from the server and asserts there is exactly one, so callers also
     * catch a duplicate created by an update.
     */
    static JSONObject onlyFarm(JSONObject user) throws Exception {
        JSONObject list = TestServer.post("Farm/getFarmList", user.getString("webservice_token"),
                "user_id", user.getString("id"));
        assertEquals(1, list.getJSONArray("data").length());
        return list.getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void createsAFarmThroughAllSixSteps() throws Exception {
        NewFarm step1 = openNewFarm();
        type(step1, R.id.edtFarmName, "Hill Farm");
        // Fills the primary contact from the signed-in user; the stored first name checked after
        // saving comes from this.
        step1.findViewById(R.id.txtview_primaryUseMyDetail).performClick();
        type(step1, R.id.edtFarmAddress, "1 Creek Road");
        type(step1, R.id.edtTown, "Bega");
        type(step1, R.id.edtPostalCode, "2550");

        NewFarmStep2 step2 = next(step1, R.id.textViewNext, NewFarmStep2.class);
        // A changed pick across the dairy-type rows: Rotary, then Double up.
        step2.findViewById(R.id.checkBoxRotary).performClick();
        step2.findViewById(R.id.checkboxDoubleUp).performClick();
        // Double up stays checked after Rotary was picked, so the dairy-type rows act as one
        // choice.
        assertTrue(((RadioButton) step2.findViewById(R.id.checkboxDoubleUp)).isChecked());
        step2.findViewById(R.id.rgYes).performClick();
        type(step2, R.id.edtUnit, "24");
        // For a new farm, tapping the step-three circle on step two starts no activity, so Next is
        // the only way forward.
        step2.findViewById(R.id.textViewScreen3).performClick();
        assertNull(shadowOf(step2).getNextStartedActivity());
        NewFarmStep3 step3 = next(step2, R.id.textViewNext, NewFarmStep3.class);
        step3.findViewById(R.id.checkboxmanualcip).performClick();
        ListView tanks = (ListView) step3.findViewById(R.id.relbulkmilktank1);
        // Step three shows two bulk milk tank rows by default; the first row's capacity is set
        // through its adapter view.
        assertEquals(2, tanks.getAdapter().getCount());
        ((EditText) tanks.getAdapter().getView(0, null, tanks).findViewById(R.id.edbulkmilktankCapacity)).setText("5000");
        NewFarmStep4 step4 = next(step3, R.id.txtNext, NewFarmStep4.class);
        type(step4, R.id.edtHotWater, "60");
        NewFarmStep5 step5 = next(step4, R.id.txtNext, NewFarmStep5.class);
        type(step5, R.id.washProgNo, "WP-7");
        NewFarmStep6 step6 = next(step5, R.id.textNext, NewFarmStep6.class);
        // When creating a farm, the last step's save control reads "Finalize".
        assertEquals("Finalize", ((TextView) step6.findViewById(R.id.textViewSaveandExit)).getText().toString());
        step6.findViewById(R.id.textViewSaveandExit).performClick();

        // Creation is confirmed asynchronously by a dialog, whose message view this waits for.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Farm created successfully",
                ((TextView) done.findViewById(R.id.txt_please_enter)).getText().toString());

        JSONObject farm = onlyFarm(user);
        assertEquals("Hill Farm", farm.getString("farm_name"));
        assertEquals("Ann", farm.getJSONObject("primary_contact").getString("first_name"));
        assertEquals("Bega", farm.getString("farm_town"));
        // The last dairy-type pick, Double up, is stored as "3".
        assertEquals("3", farm.getJSONObject("farmStep2").getString("dairy_type"));
        assertEquals("1", farm.getJSONObject("farmStep2").getString("air_injector"));
        assertEquals("2", farm.getJSONObject("farmStep3").getJSONArray("farm_cleanings").getJSONObject(0).getString("reading"));
        assertEquals("5000", farm.getJSONObject("farmStep3").getJSONArray("farm_tank").getJSONObject(0).getString("capacity"));
        assertEquals(2, farm.getJSONObject("farmStep3").getJSONArray("farm_hws").length());
        assertEquals("60", farm.getJSONObject("farmStep4").getJSONArray("water_details").getJSONObject(0).getString("hot_water"));
        assertEquals("WP-7", farm.getJSONObject("farmStep5").getString("reference_number"));
        assertEquals(2, farm.getJSONObject("farmStep6").getJSONArray("wash_tanks").length());
        // Going through all six steps records the last completed index as "6".
        assertEquals("6", farm.getString("last_completed_index"));

        // The dialog's button closes the wizard and starts MainActivity from step six.
        done.findViewById(R.id.textView13).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(step6).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStepRefusesMissingOrBadRequiredFields() throws Exception {
        NewFarm step1 = openNewFarm();
        EditText farmName = (EditText) step1.findViewById(R.id.edtFarmName);
        // With every field blank, Next flags the farm name first.
        step1.findViewById(R.id.textViewNext).performClick();
        assertEquals(step1.getString(R.string.MandatoryErrorMessage), farmName.getError().toString());

        // A new farm's name field is prefilled with the blank contact's "first last": still empty.
        type(step1, R.id.edtFarmName, "Hill Farm");
        // With the farm name filled, Next moves on to the missing primary contact name.
        step1.findViewById(R.id.textViewNext).performClick();
        assertEquals(step1.getString(R.string.MandatoryErrorMessage),
                ((EditText) step1.findViewById(R.id.edtPrimaryName)).getError().toString());

        type(step1, R.id.edtPrimaryName, "Jo Bloggs");
        type(step1, R.id.edtPrimaryEmail, "not-an-email");
        // The save-and-exit control applies the same email check as Next and starts nothing while
        // the email is invalid.
        step1.findViewById(R.id.textViewSave).performClick();
        assertEquals(step1.getString(R.string.invalid_email),
                ((EditText) step1.findViewById(R.id.edtPrimaryEmail)).getError().toString());
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void searchPicksAUserForThePrimaryContactFromTheFirstPage() throws Exception {
        // System.nanoTime makes the family name unique to this run, so only the eleven users
        // registered here match the search.
        String family = "Quill" + System.nanoTime();
        // Emails are unique by i, while mobiles repeat for i 0 and 10 because of i % 10.
        for (int i = 0; i < 11; i++) {
            TestServer.post("User/register", null, "first_name", "Zed", "last_name", family,
                    "mobile", "041100000" + (i % 10), "i_am", "Vet", "email", family.toLowerCase() + i + "@farm.test",
                    "password", "secret1", "position", "Herd vet", "company", "Vets Ltd");
        }
        NewFarm step1 = openNewFarm();
        // The lookup opens a SearchDialog fragment; idling the main looper commits that
        // transaction before the fragment is looked up.
        step1.findViewById(R.id.getPrimaryUserDetail).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog search = ((SearchDialog) step1.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((EditText) search.findViewById(R.id.edtName)).setText(family);
        search.findViewById(R.id.txtSearch).performClick();
        ListView results = (ListView) search.findViewById(R.id.searchResult);
        // Results arrive from the server asynchronously, so this waits until the list has an
        // adapter.
        TestServer.waitFor(() -> results.getAdapter() != null);

        ListAdapter rows = results.getAdapter();
        // Eleven users match, but only ten rows are listed, so the first page holds ten.
        assertEquals(10, rows.getCount());
        // Picking a row shows the use-details control, which copies that user into the form.
        rows.getView(0, null, results).performClick();
        View useDetails = search.findViewById(R.id.txtUseDetails);
        assertEquals(View.VISIBLE, useDetails.getVisibility());
        useDetails.performClick();

        // The first row is the user registered with i 0, giving the email with index 0 and the
        // mobile ending in 0.
        assertEquals("Zed " + family, ((EditText) step1.findViewById(R.id.edtPrimaryName)).getText().toString());
        assertEquals(family.toLowerCase() + "0@farm.test", ((EditText) step1.findViewById(R.id.edtPrimaryEmail)).getText().toString());
        assertEquals("Herd vet", ((EditText) step1.findViewById(R.id.edtPrimaryRole)).getText().toString());
        assertEquals("0411000000", ((EditText) step1.findViewById(R.id.edtPrimaryMobile)).getText().toString());
    }

    @Test
    public void touchingAStepWithNothingFocusedKeepsItOpen() throws Exception {
        // Posts and opens a farm, which the step screens built directly below load.
        Screens.openNewFarm(user, new JSONObject().put("name", "Hill Farm"));
        for (Class<? extends Activity> step : java.util.Arrays.asList(NewFarmStep2.class, NewFarmStep4.class, NewFarmStep5.class)) {
            Activity screen = Robolectric.buildActivity(step).setup().get();
            // No view has focus, so the touch below runs the screen's touch handling with nothing
            // focused; the test passes if no exception is thrown.
            assertNull(screen.getCurrentFocus());
            // A touch-down at the layout's origin with zero down and event times.
            screen.findViewById(R.id.main_lay).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
    }

    @Test
    public void deletingAnotherWaterTestKeepsTheEditsOfTheShownOne() throws Exception {
        Screens.openNewFarm(user, new JSONObject().put("name", "Hill Farm"));
        NewFarmStep4 step4 = Robolectric.buildActivity(NewFarmStep4.class).setup().get();
        type(step4, R.id.edtHotWater, "60");
        // Adds a second water-test tab, which is the one deleted next.
        step4.findViewById(R.id.txtAddTest).performClick();
        ViewGroup tabs = (ViewGroup) step4.findViewById(R.id.testHeadLay);
        tabs.getChildAt(1).findViewById(R.id.cross).performClick();
        // Deleting a tab asks for confirmation, which Screens.confirm accepts.
        Screens.confirm();
        assertEquals(1, tabs.getChildCount());
        // The shown first test still holds the value typed before the other tab was added and
        // removed.
        assertEquals("60", ((EditText) step4.findViewById(R.id.edtHotWater)).getText().toString());
    }
}
