/*
 * Lists cooling-action PriorityObj rows, each with a completion checkbox, a date, a comment field,
 * a title edit and a delete button, and forwards every change to the hosting CoolingActions
 * activity. The adapter keeps its own reference to the item list and reads it directly for the row
 * count and for binding, rather than using the position accessors it overrides. getView caches a
 * holder per row and re-attaches the listeners with the current position each time. Date picks go
 * through PriorityDateDailogCooling and come back through onDateSelection using selectedPosition.
 * The context must be a CoolingActions instance, because every handler casts it to that type.
 */
package com.app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activities.CoolingActions;
import com.app.dataobject.OutputFarmDetails;
import com.app.dataobject.PriorityObj;
import com.app.fragments.PriorityDateDailogCooling;
import com.app.interfaces.DialogActionCallback;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapterCooling extends ArrayAdapter implements PriorityDateDailogCooling.SetDate {

    /**
     * The context also serves as the host activity; each handler casts it to CoolingActions.
     */
    Context con = null;
    View conView;
    String[] value = {"Select", "James", "Thomas", "John"};
    CustomSpinnerAdapterIam customAdapter;
    /**
     * Row whose date was last tapped; it is set just before the date dialog opens and read when
     * the date comes back.
     */
    int selectedPosition;
    private ArrayList<OutputFarmDetails.Data.UserDetail.FarmUser> userInviteList;
    private String[] userNames;
    private boolean disableFlag;
    private int selectedSpinner = -1;
    private Utility utility;
    /**
     * The one list read by getCount, getView and updateAssignee; it is the same reference handed
     * to the superclass.
     */
    private List<PriorityObj> items;


    /**
     * Any caller of getItem on this adapter, including the base class, receives null for every
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so row ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0L;
    }


    public DynamicAdapterCooling(Context context, List<PriorityObj> items, int columnCount,
                                 boolean disableFlag) {
        // The superclass receives the same list and a layout id, but getView inflates
        // item_grid_cooling itself.
        super(context, R.layout.bulk_milk_tank_item, items);
        this.con = context;
        this.userNames = userNames;
        this.disableFlag = disableFlag;
        this.items = items;
        utility = new Utility(con);

    }


    /**
     * The row count comes straight from items, so rows added to or removed from that list appear
     * after notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return items.size();
    }


    public View getView(final int position, View convertView, final ViewGroup parent) {
        conView = convertView;

        CountryListViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the holder is kept as the
            // tag for reuse.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_cooling, null);
            holder = new CountryListViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (CountryListViewHolder) convertView.getTag();
        }

        // Disabling is one-way; the flag is fixed per adapter, so recycled rows stay consistent.
        if (this.disableFlag == true) {
            holder.titleText.setEnabled(false);
            holder.edtAssignTo.setEnabled(false);
            holder.date.setEnabled(false);
            holder.btnEdit.setEnabled(false);
            holder.btnDelete.setEnabled(false);
        }
        customAdapter = new CustomSpinnerAdapterIam(con.getApplicationContext(), userNames);

        // Binding reads from items by position instead of going through getItem.
        final String title = items.get(position).getTitle();
        holder.titleText.setText(title);
        holder.date.setText(items.get(position).getDate());
        holder.edtAssignTo.setText(items.get(position).getAssignedTo());
        // Serial numbers count from one, so the first row shows "1".
        holder.serial.setText((position + 1) + "");

        // A status of "0" unchecks the box and "1" checks it; any other value leaves whatever
        // state a recycled view last had, and the status must not be null.
        if (items.get(position).getCompleteStatus().equalsIgnoreCase("0")) {
            holder.checkBoxComplete.setChecked(false);
        } else if (items.get(position).getCompleteStatus().equalsIgnoreCase("1")) {
            holder.checkBoxComplete.setChecked(true);
        }
        // A tap asks the activity to store the opposite status: "1" sends "0" and "0" sends "1";
        // any other status sends nothing, although the checkbox itself still toggles visually.
        holder.checkBoxComplete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (items.get(position).getCompleteStatus().equalsIgnoreCase("1")) {

                            ((CoolingActions) con).updateCompleteStatus(position, "0");
                        } else if (items.get(position).getCompleteStatus().equalsIgnoreCase("0")) {
                            ((CoolingActions) con).updateCompleteStatus(position, "1");

                        }
                    }

                });


        holder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored first, because the dialog's callback carries only the date.
                selectedPosition = position;
                new PriorityDateDailogCooling(DynamicAdapterCooling.this)
                        .show(((CoolingActions) con).getSupportFragmentManager(), "Select Date");
            }
        });


        // The assignee field serves as the comment field here: the dialog opens pre-filled with
        // getAssignedTo, and saving sends the text to updateComments.
        holder.edtAssignTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(con);
                // Window features must be requested before setContentView, which fixes the order
                // of these steps.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                dialog.setContentView(R.layout.dialog_add_comment);
                // Touches outside the dialog do not dismiss it; it is closed through the save or
                // close views.
                dialog.setCanceledOnTouchOutside(false);


                final EditText text = (EditText) dialog.findViewById(R.id.edtactionname);
                text.setText(items.get(position).getAssignedTo());
                TextView save = (TextView) dialog.findViewById(R.id.textView13);
                // The close icon dismisses the dialog without saving anything.
                ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        dialog.dismiss();

                        ((CoolingActions) con).updateComments(position, text.getText().toString());
                    }
                });

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });


        // Reuses the comment layout but relabels the save view, pre-fills the action title, and
        // sends the result to updateActionName.
        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                final Dialog dialog = new Dialog(con);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                dialog.setContentView(R.layout.dialog_add_comment);
                dialog.setCanceledOnTouchOutside(false);


                final EditText text = (EditText) dialog.findViewById(R.id.edtactionname);
                text.setText(items.get(position).getTitle());
                TextView save = (TextView) dialog.findViewById(R.id.textView13);
                save.setText("Update Comment");
                ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        dialog.dismiss();
                        ((CoolingActions) con).updateActionName(position, text.getText().toString());
                    }
                });

                dialog.show();

            }
        });

        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed only after the user confirms; cancelling does nothing.
                Utility.showAlertDialog1(con, R.string.delete_action, "Are you sure you wish to delete this action?",
                        R.string.yes, R.string.cancel, new DialogActionCallback() {
                            @Override
                            public void doOnPositive() {
                                // Exceptions from deletePosition are printed and swallowed so that
                                // the callback returns normally.
                                try {
                                    ((CoolingActions) con).deletePosition(position);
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
     * Callback from PriorityDateDailogCooling; it joins the chosen date with selectedPosition and
     * hands both to the activity.
     */
    @Override
    public void onDateSelection(String date) {
        ((CoolingActions) con).updateList(selectedPosition, date);
    }


    public void updateAssignee(int position, String name) {
        // getItem always yields null here, so the backing list is used directly
        items.get(position).setAssignedTo(name);
        // Redraws the rows so the new name appears in the comment field.
        notifyDataSetChanged();
    }

    /**
     * Caches one row's child views from item_grid_cooling, including the completion checkbox.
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
        private CheckBox checkBoxComplete;


        private CountryListViewHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.title);
            serial = (TextView) view.findViewById(R.id.serial);
            image = (ImageView) view.findViewById(R.id.image);
            lay = (LinearLayout) view.findViewById(R.id.lay);
            date = (EditText) view.findViewById(R.id.date);
            edtAssignTo = (EditText) view.findViewById(R.id.edtAssignTo);
            btnDelete = (Button) view.findViewById(R.id.delete);
            btnEdit = (Button) view.findViewById(R.id.edit);
            checkBoxComplete = (CheckBox) view.findViewById(R.id.checkboxComplete);

        }

    }
}
