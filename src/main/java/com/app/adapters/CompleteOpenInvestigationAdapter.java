/*
 * Lists stored dairy investigations (DairyAppData) in an ArrayAdapter, labelled with their type
 * and creation date. Tapping a row loads that record into DairySingleton's static fields from its
 * JSON data. It also stores the last completed screen index and starts DHIDescription to resume
 * the record. Delete asks for confirmation twice. A record with a server id is handed to the
 * hosting OpenInvestigation activity. Otherwise it is deleted locally by timestamp and removed
 * from the list, and the activity refreshes. The context must be an OpenInvestigation for the
 * delete paths.
 */
package com.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.activities.DHIDescription;
import com.app.activities.OpenInvestigation;
import com.app.database.DataBaseHelper;
import com.app.dataobject.DairyAppData;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.DialogActionCallback;
import com.app.managers.CommunicationManager;
import com.app.managers.LoginManager;
import com.app.utils.AppSharedPref;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class CompleteOpenInvestigationAdapter extends ArrayAdapter<DairyAppData> {
    private int lastPosition = -1;
    private ArrayList<DairyAppData> dataSet;
    Context mContext;
    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase sb;
    private Utility utility;

    private LoginManager loginManager;


    // View lookup cache
    private static class ViewHolder {
        TextView textInvestigationName;
        TableRow tableRow;
        TextView txtStatus, textViewDeleteInvestigation;
    }

    /**
     * A writable database is opened and the helper then closed; the delete path calls the helper
     * directly rather than using sb.
     */
    public CompleteOpenInvestigationAdapter(ArrayList<DairyAppData> data, Context context) {
        super(context, R.layout.open_investigation_item, data);
        this.dataSet = data;
        this.mContext = context;
        dataBaseHelper = new DataBaseHelper(this.mContext);
        sb = dataBaseHelper.getWritableDatabase();
        dataBaseHelper.close();
        utility = new Utility(mContext);

    }

    int tasksID;
    CommunicationManager commObj;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final DairyAppData dairyAppData = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.open_investigation_item, parent, false);
            viewHolder.textInvestigationName = (TextView) convertView.findViewById(R.id.investigationName);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.investigationstatus);
            viewHolder.tableRow = (TableRow) convertView.findViewById(R.id.tablerow);
            viewHolder.textViewDeleteInvestigation = (TextView) convertView.findViewById(R.id.textViewDeleteInvestigation);
            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // The timestamp is epoch milliseconds as a string. A non-numeric value throws
        // NumberFormatException here, which getView does not catch.
        Long tsLong = Long.parseLong(dairyAppData.getTimeStamp());
        java.util.Date d = new Date(tsLong);
        Log.d("Date", "" + d);
        // Formats the date in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String date = sdf.format(d);
        Log.d("FormattedDate", "" + date);

        viewHolder.textInvestigationName.setText(dairyAppData.getType() + " (" + date + ")");
        viewHolder.txtStatus.setText(String.valueOf(dairyAppData.getStatus()));
        // The status view is hidden but, being INVISIBLE rather than GONE, still takes up its
        // space in the row.
        viewHolder.txtStatus.setVisibility(View.INVISIBLE);


        // Status 0 and 1 both read "In Progress" and 2 reads "Complete". Any other value keeps the
        // number set above.
        if (dairyAppData.getStatus() == 0) {
            viewHolder.txtStatus.setText("In Progress");

        } else if (dairyAppData.getStatus() == 1) {
            viewHolder.txtStatus.setText("In Progress");

        } else if (dairyAppData.getStatus() == 2) {
            viewHolder.txtStatus.setText("Complete");

        }


        TableRow row = viewHolder.tableRow;
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are static, so the getInstance call's result is not needed to assign
                // them.
                DairySingleton.getInstance();
                DairySingleton.timeStamp = dairyAppData.getTimeStamp();
                DairySingleton.dairyData = dairyAppData.getData();
                DairySingleton.sync = dairyAppData.getSync();
                DairySingleton.status = dairyAppData.getStatus();
                String openMetaData = DairySingleton.dairyData;

                try {
                    // Every key below must be present. getString throws JSONException on the first
                    // missing one, so the catch skips the launch while fields already assigned
                    // stay changed.
                    JSONObject metaDataObject = new JSONObject(openMetaData);
                    DairySingleton.owner = metaDataObject.getString("Owner");
                    Log.e("details owner", "" + metaDataObject.getString("Owner"));
                    Log.e("details", "" + metaDataObject);
                    DairySingleton.investigationStepOne = metaDataObject.getString("investigationStep1");
                    DairySingleton.investigationStepTwo = metaDataObject.getString("investigationStep2");
                    DairySingleton.investigationStepThree = metaDataObject.getString("investigationStep3");
                    DairySingleton.investigationStepFour = metaDataObject.getString("investigationStep4");
                    DairySingleton.investigationStepFive = metaDataObject.getString("investigationStep5");
                    DairySingleton.investigationStepSix = metaDataObject.getString("investigationStep6");
                    DairySingleton.investigationStepSeven = metaDataObject.getString("investigationStep7");
                    DairySingleton.investigationStepEight = metaDataObject.getString("investigationStep8");
                    DairySingleton.investigationStepNine = metaDataObject.getString("investigationStep9");
                    DairySingleton.investigationStepTen = metaDataObject.getString("investigationStep10");
                    DairySingleton.bulkMilkTankCleaning = metaDataObject.getString("bulkMilkTankCleaning");
                    DairySingleton.completeInvestigation = metaDataObject.getString("completeInvestigation");
                    DairySingleton.investigationRecommendation1 = metaDataObject.getString("investigationRecommendation1");
                    DairySingleton.investigationRecommendation2 = metaDataObject.getString("investigationRecommendation2");
                    DairySingleton.investigationRecommendation3 = metaDataObject.getString("investigationRecommendation3");
                    DairySingleton.investigationRecommendation4 = metaDataObject.getString("investigationRecommendation4");
                    DairySingleton.dairyDataType = "OLD";
                    String last_completed_index = metaDataObject.getString("Last_completed_index");

                    // Last_completed_index is stored as a string and parsed to an int; a
                    // non-numeric value also lands in the catch without opening the screen.
                    int lastCompletedIndex = Integer.parseInt(last_completed_index);
                    new AppSharedPref(mContext).setCompletedScreen(lastCompletedIndex);


                    Intent intent = new Intent(mContext, DHIDescription.class);
                    // Sets OpenType to "1" before starting DHIDescription.
                    SharedPrefrence.getInstance(mContext).saveString("OpenType", "1");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        viewHolder.textViewDeleteInvestigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The second confirmation dialog is shown only after the first is accepted.
                    utility.showAlertDialog1(mContext, R.string.blank, "This activity/investigation will be permanently deleted and cannot be recovered.", R.string.yes, R.string.cancel, new DialogActionCallback() {
                        @Override
                        public void doOnPositive() {
                            utility.showAlertDialog1(mContext, R.string.blank, "Are you sure you wish to delete this activity?", R.string.yes, R.string.cancel, new DialogActionCallback() {
                                @Override
                                public void doOnPositive() {
                                    try {
                                        String timeStamp = dairyAppData.getTimeStamp();
                                        // A non-empty server id sends the delete to the host
                                        // activity; a null id throws here and is caught below.
                                        if (!dairyAppData.getFhiId().isEmpty()) {
                                            deleteInvestigationFromServer(dairyAppData.getFhiId(), timeStamp, "Complete");
                                        } else {
                                            dataBaseHelper.deleteInvestigation(timeStamp);
                                            dataBaseHelper.close();
                                            // Removes the index captured when the row was bound,
                                            // so the list must not have changed since then.
                                            dataSet.remove(position);
                                            notifyDataSetChanged();
                                            ((OpenInvestigation) mContext).refreshView();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void doOnNegative() {

                                }
                            });
                        }

                        @Override
                        public void doOnNegative() {

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * Casts the context to OpenInvestigation; any other host throws ClassCastException.
     */
    private void deleteInvestigationFromServer(String s, String timeStamp, String complete) {
        ((OpenInvestigation) mContext).deleteInvestigationFromServer(s, timeStamp, complete);
    }

    /**
     * Counts the same list given to the superclass, so count and getItem stay in step.
     */
    @Override
    public int getCount() {
        return dataSet.size();
    }


}
