/*
 * Binds completed cooling records to list rows and routes row actions. getView reuses a row's
 * ViewHolder, formats the record's timestamp and reads the name fields from its JSON data. A row
 * tap hands the record to DHICoolingPad through static DairySingleton fields. The delete control
 * runs only after the dialog's positive callback, then branches on cp_id: server-known records go
 * to the listing, and local-only ones are removed from the database, dataSet and the adapter in
 * that order.
 */
package com.app.adapters;

import android.content.Context;
import android.content.Intent;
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
import com.app.utils.DairySingleton;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * List adapter for completed (status "2") cooling records, the counterpart of
 * InProgressCoolingAdapter. Each row shows the routine name with its creation date and the
 * creator's name. Tapping a row reopens the record for review, and the delete control removes it
 * after the user confirms. The context must be a DHICoolingListing.
 */
public class CompletedCoolingAdapter extends ArrayAdapter<CoolingData> {

    /**
     * The same list handed to the superclass, so a removal here changes what getItem and getCount
     * see.
     */
    private ArrayList<CoolingData> dataSet;
    Context mContext;
    /**
     * Created once per adapter and used only to delete local-only records by timestamp.
     */
    private DataBaseHelper dataBaseHelper;
    private Utility utility;

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView textInvestigationName;
        TextView txtStatus;
        TableRow tableRow;
        TextView textViewDeleteInvestigation;
    }

    /**
     * The context is later cast to DHICoolingListing in the delete path, so any other context type
     * fails there.
     */
    public CompletedCoolingAdapter(ArrayList<CoolingData> data, Context context) {
        super(context, R.layout.cooling_completed_item, data);
        this.dataSet = data;
        this.mContext = context;
        dataBaseHelper = new DataBaseHelper(this.mContext);
        utility = new Utility(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Read as final so both click listeners below act on this row's record.
        final CoolingData coolingData = getItem(position);

        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.cooling_completed_item, parent, false);
            viewHolder.textInvestigationName = (TextView) convertView.findViewById(R.id.investigationName);
            viewHolder.txtStatus = (TextView) convertView.findViewById(R.id.investigationstatus);
            viewHolder.tableRow = (TableRow) convertView.findViewById(R.id.tablerow);
            viewHolder.textViewDeleteInvestigation = (TextView) convertView.findViewById(R.id.textViewDeleteInvestigation);
            // Storing the holder as the tag is what lets the recycled branch below recover it.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The timestamp is epoch milliseconds; a row whose timestamp is not a number shows no date.
        String dateText = "";
        try {
            dateText = new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(coolingData.getTimeStamp())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String routineName = "";
        String createdBy = "";
        try {
            // If the data is not valid JSON, both fields stay empty and the row still shows
            // "Created By: " with no name.
            JSONObject jsonObject = new JSONObject(coolingData.getData());
            routineName = jsonObject.optString("routine_name", "");
            JSONObject created_by = jsonObject.optJSONObject("created_by");
            if (created_by != null) {
                // Trimming drops the joining space when a part is missing, so a first_name with no
                // last_name shows just the first name.
                createdBy = (created_by.optString("first_name", "") + " " + created_by.optString("last_name", "")).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no date the row shows the routine name alone rather than empty brackets.
        viewHolder.textInvestigationName.setText(dateText.isEmpty() ? routineName : routineName + " (" + dateText + ")");
        viewHolder.txtStatus.setText("Created By: " + createdBy);

        // A new listener is set on every bind, so a recycled row always opens the record it
        // currently shows.
        viewHolder.tableRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record goes to DHICoolingPad through the static DairySingleton fields. A
                // completed record is finalised, so it opens for review.
                DairySingleton.getInstance();
                DairySingleton.coolingtype = "old";
                DairySingleton.coolingdata = coolingData.getData();
                try {
                    // A status that is not an integer falls back to 2, the completed status this
                    // list holds.
                    DairySingleton.statuscooling = Integer.parseInt(coolingData.getStatus());
                } catch (Exception e) {
                    DairySingleton.statuscooling = 2;
                }
                DairySingleton.finalise = true;
                DairySingleton.timeStampCooling = coolingData.getTimeStamp();
                Intent intent = new Intent(mContext, DHICoolingPad.class);
                mContext.startActivity(intent);
            }
        });

        viewHolder.textViewDeleteInvestigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Nothing is deleted here; deletion waits for the positive callback.
                    utility.showAlertDialog1(mContext, R.string.delete_action, "Are you sure you wish to delete this action?", R.string.yes, R.string.cancel,
                            new DialogActionCallback() {
                                @Override
                                public void doOnPositive() {
                                    String timeStamp = coolingData.getTimeStamp();
                                    // A record the server knows (it has a cp_id) is deleted
                                    // through the listing, which refreshes both lists; a local-only
                                    // record is deleted here by timestamp.
                                    String cpId = coolingData.getCpId();
                                    if (cpId != null && !cpId.isEmpty()) {
                                        ((DHICoolingListing) mContext).deleteActionFromServer(cpId, timeStamp, "Complete");
                                    } else {
                                        // The record is removed from the database, the backing
                                        // list and the view in that order, so the row disappears
                                        // without reloading the list.
                                        dataBaseHelper.deleteCoolingData(timeStamp);
                                        dataSet.remove(coolingData);
                                        CompletedCoolingAdapter.this.notifyDataSetChanged();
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

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts from dataSet, so the removal at the local delete shrinks the list at once.
        return dataSet.size();
    }
}
