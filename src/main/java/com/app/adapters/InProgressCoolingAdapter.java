/*
 * Shows saved cooling records as list rows, each with a title, a creator line and a delete
 * control. getView binds one CoolingData item: it formats the item's timestamp as a date, reads
 * the title and creator from the item's JSON, and attaches two click handlers. A row tap copies
 * the item into DairySingleton's static fields and opens DHICoolingPad. A delete tap asks for
 * confirmation, then either hands the item to the hosting DHICoolingListing for deletion or
 * removes it from the local database and from this list. The context passed in must therefore be a
 * DHICoolingListing for either delete path to work.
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

import com.app.activities.DHICoolingListing;
import com.app.activities.DHICoolingPad;
import com.app.database.DataBaseHelper;
import com.app.dataobject.CoolingData;
import com.app.interfaces.DialogActionCallback;
import com.app.managers.CommunicationManager;
import com.app.managers.LoginManager;
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class InProgressCoolingAdapter extends ArrayAdapter<CoolingData> {

    /**
     * The same list is handed to the super constructor, so removing an item here changes what
     * ArrayAdapter's getItem returns and what getCount reports.
     */
    private ArrayList<CoolingData> dataSet;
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
        TextView textViewCreateBy;
        TextView txtStatus;
        TableRow tableRow;
        TextView textViewDeleteInvestigation;
    }

    //Custom Adapter to display data
    public InProgressCoolingAdapter(ArrayList<CoolingData> data, Context context) {
        super(context, R.layout.cooling_new, data);
        this.dataSet = data;
        this.mContext = context;
        dataBaseHelper = new DataBaseHelper(this.mContext);
        utility = new Utility(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CoolingData dairyAppData = (CoolingData) getItem(position);

        // Get the data item for this position
        final ViewHolder viewHolder; // view lookup cache stored in tag
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.cooling_new, parent, false);
            viewHolder.textInvestigationName = (TextView) convertView.findViewById(R.id.investigationName);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.investigationstatus);
            viewHolder.tableRow = (TableRow) convertView.findViewById(R.id.tablerow);
            viewHolder.textViewDeleteInvestigation = (TextView) convertView.findViewById(R.id.textViewDeleteInvestigation);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // getTimeStamp must hold epoch milliseconds as decimal digits; anything else makes
        // Long.parseLong throw outside any catch. For example "86400000" is one day after the
        // epoch and formats as 02/01/1970 when the default time zone is UTC.
        long timestamp = Long.parseLong(dairyAppData.getTimeStamp());
        Date date = new Date(timestamp);
        Log.d("Date", "" + date);
        // A new formatter is built on every call, and the pattern gives day, month and four-digit
        // year in the device's default locale and time zone.
        SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy");
        String dateText = df2.format(date);

        Log.d("FormattedDate", "" + dateText);


        // If the JSON is invalid, or "routine_name" or "created_by" is missing, the exception is
        // only printed. The row's text is cleared first, so a part not read stays blank.
        viewHolder.textInvestigationName.setText("");
        viewHolder.txtStatus.setText("");
        try {
            String dairyData = dairyAppData.getData();
            JSONObject jsonObject = new JSONObject(dairyData);
            String investigation_name = jsonObject.getString("routine_name");
            viewHolder.textInvestigationName.setText(investigation_name + " (" + dateText + ")");

            JSONObject created_by = jsonObject.getJSONObject("created_by");
            String firstName = "    ";
            if (created_by.has("first_name")) {
                firstName = created_by.getString("first_name");
            }
            String lastName = "     ";
            if (created_by.has("last_name")) {
                lastName = created_by.getString("last_name");
            }

            viewHolder.txtStatus.setText("Created By: " + firstName + " " + lastName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The selected record reaches the next screen through DairySingleton's static fields
        // rather than Intent extras, so each tap overwrites the values left by the previous one.
        viewHolder.tableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DairySingleton.getInstance();
                DairySingleton.coolingtype = "old";
                DairySingleton.coolingdata = dairyAppData.getData();
                // Status must be a numeric string; otherwise Integer.parseInt throws and the
                // activity is not started.
                DairySingleton.statuscooling = Integer.parseInt(dairyAppData.getStatus());
                // finalise is only cleared here; for any status other than "0" it keeps whatever
                // value an earlier assignment left.
                if (dairyAppData.getStatus().equalsIgnoreCase("0")) {
                    DairySingleton.finalise = false;
                }
                DairySingleton.timeStampCooling=dairyAppData.getTimeStamp();
                Intent intent = new Intent(mContext, DHICoolingPad.class);
                mContext.startActivity(intent);
            }
        });


        viewHolder.textViewDeleteInvestigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    utility.showAlertDialog1(mContext, R.string.delete_action, "Are you sure you wish to delete this action?", R.string.yes, R.string.cancel,
                            new DialogActionCallback() {
                                @Override
                                public void doOnPositive() {
                                    String timeStamp = dairyAppData.getTimeStamp();
                                    // With a non-empty cpId the delete is passed to the hosting
                                    // activity along with the timestamp and the "InProgress"
                                    // label, and only an empty cpId deletes locally here; getCpId
                                    // must not return null.
                                    if (!dairyAppData.getCpId().isEmpty()) {
                                        deleteActionFromServer(dairyAppData.getCpId(), timeStamp, "InProgress");
                                    } else {
                                        // The local delete is keyed by timestamp, then the item at
                                        // the captured position is removed and the list redrawn.
                                        // For example, with three rows, deleting position 1 leaves
                                        // getCount at 2 before refreshView runs on the activity.
                                        dataBaseHelper.deleteCoolingData(timeStamp);
                                        dataSet.remove(position);
                                        InProgressCoolingAdapter.this.notifyDataSetChanged();
                                        ((DHICoolingListing) mContext).refreshView();
                                    }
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
     * Casts the context to DHICoolingListing and forwards the same three arguments to it, so the
     * activity performs the actual delete.
     */
    private void deleteActionFromServer(String cpId, String timeStamp, String inProgress) {
        ((DHICoolingListing) mContext).deleteActionFromServer(cpId, timeStamp, inProgress);

    }

    /**
     * Counts the backing list directly, so the count drops as soon as a local delete removes an
     * item.
     */
    @Override
    public int getCount() {
        return dataSet.size();
    }

}
