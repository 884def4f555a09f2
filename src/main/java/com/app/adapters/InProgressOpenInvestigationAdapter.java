/*
 * Lists saved investigations as rows that show a type and a date, open the investigation when
 * tapped, and delete it after two confirmations. getView formats the timestamp, fills the title
 * and sets a status label that stays hidden. A row tap loads the item's JSON fields into
 * DairySingleton's static fields, stores the last completed step in AppSharedPref, saves
 * "OpenType" as "1" and starts DHIDescription. A confirmed delete is handed to the hosting
 * OpenInvestigation when the item has an fhiId, and otherwise removed from the local database and
 * from this list, so the context must be an OpenInvestigation.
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

public class InProgressOpenInvestigationAdapter extends ArrayAdapter<DairyAppData> {

    /**
     * Shared with ArrayAdapter through the super constructor, so local removals change both
     * getItem and getCount.
     */
    private ArrayList<DairyAppData> dataSet;
    Context mContext;
    private DataBaseHelper dataBaseHelper;
    CommunicationManager commObj;
    private LoginManager loginManager;
    int tasksID;
    private Utility utility;
    private int lastPosition = -1;
    private SQLiteDatabase sb;

    private static class ViewHolder {
        TextView textInvestigationName;
        TextView txtStatus;
        TableRow tableRow;
        TextView textViewDeleteInvestigation;
    }

    //Custom Adapter to display data
    public InProgressOpenInvestigationAdapter(ArrayList<DairyAppData> data, Context context) {
        super(context, R.layout.open_investigation_item, data);
        this.dataSet = data;
        this.mContext = context;
        dataBaseHelper = new DataBaseHelper(this.mContext);
        // The writable database is opened and closed straight away, so sb holds a closed handle
        // afterwards; later deletes go through dataBaseHelper's own methods instead.
        sb = dataBaseHelper.getWritableDatabase();
        sb.close();
        utility = new Utility(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DairyAppData dairyAppData = getItem(position);

        // Get the data item for this position
        final ViewHolder viewHolder; // view lookup cache stored in tag
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.open_investigation_item, parent, false);
            viewHolder.textInvestigationName = (TextView) convertView.findViewById(R.id.investigationName);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.investigationstatus);
            viewHolder.tableRow = (TableRow) convertView.findViewById(R.id.tablerow);
            viewHolder.textViewDeleteInvestigation = (TextView) convertView.findViewById(R.id.textViewDeleteInvestigation);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // getTimeStamp must be epoch milliseconds as a decimal string, or Long.parseLong throws
        // uncaught. The date is shown as dd/MM/yyyy in the default time zone; for example "0"
        // shows 01/01/1970 under UTC.
        long timestamp = Long.parseLong(dairyAppData.getTimeStamp());
        Date date = new Date(timestamp);
        Log.d("Date", "" + date);
        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
        String dateText = df2.format(date);

        Log.d("FormattedDate", "" + dateText);
        viewHolder.textInvestigationName.setText(dairyAppData.getType() + " (" + dateText + ")");
        // The raw status number is written first, so codes other than 0, 1 and 2 still get text;
        // for example, status 3 shows "3". The label is set to GONE in every case, so none of this
        // text is visible.
        viewHolder.txtStatus.setText(String.valueOf(dairyAppData.getStatus()));
        viewHolder.txtStatus.setVisibility(View.GONE);
        // Statuses 0 and 1 both read "In Progress", and only 2 reads "Complete".
        if (dairyAppData.getStatus() == 0) {
            viewHolder.txtStatus.setText("In Progress");

        } else if (dairyAppData.getStatus() == 1) {
            viewHolder.txtStatus.setText("In Progress");
        } else if (dairyAppData.getStatus() == 2) {
            viewHolder.txtStatus.setText("Complete");
        }
        // State moves to the next screen through DairySingleton's static fields rather than Intent
        // extras, so each tap overwrites the previous values.
        viewHolder.tableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DairySingleton.getInstance();
                DairySingleton.timeStamp = dairyAppData.getTimeStamp();
                DairySingleton.dairyData = dairyAppData.getData();
                DairySingleton.sync = dairyAppData.getSync();
                DairySingleton.status = dairyAppData.getStatus();
                String dairyDatatest = DairySingleton.dairyData;
                // Each key below is read with getString, so any missing key throws JSONException.
                // The catch only prints it, fields assigned before the missing key stay set, and
                // DHIDescription is not started.
                try {
                    JSONObject jsonObject = new JSONObject(dairyDatatest);
                    DairySingleton.owner = jsonObject.getString("Owner");
                    DairySingleton.investigationStepOne = jsonObject.getString("investigationStep1");
                    DairySingleton.investigationStepTwo = jsonObject.getString("investigationStep2");
                    DairySingleton.investigationStepThree = jsonObject.getString("investigationStep3");
                    DairySingleton.investigationStepFour = jsonObject.getString("investigationStep4");
                    DairySingleton.investigationStepFive = jsonObject.getString("investigationStep5");
                    DairySingleton.investigationStepSix = jsonObject.getString("investigationStep6");
                    DairySingleton.investigationStepSeven = jsonObject.getString("investigationStep7");
                    DairySingleton.investigationStepEight = jsonObject.getString("investigationStep8");
                    DairySingleton.investigationStepNine = jsonObject.getString("investigationStep9");
                    DairySingleton.investigationStepTen = jsonObject.getString("investigationStep10");
                    DairySingleton.bulkMilkTankCleaning = jsonObject.getString("bulkMilkTankCleaning");
                    DairySingleton.completeInvestigation = jsonObject.getString("completeInvestigation");
                    DairySingleton.investigationRecommendation1 = jsonObject.getString("investigationRecommendation1");
                    DairySingleton.investigationRecommendation2 = jsonObject.getString("investigationRecommendation2");
                    DairySingleton.investigationRecommendation3 = jsonObject.getString("investigationRecommendation3");
                    DairySingleton.investigationRecommendation4 = jsonObject.getString("investigationRecommendation4");
                    // Set only after every JSON key above was read without error.
                    DairySingleton.dairyDataType = "OLD";
                    // Last_completed_index is stored as a string in the JSON and must parse as an
                    // int; for example "4" becomes 4 and is saved as the completed screen before
                    // the activity opens.
                    String lastCompletedIndexString = jsonObject.getString("Last_completed_index");
                    int lastCompletedIndex = Integer.parseInt(lastCompletedIndexString);
                    AppSharedPref sharedPreference = new AppSharedPref(mContext);
                    sharedPreference.setCompletedScreen(lastCompletedIndex);
                    Intent intent = new Intent(mContext, DHIDescription.class);
                    // "OpenType" is saved before startActivity is called, so the value is already
                    // stored when DHIDescription is launched.
                    SharedPrefrence.getInstance(mContext).saveString("OpenType", "1");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Two dialogs run in sequence: the first warns that deletion is permanent, and only its
        // positive answer shows the second confirmation. Cancelling either one ends the flow with
        // nothing deleted.
        viewHolder.textViewDeleteInvestigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    utility.showAlertDialog1(mContext, R.string.blank, "This activity/investigation will be permanently deleted and cannot be recovered.", R.string.yes, R.string.cancel,
                            new DialogActionCallback() {
                                @Override
                                public void doOnPositive() {


                                    utility.showAlertDialog1(mContext, R.string.blank, "Are you sure you wish to delete this activity?", R.string.yes, R.string.cancel,
                                            new DialogActionCallback() {
                                                @Override
                                                public void doOnPositive() {
                                                    try {
                                                        String timeStamp = dairyAppData.getTimeStamp();
                                                        // A non-empty fhiId routes the delete to the hosting
                                                        // activity with the timestamp and the "InProgress"
                                                        // label, while an empty one deletes here by
                                                        // timestamp; getFhiId must not return null.
                                                        if (!dairyAppData.getFhiId().isEmpty()) {
                                                            deleteInvestigationFromServer(dairyAppData.getFhiId(), timeStamp, "InProgress");
                                                        } else {
                                                            // After the local delete, the item at the position
                                                            // captured when this row was bound is removed,
                                                            // notifyDataSetChanged redraws the list, and the
                                                            // activity's refreshView runs. For example, with
                                                            // four rows, deleting position 2 leaves getCount at
                                                            // 3. Any exception here, including a failed cast of
                                                            // the context, is only printed.
                                                            dataBaseHelper.deleteInvestigation(timeStamp);
                                                            dataSet.remove(position);
                                                            InProgressOpenInvestigationAdapter.this.notifyDataSetChanged();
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
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Casts the context to OpenInvestigation and forwards the three arguments unchanged.
     */
    private void deleteInvestigationFromServer(String fhiId, String timeStamp, String inProgress) {
        ((OpenInvestigation) mContext).deleteInvestigationFromServer(fhiId, timeStamp, inProgress);
    }

    /**
     * Reads the backing list directly, so the count drops as soon as a local delete removes an
     * item.
     */
    @Override
    public int getCount() {
        return dataSet.size();
    }

}
