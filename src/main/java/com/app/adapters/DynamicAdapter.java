/*
 * Binds a list of PriorityObj items to the cells of a DynamicGridView and sends each cell's edits
 * either into the item itself or to the hosting DHIRecommendation1 activity. getView reuses a
 * cached view holder, fills in the title, date, assignee and a 1-based serial number, and then
 * attaches the click handlers for that cell. Choosing an assignee writes straight into the item
 * through updateAssignee. A date tap opens PriorityDateDailog, whose result returns through
 * onDateSelection using the remembered selectedPosition. Title edits and deletes are handed to the
 * activity, so the context passed in must be a DHIRecommendation1.
 */
package com.app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activities.DHIRecommendation1;
import com.app.dataobject.OutputFarmDetails;
import com.app.dataobject.PriorityObj;
import com.app.fragments.PriorityDateDailog;
import com.app.interfaces.DialogActionCallback;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;
import org.askerov.dynamicgrid.DynamicGridView;

/**
 * An adapter for dynamic grid, used by {@link org.askerov.dynamicgrid.DynamicGridView}
 */
public class DynamicAdapter extends BaseDynamicGridAdapter implements PriorityDateDailog.SetDate {

    /**
     * The context also serves as the host activity; every click handler casts it to
     * DHIRecommendation1.
     */
    Context con = null;
    View conView;
    String[] value = {"Select", "James", "Thomas", "John"};
    CustomSpinnerAdapterIam customAdapter;
    /**
     * Records the row whose date was last tapped, because the date dialog's callback receives only
     * the date string; only one pending date pick is tracked at a time.
     */
    int selectedPosition;
    DynamicGridView gridView;
    private ArrayList<OutputFarmDetails.Data.UserDetail.FarmUser> userInviteList;
    /**
     * Parallel to userIds: the picker lists these names, and the same index is read from userIds,
     * so both arrays need the same length and order.
     */
    private String[] userNames;
    /**
     * Fixed at construction; when true, every cell's inputs and buttons are disabled.
     */
    private boolean disableFlag;
    private int selectedSpinner = -1;
    private Utility utility;

    private String[] userIds;


    public DynamicAdapter(Context context, List<PriorityObj> items, int columnCount, DynamicGridView gridView,
                          String[] userNames, boolean disableFlag, String[] userIds) {
        // The superclass keeps the items and the column count; getItem later reads items back from
        // it by position.
        super(context, items, columnCount);
        this.con = context;
        this.gridView = gridView;
        this.userNames = userNames;
        this.userIds = userIds;
        this.disableFlag = disableFlag;
        utility = new Utility(con);
    }

    /**
     * Called for each visible cell, and called again for recycled cells, so every listener is
     * re-attached here with the current position captured.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        conView = convertView;

        CountryListViewHolder holder;
        // A new cell is inflated only when there is no view to recycle; its holder is stored as
        // the tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid, null);
            holder = new CountryListViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (CountryListViewHolder) convertView.getTag();
        }

        // Widgets are only ever disabled here, never re-enabled; because the flag cannot change
        // after construction, recycled cells still end up in a consistent state.
        if (this.disableFlag == true) {
            holder.titleText.setEnabled(false);
            holder.edtAssignTo.setEnabled(false);
            holder.date.setEnabled(false);
            holder.btnEdit.setEnabled(false);
            holder.btnDelete.setEnabled(false);
        }
         customAdapter= new CustomSpinnerAdapterIam(con.getApplicationContext(), userNames);

        final String title = ((PriorityObj) getItem(position)).getTitle();
        holder.titleText.setText(title);
        holder.date.setText(((PriorityObj) getItem(position)).getDate());
        holder.edtAssignTo.setText(((PriorityObj) getItem(position)).getAssignedTo());
        // Shows the position counted from one, so the first cell reads "1"; the number follows the
        // cell's current position rather than anything stored in the item.
        holder.serial.setText((position + 1) + "");
        // Tapping the assignee field opens a list dialog built from userNames instead of accepting
        // typed text.
        holder.edtAssignTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(con);
                builder.setTitle("Select A User ");
                builder.setItems(userNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        String userName = Arrays.asList(userNames).get(which);
                        // The same index picks both values; for example, which = 2 takes
                        // userNames[2] and its matching userIds[2].
                        String userIdentifier = Arrays.asList(userIds).get(which);
                        // The item is changed in place, and the grid redraws through
                        // notifyDataSetChanged inside updateAssignee.
                        updateAssignee(position, userName, userIdentifier);
                    }
                });
                builder.create().show();
            }
        });


        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Must be stored before the dialog opens, since onDateSelection uses it to know
                // which row the chosen date belongs to.
                selectedPosition = position;
                // Needs con to be a DHIRecommendation1 in order to get its support fragment
                // manager.
                new PriorityDateDailog(DynamicAdapter.this)
                        .show(((DHIRecommendation1) con).getSupportFragmentManager(), "Select Date");
            }
        });


        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final Dialog dialog = new Dialog(con);
                // Android requires window features to be requested before content is set, so this
                // call has to come before setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                // Makes the window background transparent so that only the layout's own background
                // is visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.setContentView(R.layout.edit_action_name);
                dialog.setCanceledOnTouchOutside(false);


                final EditText text = (EditText) dialog.findViewById(R.id.edtactionname);
                // The field starts with the item's current title.
                text.setText(((PriorityObj) getItem(position)).getTitle());
                TextView save = (TextView) dialog.findViewById(R.id.textView13);

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The adapter does not change the item; the new title and the position go
                        // to the activity, which is responsible for updating the list.
                        dialog.dismiss();
                        ((DHIRecommendation1) con).updateActionName(position, text.getText().toString());
                    }
                });

                dialog.show();

            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted unless the user confirms; the cancel branch does nothing.
                Utility.showAlertDialog1(con, R.string.delete_action, "Are you sure you wish to delete this action?",
                        R.string.yes, R.string.cancel, new DialogActionCallback() {
                            @Override
                            public void doOnPositive() {
                                // Any exception from deletePosition is printed and swallowed, so
                                // the dialog callback still returns normally.
                                try {
                                    ((DHIRecommendation1) con).deletePosition(position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void doOnNegative() {

                            }
                        });
            }
        });

        return convertView;
    }

    /**
     * Callback from PriorityDateDailog; it pairs the date with the row stored in selectedPosition
     * and passes both to the activity.
     */
    @Override
    public void onDateSelection(String date) {
        ((DHIRecommendation1) con).updateList(selectedPosition, date);
    }


    /**
     * Updates the item fetched from the superclass's list, then refreshes the grid so the new
     * assignee name is shown.
     */
    public void updateAssignee(int position, String assigneeName, String assigneeId) {
        PriorityObj item = (PriorityObj) getItem(position);
        item.setAssignedTo(assigneeName);
        item.setAssigneeId(assigneeId);
        notifyDataSetChanged();
    }

    /**
     * Caches the child views of one cell; only the fields assigned in the constructor refer to
     * views from item_grid.
     */
    private class CountryListViewHolder {
        private TextView titleText;
        private TextView serial;
        private ImageView image;
        private LinearLayout lay;
        private EditText date;
        private EditText test;
        EditText edtAssignTo;
        private Button btnDelete, btnEdit;

        private CountryListViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.title);
            serial = (TextView) view.findViewById(R.id.serial);
            image = (ImageView) view.findViewById(R.id.image);
            lay = (LinearLayout) view.findViewById(R.id.lay);
            date = (EditText) view.findViewById(R.id.date);
            edtAssignTo = (EditText) view.findViewById(R.id.edtAssignTo);
            btnDelete = (Button) view.findViewById(R.id.delete);
            btnEdit = (Button) view.findViewById(R.id.edit);
        }

    }
}
