package com.app.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.TestServer;
import com.app.dataobject.FarmListOutput;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zentelin.dairyapp.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** What the routine tests do as a user: a farm to work on, drags, photos, shares, the list calls. */
final class RoutineScreens {

    private RoutineScreens() {
    }

    /** TestServer.signIn, by the name DashboardTest uses. */
    static void signIn(JSONObject user) throws Exception {
        TestServer.signIn(user);
    }

    /**
     * Screens.openNewFarm with {@code contactEmail} as the farm's secondary contact, so it is one
     * of the farm's users.
     */
    static FarmListOutput.Data openNewFarm(JSONObject user, String contactEmail) throws Exception {
        return Screens.openNewFarm(user, new JSONObject().put("name", "Hill Farm " + System.nanoTime())
                .put("secondary_name", "Sam Lee").put("secondary_email", contactEmail));
    }

    /** The family's routines the server lists for the user on the selected farm. */
    static JSONArray serverList(String path, JSONObject user) throws Exception {
        JSONObject answer = Screens.serverReply(path, user);
        return answer.has("data") ? answer.getJSONArray("data") : new JSONArray();
    }

    /** Screens.type, by the name DashboardTest uses. */
    static void type(Activity activity, int id, String text) {
        Screens.type(activity, id, text);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at the adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position);
        }
        return holder.itemView;
    }

    /** The text of the row's view with that id. */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Drags the row at {@code from} by its drag handle ({@code handleId}) down past the row at
     * {@code to} and drops it, as a finger would: down on the handle, moves, up.
     */
    static void drag(RecyclerView list, int from, int to, int handleId) {
        View fromRow = row(list, from);
        View handle = fromRow.findViewById(handleId);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = fromRow.getTop() + handle.getTop() + handle.getHeight() / 2f;
        View target = row(list, to);
        float distance = target.getBottom() - fromRow.getBottom() + 2;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 8;
        for (int i = 1; i <= steps; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + distance * i / steps, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + distance, 0));
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Taps the row's upload icon and goes through the crop screen: it asks for an image (here a
     * small picture file), the user taps Crop, and its result goes back to the screen.
     */
    static void addPhoto(Activity screen, View uploadIcon) throws Exception {
        uploadIcon.performClick();
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        findButton(crop.getWindow().getDecorView(), "Crop").performClick();
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
    }

    private static View findButton(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findButton(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the screen's share view, adds the email in the share dialog and sends the invites. */
    static void shareWith(View shareView, String email) {
        shareView.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtEmail)).setText(email);
        dialog.findViewById(R.id.imgaddnewuser).performClick();
        dialog.findViewById(R.id.textSendInvites).performClick();
        idle();
    }

    /** The list row's copy dialog: enters the new name and taps Create. */
    static void copyAs(RecyclerView list, int position, String name) {
        row(list, position).findViewById(R.id.textViewCopy).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.routinNameEdittext)).setText(name);
        dialog.findViewById(R.id.create_btn).performClick();
    }

    /** The list row's delete, confirmed in its alert. */
    static void delete(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.textViewDeleteRoutine).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }
}
