/*
 * Lets a user record dated hygiene test results for the selected farm on two line charts, each
 * with its own threshold line, then store and upload them. On each resume GetInvestigationList
 * posts the user and farm to the server, stores any returned record through DataBaseHelper and
 * redraws both charts from that stored copy. The update buttons merge a value into listGraphFirst
 * or listGraphSecond by date, sort by date and redraw. The sync and save views both call
 * saveAndExit, which writes both lists and thresholds as one JSON record, then hitSyncApi, which
 * reads that record back and posts it with SyncDataToServer.
 */
package com.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.database.DataBaseHelper;
import com.app.dataobject.AppInstance;
import com.app.dataobject.OutputLogin;
import com.app.dataobject.UserShare;
import com.app.fragments.HelpDialog;
import com.app.fragments.ShareDialogActions;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.model.CipModelResponse;
import com.app.model.CipTypesModelInput;
import com.app.model.HygeineTrackerData;
import com.app.utils.Constants;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zentelin.dairyapp.R;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the date-set callback for the first chart's date field; the second chart's date field
 * uses its own anonymous callback in bindControls.
 */
public class HygieneTrackerActivity extends AppActivity implements DatePickerDialog.OnDateSetListener {
    private ImageView imageViewHelp;
    private static final String TAG = "Response";
    private TextView textViewPrimaryContact, textViewSaveandExit,
            textViewFarm, textViewSync, textViewMobile, textViewFactory,
            txtviewDate;
    /**
     * Input fields for the first chart (edtThreshold, edtLatestResults) and the second chart (the
     * Th-suffixed ones); their text is read by the update handlers and by saveAndExit.
     */
    EditText edtThreshold, edtLatestResults, edtThresholdTh, edtLatestResultsTh;
    private TextView edtDateTh;
    /**
     * Static, so it is shared by every instance of this class; hitSyncApi starts its loader and
     * SyncDataToServer stops it.
     */
    public static Utility utilObj;
    /**
     * Hold today's year, zero-based month and day, captured just before a date picker opens so the
     * picker starts on today.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    TextView txtviewShare;
    /**
     * Users to share with; replaced through setShareData and written by saveAndExit as
     * sharePdfInviteUsers.
     */
    ArrayList<UserShare> arrayListShareList = new ArrayList<>();
    private DataBaseHelper dataBaseHelper;
    /**
     * Writable database opened in initData and kept open until hitSyncApi closes it and opens a
     * new one.
     */
    private SQLiteDatabase sb;
    LinearLayout main_lay;
    private ImageView imgDashboard;
    /**
     * Static, so the GetInvestigationList task and the selection listeners reach the current
     * charts; mChart draws listGraphFirst and mChart2 draws listGraphSecond.
     */
    public static LineChart mChart, mChart2;
    /**
     * Points of the two charts, kept sorted by their dd/MM/yyyy date after each change. A point's
     * list index is also its x value on the chart, which the selection listeners and the axis
     * labels rely on. GetInvestigationList replaces these lists with the ones read from the
     * database.
     */
    public static List<HygeineTrackerData.Graph> listGraphFirst, listGraphSecond;
    /**
     * Holds the record built by the latest saveAndExit call, which clears and refills it before
     * logging it.
     */
    public static List<HygeineTrackerData> listHygeineTracker;
    Gson gson;
    /**
     * Rows of the record saveAndExit builds: index 0 carries the first chart and index 1 the
     * second, the order GetInvestigationList reads them back in. Cleared at the start of each save
     * so the record has exactly these two rows.
     */
    public static List<HygeineTrackerData.Row> listRow;
    private Utility utility;
    DairySingleton dairySingleton;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hygiene_tracker);

        utilObj = new Utility(this);
        gson = new Gson();
        dataBaseHelper = new DataBaseHelper(this);


        txtviewShare = findViewById(R.id.txtviewCipShare);

        main_lay = findViewById(R.id.main_lay);
        // Walks the whole layout once so that touching anywhere outside a text field hides the
        // keyboard.
        setupUI(main_lay);


        txtviewDate = findViewById(R.id.txtviewDate);
        textViewSync = findViewById(R.id.textViewSync);
        edtLatestResults = findViewById(R.id.edtLatestResults);

        edtDateTh = findViewById(R.id.edtDateTh);
        edtLatestResultsTh = findViewById(R.id.edtLatestResultsTh);
        edtThresholdTh = findViewById(R.id.edtThresholdTh);

        edtThreshold = findViewById(R.id.edtThreshold);
        // Found here because initData, called below, writes the contact name into it.
        textViewPrimaryContact = findViewById(R.id.textViewPrimaryContact);

        // Get the Toolbar
        toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        // The shared static lists are replaced with empty ones on each creation, so points from an
        // earlier instance do not carry over before the server data arrives.
        listGraphFirst = new ArrayList<>();
        listGraphSecond = new ArrayList<>();
        listHygeineTracker = new ArrayList<>();
        listRow = new ArrayList<>();
        // Sets the Toolbar
        setSupportActionBar(toolbar);
        // Only the up arrow and home icon show in the action bar; the title text is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // initData must run before bindControls: bindControls attaches listeners to views such as
        // help, save and dashboard that only initData looks up.
        initData();
        bindControls();
    }

    @Override
    public void initData() {
        super.initData();
        imageViewHelp = findViewById(R.id.help);
        utility = new Utility(this);
        imgDashboard = findViewById(R.id.imageViewDashboard);
        textViewSaveandExit = findViewById(R.id.textViewSave);
        textViewMobile = findViewById(R.id.textViewMobile);
        textViewFarm = findViewById(R.id.textViewFarm);
        textViewFactory = findViewById(R.id.textViewFactory);

        // Header fields come from the farm held in AppInstance; the contact is shown as first and
        // last name joined by a space.
        textViewPrimaryContact.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.first_name +
                " " + AppInstance.getAppInstance().selectedFarm.primary_contact.last_name);
        textViewMobile.setText(AppInstance.getAppInstance().selectedFarm.primary_contact.mobile);
        textViewFarm.setText(AppInstance.getAppInstance().selectedFarm.farm_name);
        // The factory text "select" stands for no choice and is shown as an empty field.
        if (AppInstance.getAppInstance().selectedFarm.dairy_factory.equalsIgnoreCase("select")) {
            textViewFactory.setText("");
        } else {
            textViewFactory.setText(AppInstance.getAppInstance().selectedFarm.dairy_factory);
        }

        mChart = (LineChart) findViewById(R.id.chart1);
        mChart2 = (LineChart) findViewById(R.id.chart2);


        // Both charts hide the legend, the description, the vertical grid lines and the right
        // axis, so only the left axis carries values.
        mChart.getLegend().setEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.getXAxis().setDrawGridLines(false);
        mChart.setHorizontalScrollBarEnabled(true);

        mChart2.getLegend().setEnabled(false);
        mChart2.getDescription().setEnabled(false);
        mChart2.getXAxis().setDrawGridLines(false);
        mChart2.setHorizontalScrollBarEnabled(true);

        mChart.getAxisRight().setEnabled(false);
        mChart2.getAxisRight().setEnabled(false);
        // Tapping a point copies its value and date into the first chart's input fields. Because
        // an update with an existing date overwrites that point, this lets a user pick a point and
        // correct it. The entry's x is the point's list index, so rounding it recovers the index;
        // the size check skips the lookup when the list is empty.
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (listGraphFirst.size() > 0) {
                    edtLatestResults.setText(String.valueOf(listGraphFirst.get(Math.round(e.getX())).value));
                    txtviewDate.setText(listGraphFirst.get(Math.round(e.getX())).date);

                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Same as above for the second chart, filling edtLatestResultsTh and edtDateTh.
        mChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (listGraphSecond.size() > 0) {
                    edtLatestResultsTh.setText(String.valueOf(listGraphSecond.get(Math.round(e.getX())).value));
                    edtDateTh.setText(listGraphSecond.get(Math.round(e.getX())).date);


                }
            }


            @Override
            public void onNothingSelected() {

            }
        });
        String user_id = SharedPrefrence.getInstance(this).getString("user_id");
        dataBaseHelper = new DataBaseHelper(this);
        sb = dataBaseHelper.getWritableDatabase();

        // The stored record for this farm and user is decoded here only to be logged; the charts
        // are filled later, when GetInvestigationList finishes after onResume.
        CipModelResponse cipModelResponse = dataBaseHelper.gethygeienTrackerAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, user_id);
        if (cipModelResponse != null) {
            if (cipModelResponse.getData() != null) {
                HygeineTrackerData cipObj = gson.fromJson(cipModelResponse.getData(), HygeineTrackerData.class);
                Log.e("get db data", gson.toJson(cipObj));
            }
        }

    }

    /**
     * Hides the keyboard through the window token of the focused view; with nothing focused there
     * is no token to use, so nothing is done.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Gives the passed view and each descendant that is not an EditText a touch listener that
     * hides the keyboard, descending into each ViewGroup's children. The listener returns false,
     * so the touch still reaches the view's own handling and clicks keep working.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(HygieneTrackerActivity.this);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                // Children are handled depth first, so text fields are skipped at any nesting
                // depth while their containers still get the listener.
                setupUI(innerView);
            }
        }
    }

    @Override
    public void bindControls() {
        super.bindControls();

        // saveAndExit runs first so the record hitSyncApi reads back from the database includes
        // the points and thresholds now on screen.
        textViewSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndExit();
                hitSyncApi();
            }
        });
        // Opens a spinner date picker seeded with today's date and writes the chosen date into
        // edtDateTh as dd/MM/yyyy, the format the update handler compares and the date sorting
        // parses.
        edtDateTh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog


                new SpinnerDatePickerDialogBuilder()
                        .context(HygieneTrackerActivity.this)
                        .callback(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // This Date constructor counts years from 1900 and takes a
                                // zero-based month, which the picker's monthOfYear already is, so
                                // only the year needs adjusting.
                                Date date = new Date((year - 1900), monthOfYear, dayOfMonth);
                                SimpleDateFormat calDate = new SimpleDateFormat("dd/MM/yyyy");
                                String date1 = calDate.format(date);
                                edtDateTh.setText(date1);

                            }
                        })
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .defaultDate(mYear, mMonth, mDay)
                        .build()
                        .show();
            }
        });
        // Same picker for the first chart's date; the activity's own onDateSet receives the
        // result.
        txtviewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // Launch Date Picker Dialog


                new SpinnerDatePickerDialogBuilder()
                        .context(HygieneTrackerActivity.this)
                        .callback(HygieneTrackerActivity.this)
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .defaultDate(mYear, mMonth, mDay)
                        .build()
                        .show();
            }
        });
        txtviewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialogActions newFragment = new ShareDialogActions();
                Bundle bundle = new Bundle();
                // The dialog receives recommendation type 6 in its arguments; saveAndExit later
                // stores whichever list setShareData last received.
                bundle.putInt("RecommendationType", 6);
                newFragment.setArguments(bundle);
                newFragment.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        imageViewHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpDialog newFragment = new HelpDialog();
                Bundle bundle = new Bundle();
                // The help dialog learns which help text to show through the HYGIENE_TRACKER id.
                bundle.putString("HelpId", Constants.HelpId.HYGIENE_TRACKER);
                newFragment.setArguments(bundle);
                newFragment.show(getSupportFragmentManager(), "recommendation2");
            }
        });
        // Saving and exiting reuses the sync click, so it stores the record locally and then tries
        // to upload it.
        textViewSaveandExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                textViewSync.performClick();

            }
        });

        imgDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NEW_TASK together with CLEAR_TASK discards the whole current task, so pressing
                // back on the main screen does not return here.
                Intent intent = new Intent(HygieneTrackerActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // Adds or replaces a point on the first chart and redraws it completely from
        // listGraphFirst. An empty value or an empty date only shows a toast and leaves the list
        // unchanged.
        findViewById(R.id.txtviewUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtLatestResults.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(HygieneTrackerActivity.this, "Please enter some value in latest results", Toast.LENGTH_SHORT).show();

                } else if (txtviewDate.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(HygieneTrackerActivity.this, "Please select date", Toast.LENGTH_SHORT).show();

                } else {
                    HygeineTrackerData.Graph graph = new HygeineTrackerData.Graph();
                    if (edtLatestResults.getText().toString().equalsIgnoreCase("")) {
                        graph.value = 0.0;
                    } else {
                        graph.value = Double.valueOf(edtLatestResults.getText().toString());

                    }
                    graph.date = txtviewDate.getText().toString();
                    // auditIn stays empty unless a point with the same date text exists; then that
                    // point's value is overwritten and no point is added, so each date appears at
                    // most once. For example, saving 7 on a date that already holds 4 leaves one
                    // point with 7.
                    String auditIn="";
                    if(listGraphFirst.size()>0){
                        for (int i = 0; i < listGraphFirst.size(); i++) {

                            if (listGraphFirst.get(i).date.equalsIgnoreCase(txtviewDate.getText().toString())) {
                                Log.e("index", "" + i);
                                auditIn="no";
                                listGraphFirst.get(i).value=Double.valueOf(edtLatestResults.getText().toString());
                                break;
                            }


                        }
                    }
                    if (auditIn.equalsIgnoreCase("")) {

                        listGraphFirst.add(graph);
                    }
                    Log.e("before", gson.toJson(listGraphFirst));
                    Log.e("sssss", ""+listGraphFirst.size());


                    // Points are sorted by parsed date rather than by text, since text order of
                    // dd/MM/yyyy puts day 02 of a later month before day 15 of an earlier one. A
                    // single point needs no sorting. A date that does not parse aborts the sort
                    // with IllegalArgumentException.
                    if(listGraphFirst.size()>1){
                        Log.e("22","22");

                        Collections.sort(listGraphFirst, new Comparator<HygeineTrackerData.Graph>() {
                            DateFormat f = new SimpleDateFormat("dd/MM/yyyy");

                            @Override
                            public int compare(HygeineTrackerData.Graph o1, HygeineTrackerData.Graph o2) {
                                try {
                                    return f.parse(o1.date).compareTo(f.parse(o2.date));
                                } catch (ParseException e) {
                                    throw new IllegalArgumentException(e);
                                }
                            }
                        });
                    }

                    Log.e("11","11");


                    HashMap<Integer, String> xAxisLabel = new HashMap<>();
                    List<Entry> entries = new ArrayList<>();
                    // Each point becomes an entry whose x is its index after sorting, so x 0 is
                    // the earliest date; the value passes through its string form to become a
                    // float.
                    for (int i = 0; i < listGraphFirst.size(); i++) {
                        Log.e("33","33,"+listGraphFirst.get(i).date+","+listGraphFirst.get(i).value.toString());

                        xAxisLabel.put(i, listGraphFirst.get(i).date);
                        entries.add(new Entry(i, Float.valueOf(listGraphFirst.get(i).value.toString())));
                        Log.e("44","44");
                    }
                    // Value text size 0 hides the numbers beside each point, so only the line and
                    // its circles show.
                    LineDataSet dataSet = new LineDataSet(entries, "Data");
                    dataSet.setColor(Color.parseColor("#003264"));
                    dataSet.setCircleColor(Color.RED);
                    dataSet.setValueTextColor(Color.parseColor("#99ffffff"));
                    dataSet.setValueTextSize(0f);
                    dataSet.setCircleHoleRadius(3f);
                    dataSet.setCircleRadius(5f);
                    LineData lineData = new LineData(dataSet);

                    XAxis xAxis = mChart.getXAxis();
                    // Date labels are turned 270 degrees so the long dd/MM/yyyy strings fit under
                    // closely spaced points.
                    xAxis.setLabelRotationAngle(270);
                    xAxis.setTextColor(getResources().getColor(R.color.black));
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    YAxis yAxis = mChart.getAxisLeft();
                    // The left axis is forced to exactly two more labels than there are points;
                    // with 3 points it shows 5 evenly spaced labels.
                    yAxis.setLabelCount(listGraphFirst.size() + 2, true);
                    // The axis starts at the smallest value, lowered by 3 when that value is 5 or
                    // more so the lowest point sits above the bottom edge. For example, a minimum
                    // of 4.2 starts the axis at 4.2, while a minimum of 12 starts it at 9.
                    Double min = listGraphFirst.get(0).value;
                    for (int i = 0; i < listGraphFirst.size(); i++) {
                        if (min > listGraphFirst.get(i).value) {
                            min = listGraphFirst.get(i).value;
                        }
                    }
                    // The minimum passes through its string form to become the Float the axis
                    // takes.
                    Float newMin_axis = Float.valueOf(String.valueOf(min));
                    if (newMin_axis < 5.0f) {
                        yAxis.setAxisMinimum(newMin_axis);
                    } else {
                        yAxis.setAxisMinimum(newMin_axis - 3.0f);
                    }

                    // xAxisLabel1 snapshots the sorted dates for the formatter below, so labels
                    // stay tied to this redraw even if the shared list changes later.
                    final ArrayList<String> xAxisLabel1 = new ArrayList<>();
                    for (int i = 0; i < listGraphFirst.size(); i++) {
                        xAxisLabel1.add(listGraphFirst.get(i).date);
                    }
                    Log.e("9","44");

                    // Granularity 1 keeps axis labels on whole indexes, so fractional positions do
                    // not repeat a date label.
                    if(listGraphFirst.size()>1) {
                        xAxis.setGranularity(1);
                    }
                    Log.e("10","44");


                    // The threshold is drawn as a horizontal line: one entry per data point, all
                    // at the threshold value, spanning the same x range. An empty threshold is
                    // drawn at 0, as saveAndExit stores it.
                    ArrayList<Entry> values = new ArrayList<>();
                    for (int i = 0; i < listGraphFirst.size(); i++) {
                        // The threshold field is read once per point and every entry gets the same
                        // y, so with 4 points and a threshold of 3.5 the line runs from (0, 3.5)
                        // to (3, 3.5).
                        values.add(new Entry(i, edtThreshold.getText().toString().equals("") ? 0f : Float.valueOf(edtThreshold.getText().toString())));
                    }
                    edtThreshold.setText(String.valueOf(edtThreshold.getText().toString()));
                    LineDataSet set1;
                    // The threshold set is red, 2 wide, with solid circles of radius 1, so it
                    // reads as a plain line beside the larger data circles.
                    set1 = new LineDataSet(values, "DataSet 3");
                    set1.setColor(Color.RED);
                    set1.setLineWidth(2f);
                    set1.setCircleRadius(1f);
                    set1.setCircleColor(Color.RED);
                    set1.setFillAlpha(65);
                    set1.setFillColor(ColorTemplate.colorWithAlpha(Color.YELLOW, 200));
                    set1.setDrawCircleHole(false);
                    set1.setHighLightColor(Color.rgb(244, 117, 117));
                    LineData data = new LineData(dataSet, set1);
                    data.setValueTextColor(Color.WHITE);
                    data.setValueTextSize(0f);

                    // Maps an axis position to a date by truncating it to an index: 2.0 shows the
                    // third sorted date. Positions outside the snapshot fall back to the current
                    // listGraphFirst.
                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                        private String getLabel(float value) {
                            int i = (int) value;
                            String retval = "";

                            try {
                                retval = xAxisLabel1.get(i);
                            } catch (IndexOutOfBoundsException e) {
                                retval = listGraphFirst.get(i).date;
                            }
                            return retval;
                        }

                        @Override
                        public String getFormattedValue(float v, AxisBase axisBase) {
                            return getLabel(v);
                        }
                    });
                    if(listGraphFirst.size()>1) {
                        xAxis.setGranularity(1);
                    }
                    // setData replaces the chart's previous data entirely, so the chart shows the
                    // whole current list with both lines.
                    mChart.setData(data);
                    // At most 5 x units are visible at once, so longer series scroll horizontally.
                    mChart.setVisibleXRangeMaximum(5);

                    // Places the viewport's left side at x = size − 7 and centres it on y 50 of
                    // the left axis; with 10 points the view starts at x 3.
                    mChart.moveViewTo(listGraphFirst.size() - 7, 50f, YAxis.AxisDependency.LEFT);
                    mChart.invalidate(); // refresh
                    // The inputs are cleared after the redraw so the next entry starts blank; the
                    // points themselves stay in listGraphFirst until saveAndExit stores them.
                    edtLatestResults.setText("");
                    txtviewDate.setText("");

                }
            }
        });

        // Mirror of the handler above for the second chart: it merges a point into listGraphSecond
        // by the date in edtDateTh, sorts, rescales mChart2 and draws the threshold from
        // edtThresholdTh, with the same rules and numbers.
        findViewById(R.id.txtviewUpdateTh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtLatestResultsTh.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(HygieneTrackerActivity.this, "Please enter some value in latest results", Toast.LENGTH_SHORT).show();

                } else if (edtDateTh.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(HygieneTrackerActivity.this, "Please select date", Toast.LENGTH_SHORT).show();

                } else {
                    HygeineTrackerData.Graph graph = new HygeineTrackerData.Graph();
                    if (edtLatestResultsTh.getText().toString().equalsIgnoreCase("")) {
                        graph.value = 0.0;
                    } else {
                        graph.value = Double.valueOf(edtLatestResultsTh.getText().toString());

                    }
                    graph.date = edtDateTh.getText().toString();
                    // Same date match as above: an existing date keeps one point and takes the new
                    // value.
                    String auditIn="";
                    if(listGraphSecond.size()>0){
                        for (int i = 0; i < listGraphSecond.size(); i++) {

                            if (listGraphSecond.get(i).date.equalsIgnoreCase(edtDateTh.getText().toString())) {
                                Log.e("index", "" + i);
                                auditIn="no";
                                listGraphSecond.get(i).value=Double.valueOf(edtLatestResultsTh.getText().toString());
                                break;
                            }


                        }
                    }
                    if (auditIn.equalsIgnoreCase("")) {

                        listGraphSecond.add(graph);
                    }
                    Log.e("before", gson.toJson(listGraphSecond));
                    Log.e("sssss", ""+listGraphSecond.size());


                    if(listGraphSecond.size()>1){
                        Log.e("22","22");

                        Collections.sort(listGraphSecond, new Comparator<HygeineTrackerData.Graph>() {
                            DateFormat f = new SimpleDateFormat("dd/MM/yyyy");

                            @Override
                            public int compare(HygeineTrackerData.Graph o1, HygeineTrackerData.Graph o2) {
                                try {
                                    return f.parse(o1.date).compareTo(f.parse(o2.date));
                                } catch (ParseException e) {
                                    throw new IllegalArgumentException(e);
                                }
                            }
                        });
                    }

                    Log.e("11","11");


                    HashMap<Integer, String> xAxisLabel = new HashMap<>();
                    List<Entry> entries = new ArrayList<>();
                    for (int i = 0; i < listGraphSecond.size(); i++) {
                        Log.e("33","33,"+listGraphSecond.get(i).date+","+listGraphSecond.get(i).value.toString());

                        xAxisLabel.put(i, listGraphSecond.get(i).date);
                        entries.add(new Entry(i, Float.valueOf(listGraphSecond.get(i).value.toString())));
                        Log.e("44","44");
                    }
                    LineDataSet dataSet = new LineDataSet(entries, "Data");
                    dataSet.setColor(Color.parseColor("#003264"));
                    dataSet.setCircleColor(Color.RED);
                    dataSet.setValueTextColor(Color.parseColor("#99ffffff"));
                    dataSet.setValueTextSize(0f);
                    dataSet.setCircleHoleRadius(3f);
                    dataSet.setCircleRadius(5f);
                    LineData lineData = new LineData(dataSet);

                    // The second chart's axes are styled as the first's: rotated date labels at
                    // the bottom in black.
                    XAxis xAxis = mChart2.getXAxis();
                    xAxis.setLabelRotationAngle(270);
                    xAxis.setTextColor(getResources().getColor(R.color.black));
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    YAxis yAxis = mChart2.getAxisLeft();
                    // Label count and axis minimum follow the first chart's rule; for a minimum of
                    // 6 the axis starts at 3.
                    yAxis.setLabelCount(listGraphSecond.size() + 2, true);
                    Double min = listGraphSecond.get(0).value;
                    for (int i = 0; i < listGraphSecond.size(); i++) {
                        if (min > listGraphSecond.get(i).value) {
                            min = listGraphSecond.get(i).value;
                        }
                    }
                    Float newMin_axis = Float.valueOf(String.valueOf(min));
                    if (newMin_axis < 5.0f) {
                        yAxis.setAxisMinimum(newMin_axis);
                    } else {
                        yAxis.setAxisMinimum(newMin_axis - 3.0f);
                    }

                    final ArrayList<String> xAxisLabel1 = new ArrayList<>();
                    for (int i = 0; i < listGraphSecond.size(); i++) {
                        xAxisLabel1.add(listGraphSecond.get(i).date);
                    }
                    Log.e("9","44");

                    if(listGraphSecond.size()>1) {
                        xAxis.setGranularity(1);
                    }
                    Log.e("10","44");


                    // Threshold line for the second chart, taken from edtThresholdTh and built as
                    // for the first chart.
                    ArrayList<Entry> values = new ArrayList<>();
                    for (int i = 0; i < listGraphSecond.size(); i++) {
                        values.add(new Entry(i, edtThresholdTh.getText().toString().equals("") ? 0f : Float.valueOf(edtThresholdTh.getText().toString())));
                    }
                    edtThresholdTh.setText(String.valueOf(edtThresholdTh.getText().toString()));
                    LineDataSet set1;
                    set1 = new LineDataSet(values, "DataSet 3");
                    set1.setColor(Color.RED);
                    set1.setLineWidth(2f);
                    set1.setCircleRadius(1f);
                    set1.setCircleColor(Color.RED);
                    set1.setFillAlpha(65);
                    set1.setFillColor(ColorTemplate.colorWithAlpha(Color.YELLOW, 200));
                    set1.setDrawCircleHole(false);
                    set1.setHighLightColor(Color.rgb(244, 117, 117));
                    LineData data = new LineData(dataSet, set1);
                    data.setValueTextColor(Color.WHITE);
                    data.setValueTextSize(0f);

                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                        private String getLabel(float value) {
                            int i = (int) value;
                            String retval = "";

                            try {
                                retval = xAxisLabel1.get(i);
                            } catch (IndexOutOfBoundsException e) {
                                retval = listGraphSecond.get(i).date;
                            }
                            return retval;
                        }

                        @Override
                        public String getFormattedValue(float v, AxisBase axisBase) {
                            return getLabel(v);
                        }
                    });

                    mChart2.setData(data);
                    if(listGraphSecond.size()>1) {
                        xAxis.setGranularity(1);
                    }

                    mChart2.setVisibleXRangeMaximum(5);

                    // Same viewport placement as the first chart: left side at size − 7, centred
                    // on y 50.
                    mChart2.moveViewTo(listGraphSecond.size() - 7, 50f, YAxis.AxisDependency.LEFT);
                    mChart2.invalidate(); // refresh
                    edtLatestResultsTh.setText("");
                    edtDateTh.setText("");

                }
            }
        });

    }

    /**
     * Replaces the share list; saveAndExit reads it at its next call, so a change takes effect on
     * the following save.
     */
    public void setShareData(ArrayList<UserShare> arrayListShareList) {
        this.arrayListShareList = arrayListShareList;
    }

    /**
     * Each time the screen comes to the front the server list is requested again, and its result
     * redraws both charts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getInvestigationList();
    }

    /**
     * Posts the logged-in user id and the selected farm id as a JSON body to the hygiene tracker
     * list endpoint and leaves the response to GetInvestigationList.onPostExecute; an error while
     * building the body is only printed.
     */
    private void getInvestigationList() {

        String user_id = SharedPrefrence.getInstance(this).getString("user_id");
        String farm_id = AppInstance.getAppInstance().selectedFarm.farm_id;
        String url = Constants.WebServices.WS_BASE_URL + "APIV2/getActionsListHygeineTracker";

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", SharedPrefrence.getInstance(this).getString("user_id"));
            jsonObject.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
            Log.e("url", url);
            Log.e("get cip params", "" + jsonObject);
            // The task runs the request off the main thread; its result arrives on the main thread
            // in onPostExecute, where the charts are changed.
            new HygieneTrackerActivity.GetInvestigationList(url, jsonObject.toString()).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Receives the first chart's picker result and writes it into txtviewDate as dd/MM/yyyy; the
     * year offset works as in the second chart's callback.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Set date to the date field

        Date date = new Date((year - 1900), monthOfYear, dayOfMonth);
        SimpleDateFormat calDate = new SimpleDateFormat("dd/MM/yyyy");
        String date1 = calDate.format(date);
        txtviewDate.setText(date1);

    }


    /**
     * Builds an empty red data set on the left axis, with line width 2.5, circle radius 4.5 and
     * value text of size 10, unlike the charts' sets where value text is hidden.
     */
    private LineDataSet createSet() {

        LineDataSet set = new LineDataSet(null, "DataSet 1");
        set.setLineWidth(2.5f);
        set.setCircleRadius(4.5f);
        set.setValueTextColor(getResources().getColor(R.color.black));
        set.setColor(Color.rgb(240, 99, 99));
        set.setCircleColor(Color.rgb(240, 99, 99));
        set.setHighLightColor(Color.rgb(190, 190, 190));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextSize(10f);
        return set;
    }

    /**
     * Builds one record from both charts' points and thresholds, adds the logged-in user's details
     * under created_by and inserts it locally with status 0 and a millisecond timestamp as its
     * local id. hitSyncApi reads this stored record back, so saveAndExit must run before it.
     */
    private void saveAndExit() {
        // Without these clears each save would append two more rows, and readers taking rows 0 and
        // 1 would keep seeing the oldest ones.
        listRow.clear();
        listHygeineTracker.clear();
        // outputLogin is filled from preferences and serialized by Gson into the created_by
        // column; jsonObject holds the same user fields and is nested into the record JSON itself.
        // A few sources differ, such as email from "email" versus "loggedemail" and position from
        // AppInstance.
        OutputLogin outputLogin = new OutputLogin();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            outputLogin.data.last_name = SharedPrefrence.getInstance(this).getString(SharedPrefrence.lastname);
            outputLogin.data.webservice_token = SharedPrefrence.getInstance(this).getString("webservice_token");
            outputLogin.data.position = SharedPrefrence.getInstance(this).getString(SharedPrefrence.position);
            outputLogin.data.mobile = SharedPrefrence.getInstance(this).getString(SharedPrefrence.mobilenumber);
            outputLogin.data.first_name = SharedPrefrence.getInstance(this).getString(SharedPrefrence.firstname);
            outputLogin.data.company = SharedPrefrence.getInstance(this).getString(SharedPrefrence.companyname);
            outputLogin.data.email = SharedPrefrence.getInstance(this).getString("email");
            outputLogin.data.version = SharedPrefrence.getInstance(this).getString("version");
            outputLogin.data.home_contact = SharedPrefrence.getInstance(this).getString(SharedPrefrence.homecontact);
            outputLogin.data.i_am = SharedPrefrence.getInstance(this).getString(SharedPrefrence.iam);
            outputLogin.data.id = SharedPrefrence.getInstance(this).getString("user_id");
            jsonObject.put("company", SharedPrefrence.getInstance(this).getString(SharedPrefrence.companyname));
            jsonObject.put("email", SharedPrefrence.getInstance(this).getString("loggedemail"));
            jsonObject.put("first_name", SharedPrefrence.getInstance(this).getString(SharedPrefrence.firstname));
            jsonObject.put("home_contact", SharedPrefrence.getInstance(this).getString(SharedPrefrence.homecontact));
            jsonObject.put("i_am", SharedPrefrence.getInstance(this).getString(SharedPrefrence.iam));
            jsonObject.put("id", SharedPrefrence.getInstance(this).getString("user_id"));
            // invite_status, is_exist, name and role are written as empty strings.
            jsonObject.put("invite_status", "");
            jsonObject.put("is_exist", "");
            jsonObject.put("last_name", SharedPrefrence.getInstance(this).getString(SharedPrefrence.lastname));
            jsonObject.put("mobile", SharedPrefrence.getInstance(this).getString(SharedPrefrence.mobilenumber));
            jsonObject.put("position", AppInstance.getAppInstance().outputLogin.data.position);
            jsonObject.put("name", "");
            jsonObject.put("role", "");
            jsonObject.put("version", SharedPrefrence.getInstance(this).getString("version"));
            jsonObject.put("webservice_token", SharedPrefrence.getInstance(this).getString("webservice_token"));


            Log.e("user details", "" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ArrayList<OutputLogin> listData = new ArrayList<OutputLogin>();
        listData.add(outputLogin);
        String createdBy = gson.toJson(outputLogin.data);

        HygeineTrackerData.Row row = new HygeineTrackerData.Row();
        row.graphs = listGraphFirst;

        // An empty threshold is stored as 0.0; any other text is parsed as a double.
        if (edtThreshold.getText().toString().equalsIgnoreCase("")) {
            row.threshold = 0.0;
        } else {
            row.threshold = Double.valueOf(edtThreshold.getText().toString());

        }

        listRow.add(row);

        HygeineTrackerData.Row row1 = new HygeineTrackerData.Row();
        row1.graphs = listGraphSecond;
        if (edtThresholdTh.getText().toString().equalsIgnoreCase("")) {
            row1.threshold = 0.0;
        } else {
            row1.threshold = Double.valueOf(edtThresholdTh.getText().toString());

        }
        listRow.add(row1);
        HygeineTrackerData hygeineTrackerData = new HygeineTrackerData();
        hygeineTrackerData.rows = listRow;
        // The share list is included as it stands at this call.
        hygeineTrackerData.sharePdfInviteUsers = arrayListShareList;
        listHygeineTracker.add(hygeineTrackerData);
        // The Gson JSON is reparsed into a JSONObject so the created_by object can be added. Its
        // text is then stripped of every backslash, so escaped characters such as "\/" appear
        // unescaped in the stored text. On a JSON error dataFinal stays empty and that empty text
        // is stored.
        String data = gson.toJson(hygeineTrackerData);
        Log.e("data", "" + data);
        String dataFinal = "";
        try {
            JSONObject jsonObject1 = new JSONObject(data);
            jsonObject1.put("created_by", jsonObject);
            dataFinal = jsonObject1.toString().replace("\\", "");
            Log.e("newData", "" + dataFinal);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The current time in milliseconds becomes this record's local id.
        long timeStamp = System.currentTimeMillis();
        String farm_id = AppInstance.getAppInstance().selectedFarm.farm_id;
        String user_id = SharedPrefrence.getInstance(this).getString("user_id");
        CipTypesModelInput cipTypesModelInput = new CipTypesModelInput();
        cipTypesModelInput.setCp_id("");
        cipTypesModelInput.setCreated_by(createdBy);
        cipTypesModelInput.setData(dataFinal);
        cipTypesModelInput.setFarm_id(farm_id);
        cipTypesModelInput.setLocal_db_id(String.valueOf(timeStamp));
        cipTypesModelInput.setUser_id(user_id);
        cipTypesModelInput.setStatus(0);


        // The row is inserted with status 0; SyncDataToServer deletes it only after the server
        // reports it stored.
        dataBaseHelper.insertHygeineTrackerData(cipTypesModelInput);
        Log.e("final data", gson.toJson(listHygeineTracker));

    }

    /**
     * Reads the stored record for the selected farm and user, checks the network and, if
     * connected, posts the record's JSON through SyncDataToServer. The loader started here is
     * stopped by the no-network dialog, by an exception below or by
     * SyncDataToServer.onPostExecute.
     */
    private void hitSyncApi() {
        String user_id = SharedPrefrence.getInstance(this).getString("user_id");
        utilObj.startLoader(this, R.drawable.image_for_rotation);
        // Closes the connection opened in initData and opens a new one before reading the record
        // saveAndExit just inserted.
        sb.close();
        dataBaseHelper = new DataBaseHelper(this);
        sb = dataBaseHelper.getWritableDatabase();
        CipModelResponse cipModelResponse = dataBaseHelper.gethygeienTrackerAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, user_id);
        if (cipModelResponse != null) {
            if (cipModelResponse.getData() != null) {
                HygeineTrackerData cipObj = gson.fromJson(cipModelResponse.getData(), HygeineTrackerData.class);
                Log.e("get db data", gson.toJson(cipObj));
            }
        }
        String d = cipModelResponse.getData();
        Log.e("d last", "" + d);
        Gson gsons = new GsonBuilder().create();

        String loggdInUserEmail = "", createdByUserEmail = "";
        HygeineTrackerData data = gsons.fromJson(d, HygeineTrackerData.class);
        JSONObject obj = null;
        try {
            // The whole record text is parsed, then created_by is read back as a string and parsed
            // into its own object; its email is compared with the logged-in email kept in
            // preferences.
            obj = new JSONObject(d);

            JSONObject createdBy = new JSONObject(obj.getString("created_by"));
            Log.e("email", createdBy.getString("email"));
            Log.e("own email", SharedPrefrence.getInstance(this).getString("loggedemail"));
            loggdInUserEmail = createdBy.getString("email");
            createdByUserEmail = SharedPrefrence.getInstance(this).getString("loggedemail");
            Log.e("dd", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataFinal = gsons.toJson(obj.toString());
        // The local id, farm id and status come from the stored record, not from this screen.
        String local_db_id = cipModelResponse.getTimeStamp();
        String farm_id = cipModelResponse.getFarmId();
        int status = cipModelResponse.getStatus();
        try {

            String url = Constants.WebServices.WS_BASE_URL + "APIV2/hygeineTrackerv2";
            // Without a network the record stays in the database and only an alert is shown;
            // either alert button stops the loader.
            boolean isNetwokCOnnected = isNetworkAvailable(this);
            if (!isNetwokCOnnected) {
                utilObj.showAlertDialog(this, R.string.network_service_message_title, R.string.network_service_message,
                        R.string.Ok, 0, new DialogActionCallback() {
                            @Override
                            public void doOnPositive() {

                                utilObj.stopLoader();
                            }

                            @Override
                            public void doOnNegative() {

                                utilObj.stopLoader();
                            }
                        });


            } else {


                // Both outcomes of the email comparison start the same upload with the same
                // arguments.
                if (loggdInUserEmail.equalsIgnoreCase(createdByUserEmail)) {
                    new HygieneTrackerActivity.SyncDataToServer(url, obj, user_id, farm_id, status, local_db_id).execute();
                } else {
                    new HygieneTrackerActivity.SyncDataToServer(url, obj, user_id, farm_id, status, local_db_id).execute();
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            utilObj.stopLoader();
        }
    }

    /**
     * Posts one stored record as JSON. When the server stores it (status "1"), it removes the record locally and
     * closes the screen; otherwise the record and the screen stay.
     */
    class SyncDataToServer extends AsyncTask<String, String, String> {
        private JSONObject data;
        private String response, serviceurl, local_db_id, user_id, farm_id, owner, timeStamp;
        private int status, completedIndex;

        /**
         * Keeps the target url, the record JSON and its local id; local_db_id decides which
         * database row onPostExecute deletes after a stored response.
         */
        public SyncDataToServer(String serviceurl, JSONObject data, String user_id, String farm_id, int status, String local_db_id) {
            this.serviceurl = serviceurl;
            this.data = data;
            this.user_id = user_id;
            this.farm_id = farm_id;
            this.local_db_id = local_db_id;

            this.status = status;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Sends a POST whose JSON body wraps the record under input_json together with user_id,
         * farm_id and local_db_id, with a 5000 ms connect timeout. Returns the joined response
         * lines for HTTP 200, an empty string for other codes, and the text gathered so far, null
         * if nothing was read, when an exception is thrown.
         */
        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection connection = null;
            try {

                URL url = new URL(serviceurl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");

                connection.setRequestProperty("Accept", "application/json");
                // The token saved at login is sent in a webservice-token header with every upload.
                connection.setRequestProperty("webservice-token", SharedPrefrence.getInstance(HygieneTrackerActivity.this).getString("webservice_token"));

                connection.setConnectTimeout(5000);


                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("user_id", SharedPrefrence.getInstance(HygieneTrackerActivity.this).getString("user_id"));
                    // farm_id here is taken from the currently selected farm, not from the farm_id
                    // passed to the constructor.
                    jsonObject.put("farm_id", AppInstance.getAppInstance().selectedFarm.farm_id);
                    jsonObject.put("local_db_id", local_db_id);
                    jsonObject.put("input_json", data);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // As in saveAndExit, every backslash is removed from the serialized body before it
                // is encoded as UTF-8.
                String dataFinal = jsonObject.toString().replace("\\", "");

                Log.e("newData", "" + dataFinal);
                Log.e("post url", "" + serviceurl);
                byte[] outputBytes = dataFinal.getBytes("UTF-8");

                OutputStream os = connection.getOutputStream();
                os.write(outputBytes);
                os.close();


                // Only HTTP 200 is read; any other code leaves an empty response, which
                // onPostExecute reports as a failed sync.
                int responseCode = connection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = null;
                    // response starts as null, so the first line is appended to the text "null";
                    // onPostExecute skips that prefix by parsing from the first '{'.
                    while ((line = in.readLine()) != null) {
                        response = response + line;
                    }
                    in.close();

                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }

            } catch (Exception e) {
                // An exception is only logged; the connection is still disconnected in finally.
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            Log.e("post rspomnse", "" + response);
            return response;
        }


        @Override
        protected void onPostExecute(String response) {
            utilObj.stopLoader();
            boolean stored = false;
            try {
                stored = new JSONObject(response.substring(response.indexOf('{'))).getString("status").equals("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (stored) {
                Toast.makeText(HygieneTrackerActivity.this, "Sync Successfully", Toast.LENGTH_SHORT).show();
                // On success the screen closes and the local row with this local id is deleted, so
                // a later sync does not read it again; on failure it stays. The delete still runs
                // after finish, which only schedules the close.
                finish();
                dataBaseHelper.deleteHygeineTracker(local_db_id);
            } else {
                Toast.makeText(HygieneTrackerActivity.this, "Sync failed", Toast.LENGTH_SHORT).show();
            }
            // Independently of the result, a network alert is shown when the device is offline at
            // this point; both of its callbacks are empty.
            boolean isNetwokCOnnected = isNetworkAvailable(HygieneTrackerActivity.this);
            if (!isNetwokCOnnected) {
                utilObj.showAlertDialog(HygieneTrackerActivity.this, R.string.network_service_message_title, R.string.network_service_message,
                        R.string.Ok, 0, new DialogActionCallback() {
                            @Override
                            public void doOnPositive() {


                            }

                            @Override
                            public void doOnNegative() {

                            }
                        });


            }
        }
    }

    /**
     * Returns the index of the smallest element, or -1 for an empty list. The comparison is
     * strict, so among equal minimums the first wins: for [3, 1, 1] the result is 1. previousIndex
     * after next gives the index of the element just returned.
     */
    public static <T extends Comparable<T>> int findMinIndex(List<T> listComparables) {
        if (listComparables.isEmpty()) return -1;
        ListIterator<T> it = listComparables.listIterator();
        T minValue = it.next();
        int minIndex = it.previousIndex();
        while (it.hasNext()) {
            T current = it.next();
            if (current.compareTo(minValue) < 0) {
                minValue = current;
                minIndex = it.previousIndex();
            }
        }
        return minIndex;
    }

    /**
     * Fetches this farm's hygiene tracker records from the server, stores each one locally and
     * redraws both charts from the stored copy.
     */
    class GetInvestigationList extends AsyncTask<String, String, String> {
        private String serviceurl, response, data;

        public GetInvestigationList(String serviceurl, String data) {
            this.serviceurl = serviceurl;
            this.data = data;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Posts the prepared JSON with the webservice-token header and a 5000 ms connect timeout;
         * returns the joined response lines for HTTP 200, an empty string for other codes, and the
         * text gathered, possibly null, after an exception.
         */
        @Override
        protected String doInBackground(String... params) {

            HttpURLConnection connection = null;
            try {

                URL url = new URL(serviceurl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("webservice-token", SharedPrefrence.getInstance(HygieneTrackerActivity.this).getString("webservice_token"));

                connection.setConnectTimeout(5000);
                byte[] outputBytes = data.getBytes("UTF-8");

                OutputStream os = connection.getOutputStream();
                os.write(outputBytes);
                os.close();


                int responseCode = connection.getResponseCode();
                Log.e(TAG, "13 - responseCode : " + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200
                    Log.e(TAG, "14 - HTTP_OK");
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = null;
                    // response starts as null, so the joined text begins with "null", which
                    // onPostExecute strips.
                    while ((line = in.readLine()) != null) {
                        response = response + line;
                    }
                    in.close();

                } else {
                    Log.e(TAG, "14 - False - HTTP_OK");
                    response = "";
                }

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return response;
        }


        /**
         * Status "0" shows the server's msg in a dialog whose okay text dismisses it. Otherwise,
         * when msg is "Data found", each element of the data array is stored as a local row with
         * status 0 and the charts are rebuilt from the stored record. Any parse error ends the
         * handling and is only printed.
         */
        @Override
        protected void onPostExecute(String response) {

            Log.e("response", "" + response);
            try {
                // the buffer starts out null, so the leading text "null" is stripped before parsing
                if (response.startsWith("null")) {
                    response = response.substring(4);
                }
                JSONObject jsonObject = new JSONObject(response);
                String msg = jsonObject.getString("msg");
                String status = jsonObject.getString("status");

                if (status.equalsIgnoreCase("0")) {
                    final Dialog dialog = new Dialog(HygieneTrackerActivity.this);
                    // The dialog has no title and a transparent window background, so only the
                    // no_farm layout shows.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setContentView(R.layout.no_farm);
                    TextView txtNoFarm = dialog.findViewById(R.id.txt_please_enter);
                    txtNoFarm.setText(msg);
                    TextView txtOkay = (TextView) dialog.findViewById(R.id.textView13);
                    txtOkay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();

                        }
                    });
                    dialog.show();

                } else {
                    if (msg.equalsIgnoreCase("Data found")) {
                        // data arrives as a string holding a JSON array; an empty array changes
                        // nothing.
                        String dataStr = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(dataStr);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is decoded from its string form; created_by is left
                                // empty, while cp_id and local_db_id keep the server's values.
                                JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                                String local_db_id = obj.getString("local_db_id");
                                String cp_id = obj.getString("cp_id");
                                String user_id = SharedPrefrence.getInstance(HygieneTrackerActivity.this).getString("user_id");
                                String farm_id = obj.getString("farm_id");

                                // routine is stored unchanged as the local record's data, which
                                // the lookup below decodes as HygeineTrackerData.
                                String routine = obj.getString("routine");
                                String createdBy = "";
                                CipTypesModelInput cipTypesModelInput = new CipTypesModelInput();
                                cipTypesModelInput.setCp_id(cp_id);
                                cipTypesModelInput.setCreated_by(createdBy);
                                cipTypesModelInput.setData(routine);
                                cipTypesModelInput.setFarm_id(farm_id);
                                cipTypesModelInput.setLocal_db_id(local_db_id);
                                cipTypesModelInput.setUser_id(user_id);
                                cipTypesModelInput.setStatus(0);


                                dataBaseHelper.insertHygeineTrackerData(cipTypesModelInput);
                                // After each insert the stored record is looked up again for the
                                // selected farm and user, so with several elements the charts end
                                // up showing what the lookup returns after the last one.
                                CipModelResponse cipModelResponse = dataBaseHelper.gethygeienTrackerAppDataList(AppInstance.getAppInstance().selectedFarm.farm_id, user_id);
                                HygeineTrackerData data1 = null;
                                Log.e("get db data", gson.toJson(cipModelResponse));
                                if (cipModelResponse != null) {
                                    if (cipModelResponse.getData() != null) {
                                        data1 = gson.fromJson(cipModelResponse.getData(), HygeineTrackerData.class);
                                        // The old lists are emptied and then replaced by the
                                        // stored rows' lists: row 0 feeds the first chart and row
                                        // 1 the second, the order saveAndExit writes them in.
                                        // Because the fields are static, the selection listeners
                                        // and the next update use these new lists.
                                        listGraphFirst.clear();
                                        listGraphSecond.clear();
                                        listGraphSecond = data1.rows.get(1).graphs;
                                        listGraphFirst = data1.rows.get(0).graphs;
                                        Log.e("get db data", gson.toJson(data1));
                                    }
                                }

                                // Redraws the first chart with the same steps as its update
                                // handler, except that the threshold comes from the stored row 0.
                                // An empty list leaves the chart as it was.
                                if (listGraphFirst.size() > 0) {
                                    Collections.sort(listGraphFirst, new Comparator<HygeineTrackerData.Graph>() {
                                        DateFormat f = new SimpleDateFormat("dd/MM/yyyy");

                                        @Override
                                        public int compare(HygeineTrackerData.Graph o1, HygeineTrackerData.Graph o2) {
                                            try {
                                                return f.parse(o1.date).compareTo(f.parse(o2.date));
                                            } catch (ParseException e) {
                                                throw new IllegalArgumentException(e);
                                            }
                                        }
                                    });

                                    HashMap<Integer, String> xAxisLabel = new HashMap<>();
                                    List<Entry> entries = new ArrayList<>();
                                    for (int ii = 0; ii < listGraphFirst.size(); ii++) {


                                        xAxisLabel.put(ii, listGraphFirst.get(ii).date);
                                        entries.add(new Entry(ii, Float.valueOf(listGraphFirst.get(ii).value.toString())));

                                    }
                                    LineDataSet dataSet = new LineDataSet(entries, "Data");

                                    dataSet.setValueTextColor(Color.parseColor("#99ffffff"));
                                    dataSet.setValueTextSize(0f);
                                    dataSet.setCircleHoleRadius(3f);
                                    dataSet.setCircleRadius(5f);
                                    dataSet.setColor(Color.parseColor("#003264"));

                                    dataSet.setCircleColor(Color.RED);

                                    LineData lineData = new LineData(dataSet);

                                    XAxis xAxis = mChart.getXAxis();
                                    YAxis yAxis = mChart.getAxisLeft();
                                    // Same axis rule as the update handlers: a minimum below 5
                                    // starts the axis there, otherwise 3 lower.
                                    Double min = listGraphFirst.get(0).value;
                                    for (int i1 = 0; i1 < listGraphFirst.size(); i1++) {
                                        if (min > listGraphFirst.get(i1).value) {
                                            min = listGraphFirst.get(i1).value;
                                        }
                                    }
                                    Float newMin_axis = Float.valueOf(String.valueOf(min));
                                    if (newMin_axis < 5.0f) {
                                        yAxis.setAxisMinimum(newMin_axis);
                                    } else {
                                        yAxis.setAxisMinimum(newMin_axis - 3.0f);
                                    }

                                    yAxis.setLabelCount(listGraphFirst.size() + 2, true);
                                    xAxis.setTextColor(getResources().getColor(R.color.black));
                                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                                    xAxis.setLabelRotationAngle(270);
                                    // Label snapshot for the formatter, taken after sorting so
                                    // label i matches entry i.
                                    final ArrayList<String> xAxisLabel1 = new ArrayList<>();
                                    for (int ii = 0; ii < listGraphFirst.size(); ii++) {
                                        xAxisLabel1.add(listGraphFirst.get(ii).date);
                                    }

                                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                                        private String getLabel(float value) {
                                            int i = (int) value;
                                            String retval = "";

                                            try {
                                                retval = xAxisLabel1.get(i);
                                            } catch (IndexOutOfBoundsException e) {
                                                retval = listGraphFirst.get(i).date;
                                            }
                                            return retval;
                                        }

                                        @Override
                                        public String getFormattedValue(float v, AxisBase axisBase) {
                                            return getLabel(v);
                                        }
                                    });
                                    if(listGraphFirst.size()>1) {
                                        xAxis.setGranularity(1);
                                    }


                                    ArrayList<Entry> values = new ArrayList<>();
                                    for (int ii = 0; ii < listGraphFirst.size(); ii++) {
                                        // Every threshold entry takes the stored threshold, so a
                                        // stored 2.5 gives a flat line at 2.5 across all points.
                                        values.add(new Entry(ii, Float.valueOf(String.valueOf(data1.rows.get(0).threshold))));
                                    }
                                    // The stored threshold is written back into edtThreshold, so
                                    // the next save keeps it rather than storing 0.
                                    edtThreshold.setText(String.valueOf(data1.rows.get(0).threshold));
                                    LineDataSet set1;
                                    set1 = new LineDataSet(values, "DataSet 3");
                                    set1.setColor(Color.RED);
                                    set1.setLineWidth(2f);
                                    set1.setCircleRadius(1f);
                                    set1.setCircleColor(Color.RED);
                                    set1.setFillAlpha(65);
                                    set1.setFillColor(ColorTemplate.colorWithAlpha(Color.YELLOW, 200));
                                    set1.setDrawCircleHole(false);
                                    set1.setHighLightColor(Color.rgb(244, 117, 117));
                                    LineData data = new LineData(dataSet, set1);
                                    data.setValueTextColor(Color.BLACK);
                                    data.setValueTextSize(0f);

                                    mChart.setData(data);

                                    mChart.setVisibleXRangeMaximum(5);

                                    // Same viewport placement: left side at x = size − 7, for
                                    // example x 5 with 12 points.
                                    mChart.moveViewTo(listGraphFirst.size() - 7, 50f, YAxis.AxisDependency.LEFT);
                                    mChart.invalidate(); // refresh
                                }
                                // Second chart, built the same way from row 1; here the per-set
                                // value text color is not set and the data object's white is used.
                                if (listGraphSecond.size() > 0) {
                                    Collections.sort(listGraphSecond, new Comparator<HygeineTrackerData.Graph>() {
                                        DateFormat f = new SimpleDateFormat("dd/MM/yyyy");

                                        @Override
                                        public int compare(HygeineTrackerData.Graph o1, HygeineTrackerData.Graph o2) {
                                            try {
                                                return f.parse(o1.date).compareTo(f.parse(o2.date));
                                            } catch (ParseException e) {
                                                throw new IllegalArgumentException(e);
                                            }
                                        }
                                    });

                                    HashMap<Integer, String> xAxisLabel = new HashMap<>();
                                    List<Entry> entries = new ArrayList<>();
                                    for (int ii = 0; ii < listGraphSecond.size(); ii++) {


                                        xAxisLabel.put(ii, listGraphSecond.get(ii).date);
                                        entries.add(new Entry(ii, Float.valueOf(listGraphSecond.get(ii).value.toString())));

                                    }
                                    LineDataSet dataSet = new LineDataSet(entries, "Data");
                                    LineData lineData = new LineData(dataSet);
                                    // setting data
                                    dataSet.setValueTextSize(0f);
                                    dataSet.setCircleHoleRadius(3f);
                                    dataSet.setCircleRadius(5f);
                                    dataSet.setColor(Color.parseColor("#003264"));

                                    dataSet.setCircleColor(Color.RED);
                                    XAxis xAxis = mChart2.getXAxis();
                                    xAxis.setLabelRotationAngle(270);
                                    YAxis yAxis = mChart2.getAxisLeft();
                                    Double min = listGraphSecond.get(0).value;
                                    for (int i1 = 0; i1 < listGraphSecond.size(); i1++) {
                                        if (min > listGraphSecond.get(i1).value) {
                                            min = listGraphSecond.get(i1).value;
                                        }
                                    }
                                    Float newMin_axis = Float.valueOf(String.valueOf(min));
                                    if (newMin_axis < 5.0f) {
                                        yAxis.setAxisMinimum(newMin_axis);
                                    } else {
                                        yAxis.setAxisMinimum(newMin_axis - 3.0f);
                                    }
                                    yAxis.setLabelCount(listGraphSecond.size() + 2, true);
                                    xAxis.setTextColor(getResources().getColor(R.color.black));
                                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

                                    final ArrayList<String> xAxisLabel1 = new ArrayList<>();
                                    for (int ii = 0; ii < listGraphSecond.size(); ii++) {
                                        xAxisLabel1.add(listGraphSecond.get(ii).date);
                                    }


                                    xAxis.setValueFormatter(new IAxisValueFormatter() {
                                        private String getLabel(float value) {
                                            int i = (int) value;
                                            String retval = "";

                                            try {
                                                retval = xAxisLabel1.get(i);
                                            } catch (IndexOutOfBoundsException e) {
                                                retval = listGraphSecond.get(i).date;
                                            }
                                            return retval;
                                        }

                                        @Override
                                        public String getFormattedValue(float v, AxisBase axisBase) {
                                            return getLabel(v);
                                        }
                                    });
                                    if(listGraphSecond.size()>1) {
                                        xAxis.setGranularity(1);
                                    }

                                    ArrayList<Entry> values = new ArrayList<>();
                                    for (int ii = 0; ii < listGraphSecond.size(); ii++) {
                                        // Threshold from row 1, shown again in edtThresholdTh so a
                                        // later save keeps it.
                                        values.add(new Entry(ii, Float.valueOf(String.valueOf(data1.rows.get(1).threshold))));
                                    }
                                    edtThresholdTh.setText(String.valueOf(data1.rows.get(1).threshold));
                                    LineDataSet set1;
                                    set1 = new LineDataSet(values, "DataSet 3");
                                    set1.setColor(Color.RED);
                                    set1.setLineWidth(2f);
                                    set1.setCircleRadius(1f);
                                    set1.setCircleColor(Color.RED);
                                    set1.setFillAlpha(65);
                                    set1.setFillColor(ColorTemplate.colorWithAlpha(Color.YELLOW, 200));
                                    set1.setDrawCircleHole(false);
                                    set1.setHighLightColor(Color.rgb(244, 117, 117));
                                    LineData data = new LineData(dataSet, set1);
                                    data.setValueTextColor(Color.WHITE);
                                    data.setValueTextSize(0f);

                                    mChart2.setData(data);

                                    mChart2.setVisibleXRangeMaximum(5);

                                    mChart2.moveViewTo(listGraphSecond.size() - 7, 50f, YAxis.AxisDependency.LEFT);
                                    mChart2.invalidate(); // refresh
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
