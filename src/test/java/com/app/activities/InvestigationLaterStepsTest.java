/*
 * Drives investigation steps 9 to 15 end to end in Robolectric and checks what each screen writes
 * into the stored investigation record. Each test starts from a fresh signed-in user with a
 * selected farm. It then inserts a JSON record straight into the database, marked as reached up to
 * a given step, and opens it from the OpenInvestigation in-progress list. Step screens are either
 * built directly or reached with Screens.next after Save & Continue, and storedRecord re-reads the
 * saved JSON after each step. The static helpers openRecord, row, type, storedRecord and drag are
 * shared with InvestigationRulesTest.
 */
package com.app.activities;

import static com.app.activities.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.app.TestServer;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.DairyAppData;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import org.askerov.dynamicgrid.DynamicGridView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The investigation steps 9 to 15, continued from a record saved at step 8. */
@RunWith(RobolectricTestRunner.class)
public class InvestigationLaterStepsTest {

    /**
     * Runs before each test, so every test gets its own new user and farm; openRecord's check for
     * exactly one in-progress record depends on this.
     */
    @Before
    public void setUp() throws Exception {
        signInWithFarm();
    }

    /**
     * Signs in a new user who owns a farm whose primary contact is another registered user (a
     * farm user), selected as MyFarms does; returns that other user.
     */
    static JSONObject signInWithFarm() throws Exception {
        // The colleague is registered but never signed in; only their email is used, as the farm's
        // primary contact.
        JSONObject colleague = TestServer.newUser("secret1");
        JSONObject user = TestServer.newUser("secret1");
        TestServer.signIn(user);
        Screens.openNewFarm(user, new JSONObject().put("name", "Hill Farm").put("primary_name", "Cara Lane")
                .put("primary_email", colleague.getString("email")));
        // Returned so callers can compare a saved assignee id with this user's id.
        return colleague;
    }

    /** Saves a record at step 8 as the app does and opens it from the farm's investigation list. */
    static void openRecordAtStep8() throws Exception {
        openRecord("8");
    }

    /**
     * Makes a new investigation's blank record through OpenInvestigation, stores it as reached up
     * to step lastIndex, and opens it from the farm's in-progress list.
     */
    static void openRecord(String lastIndex) throws Exception {
        openRecord(lastIndex, null);
    }

    /** The same, with step 1 (the problem and its invitees) as given when step1 is not null. */
    static void openRecord(String lastIndex, JSONObject step1) throws Exception {
        // The create click that follows runs before the record is assembled, so the DairySingleton
        // step strings copied below are read after the app has started a new investigation.
        OpenInvestigation list = Robolectric.buildActivity(OpenInvestigation.class,
                new Intent().putExtra("ActionType", "")).setup().get();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        JSONObject record = new JSONObject();
        // The same millisecond timestamp becomes the record's local_db_id and the first field of
        // the database row, tying the JSON to its row.
        String ts = String.valueOf(System.currentTimeMillis());
        String userId = com.app.helpers.SharedPrefrence.getInstance(list).getString("user_id");
        // Every section except step 1 is copied from the DairySingleton string of the same name.
        // Step 1 alone can be replaced by the caller's object.
        record.put("user_id", userId).put("local_db_id", ts).put("farm_id", AppInstance.selectedFarm.farm_id)
                .put("investigationStep1", step1 != null ? step1 : new JSONObject(DairySingleton.investigationStepOne))
                .put("investigationStep2", new JSONObject(DairySingleton.investigationStepTwo))
                .put("investigationStep3", new JSONObject(DairySingleton.investigationStepThree))
                .put("investigationStep4", new JSONObject(DairySingleton.investigationStepFour))
                .put("investigationStep5", new JSONObject(DairySingleton.investigationStepFive))
                .put("investigationStep6", new JSONObject(DairySingleton.investigationStepSix))
                .put("investigationStep7", new JSONObject(DairySingleton.investigationStepSeven))
                .put("investigationStep8", new JSONObject(DairySingleton.investigationStepEight))
                .put("investigationStep9", new JSONObject(DairySingleton.investigationStepNine))
                .put("investigationStep10", new JSONObject(DairySingleton.investigationStepTen))
                .put("bulkMilkTankCleaning", new JSONObject(DairySingleton.bulkMilkTankCleaning))
                .put("completeInvestigation", new JSONObject(DairySingleton.completeInvestigation))
                .put("investigationRecommendation1", new JSONObject(DairySingleton.investigationRecommendation1))
                .put("investigationRecommendation2", new JSONObject(DairySingleton.investigationRecommendation2))
                .put("investigationRecommendation3", new JSONObject(DairySingleton.investigationRecommendation3))
                .put("investigationRecommendation4", new JSONObject(DairySingleton.investigationRecommendation4))
                .put("Owner", "").put("Status", 1).put("Last_completed_index", lastIndex);
        // lastIndex is stored twice: as the string Last_completed_index inside the JSON, and
        // parsed as an int argument of the row. A non-numeric lastIndex throws
        // NumberFormatException here.
        new DataBaseHelper(list).insertDairyData(new DairyAppData(ts, AppInstance.selectedFarm.farm_id, userId, 1,
                record.toString(), "hygiene_investigation", Integer.parseInt(lastIndex), Utility.getCurrentDate(), "0"));

        // A second OpenInvestigation is built so its list is loaded after the insert; the first
        // one was created before the row existed.
        list = Robolectric.buildActivity(OpenInvestigation.class, new Intent().putExtra("ActionType", "")).setup().get();
        ListView inProgress = (ListView) list.findViewById(R.id.listViewOpenIvestigationInProgress);
        // Exactly one row is expected because setUp gave this test a new farm with no other
        // in-progress investigation.
        assertEquals(1, inProgress.getAdapter().getCount());
        // Clicking the row's tablerow is how the app opens a saved record; the check that follows
        // confirms it was opened as an existing ("OLD") record.
        inProgress.getAdapter().getView(0, null, inProgress).findViewById(R.id.tablerow).performClick();
        assertEquals("OLD", DairySingleton.dairyDataType);
    }

    /** A row of an expandable list as the list shows it once its group is opened. */
    static View row(android.widget.ExpandableListView list, int group) {
        // Builds child 0 of the group straight from the adapter with no convert view, so the group
        // need not be expanded on screen first.
        return list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
    }

    static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    static JSONObject storedRecord(Activity activity) throws Exception {
        // Reads the first record matching the selected farm, DairySingleton.timeStamp and the
        // signed-in user, so it sees whichever record the app has open. get(0) throws if none
        // matches.
        DairyAppData row = new DataBaseHelper(activity).getInvestigation(AppInstance.selectedFarm.farm_id,
                DairySingleton.timeStamp, user(activity)).get(0);
        return new JSONObject(row.getData());
    }

    static String user(Activity activity) {
        return com.app.helpers.SharedPrefrence.getInstance(activity).getString("user_id");
    }

    @Test
    public void fillsStepsNineToFifteenAndReachesCheckProgress() throws Exception {
        openRecordAtStep8();
        DHIEstimatedCleaning9 s9 = Robolectric.buildActivity(DHIEstimatedCleaning9.class).setup().get();
        // Two adds plus the first flow row give the three groups the loop below fills.
        s9.findViewById(R.id.txtAddTest).performClick();
        s9.findViewById(R.id.txtAddTest).performClick();
        ExpandableListView flows = (ExpandableListView) s9.findViewById(R.id.expandableListView);
        // Each row is unit, volume, time. The expected rates are volume over time: 10/2 = 5.0,
        // 12/2 = 6 and 30/2 = 15. Their mean, 26/3, rounds to 8.7, and half of it rounds to 4.3,
        // matching the values asserted below.
        String[][] units = {{"1", "10", "2"}, {"2", "12", "2"}, {"3", "30", "2"}};
        for (int i = 0; i < 3; i++) {
            View r = row(flows, i);
            type(r, R.id.edtUnit, units[i][0]);
            type(r, R.id.edtVol, units[i][1]);
            type(r, R.id.edtTime, units[i][2]);
        }
        ((RadioButton) s9.findViewById(R.id.rgTypeWash)).performClick();
        s9.findViewById(R.id.txtSaveAndContinue).performClick();
        JSONObject nine = storedRecord(s9).getJSONObject("investigationStep9");
        assertEquals("1", nine.getString("wash"));
        assertEquals("8.7", nine.getString("average_flow_rate"));
        assertEquals("4.3", nine.getString("allowance"));
        JSONArray rates = nine.getJSONArray("flow_rate_unit");
        assertEquals("5.0", rates.getJSONObject(0).getString("flow_rate"));
        // Unit 1 (rate 5.0) is expected to pass with "1", while unit 3 (rate 15, far above the
        // mean) is expected to get "0".
        assertEquals("1", rates.getJSONObject(0).getString("pass_fail"));
        assertEquals("0", rates.getJSONObject(2).getString("pass_fail"));

        // next returns the screen that Save & Continue started, here step 10.
        DHIBulkWashProgram10 s10 = next(s9, DHIBulkWashProgram10.class);
        View tank1 = row((ExpandableListView) s10.findViewById(R.id.expandableListView), 0);
        type(tank1, R.id.edtVol, "200");
        tank1.findViewById(R.id.rgVacuumYes).performClick();
        // Adds a second cycle to the tanker 2 list so its group 1 exists. Ticking Yes sets pass
        // "1" on tank 1's cycle, and No sets fail "1" on tank 2's.
        s10.findViewById(R.id.txtAddTestTanker2).performClick();
        View tank2 = row((ExpandableListView) s10.findViewById(R.id.expandableListViewTanker2), 1);
        type(tank2, R.id.edtTempDump, "45");
        tank2.findViewById(R.id.rgVacuumNo).performClick();
        s10.findViewById(R.id.txtSaveAndContinue).performClick();
        // milk_tank index 0 holds the first tanker's cycles and index 1 the tanker 2 list's.
        JSONArray tanks = storedRecord(s10).getJSONObject("investigationStep10").getJSONArray("milk_tank");
        JSONObject cycle = tanks.getJSONObject(0).getJSONArray("milk_cycle").getJSONObject(0);
        assertEquals("200", cycle.getString("volume"));
        assertEquals("1", cycle.getString("pass"));
        cycle = tanks.getJSONObject(1).getJSONArray("milk_cycle").getJSONObject(1);
        assertEquals("45", cycle.getString("dump_temperature"));
        assertEquals("1", cycle.getString("fail"));

        DHIBulkMilk11 s11 = next(s10, DHIBulkMilk11.class);
        ((EditText) s11.findViewById(R.id.alkali_ph_level)).setText("11.5");
        ((EditText) s11.findViewById(R.id.chlorine_level)).setText("150");
        // Step 11 moves on with txtNext rather than txtSaveAndContinue, and saves under
        // bulkMilkTankCleaning.
        s11.findViewById(R.id.txtNext).performClick();
        JSONObject eleven = storedRecord(s11).getJSONObject("bulkMilkTankCleaning");
        assertEquals("11.5", eleven.getString("alkali_ph_level"));
        assertEquals("150", eleven.getString("chlorine_level"));

        DHIInvestigationCompleted s12 = next(s11, DHIInvestigationCompleted.class);
        ((EditText) s12.findViewById(R.id.edtComments)).setText("Liner worn on unit 3");
        s12.findViewById(R.id.txtSaveAndContinue).performClick();
        assertEquals("Liner worn on unit 3", storedRecord(s12).getJSONObject("completeInvestigation")
                .getString("other_test_observation"));

        DHIRecommendation1 s13 = next(s12, DHIRecommendation1.class);
        // Actions are added in order, so "Replace liners" is cell 0 and "Check vacuum" cell 1
        // before the drag.
        for (String action : new String[]{"Replace liners", "Check vacuum"}) {
            ((EditText) s13.findViewById(R.id.edtRowToBeAdded)).setText(action);
            s13.findViewById(R.id.addRow).performClick();
        }
        // Runs posted main-looper work so the grid has laid out both cells before getChildAt is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        DynamicGridView grid = (DynamicGridView) s13.findViewById(R.id.gridview);
        // Dragging cell 0 onto cell 1 swaps them, which is why the saved order below starts with
        // "Check vacuum".
        drag(grid, 0, 1);
        grid.getChildAt(0).findViewById(R.id.date).performClick();
        // Lets the date dialog show so that getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based: month 2 is March, saved as 03.
        picker.updateDate(2027, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        s13.findViewById(R.id.txtSaveAndContinue).performClick();
        JSONArray actions = storedRecord(s13).getJSONObject("investigationRecommendation1").getJSONArray("action_data");
        assertEquals("Check vacuum", actions.getJSONObject(0).getString("action_name"));
        assertEquals("2027-03-09", actions.getJSONObject(0).getString("due_date"));
        assertEquals("Replace liners", actions.getJSONObject(1).getString("action_name"));

        DHIRecommendation2 s14 = next(s13, DHIRecommendation2.class);
        ((RadioButton) s14.findViewById(R.id.rgTypeNew)).performClick();
        ((EditText) s14.findViewById(R.id.washProgNo)).setText("WP-7");
        // Group 0 of the first list; ticking Monday is expected to save monday "1" on cycle 0 of
        // machine_wash_data index 0.
        View am = row((ExpandableListView) s14.findViewById(R.id.expandableListView), 0);
        type(am, R.id.edtVol, "80");
        am.findViewById(R.id.rgVacuumYesMon).performClick();
        s14.findViewById(R.id.txtSaveAndContinue).performClick();
        JSONObject fourteen = storedRecord(s14).getJSONObject("investigationRecommendation2");
        assertEquals("WP-7", fourteen.getString("reference_number"));
        assertEquals("1", fourteen.getString("new_recommendation"));
        JSONObject amCycle = fourteen.getJSONArray("machine_wash_data").getJSONObject(0).getJSONArray("cycle").getJSONObject(0);
        assertEquals("80", amCycle.getString("volume"));
        assertEquals("1", amCycle.getString("monday"));

        DHIRecommendation3 s15 = next(s14, DHIRecommendation3.class);
        ((RadioButton) s15.findViewById(R.id.rgTypeNew)).performClick();
        // The third tanker list's cycles are expected under milk_tank index 2.
        View tank3 = row((ExpandableListView) s15.findViewById(R.id.expandableListViewTanker3), 0);
        type(tank3, R.id.edtDose, "2 L");
        s15.findViewById(R.id.txtSaveAndContinue).performClick();
        JSONObject fifteen = storedRecord(s15).getJSONObject("investigationRecommendation3");
        assertEquals("1", fifteen.getString("new_recommendation"));
        assertEquals("2 L", fifteen.getJSONArray("milk_tank").getJSONObject(2).getJSONArray("milk_cycle")
                .getJSONObject(0).getString("dose"));
        // After step 15 is saved, the record's last completed index is "15".
        assertEquals("15", storedRecord(s15).getString("Last_completed_index"));

        DHICheckProgress s16 = next(s15, DHICheckProgress.class);
        // The check-progress screen offers the complete action once all steps are filled.
        assertEquals(View.VISIBLE, s16.findViewById(R.id.txtComplete).getVisibility());
    }

    /** Long-presses a grid cell and drags it onto another, as a finger does. */
    static void drag(DynamicGridView grid, int from, int to) {
        View cell = grid.getChildAt(from);
        View target = grid.getChildAt(to);
        // Centre of the source cell in grid coordinates; the drag keeps this x and moves only y.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // All events share one down time t; the later ones carry event times 600, 650 and 700 ms
        // after it.
        long t = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long-click listener is called by hand, between down and move, to put the grid into
        // drag mode without a real long press.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, from, grid.getItemIdAtPosition(from));
        float ty = target.getTop() + target.getHeight() / 2f;
        // Moves halfway first and then onto the target's centre, so the grid sees a move across
        // the cell boundary before the up.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, (y + ty) / 2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_MOVE, x, ty, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, ty, 0));
        // Lets the grid finish the swap on the main looper before callers read its children.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
