/*
 * Static helpers map wizard step numbers to activities, build alerts and format dates. Instance
 * helpers hold the loader dialog and the context used by the network check. saveData ties the
 * investigation state together. It reads DairySingleton.timeStamp, the selected farm and the
 * stored user id, and merges one step's JSON into the stored record, or into one rebuilt by
 * recordFromSingleton. It then updates or inserts the row through DataBaseHelper and opens the
 * next screen only after a successful write. STEP_KEYS, setSingletonStep and recordFromSingleton
 * share one index order (step n, key n, singleton field n), so a change to one must be mirrored in
 * the other two.
 */
package com.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activities.CleaningSolutions06;
import com.app.activities.DHIAnyChange;
import com.app.activities.DHIBulkMilk11;
import com.app.activities.DHIBulkWashProgram10;
import com.app.activities.DHICheckProgress;
import com.app.activities.DHICipAssessmentSolutions07;
import com.app.activities.DHIDescription;
import com.app.activities.DHIEquipmentInspection;
import com.app.activities.DHIEstimatedCleaning9;
import com.app.activities.DHIInvestigationCompleted;
import com.app.activities.DHIRecommendation1;
import com.app.activities.DHIRecommendation2;
import com.app.activities.DHIRecommendation3;
import com.app.activities.DHISlugAssessmentSolutions08;
import com.app.activities.DHIWashProgram05;
import com.app.activities.Login;
import com.app.activities.MainActivity;
import com.app.activities.NewFarm;
import com.app.activities.NewFarmStep2;
import com.app.activities.NewFarmStep3;
import com.app.activities.NewFarmStep4;
import com.app.activities.NewFarmStep5;
import com.app.activities.NewFarmStep6;
import com.app.activities.OpenInvestigation;
import com.app.activities.WaterDetails;
import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.DairyAppData;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the screens: wizard navigation, saving an investigation step, the loader,
 * alerts, dates, keyboard, network and log out. The loader belongs to the instance, so the
 * Utility that started it must stop it.
 */
public class Utility {

    /** Type written in the TYPE column of investigation rows. */
    private static final String INVESTIGATION_TYPE = "hygiene_investigation";
    /**
     * Slash-separated two-digit day and month with a four-digit year. Used by getCurrentDate and
     * timeStampToDate.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * Request code handed to requestPermissions in checkPermission.
     */
    private static final int STORAGE_PERMISSION_REQUEST = 123;

    /**
     * Key of each section of an investigation record, by step number (index = step). Step 1 is
     * saved by DHIDescription itself; 16 (check progress) has no section.
     */
    private static final String[] STEP_KEYS = {
            null,
            "investigationStep1", "investigationStep2", "investigationStep3", "investigationStep4",
            "investigationStep5", "investigationStep6", "investigationStep7", "investigationStep8",
            "investigationStep9", "investigationStep10", "bulkMilkTankCleaning", "completeInvestigation",
            "investigationRecommendation1", "investigationRecommendation2", "investigationRecommendation3",
            "investigationRecommendation4"
    };

    /**
     * Read only by isNetworkConnected. Every other instance method takes its own context argument.
     */
    private Context context;
    /**
     * The single loader this instance may show. startLoader replaces it and stopLoader clears it,
     * so one Utility never has two loaders on screen.
     */
    private Dialog loaderDialog;

    public Utility(Context context) {
        this.context = context;
    }

    /**
     * Opens step {@code screen} (1..16) of the investigation wizard. Callers check first that the
     * step is reachable.
     */
    public static void changeScreenListener(Activity activity, int screen) {
        Class<?> target;
        switch (screen) {
            case 1:
                target = DHIDescription.class;
                break;
            case 2:
                target = DHIAnyChange.class;
                break;
            case 3:
                target = WaterDetails.class;
                break;
            case 4:
                target = DHIEquipmentInspection.class;
                break;
            case 5:
                target = DHIWashProgram05.class;
                break;
            case 6:
                target = CleaningSolutions06.class;
                break;
            case 7:
                target = DHICipAssessmentSolutions07.class;
                break;
            case 8:
                target = DHISlugAssessmentSolutions08.class;
                break;
            case 9:
                target = DHIEstimatedCleaning9.class;
                break;
            case 10:
                target = DHIBulkWashProgram10.class;
                break;
            case 11:
                target = DHIBulkMilk11.class;
                break;
            case 12:
                target = DHIInvestigationCompleted.class;
                break;
            case 13:
                target = DHIRecommendation1.class;
                break;
            case 14:
                target = DHIRecommendation2.class;
                break;
            case 15:
                target = DHIRecommendation3.class;
                break;
            case 16:
                target = DHICheckProgress.class;
                break;
            default:
                // Any other number, such as 0, 17 or a negative value, returns before an Intent is
                // built, so nothing opens.
                return;
        }
        // Started without flags, so the calling activity stays on the back stack below the new
        // step.
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * Opens step {@code screen} (1..6) of the farm wizard.
     */
    public static void changeScreenListenerFarm(Activity activity, int screen) {
        Class<?> target;
        switch (screen) {
            case 1:
                target = NewFarm.class;
                break;
            case 2:
                target = NewFarmStep2.class;
                break;
            case 3:
                target = NewFarmStep3.class;
                break;
            case 4:
                target = NewFarmStep4.class;
                break;
            case 5:
                target = NewFarmStep5.class;
                break;
            case 6:
                target = NewFarmStep6.class;
                break;
            default:
                // Numbers outside 1..6 open nothing.
                return;
        }
        // No flags, so back returns to the caller.
        activity.startActivity(new Intent(activity, target));
    }

    /**
     * Shows a blocking dialog with the given image turning, until stopLoader. A loader already
     * shown by this instance is replaced.
     */
    public void startLoader(Context loaderContext, int drawableRes) {
        // Dismissed first, so a second start does not leave the earlier dialog on screen with no
        // reference to close it.
        stopLoader();
        // A finishing activity cannot show a window. The method returns here with loaderDialog
        // already null.
        if (loaderContext == null || (loaderContext instanceof Activity && ((Activity) loaderContext).isFinishing())) {
            return;
        }
        try {
            Dialog dialog = new Dialog(loaderContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ImageView image = new ImageView(loaderContext);
            image.setImageResource(drawableRes);
            dialog.setContentView(image);
            // Back presses and outside taps do not close it; only stopLoader does.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // One full turn about the image's own centre (0.5 of its width and height) every 1000
            // ms, at constant speed, repeating without end.
            RotateAnimation rotation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setDuration(1000);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(Animation.INFINITE);
            image.startAnimation(rotation);
            dialog.show();
            // Kept only after show succeeds, so a failed show leaves nothing for stopLoader to
            // dismiss.
            loaderDialog = dialog;
        } catch (Exception e) {
            // On failure no loader is shown and the caller carries on.
            Log.e("Utility", "Loader not shown: " + e.getMessage());
        }
    }

    /**
     * Hides the loader of this instance; does nothing when none is shown.
     */
    public void stopLoader() {
        if (loaderDialog == null) {
            return;
        }
        try {
            // Only a dialog still on screen is dismissed. A dismiss that throws, for example when
            // its window is gone, is logged.
            if (loaderDialog.isShowing()) {
                loaderDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("Utility", "Loader not dismissed: " + e.getMessage());
        }
        // Cleared even when dismiss failed, so the next startLoader starts fresh.
        loaderDialog = null;
    }

    /**
     * Writes step {@code step} (2..15) of the open investigation into its dairyData row (key
     * DairySingleton.timeStamp) and keeps the DairySingleton copy of that step in line. The
     * section comes from {@code stepJson}, the rest of the record from the stored row; the
     * record's Last_completed_index is the current completed-screen mark. Only static
     * DairySingleton members are used, so {@code dairySingleton} may be null.
     * <p>
     * {@code target} "OpenInvestigation.class" or "MainActivity.class" then opens that screen as
     * a new task; "" leaves navigation to the caller. When nothing could be written the user
     * stays on the screen.
     */
    public void saveData(Activity activity, DairySingleton dairySingleton, int step, DataBaseHelper dataBaseHelper,
                         String stepJson, String target) {
        // Stays false on any exception below. The user then stays on the screen and sees the
        // toast.
        boolean saved = false;
        try {
            // Only steps 1..16 have a key; for example, step 0 or 17 gives null. The record is
            // then still rewritten with the current completed mark, but no section changes and the
            // singleton is left alone.
            String stepKey = step > 0 && step < STEP_KEYS.length ? STEP_KEYS[step] : null;
            JSONObject stepObject = null;
            // Text that is not a JSON object is logged, not thrown. The section is then neither
            // stored nor copied to DairySingleton.
            try {
                stepObject = new JSONObject(stepJson);
            } catch (Exception e) {
                Log.e("Utility", "Step " + step + " is not a JSON object: " + stepJson);
            }
            if (stepKey != null && stepObject != null) {
                // The in-memory copy changes before the database write, so it is updated even if
                // that write later fails.
                setSingletonStep(step, stepJson);
            }

            String userId = SharedPrefrence.getInstance(activity).getString("user_id");
            String farmId = "";
            // The return value is unused; selectedFarm is read as a static field below.
            AppInstance.getAppInstance();
            // With no selected farm, farmId stays empty. That empty value is then used both for
            // the lookup and for any new row.
            if (AppInstance.selectedFarm != null && AppInstance.selectedFarm.farm_id != null) {
                farmId = AppInstance.selectedFarm.farm_id;
            }
            // A null id is treated like an empty one, which skips the lookup below.
            String timeStamp = DairySingleton.timeStamp == null ? "" : DairySingleton.timeStamp;

            DairyAppData row = null;
            // Looked up by farm, id and user together. An empty id skips this step, and the method
            // ends in the new-row branch.
            if (!timeStamp.isEmpty()) {
                ArrayList<DairyAppData> rows = dataBaseHelper.getInvestigation(farmId, timeStamp, userId);
                if (rows != null && !rows.isEmpty()) {
                    // Only the first matching row is used.
                    row = rows.get(0);
                }
            }

            JSONObject record = null;
            // Stored data that does not parse is treated as missing. The record is rebuilt from
            // DairySingleton, but the found row is still the one updated.
            if (row != null && row.getData() != null) {
                try {
                    record = new JSONObject(row.getData());
                } catch (JSONException e) {
                    record = null;
                }
            }
            if (record == null) {
                // Covers both no stored row and unreadable stored data. Each section comes from
                // the DairySingleton copies.
                record = recordFromSingleton(userId, farmId, timeStamp);
            }
            if (stepKey != null && stepObject != null) {
                // Replaces the whole section under its key. All other sections keep their stored
                // values.
                record.put(stepKey, stepObject);
            }
            // The mark is read, not raised by this save. For example, a mark of 5 while saving
            // step 7 stores "5" in the record and 5 in the row.
            int completed = new AppSharedPref(activity).getCompletedScreen();
            record.put("Last_completed_index", String.valueOf(completed));

            if (row != null) {
                String data = record.toString();
                // Every column of the found row is copied except data and the completed index.
                // Status, type, date and sync stay as stored.
                DairyAppData updated = new DairyAppData(row.getTimeStamp(), row.getFarmId(), row.getUserId(), row.getStatus(),
                        data, row.getType(), completed, row.getDate(), row.getSync());
                // Passed the found row's own id and sync value, not the ones from DairySingleton.
                saved = dataBaseHelper.updateInvestigation(updated, row.getTimeStamp(), row.getSync());
            } else if (!timeStamp.isEmpty()) {
                // A row with this id kept under another user id is matched on the id alone.
                saved = dataBaseHelper.updateData(record.toString(), timeStamp);
            } else {
                // Nothing stored yet for this investigation: it becomes a new row, as
                // DHIDescription does for a NEW record.
                timeStamp = String.valueOf(System.currentTimeMillis());
                // The current time in milliseconds becomes the id. timeStampToDate reads ids in
                // this same format back as a date.
                record.put("local_db_id", timeStamp);
                record.put("Status", 1);
                // The new row gets status 1, the investigation type, today's date and sync "0",
                // matching the Status written into the record.
                DairyAppData created = new DairyAppData(timeStamp, farmId, userId, 1, record.toString(),
                        INVESTIGATION_TYPE, completed, getCurrentDate(), "0");
                saved = dataBaseHelper.insertDairyData(created);
                // The singleton now points at the new row, so the next save finds it and updates
                // it instead of inserting again.
                DairySingleton.timeStamp = timeStamp;
                DairySingleton.status = 1;
                DairySingleton.dairyDataType = "OLD";
                // A sync value already set is kept. Only a missing one becomes "0".
                if (DairySingleton.sync == null || DairySingleton.sync.isEmpty()) {
                    DairySingleton.sync = "0";
                }
            }
            // Set whether or not the write succeeded.
            DairySingleton.dairyData = record.toString();
        } catch (Exception e) {
            // Any failure, such as a JSON put or database error, leaves saved false.
            e.printStackTrace();
        }

        if (!saved) {
            Toast.makeText(activity, "The investigation could not be saved.", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = null;
        // Compared as exact text. Any other value, null included, opens nothing and leaves
        // navigation to the caller.
        if ("OpenInvestigation.class".equals(target)) {
            intent = new Intent(activity, OpenInvestigation.class);
            intent.putExtra("ActionType", "");
        } else if ("MainActivity.class".equals(target)) {
            intent = new Intent(activity, MainActivity.class);
        }
        if (intent != null) {
            // The task is cleared, so back does not return into the wizard after the save.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Step n writes the field whose key is STEP_KEYS[n]; for example, 11 writes
     * bulkMilkTankCleaning. Numbers outside 1..16 change nothing.
     */
    private static void setSingletonStep(int step, String json) {
        switch (step) {
            case 1:
                DairySingleton.investigationStepOne = json;
                break;
            case 2:
                DairySingleton.investigationStepTwo = json;
                break;
            case 3:
                DairySingleton.investigationStepThree = json;
                break;
            case 4:
                DairySingleton.investigationStepFour = json;
                break;
            case 5:
                DairySingleton.investigationStepFive = json;
                break;
            case 6:
                DairySingleton.investigationStepSix = json;
                break;
            case 7:
                DairySingleton.investigationStepSeven = json;
                break;
            case 8:
                DairySingleton.investigationStepEight = json;
                break;
            case 9:
                DairySingleton.investigationStepNine = json;
                break;
            case 10:
                DairySingleton.investigationStepTen = json;
                break;
            case 11:
                DairySingleton.bulkMilkTankCleaning = json;
                break;
            case 12:
                DairySingleton.completeInvestigation = json;
                break;
            case 13:
                DairySingleton.investigationRecommendation1 = json;
                break;
            case 14:
                DairySingleton.investigationRecommendation2 = json;
                break;
            case 15:
                DairySingleton.investigationRecommendation3 = json;
                break;
            case 16:
                DairySingleton.investigationRecommendation4 = json;
                break;
            default:
                break;
        }
    }

    /**
     * The whole record in the shape DHIDescription writes, from the DairySingleton sections.
     */
    private JSONObject recordFromSingleton(String userId, String farmId, String timeStamp) throws JSONException {
        // Same index order as STEP_KEYS with slot 0 unused, so sections[i] is stored under
        // STEP_KEYS[i].
        String[] sections = {
                null,
                DairySingleton.investigationStepOne, DairySingleton.investigationStepTwo, DairySingleton.investigationStepThree,
                DairySingleton.investigationStepFour, DairySingleton.investigationStepFive, DairySingleton.investigationStepSix,
                DairySingleton.investigationStepSeven, DairySingleton.investigationStepEight, DairySingleton.investigationStepNine,
                DairySingleton.investigationStepTen, DairySingleton.bulkMilkTankCleaning, DairySingleton.completeInvestigation,
                DairySingleton.investigationRecommendation1, DairySingleton.investigationRecommendation2,
                DairySingleton.investigationRecommendation3, DairySingleton.investigationRecommendation4
        };
        JSONObject record = new JSONObject();
        record.put("user_id", userId);
        record.put("local_db_id", timeStamp);
        record.put("farm_id", farmId);
        for (int i = 1; i < STEP_KEYS.length; i++) {
            JSONObject section;
            try {
                // Empty, null or invalid section text all throw and become an empty object. Every
                // key is therefore present in the rebuilt record.
                section = new JSONObject(sections[i]);
            } catch (Exception e) {
                section = new JSONObject();
            }
            record.put(STEP_KEYS[i], section);
        }
        record.put("Owner", DairySingleton.owner == null ? "" : DairySingleton.owner);
        // This is 0 when DairySingleton.status was never set.
        record.put("Status", DairySingleton.status);
        return record;
    }

    /**
     * Today as dd/MM/yyyy.
     */
    public static String getCurrentDate() {
        // A new formatter is made on each call, because SimpleDateFormat is not safe to share
        // between threads. Locale.US keeps Western digits.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Alert with a message resource. {@code cancelRes} 0 shows no cancel button.
     */
    public static void showAlertDialog(Context context, int titleRes, int messageRes, int okRes, int cancelRes,
                                       DialogActionCallback callback) {
        // getString throws for an unknown resource id before any dialog is built.
        showAlertDialog1(context, titleRes, context.getString(messageRes), okRes, cancelRes, callback);
    }

    /**
     * Alert with a message text. The ok button calls doOnPositive, the cancel button (only shown
     * when {@code cancelRes} is not 0) doOnNegative. The alert closes only through its buttons.
     */
    public static void showAlertDialog1(Context context, int titleRes, String message, int okRes, int cancelRes,
                                        final DialogActionCallback callback) {
        // A finishing activity cannot host the alert. Neither callback runs then.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        builder.setMessage(message);
        // Back presses and outside taps do nothing, so one of the callbacks runs whenever a button
        // is pressed.
        builder.setCancelable(false);
        // okRes 0 falls back to the platform's own OK text.
        builder.setPositiveButton(okRes != 0 ? okRes : android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before the callback runs. A callback that shows another
                // alert therefore does not stack it over this one.
                dialog.dismiss();
                if (callback != null) {
                    callback.doOnPositive();
                }
            }
        });
        if (cancelRes != 0) {
            builder.setNegativeButton(cancelRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.doOnNegative();
                    }
                }
            });
        }
        try {
            // show can throw when the window is gone. The failure is logged and no callback is
            // ever called.
            builder.show();
        } catch (Exception e) {
            Log.e("Utility", "Alert not shown: " + e.getMessage());
        }
    }

    /**
     * Hides the soft keyboard of the activity behind {@code keyboardContext}.
     */
    public void hideVirtualKeyboard(Context keyboardContext) {
        Activity activity = findActivity(keyboardContext);
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view's token is used. It belongs to the same window,
            // so the keyboard is still hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static Activity findActivity(Context from) {
        Context current = from;
        // Unwraps ContextWrapper layers, such as a themed wrapper around an activity, until an
        // Activity appears. An application context ends the loop with null.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /**
     * Toolbar text for the selected farm.
     */
    public static String getCurrentFarm(String farmName) {
        // null becomes "" so the toolbar never shows "null".
        return farmName == null ? "" : farmName;
    }

    /**
     * Gives a ListView inside a ScrollView the height of all its rows, so it shows them all
     * without scrolling itself.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Once laid out, rows are measured no wider than the list, so wrapped text gets its real
        // height. Before the first layout the width is 0, and rows are measured with no width
        // limit.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh view is built for each row with no recycling, only for measuring. Long
            // adapters make this call costly.
            View item = adapter.getView(i, null, listView);
            // Rows without layout params get match-parent width and wrap-content height before
            // measuring.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            // Without layout params the measured total is dropped and nothing changes.
            return;
        }
        // n rows have n - 1 dividers. For example, 4 rows of 100 px, a 2 px divider and 8 px
        // padding top and bottom give 400 + 6 + 16 = 422.
        int dividers = adapter.getCount() > 0 ? listView.getDividerHeight() * (adapter.getCount() - 1) : 0;
        params.height = totalHeight + dividers + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Ends the session: forgets the token and user id (the remembered email and password stay)
     * and opens Login as a new task.
     */
    public void logOut(Activity activity) {
        SharedPrefrence pref = SharedPrefrence.getInstance(activity);
        // The values are overwritten with empty ones, not removed.
        pref.saveString("webservice_token", "");
        pref.saveString("user_id", "");
        pref.saveBoolean("is_logged_in", false);
        Intent intent = new Intent(activity, Login.class);
        // The task is cleared and this activity finished, so back cannot return to a logged-in
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Shows {@code label} followed by a red "*" (required field).
     */
    public void setRedMarkedField(TextView textView, String label) {
        SpannableStringBuilder text = new SpannableStringBuilder(label);
        // start is the index of the space, and the span begins one character later so only "*" is
        // red. For example, "Name" becomes "Name *" with the span over 5..6.
        int start = text.length();
        text.append(" *");
        text.setSpan(new ForegroundColorSpan(Color.RED), start + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    /**
     * True for a well formed email address.
     */
    public boolean checkEmail(String email) {
        // null returns false instead of throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A local_db_id (milliseconds since 1970, as text) as dd/MM/yyyy; other text is returned as
     * it is.
     */
    public static String timeStampToDate(String timeStamp) {
        if (timeStamp == null) {
            return "";
        }
        try {
            // The text is trimmed first, so surrounding spaces still parse. The date is taken in
            // the device's time zone, and non-numeric text such as "abc" comes back unchanged.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(Long.parseLong(timeStamp.trim())));
        } catch (NumberFormatException e) {
            return timeStamp;
        }
    }

    /**
     * {@code date} read with {@code inputFormat} and written with {@code outputFormat}; text
     * that does not read is returned as it is.
     */
    public static String getMyDateFormat(String date, String inputFormat, String outputFormat) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat(inputFormat, Locale.US).parse(date);
            // IllegalArgumentException covers an invalid pattern in either format, and it also
            // returns the input unchanged.
            return new SimpleDateFormat(outputFormat, Locale.US).format(parsed);
        } catch (ParseException e) {
            return date;
        } catch (IllegalArgumentException e) {
            return date;
        }
    }

    /**
     * True when a network connection is up.
     */
    public boolean isNetworkConnected() {
        // Uses the context given to the constructor.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network.
        return info != null && info.isConnected();
    }

    /**
     * True when the app may use shared storage (the database folder, photos). Where the storage
     * permission is still asked at run time (Android 6 to 10) and not yet granted, it is asked
     * for and false is returned. From Android 11 the permission grants nothing, so true.
     */
    public static boolean checkPermission(Context permissionContext) {
        // Below Android 6 the permission is granted at install. From Android 11 on, this returns
        // true without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(permissionContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asking needs an Activity. From any other context nothing is asked, but false is still
        // returned.
        Activity activity = findActivity(permissionContext);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST);
        }
        return false;
    }

    /**
     * Toast; {@code duration} Toast.LENGTH_SHORT shows it briefly, any other value long.
     */
    public void showToast(Context toastContext, String message, int duration) {
        // Any other duration, including a raw millisecond count, is shown as LENGTH_LONG.
        Toast.makeText(toastContext, message, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
