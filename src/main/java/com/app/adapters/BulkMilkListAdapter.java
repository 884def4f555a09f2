/*
 * Lists saved routines from BulkMilkModelResponse records. Each record's data field holds JSON
 * that Gson parses into CipTypesModel, and the row shows the routine name with a date taken from
 * the record's timestamp. Tapping a row opens MilkWashCreateNewActivity in "edit" mode. Copy first
 * asks for a new name in a dialog, then opens the same activity in "copy" mode with that name, and
 * both paths pass the row position as the string extra "pos". Delete confirms through Utility and
 * hands the record's ids to the hosting MilkWashRoutineListActivity. A writable database handle is
 * kept open while the adapter is attached.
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

import com.app.activities.MilkWashCreateNewActivity;
import com.app.activities.MilkWashRoutineListActivity;
import com.app.database.DataBaseHelper;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ItemTouchHelperViewHolder;
import com.app.model.BulkMilkModel;
import com.app.model.BulkMilkModelResponse;
import com.app.model.CipModelResponse;
import com.app.model.CipTypesModel;
import com.app.utils.Utility;
import com.google.gson.GsonBuilder;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved milk wash routines with edit, copy and delete actions.
 */
public class BulkMilkListAdapter extends RecyclerView.Adapter<BulkMilkListAdapter.ItemViewHolder> {


    private List<BulkMilkModel> mRoutines;
    private Context mContext;
    private DataBaseHelper dataBaseHelper;
    /**
     * Writable handle opened in the constructor, closed on detach and reopened on a later attach.
     */
    private SQLiteDatabase sb;
    /**
     * Source for both the item count and binding, held as the same list reference the constructor
     * received.
     */
    ArrayList<BulkMilkModelResponse> cipAppDataArrayList;
    private Utility utility;

    /**
     * The context must be an Activity, specifically a MilkWashRoutineListActivity for delete,
     * because later calls cast it. One writable database handle is opened here and closed when the
     * adapter is detached from its RecyclerView.
     */
    public BulkMilkListAdapter(Context context, ArrayList<BulkMilkModelResponse> cip_app_data) {

        mContext = context;
        dataBaseHelper = new DataBaseHelper(mContext);
        sb = dataBaseHelper.getWritableDatabase();
        cipAppDataArrayList = cip_app_data;
        utility = new Utility(context);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cip_list_adapter, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // The JSON is parsed again on every bind. A malformed string makes Gson throw during
        // binding.
        String value = cipAppDataArrayList.get(position).getData();
        CipTypesModel cip_type_obj = new GsonBuilder().create().fromJson(value, CipTypesModel.class);

        holder.txtview_data.setText(cip_type_obj.getRoutine_name() + " (" + Utility.timeStampToDate(cipAppDataArrayList.get(position).getTimeStamp()) + ")");
        // The copy action is shown in this list. The shared row layout's upload and drag icons are
        // hidden, and no handlers are wired to them.
        holder.textViewCopy.setVisibility(View.VISIBLE);
        holder.upload_icon.setVisibility(View.GONE);
        holder.drag_icon.setVisibility(View.GONE);
        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MilkWashCreateNewActivity.class);
                intent.putExtra("type", "edit");
                // The position is sent as a String, so the receiver must read it with
                // getStringExtra and parse it. It is the position captured at bind time.
                intent.putExtra("pos", "" + position);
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

                    // Only the positive choice acts. The list is not changed here: the cp id,
                    // timestamp, the literal "Complete" and the farm id go to the activity, which
                    // does the deletion.
                    utility.showAlertDialog1(mContext, R.string.blank, "Are you sure you wish to delete this activity?", R.string.yes, R.string.cancel, new DialogActionCallback() {
                        @Override
                        public void doOnPositive() {
                            try {
                                // Uses the position captured at bind time, read when the user
                                // confirms.
                                String timeStamp = cipAppDataArrayList.get(position).getTimeStamp();
                                deleteInvestigationFromServer(cipAppDataArrayList.get(position).getCp_id(), timeStamp, "Complete",cipAppDataArrayList.get(position).getFarmId());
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

    /**
     * The constructor already opened the handle, so this only reopens it after an earlier detach
     * closed it.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (!sb.isOpen()) {
            sb = dataBaseHelper.getWritableDatabase();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Closing here means any database work through sb after detach needs the reattach above
        // first.
        sb.close();
    }


    /**
     * Casts the context, so any host other than MilkWashRoutineListActivity makes delete throw
     * ClassCastException.
     */
    private void deleteInvestigationFromServer(String cpId, String timeTap, String dataImages, String farmId) {
        ((MilkWashRoutineListActivity) mContext).deleteInvestigationFromServer(cpId, timeTap, dataImages,farmId);
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps do not close it. Only the
     * cancel and create buttons dismiss it.
     */
    public void copyRoutineDialog(final int position) {
        LayoutInflater inflater = (Activity.class.cast(mContext)).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.copy_routine_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final AlertDialog dialog = dialogBuilder.create();

        TextView cancel_btn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        final EditText routinNameEdittext = (EditText) dialogView.findViewById(R.id.routinNameEdittext);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard that the name field may have opened before the dialog goes
                // away.
                InputMethodManager imm = (InputMethodManager) ((Activity) mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                dialog.cancel();
            }
        });
        TextView created_btn = (TextView) dialogView.findViewById(R.id.create_btn);
        created_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty name is rejected, with a toast, and the dialog stays open.
                // A name made only of spaces passes.
                if (routinNameEdittext.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Please enter Routine Name", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, MilkWashCreateNewActivity.class);
                    intent.putExtra("type", "copy");
                    intent.putExtra("routine_name", ""+routinNameEdittext.getText().toString());
                    // Passes the routine name and the bind position. The copy is made by the
                    // activity, not here.
                    intent.putExtra("pos", "" + position);
                    mContext.startActivity(intent);
                    dialog.cancel();
                }
            }
        });
        dialog.show();
        // The size is set after show() from the screen's pixel size: 70% of the width and 30% of
        // the height. For example, 1080x1920 gives a 756x576 dialog.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        (Activity.class.cast(mContext)).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (width * 0.7f);
        lp.height = (int) (height * 0.3f);
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Deletes the stored routine by timestamp, then removes index pos from the given list and
     * refreshes. Both happen only on the positive button.
     */
    private AlertDialog AskOption(final List<CipModelResponse> cipAppDataArrayList, final int pos, final String timeStamp) {
        return new AlertDialog.Builder(mContext)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")

                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dataBaseHelper.deleteBulkMilkRoutine(timeStamp);
                        cipAppDataArrayList.remove(pos);
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }

                })

                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                })

                .create();
    }

    /**
     * Looks up the row views once per inflated layout. Selection turns the row light grey and
     * clearing makes it transparent again.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView txtview_data, textViewCopy, textViewDeleteRoutine;
        public ImageView drag_icon;
        public ImageView upload_icon;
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
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
}
