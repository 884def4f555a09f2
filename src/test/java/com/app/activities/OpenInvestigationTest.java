/*
 * Robolectric tests that drive the investigation screens as a user would and then check the
 * results. Each test opens the list, creates or reopens an investigation, walks the steps, and
 * returns to the list by save and exit before syncing. Assertions compare three views of the same
 * record: the list rows on screen, the local store read through DataBaseHelper, and the test
 * server's records from InvestigationFlow.serverList. Every test starts with Screens.userOnFarm,
 * whose returned JSON supplies the user id and webservice_token for those lookups. Screens.next is
 * always given the screen whose click launched the expected class, so the screens must be taken in
 * order.
 */
package com.app.activities;

import static com.app.activities.Screens.confirm;
import static com.app.activities.Screens.next;
import static com.app.activities.Screens.sync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.TestServer;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.DairyAppData;
import com.app.fragments.ShowEquipmentDialog;
import com.app.helpers.SharedPrefrence;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The farm's investigations: lists, sync with photo upload, delete. */
@RunWith(RobolectricTestRunner.class)
public class OpenInvestigationTest {

    /**
     * Row counts in several tests are read from this list, which holds investigations that are not
     * yet completed.
     */
    private static final int IN_PROGRESS = R.id.listViewOpenIvestigationInProgress;

    /**
     * The path is investigationStep4, then the first equipment_inspection entry, then its image
     * array. Server records and locally stored data are both read this way, so their photo entries
     * can be compared directly.
     */
    private static JSONArray images(JSONObject record) throws Exception {
        return record.getJSONObject("investigationStep4").getJSONArray("equipment_inspection")
                .getJSONObject(0).getJSONArray("image");
    }

    /** Steps 1 to 3 left with their forward buttons, as a user walks to step 4. */
    private static DHIEquipmentInspection toStep4(DHIDescription step1) {
        // Steps 1 and 2 move on with txtSaveAndContinue, and step 3 moves on with txtNext. Each
        // next call must receive the screen that was just clicked, or the wrong activity would be
        // picked up.
        step1.findViewById(R.id.txtSaveAndContinue).performClick();
        DHIAnyChange step2 = next(step1, DHIAnyChange.class);
        step2.findViewById(R.id.txtSaveAndContinue).performClick();
        WaterDetails step3 = next(step2, WaterDetails.class);
        step3.findViewById(R.id.txtNext).performClick();
        return next(step3, DHIEquipmentInspection.class);
    }

    /** Adds a camera photo to the first equipment row; returns the equipment list. */
    private static ExpandableListView takePhoto(DHIEquipmentInspection step4, Bitmap photo) {
        // The permission is granted before the add-photo tap that leads to the camera intent
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ExpandableListView equipment = (ExpandableListView) step4.findViewById(R.id.expandableListView);
        // The first child of group 0 is built straight from the adapter rather than through list
        // layout, and it is the row the photo is added to.
        View clawBowl = equipment.getExpandableListAdapter().getChildView(0, 0, true, null, equipment);
        clawBowl.findViewById(R.id.txtInspectionAddPhoto).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Picking item 0 in the latest dialog must start an image-capture activity for result. Its
        // intent is then answered directly instead of running a camera.
        ShadowActivity.IntentForResult camera = shadowOf(step4).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The bitmap goes back as the "data" extra with RESULT_OK, the form an image-capture
        // result takes, so step 4's result handling attaches it to the row.
        shadowOf(step4).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return equipment;
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, so the getPixel check below sees the
     * colour that was drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reopenedBeforeSyncStep4ShowsItsRowsWithTheLocalPhoto() throws Exception {
        Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIEquipmentInspection step4 = toStep4(next(list, DHIDescription.class));
        // The 40 by 30 bitmap is filled with red, so any pixel inside it can be sampled later.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        takePhoto(step4, red);
        // One started activity is popped off the shadow's queue here, so it is not the one read
        // after save and exit.
        shadowOf(step4).getNextStartedActivity();
        step4.findViewById(R.id.textViewSaveandExit).performClick();
        list = next(step4, OpenInvestigation.class);

        // The in-progress row is reopened with no sync in between, so anything shown must come
        // from what was stored locally.
        InvestigationFlow.row(list, IN_PROGRESS, 0).findViewById(R.id.tablerow).performClick();
        ExpandableListView equipment = (ExpandableListView) toStep4(next(list, DHIDescription.class))
                .findViewById(R.id.expandableListView);
        View clawBowl = equipment.getExpandableListAdapter().getChildView(0, 0, true, null, equipment);
        // The first child of layoutInspectionImages holds the thumbnail that is checked.
        ImageView photo = (ImageView) ((ViewGroup) clawBowl.findViewById(R.id.layoutInspectionImages))
                .getChildAt(0).findViewById(R.id.imgInspectionPhoto);
        // Pixel (25, 25) lies inside the 40 by 30 bitmap. Reading it from the drawable now shown
        // confirms that the photo taken before save and exit came back when the row was reopened.
        assertEquals(0xFFFE0000, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(25, 25));
    }

    /**
     * This flow starts from FarmDetail through layout_startInvestigation rather than from
     * InvestigationFlow.openInvestigations.
     */
    @Test
    public void syncUploadsTheStep4PhotoAndBringsTheRecordBack() throws Exception {
        JSONObject user = Screens.userOnFarm();
        FarmDetail farm = Robolectric.buildActivity(FarmDetail.class).setup().get();
        farm.findViewById(R.id.layout_startInvestigation).performClick();
        OpenInvestigation list = next(farm, OpenInvestigation.class);
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIEquipmentInspection step4 = toStep4(next(list, DHIDescription.class));
        ExpandableListView equipment = takePhoto(step4, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        View clawBowl = equipment.getExpandableListAdapter().getChildView(0, 0, true, null, equipment);
        // Tapping the thumbnail must open a ShowEquipmentDialog under the tag "recommendation2".
        clawBowl.findViewById(R.id.imgInspectionPhoto).performClick();
        // Pending fragment transactions are run first, so findFragmentByTag can see a dialog
        // committed by the tap.
        step4.getSupportFragmentManager().executePendingTransactions();
        assertTrue(step4.getSupportFragmentManager().findFragmentByTag("recommendation2") instanceof ShowEquipmentDialog);
        step4.findViewById(R.id.textViewSaveandExit).performClick();
        list = next(step4, OpenInvestigation.class);

        // sync returns the message the list showed. This text is the success case.
        assertEquals("Sync Successfully", sync(list));
        JSONArray server = InvestigationFlow.serverList(user);
        assertEquals(1, server.length());
        // After sync, the server's first image entry must be a URL on the test server ending in
        // .jpg, which shows the photo was uploaded and replaced by its link.
        String url = images(server.getJSONObject(0)).getString(0);
        assertTrue(url, url.startsWith(TestServer.url()) && url.endsWith(".jpg"));
        // The URL is fetched over HTTP to check that it serves image/jpeg with at least one byte
        // of content.
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = get.getInputStream()) {
            assertEquals("image/jpeg", get.getContentType());
            assertTrue(in.read() >= 0);
        }

        // Sync must not add a second local row. The stored record takes the server's fhi_id and
        // the uploaded URL, as checked on the next lines.
        assertEquals(1, InvestigationFlow.rows(list, IN_PROGRESS));
        DairyAppData local = new DataBaseHelper(list).getdairyAppDataList(AppInstance.selectedFarm.farm_id, user.getString("id")).get(0);
        assertEquals(server.getJSONObject(0).getString("fhi_id"), local.getFhiId());
        assertEquals(url, images(new JSONObject(local.getData())).getString(0));
    }

    /**
     * Two investigations are created and synced, then a third is created unsynced, giving three
     * in-progress rows before any delete.
     */
    @Test
    public void deletesASyncedInvestigationOnTheServerAndAnUnsyncedOneHere() throws Exception {
        JSONObject user = Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.createAndExit(InvestigationFlow.openInvestigations());
        list = InvestigationFlow.createAndExit(list);
        sync(list);
        list = InvestigationFlow.createAndExit(list);
        assertEquals(3, InvestigationFlow.rows(list, IN_PROGRESS));

        // Rows 2 and then 1 are deleted, highest index first, so each lower index still names a
        // row that was there at the start.
        for (int kept = 2; kept >= 1; kept--) {
            InvestigationFlow.row(list, IN_PROGRESS, kept).findViewById(R.id.textViewDeleteInvestigation).performClick();
            // Each delete is confirmed through two dialogs.
            confirm();
            confirm();
            // Copies are made because list and kept are not effectively final, and the lambda
            // needs captured values.
            final OpenInvestigation shown = list;
            final int left = kept;
            // The wait polls until the on-screen count drops to the number of rows expected to
            // remain.
            TestServer.waitFor(() -> InvestigationFlow.rows(shown, IN_PROGRESS) == left);
        }
        // Two records had reached the server and one remains, so exactly one of the two deletes
        // removed a server record.
        assertEquals(1, InvestigationFlow.serverList(user).length());
    }

    /**
     * The fhi_id from the first sync is kept, so the second sync can be checked as an update of
     * that record.
     */
    @Test
    public void syncAgainUpdatesTheServersRecordInsteadOfAddingOne() throws Exception {
        JSONObject user = Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.createAndExit(InvestigationFlow.openInvestigations());
        sync(list);
        String fhiId = InvestigationFlow.serverList(user).getJSONObject(0).getString("fhi_id");

        // Step 1 is reopened, edtNoCowsMilked is changed to 240, and save and exit runs. The next
        // sync must then carry "240" as cows_milked under the same fhi_id, with one server record
        // and one row.
        InvestigationFlow.row(list, IN_PROGRESS, 0).findViewById(R.id.tablerow).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        ((EditText) step1.findViewById(R.id.edtNoCowsMilked)).setText("240");
        step1.findViewById(R.id.textViewSaveandExit).performClick();
        list = next(step1, OpenInvestigation.class);
        sync(list);

        JSONArray server = InvestigationFlow.serverList(user);
        assertEquals(1, server.length());
        assertEquals(fhiId, server.getJSONObject(0).getString("fhi_id"));
        assertEquals("240", server.getJSONObject(0).getJSONObject("investigationStep1").getString("cows_milked"));
        assertEquals(1, InvestigationFlow.rows(list, IN_PROGRESS));
    }

    /**
     * The server copy is reposted with no fhi_id, its own local_db_id, Status 2 and
     * Last_completed_index "16". After this, the server holds a second record for the same user.
     */
    @Test
    public void anInvestigationCompletedElsewhereListsAsCompletedAndOpensReadOnly() throws Exception {
        JSONObject user = Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.createAndExit(InvestigationFlow.openInvestigations());
        sync(list);
        // The same user completes another investigation on another device.
        JSONObject record = InvestigationFlow.serverList(user).getJSONObject(0);
        record.remove("fhi_id");
        record.put("local_db_id", "1500000000000").put("Status", 2).put("Last_completed_index", "16");
        TestServer.post("FarmHygeineInvestigation/offlineFarmHygeineInvestigation", user.getString("webservice_token"),
                record.toString());
        // This sync brings the reposted record down. The test expects it in the completed list
        // while the original stays in progress.
        sync(list);

        assertEquals(1, InvestigationFlow.rows(list, IN_PROGRESS));
        assertEquals(1, InvestigationFlow.rows(list, R.id.listViewOpenIvestigationCompleted));
        InvestigationFlow.row(list, R.id.listViewOpenIvestigationCompleted, 0).findViewById(R.id.tablerow).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        // A completed investigation opens with the button text "  Exit  ", spaces included, and
        // edtLatestBactoscan disabled.
        assertEquals("  Exit  ", ((TextView) step1.findViewById(R.id.textViewSaveandExit)).getText().toString());
        assertEquals(false, step1.findViewById(R.id.edtLatestBactoscan).isEnabled());
    }

    /**
     * The investigation is saved while the token is valid. The stored token is then replaced with
     * one the server rejects, and a new list screen is opened for the sync.
     */
    @Test
    public void anInvestigationTheServerRefusesStaysHere() throws Exception {
        JSONObject user = Screens.userOnFarm();
        InvestigationFlow.createAndExit(InvestigationFlow.openInvestigations());
        // A session the server no longer knows, as after the server was restarted.
        SharedPrefrence.getInstance(RuntimeEnvironment.getApplication()).saveString("webservice_token", "outdated");
        OpenInvestigation list = InvestigationFlow.openInvestigations();

        // The server's "Invalid token" reply is shown. The local row stays, and the server holds
        // nothing.
        assertEquals("Invalid token", sync(list));
        assertEquals(1, InvestigationFlow.rows(list, IN_PROGRESS));
        assertEquals(0, InvestigationFlow.serverList(user).length());
    }

    /**
     * The comment contains "null" inside "annulled". After the sync round trip, the stored step-1
     * comments must come back unchanged.
     */
    @Test
    public void syncKeepsTextThatHoldsTheWordNull() throws Exception {
        JSONObject user = Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        list.findViewById(R.id.txtCreateInvestigation).performClick();
        DHIDescription step1 = next(list, DHIDescription.class);
        ((EditText) step1.findViewById(R.id.edtComments)).setText("Test annulled by the lab");
        step1.findViewById(R.id.textViewSaveandExit).performClick();
        list = next(step1, OpenInvestigation.class);
        sync(list);

        DairyAppData local = new DataBaseHelper(list).getdairyAppDataList(AppInstance.selectedFarm.farm_id, user.getString("id")).get(0);
        assertEquals("Test annulled by the lab",
                new JSONObject(local.getData()).getJSONObject("investigationStep1").getString("comments"));
    }

    /**
     * With no rows, textViewNoItem is visible. A sync then shows the server's "No investigation
     * found" message.
     */
    @Test
    public void syncWithNothingOnEitherSideShowsTheServersMessage() throws Exception {
        Screens.userOnFarm();
        OpenInvestigation list = InvestigationFlow.openInvestigations();
        assertEquals(View.VISIBLE, list.findViewById(R.id.textViewNoItem).getVisibility());
        assertEquals("No investigation found", sync(list));
    }
}
