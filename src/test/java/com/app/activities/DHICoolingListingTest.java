/*
 * Robolectric tests of a farm's cooling performance listing, driven through CoolingScreens helpers
 * and checked against the app database and the server list. The tests create records and leave
 * them open with Save and Exit, or close them through their actions screen. Sync, delete and the
 * listing's own upload task are then run. The tests check that only closed records go up, that
 * nothing is sent twice, and that deletes and failed uploads leave the right rows on the device
 * and on the server.
 */
package com.app.activities;

import static com.app.activities.CoolingScreens.list;
import static com.app.activities.CoolingScreens.rows;
import static com.app.activities.CoolingScreens.serverList;
import static com.app.activities.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.TestServer;
import com.app.dataobject.CoolingData;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.List;

/** The cooling performance list of a farm (DHICoolingListing): new, reopen, sync, delete. */
@RunWith(RobolectricTestRunner.class)
public class DHICoolingListingTest {

    /**
     * The user on the farm; rows and serverList read this user's records.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        user = Screens.userOnFarm();
    }

    /** A record entered, given its actions and closed (status 2); returns the listing shown after. */
    private DHICoolingListing closedRecord(DHICoolingListing listing, String name) {
        return CoolingScreens.close(CoolingScreens.actionsOf(CoolingScreens.newRecord(listing, name)));
    }

    /**
     * Deletes the first row of the given list and confirms the prompt.
     */
    private void delete(DHICoolingListing listing, int listId) throws Exception {
        ListView list = list(listing, listId);
        list.getAdapter().getView(0, null, list).findViewById(R.id.textViewDeleteInvestigation).performClick();
        Screens.confirm();
    }

    @Test
    public void fromFarmDetailANewRecordIsListedInProgress() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ExpandableListView farms = (ExpandableListView) main.findViewById(R.id.expandableListView);
        // The farm list fills asynchronously, so the test waits until at least one group exists.
        TestServer.waitFor(() -> farms.getExpandableListAdapter() != null
                && farms.getExpandableListAdapter().getGroupCount() > 0);
        farms.expandGroup(0);
        // Clicks child 0 of group 0 at its flat position; a bare View is enough as the clicked
        // view.
        farms.performItemClick(new View(main), farms.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        FarmDetail detail = next(main, FarmDetail.class);
        detail.findViewById(R.id.llCollingPerformance).performClick();
        DHICoolingListing listing = next(detail, DHICoolingListing.class);
        assertEquals(View.VISIBLE, listing.findViewById(R.id.textViewNoItem).getVisibility());

        DHICoolingPad pad = CoolingScreens.newRecord(listing, "Morning check");
        // Save and Exit from the pad keeps the record open, so it shows in the in-progress list.
        pad.findViewById(R.id.textViewSaveandExit).performClick();
        listing = next(pad, DHICoolingListing.class);
        assertEquals(View.GONE, listing.findViewById(R.id.textViewNoItem).getVisibility());
        ListView inProgress = list(listing, R.id.listViewInProgressCooling);
        View row = inProgress.getAdapter().getView(0, null, inProgress);
        assertTrue(((TextView) row.findViewById(R.id.investigationName)).getText().toString().startsWith("Morning check ("));
        // The second line of a row names the record's creator.
        assertEquals("Created By: Ann Reed", ((TextView) row.findViewById(R.id.investigationstatus)).getText().toString());
        assertEquals(View.GONE, listing.findViewById(R.id.listViewCompletedCooling).getVisibility());
    }

    @Test
    public void syncUploadsClosedRecordsOnceAndDeleteRemovesThem() throws Exception {
        DHICoolingListing listing = closedRecord(CoolingScreens.listing(), "Closed one");
        DHICoolingPad pad = CoolingScreens.newRecord(listing, "Open one");
        pad.findViewById(R.id.textViewSaveandExit).performClick();
        listing = next(pad, DHICoolingListing.class);

        assertEquals("Sync Successfully", Screens.sync(listing));
        // A second sync must not upload again: the server still holds one record.
        assertEquals("Sync Successfully", Screens.sync(listing));
        JSONArray onServer = serverList(user);
        assertEquals(1, onServer.length());
        // Only the closed record is uploaded; the open one stays local, so both lists keep one
        // row.
        assertEquals("2", onServer.getJSONObject(0).getString("status"));
        assertEquals("Closed one", onServer.getJSONObject(0).getJSONObject("routine").getString("routine_name"));
        List<CoolingData> local = rows(user);
        assertEquals(2, local.size());
        assertEquals(1, list(listing, R.id.listViewCompletedCooling).getAdapter().getCount());
        assertEquals(1, list(listing, R.id.listViewInProgressCooling).getAdapter().getCount());

        // Deleting a closed record removes it both locally and on the server; the wait covers the
        // asynchronous delete.
        delete(listing, R.id.listViewCompletedCooling);
        TestServer.waitFor(() -> rows(user).size() == 1);
        assertEquals(0, serverList(user).length());
        // An open record is gone locally right after confirming, and the empty listing shows the
        // no-item text.
        delete(listing, R.id.listViewInProgressCooling);
        assertTrue(rows(user).isEmpty());
        assertEquals(View.VISIBLE, listing.findViewById(R.id.textViewNoItem).getVisibility());
    }

    @Test
    public void deletingARecordTheServerNoLongerHasRemovesItHere() throws Exception {
        DHICoolingListing listing = closedRecord(CoolingScreens.listing(), "Closed one");
        Screens.sync(listing);
        // The server copy is deleted directly, so the later local delete meets a record the server
        // no longer has.
        String cpId = serverList(user).getJSONObject(0).getString("cp_id");
        TestServer.post("CoolingPerformance/deleteCoolingPerformance", user.getString("webservice_token"),
                "{\"user_id\":\"" + user.getString("id") + "\",\"cp_id\":\"" + cpId + "\"}");

        delete(listing, R.id.listViewCompletedCooling);
        // The local row is still removed.
        TestServer.waitFor(() -> rows(user).isEmpty());
    }

    @Test
    public void syncSendsNoOpenRecordAndShowsTheServersMessage() throws Exception {
        DHICoolingPad pad = CoolingScreens.newRecord(CoolingScreens.listing(), "Open one");
        pad.findViewById(R.id.textViewSaveandExit).performClick();
        DHICoolingListing listing = next(pad, DHICoolingListing.class);

        // With only an open record, nothing is sent, the server's message is shown, and the local
        // row is kept.
        assertEquals("No cooling performance found", Screens.sync(listing));
        assertEquals(1, rows(user).size());
    }

    @Test
    public void syncKeepsTheLettersNullInsideARecordsText() throws Exception {
        // The name contains the letters "null" inside "Annulled", and it must survive the sync
        // unchanged.
        DHICoolingListing listing = closedRecord(CoolingScreens.listing(), "Annulled valve check");

        assertEquals("Sync Successfully", Screens.sync(listing));
        List<CoolingData> local = rows(user);
        assertEquals(1, local.size());
        assertEquals("Annulled valve check", new JSONObject(local.get(0).getData()).getString("routine_name"));
    }

    @Test
    public void aClosedRecordWhoseUploadCannotReachTheServerStaysOnTheDevice() throws Exception {
        DHICoolingListing listing = closedRecord(CoolingScreens.listing(), "Closed one");
        // The time stamp identifies this record for the upload task below.
        String timeStamp = rows(user).get(0).getTimeStamp();
        int closedPort;
        // Port 0 makes the socket pick a free port; the socket closes at the end of the try, so
        // nothing listens there for the upload.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }

        // Runs the listing's upload task with an empty body and status 2 against that port, so the
        // upload fails to connect.
        listing.new SyncDataToServer("http://localhost:" + closedPort + "/CoolingPerformance/createCoolingPerformanceDummy",
                "{}", timeStamp, 2).execute();
        // The chain still ends with the server list, which holds nothing of this user's yet.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_please_enter) != null
                && "No cooling performance found".equals(((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.txt_please_enter)).getText().toString()));
        // Dismisses the message dialog; the record stays on the device and the server holds
        // nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView13).performClick();
        assertEquals(1, rows(user).size());
        assertEquals(0, serverList(user).length());
    }
}
