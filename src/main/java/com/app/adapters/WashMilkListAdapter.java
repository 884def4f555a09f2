/*
 * Shows saved wash programs in a RecyclerView, one row per WashProgramModelResponse, whose data
 * string holds the program as JSON. Each bind parses that JSON to show the routine name with its
 * formatted timestamp, and wires three actions. Tapping the row opens WashProgramCreateNewActivity
 * to edit the entry at that position, and the copy button asks for a new routine name and opens
 * the same activity in copy mode. The delete button confirms and then hands the entry's id,
 * timestamp and farm to the hosting WashProgramListActivity. A writable database handle is kept
 * open while the adapter is attached, and the context must be an Activity.
 */
package com.app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activities.WashProgramCreateNewActivity;
import com.app.activities.WashProgramListActivity;
import com.app.database.DataBaseHelper;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ItemTouchHelperViewHolder;
import com.app.model.BulkMilkModel;
import com.app.model.CipModelResponse;
import com.app.model.WashProgramModel;
import com.app.model.WashProgramModelResponse;
import com.app.utils.Utility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.List;

public class WashMilkListAdapter extends RecyclerView.Adapter<WashMilkListAdapter.ItemViewHolder> {

    private List<BulkMilkModel> mRoutines;
    private Context mContext;
    /**
     * Creates the database handle held in sb. onAttachedToRecyclerView uses it again to reopen
     * that handle, and AskOption uses it to delete a routine by timestamp.
     */
    private DataBaseHelper dataBaseHelper;
    private SQLiteDatabase sb;
    ArrayList<WashProgramModelResponse> cipAppDataArrayList;
    private Utility utility;


    public WashMilkListAdapter(Context context, ArrayList<WashProgramModelResponse> cipAppDataArrayList) {
        mContext = context;
        dataBaseHelper = new DataBaseHelper(mContext);
        // Opens a writable database handle, closed when the adapter is detached from its RecyclerView.
        sb = dataBaseHelper.getWritableDatabase();
        this.cipAppDataArrayList = cipAppDataArrayList;
        utility = new Utility(mContext);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cip_list_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The JSON is parsed again on every bind. Gson returns null for a null or empty string, so
        // an entry without data makes the name lookup below throw.
        String data = cipAppDataArrayList.get(position).getData();
        Gson gson = new GsonBuilder().create();
        Log.e("dddada", data + "");

        WashProgramModel model = gson.fromJson(data, WashProgramModel.class);

        holder.txtview_data.setText(model.getRoutine_name() + " " + "(" + Utility.timeStampToDate(cipAppDataArrayList.get(position).getTimeStamp()) + ")");

        // Copy is shown while the upload and drag icons are hidden, so these rows offer only edit,
        // copy and delete.
        holder.textViewCopy.setVisibility(View.VISIBLE);
        holder.upload_icon.setVisibility(View.GONE);
        holder.drag_icon.setVisibility(View.GONE);
        // The position is passed as a string extra, so the receiving activity finds the entry by
        // its index; type "edit" selects edit mode.
        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WashProgramCreateNewActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("pos", position + "");
                mContext.startActivity(intent);
            }
        });

        holder.textViewCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyRoutineDialog(position);
            }
        });

        holder.textViewDeleteRoutine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Deletion goes through a yes/cancel confirmation; choosing cancel does
                    // nothing.
                    utility.showAlertDialog1(mContext, R.string.blank, "Are you sure you wish to delete this activity?", R.string.yes, R.string.cancel, new DialogActionCallback() {
                        @Override
                        public void doOnPositive() {
                            try {
                                // The entry is read when the user confirms, using the position
                                // captured at bind time, and the deletion is sent with the status
                                // "Complete"; any exception is only printed.
                                String timestamp = cipAppDataArrayList.get(position).getTimeStamp();
                                deleteInvestigationFromServer(cipAppDataArrayList.get(position).getCp_id(), timestamp, "Complete", cipAppDataArrayList.get(position).getFarmId());
                            } catch (Exception e) {
                                e.printStackTrace();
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
    }

    @Override
    public int getItemCount() {
        return cipAppDataArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A handle closed by an earlier detach is reopened here, so attaching the adapter again
        // restores a usable database.
        if (!sb.isOpen()) {
            sb = dataBaseHelper.getWritableDatabase();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        sb.close();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView txtview_data;
        public ImageView drag_icon, upload_icon;
        public TextView textViewDeleteRoutine, textViewCopy;
        RelativeLayout main_lay;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txtview_data = (TextView) itemView.findViewById(R.id.txtview_data);
            main_lay = (RelativeLayout) itemView.findViewById(R.id.main_lay);
            textViewCopy = (TextView) itemView.findViewById(R.id.textViewCopy);
            textViewDeleteRoutine = (TextView) itemView.findViewById(R.id.textViewDeleteRoutine);
            drag_icon = (ImageView) itemView.findViewById(R.id.drag_icon);
            upload_icon = (ImageView) itemView.findViewById(R.id.upload_icon);
        }

        @Override
        public void onItemSelected() {
            // Gives the selected row a light grey background; onItemClear resets it to 0, a fully
            // transparent colour.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

    /**
     * Casts the context to WashProgramListActivity, so the adapter must be created with that
     * activity or this call throws ClassCastException.
     */
    private void deleteInvestigationFromServer(String id, String timeStamp, String status, String farm) {
        ((WashProgramListActivity) mContext).deleteInvestigationFromServer(id, timeStamp, status, farm);
    }

    //Copy routine dialog
    public void copyRoutineDialog(final int position) {
        // The dialog is inflated with the activity's inflater and made non-cancelable, so it
        // closes only through its own cancel or create buttons.
        LayoutInflater li = ((Activity) mContext).getLayoutInflater();
        View promptsView = li.inflate(R.layout.copy_routine_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                mContext);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false);
        final AlertDialog dialog = alertDialogBuilder.create();
        TextView view = (TextView) promptsView.findViewById(R.id.cancel_btn);
        final EditText routinNameEdittext = (EditText) promptsView.findViewById(R.id.routinNameEdittext);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before cancelling so it does not stay on screen
                // after the dialog goes away.
                InputMethodManager imm = (InputMethodManager) ((Activity) mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                        0);
                dialog.cancel();
            }
        });
        TextView view1 = (TextView) promptsView.findViewById(R.id.create_btn);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty name is rejected, with a toast. Any other text is passed
                // on as typed, together with the position as a string and type "copy".
                if (routinNameEdittext.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Please enter Routine Name", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, WashProgramCreateNewActivity.class);
                    intent.putExtra("type", "copy");
                    intent.putExtra("routine_name", "" + routinNameEdittext.getText().toString());
                    intent.putExtra("pos", "" + position);
                    mContext.startActivity(intent);
                    dialog.cancel();
                }
            }
        });
        dialog.show();

        // The size is set after show from the screen's pixel size: 70% of the width and 30% of the
        // height. For example, a 1080 by 1920 screen gives a 756 by 576 pixel dialog.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps everything but width and height as the dialog
        // window already had it.
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (width * 0.7F);
        layoutParams.height = (int) (height * 0.3F);
        dialog.getWindow().setAttributes(layoutParams);
    }

    //FOR DELETING OPTION DIALOG
    private AlertDialog AskOption(final List<CipModelResponse> cipAppDataArrayList, final int pos, final String timeStamp) {
        // Builds a confirmation dialog without showing it. Its Delete button removes the routine
        // with the given timestamp from the database, removes index pos from the list passed in
        // and redraws the rows; cancel only dismisses it.
        return new AlertDialog.Builder(mContext)
                        .setTitle("Delete")
                        .setMessage("Do you want to Delete")
                        .setPositiveButton("Delete", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dataBaseHelper.deleteBulkMilkRoutine(timeStamp);
                                        cipAppDataArrayList.remove(pos);
                                        notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton("cancel",

                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }

                                })
                        .create();

    }
}
