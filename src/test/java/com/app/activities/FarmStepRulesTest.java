/*
 * Reopens a farm saved with all six wizard steps in update mode and checks that each step's data
 * survives the round trip to the form and back to the server. cycle and washTanks build the
 * step-five and step-six JSON that setUp posts. openFirstFarm and FarmWizardTest.next carry each
 * test from the farm list through the step screens.
 */
package com.app.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.app.TestServer;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wizard in Update mode: each step's data kept on the way back to the form and to the server. */
@RunWith(RobolectricTestRunner.class)
public class FarmStepRulesTest {

    /**
     * The signed-in user who owns the farm posted in setUp.
     */
    private JSONObject user;

    /**
     * Builds one wash cycle with fixed fields and a flag for each weekday; only Monday takes the
     * argument, and the other six days are "0", so cycle("1") ticks Monday alone.
     */
    private static JSONObject cycle(String monday) throws Exception {
        JSONObject c = new JSONObject().put("pass_fail", "1").put("description", "Wash").put("volume", "80")
                .put("dump_temp", "").put("cleaner_sanitiser", "Alkali").put("start_temp", "75")
                .put("comments", "").put("dose", "1.5");
        for (String day : new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"}) {
            c.put(day, day.equals("monday") ? monday : "0");
        }
        return c;
    }

    /**
     * Two wash tanks with one cycle each: the first tank holds the given cycle, and the second
     * always holds a cycle with no day ticked.
     */
    private static JSONObject washTanks(JSONObject first) throws Exception {
        return new JSONObject().put("wash_tanks", new JSONArray()
                .put(new JSONObject().put("cycle", new JSONArray().put(first)))
                .put(new JSONObject().put("cycle", new JSONArray().put(cycle("0")))));
    }

    /** A farm saved earlier with all six steps, John Smith as its primary contact and Monday ticked in step 6. */
    @Before
    public void setUp() throws Exception {
        user = TestServer.newUser("secret1");
        TestServer.signIn(user);
        JSONObject step1 = new JSONObject().put("name", "Hill Farm").put("primary_name", "John Smith")
                .put("primary_role", "Owner").put("primary_mobile", "0412 345 678")
                .put("primary_email", user.getString("email")).put("farm_address", "1 Creek Road")
                .put("farm_town", "Bega").put("postcode", "2550").put("farm_id", "");
        // JSONObject.put returns the same object, so the reference number is added to the
        // step-five tanks in place. Index "6" marks all steps done.
        TestServer.post("Farm/createUpdateFarm", user.getString("webservice_token"), new JSONObject()
                .put("user_id", user.getString("id")).put("farmStep1", step1).put("last_completed_index", "6")
                .put("farmStep5", washTanks(cycle("0")).put("reference_number", "WP-7"))
                .put("farmStep6", washTanks(cycle("1"))).toString());
    }

    @Test
    public void stepOneRevisitedByItsCircleShowsTheNameOnce() throws Exception {
        FarmDetail detail = FarmDetailTest.openFirstFarm();
        NewFarm step1 = FarmWizardTest.next(detail, R.id.textViewFarmDetail, NewFarm.class);
        NewFarmStep2 step2 = FarmWizardTest.next(step1, R.id.textViewNext, NewFarmStep2.class);
        // textViewScreen1 is step two's circle back to step one, which reloads the contact fields.
        NewFarm again = FarmWizardTest.next(step2, R.id.textViewScreen1, NewFarm.class);
        // trim ignores surrounding spaces, so the check is that the name shows once and is not
        // repeated.
        assertEquals("John Smith", ((EditText) again.findViewById(R.id.edtPrimaryName)).getText().toString().trim());
    }

    @Test
    public void updateThroughAllStepsKeepsEachStepsData() throws Exception {
        FarmDetail detail = FarmDetailTest.openFirstFarm();
        NewFarm step1 = FarmWizardTest.next(detail, R.id.textViewFarmDetail, NewFarm.class);
        NewFarmStep2 step2 = FarmWizardTest.next(step1, R.id.textViewNext, NewFarmStep2.class);
        // Steps three and four use txtNext and step five uses textNext; each screen has its own id
        // for its Next control.
        NewFarmStep3 step3 = FarmWizardTest.next(step2, R.id.textViewNext, NewFarmStep3.class);
        NewFarmStep4 step4 = FarmWizardTest.next(step3, R.id.txtNext, NewFarmStep4.class);
        NewFarmStep5 step5 = FarmWizardTest.next(step4, R.id.txtNext, NewFarmStep5.class);
        // Step five shows the reference number from the server's stored farm.
        assertEquals("WP-7", ((EditText) step5.findViewById(R.id.washProgNo)).getText().toString());
        NewFarmStep6 step6 = FarmWizardTest.next(step5, R.id.textNext, NewFarmStep6.class);
        // With no edits on any step, the server should get back exactly what setUp stored.
        step6.findViewById(R.id.textViewSaveandExit).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null);
        assertEquals("Farm updated successfully", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.txt_please_enter)).getText().toString());

        JSONObject farm = FarmWizardTest.onlyFarm(user);
        assertEquals("Hill Farm", farm.getString("farm_name"));
        assertEquals("WP-7", farm.getJSONObject("farmStep5").getString("reference_number"));
        // The first tank's first cycle is the one setUp built with Monday ticked.
        JSONObject monday = farm.getJSONObject("farmStep6").getJSONArray("wash_tanks").getJSONObject(0)
                .getJSONArray("cycle").getJSONObject(0);
        assertEquals("1", monday.getString("monday"));
        assertEquals("Wash", monday.getString("description"));
    }

    @Test
    public void stepFourOpenedByItsCircleGoesOnToStepFive() throws Exception {
        FarmDetail detail = FarmDetailTest.openFirstFarm();
        NewFarm step1 = FarmWizardTest.next(detail, R.id.textViewFarmDetail, NewFarm.class);
        // textViewScreen4 on step one jumps straight to step four, skipping steps two and three.
        NewFarmStep4 step4 = FarmWizardTest.next(step1, R.id.textViewScreen4, NewFarmStep4.class);
        Screens.type(step4, R.id.edtHotWater, "60");
        // Next from a step reached by its circle still starts step five, which next checks by
        // class.
        FarmWizardTest.next(step4, R.id.txtNext, NewFarmStep5.class);
    }
}
