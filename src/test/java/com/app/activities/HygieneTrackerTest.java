/*
 * Exercises the hygiene tracker opened from FarmDetail. It has two line charts, each fed by
 * date-and-value readings and drawn against a threshold line. enter and pickDate reproduce the
 * user's steps, and points and lineColourPixels read back what the charts hold and draw. Native
 * graphics mode and a fixed screen size give the charts real pixels and a stable layout for the
 * pixel counts and the tap position. Tests cover plotting, saving and reopening, the update rules,
 * same-date replacement, saving offline, and a sync whose server cannot be reached.
 */
package com.app.activities;

import static com.app.activities.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.TestServer;
import com.app.database.DataBaseHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;

/** The hygiene tracker reached from FarmDetail, its two charts, save and sync, and its rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HygieneTrackerTest {

    /**
     * The server's tracker list, read back to check what a save or sync stored.
     */
    private static final String TRACKER_LIST = "APIV2/getActionsListHygeineTracker";

    private JSONObject user;
    /**
     * The id of the farm posted in setUp, used to look up readings kept in the local database.
     */
    private String farmId;

    @Before
    public void setUp() throws Exception {
        user = TestServer.newUser("secret1");
        TestServer.signIn(user);
        farmId = Screens.openNewFarm(user, new JSONObject().put("name", "Hill Farm").put("primary_name", "Ann Reed")
                .put("primary_mobile", "021555000").put("dairy_factory", "Fonterra")).farm_id;
    }

    /** Opens the tracker from FarmDetail and waits for its first server fetch. */
    private HygieneTrackerActivity openFromFarmDetail() throws Exception {
        // Built with no intent, FarmDetail shows the farm that setUp opened.
        FarmDetail detail = Robolectric.buildActivity(FarmDetail.class).setup().get();
        detail.findViewById(R.id.llHygieneTracker).performClick();
        return Screens.next(detail, HygieneTrackerActivity.class);
    }

    /** A new user's tracker is empty: the server's "No data found" comes up and is closed. */
    private HygieneTrackerActivity openEmpty() throws Exception {
        HygieneTrackerActivity tracker = openFromFarmDetail();
        // A new user has no tracker data, so the first dialog to appear is the server's reply.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog noData = ShadowDialog.getLatestDialog();
        assertEquals("No data found", ((TextView) noData.findViewById(R.id.txt_please_enter)).getText().toString());
        // textView13 closes the message dialog so the test can work with the screen.
        noData.findViewById(R.id.textView13).performClick();
        return tracker;
    }

    /** Picks the date with the spinner date picker the date field opens (month 1-12). */
    private static void pickDate(HygieneTrackerActivity tracker, int dateField, int day, int month, int year) {
        tracker.findViewById(dateField).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The spinner picker is found by searching the dialog's view tree, since its id is not
        // used here.
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The date is split on "/" into day, month and year. second selects chart two's date, value
     * and update controls instead of chart one's.
     */
    private static void enter(HygieneTrackerActivity tracker, boolean second, String date, String value) {
        String[] dmy = date.split("/");
        pickDate(tracker, second ? R.id.edtDateTh : R.id.txtviewDate,
                Integer.parseInt(dmy[0]), Integer.parseInt(dmy[1]), Integer.parseInt(dmy[2]));
        ((EditText) tracker.findViewById(second ? R.id.edtLatestResultsTh : R.id.edtLatestResults)).setText(value);
        tracker.findViewById(second ? R.id.txtviewUpdateTh : R.id.txtviewUpdate).performClick();
    }

    /**
     * Searches depth first in child order and returns the view itself if it matches. It returns
     * null when nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** "x:y" of each point of the chart's data set (0 = readings, 1 = threshold line). */
    private static String points(HygieneTrackerActivity tracker, int chart, int set) {
        LineDataSet dataSet = ((LineChart) tracker.findViewById(chart)).getData().getDataSets().get(set);
        StringBuilder sb = new StringBuilder();
        for (Entry e : dataSet.getValues()) {
            sb.append(sb.length() == 0 ? "" : " ").append((int) e.getX()).append(':').append(e.getY());
        }
        return sb.toString();
    }

    private JSONArray serverRecords() throws Exception {
        return Screens.serverReply(TRACKER_LIST, user).getJSONArray("data");
    }

    /**
     * createBitmap throws on a zero width or height, so the view must already be laid out. PNG is
     * lossless, and the file is written for inspection only.
     */
    private static void screenshot(View view, String file) throws Exception {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The number of pixels in the chart drawn in the readings' line colour. */
    private static int lineColourPixels(LineChart chart) {
        Bitmap shot = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(shot));
        int count = 0;
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                if (shot.getPixel(x, y) == Color.parseColor("#003264")) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void readingsOnThreeDatesArePlottedSavedReopenedAndSynced() throws Exception {
        HygieneTrackerActivity tracker = openEmpty();
        assertEquals("Hill Farm", ((TextView) tracker.findViewById(R.id.textViewFarm)).getText().toString());
        type(tracker, R.id.edtThreshold, "40");
        enter(tracker, false, "03/02/2024", "35");
        enter(tracker, false, "10/02/2024", "48");
        enter(tracker, false, "17/02/2024", "30");
        type(tracker, R.id.edtThresholdTh, "150");
        enter(tracker, true, "03/02/2024", "120");
        enter(tracker, true, "10/02/2024", "180");
        enter(tracker, true, "17/02/2024", "140");

        // x is the reading's position in date order, not the date itself, so three readings take x
        // 0, 1 and 2.
        assertEquals("0:35.0 1:48.0 2:30.0", points(tracker, R.id.chart1, 0));
        // The threshold set draws the threshold value, 40, at every x where there is a reading.
        assertEquals("0:40.0 1:40.0 2:40.0", points(tracker, R.id.chart1, 1));
        assertEquals("0:120.0 1:180.0 2:140.0", points(tracker, R.id.chart2, 0));
        View content = tracker.findViewById(R.id.main_lay);
        screenshot(content, "target/hygiene-tracker.png");
        // More than fifty pixels in the readings' colour shows that the line was actually drawn,
        // beyond holding data.
        assertTrue(lineColourPixels((LineChart) tracker.findViewById(R.id.chart1)) > 50);
        assertTrue(lineColourPixels((LineChart) tracker.findViewById(R.id.chart2)) > 50);

        // The threshold is changed after the readings, and the saved record and the reopened chart
        // both carry the new 45.
        type(tracker, R.id.edtThreshold, "45");
        tracker.findViewById(R.id.textViewSave).performClick();
        // A successful save syncs, then finishes the screen with a toast.
        TestServer.waitFor(tracker::isFinishing);
        assertEquals("Sync Successfully", ShadowToast.getTextOfLatestToast());
        // The synced record leaves the local table.
        assertNull(new DataBaseHelper(tracker).gethygeienTrackerAppDataList(farmId, user.getString("id")));

        JSONArray records = serverRecords();
        assertEquals(1, records.length());
        // Row 0 belongs to chart one; its graphs list keeps the readings in date order, so index 2
        // is the third reading.
        JSONObject rows0 = records.getJSONObject(0).getJSONObject("routine").getJSONArray("rows").getJSONObject(0);
        assertEquals(45.0, rows0.getDouble("threshold"), 0);
        assertEquals("17/02/2024", rows0.getJSONArray("graphs").getJSONObject(2).getString("date"));
        assertEquals(user.getString("email"), records.getJSONObject(0).getJSONObject("routine")
                .getJSONObject("created_by").getString("email"));

        HygieneTrackerActivity reopened = openFromFarmDetail();
        LineChart chart1 = (LineChart) reopened.findViewById(R.id.chart1);
        // The reopened screen loads its charts from the server asynchronously, so this waits for
        // chart one's data.
        TestServer.waitFor(() -> chart1.getData() != null);
        assertEquals("0:35.0 1:48.0 2:30.0", points(reopened, R.id.chart1, 0));
        assertEquals("0:45.0 1:45.0 2:45.0", points(reopened, R.id.chart1, 1));
        assertEquals("45.0", ((EditText) reopened.findViewById(R.id.edtThreshold)).getText().toString());
        assertEquals("0:120.0 1:180.0 2:140.0", points(reopened, R.id.chart2, 0));
        // Thresholds come back from the server as numbers, so 150 is shown as "150.0".
        assertEquals("150.0", ((EditText) reopened.findViewById(R.id.edtThresholdTh)).getText().toString());
        screenshot(reopened.findViewById(R.id.main_lay), "target/hygiene-tracker-reopened.png");
    }

    @Test
    public void updateAsksForAValueAndADateAndDrawsAnEmptyThresholdAtZero() throws Exception {
        HygieneTrackerActivity tracker = openEmpty();
        // With nothing entered, update asks for a value first.
        tracker.findViewById(R.id.txtviewUpdate).performClick();
        assertEquals("Please enter some value in latest results", ShadowToast.getTextOfLatestToast());
        type(tracker, R.id.edtLatestResults, "12");
        tracker.findViewById(R.id.txtviewUpdate).performClick();
        // With a value but no date, update asks for a date and plots nothing, so chart one still
        // has no data.
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());
        assertNull(((LineChart) tracker.findViewById(R.id.chart1)).getData());

        pickDate(tracker, R.id.txtviewDate, 5, 3, 2024);
        assertEquals("05/03/2024", ((TextView) tracker.findViewById(R.id.txtviewDate)).getText().toString());
        tracker.findViewById(R.id.txtviewUpdate).performClick();
        // An empty threshold field gives a threshold point at 0.
        assertEquals("0:12.0", points(tracker, R.id.chart1, 0));
        assertEquals("0:0.0", points(tracker, R.id.chart1, 1));
        // A successful update clears the date field for the next reading.
        assertEquals("", ((TextView) tracker.findViewById(R.id.txtviewDate)).getText().toString());
    }

    @Test
    public void aReadingOnAPlottedDateReplacesItReadingsSortByDateAndATappedPointComesBack() throws Exception {
        HygieneTrackerActivity tracker = openEmpty();
        type(tracker, R.id.edtThresholdTh, "40");
        // Readings are entered out of date order, and the last two share a date.
        enter(tracker, true, "17/02/2024", "30");
        enter(tracker, true, "03/02/2024", "35");
        enter(tracker, true, "10/02/2024", "48");
        enter(tracker, true, "10/02/2024", "50");
        // The second reading on the same date replaces the first (48 becomes 50), and the three
        // points are sorted by date: 35, 50, 30.
        assertEquals("0:35.0 1:50.0 2:30.0", points(tracker, R.id.chart2, 0));

        LineChart chart = (LineChart) tracker.findViewById(R.id.chart2);
        // A point five pixels in from the right edge at mid-height lies nearest the last point, x
        // 2 with value 30.
        float x = chart.getWidth() - 5f;
        float y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down followed by an up at the same spot makes a tap, which selects that point and
        // copies its value and date back into the form.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("30.0", ((EditText) tracker.findViewById(R.id.edtLatestResultsTh)).getText().toString());
        assertEquals("17/02/2024", ((TextView) tracker.findViewById(R.id.edtDateTh)).getText().toString());
    }

    @Test
    public void savingOfflineKeepsTheReadingsOnThePhoneUntilSync() throws Exception {
        HygieneTrackerActivity tracker = openEmpty();
        enter(tracker, false, "03/02/2024", "35");
        ConnectivityManager network = (ConnectivityManager) tracker.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the app sees itself as offline; the original info is kept to
        // restore below.
        shadowOf(network).setActiveNetworkInfo(null);
        tracker.findViewById(R.id.textViewSave).performClick();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tracker.getString(R.string.network_service_message), shadowOf(alert).getMessage().toString());
        // Accepting the no-network alert keeps the screen open and stores the readings locally.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(tracker.isFinishing());
        String stored = new DataBaseHelper(tracker).gethygeienTrackerAppDataList(farmId, user.getString("id")).getData();
        assertEquals(35.0, new JSONObject(stored).getJSONArray("rows").getJSONObject(0)
                .getJSONArray("graphs").getJSONObject(0).getDouble("value"), 0);
        // Nothing was sent, so the server still replies with no data.
        assertEquals("No data found", Screens.serverReply(TRACKER_LIST, user).getString("msg"));

        shadowOf(network).setActiveNetworkInfo(online);
        // Once the network is back, sync sends the stored record and finishes the screen.
        tracker.findViewById(R.id.textViewSync).performClick();
        TestServer.waitFor(tracker::isFinishing);
        assertEquals(1, serverRecords().length());
    }

    @Test
    public void aSyncThatCannotReachTheServerKeepsTheReadingsAndTheScreen() throws Exception {
        HygieneTrackerActivity tracker = openEmpty();
        enter(tracker, false, "03/02/2024", "35");
        // The phone is online but the server cannot be reached: calls go to a closed local port.
        int closedPort;
        // Port 0 gets a free loopback port, and the socket is closed when the try block ends, so
        // connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // These standard proxy properties send HTTP requests from clients that honour them to the
        // closed port, while the phone still reports a network.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
        System.setProperty("http.nonProxyHosts", "");
        try {
            int toasts = ShadowToast.shownToastCount();
            tracker.findViewById(R.id.textViewSync).performClick();
            // A failed sync does not finish the screen, so a new toast marks its end.
            TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            // Cleared in finally so that the retry below and later tests reach the server again.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        assertFalse(tracker.isFinishing());
        // The loader is down again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The failed sync left the reading in the local table.
        String stored = new DataBaseHelper(tracker).gethygeienTrackerAppDataList(farmId, user.getString("id")).getData();
        assertEquals(35.0, new JSONObject(stored).getJSONArray("rows").getJSONObject(0)
                .getJSONArray("graphs").getJSONObject(0).getDouble("value"), 0);

        // With the proxy properties cleared, the same stored record syncs, and the screen then
        // finishes.
        tracker.findViewById(R.id.textViewSync).performClick();
        TestServer.waitFor(tracker::isFinishing);
        assertEquals("Sync Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, serverRecords().length());
    }
}
