/*
 * Shows saved CIP wash routines in a RecyclerView, one row per CipModelResponse. Each row's label
 * comes from parsing the item's JSON data into a CipTypesModel and adding its formatted timestamp.
 * Tapping a row opens CipWashCreateNewActivity in "edit" mode. The copy button first asks for a
 * new name and then opens the same activity in "copy" mode. Delete asks for confirmation and hands
 * the work to the hosting CipWashRoutineActivity. The adapter keeps a writable database handle
 * that is reopened when attached to a RecyclerView and closed when detached.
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

import com.app.activities.CipWashCreateNewActivity;
import com.app.activities.CipWashRoutineActivity;
import com.app.database.DataBaseHelper;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ItemTouchHelperViewHolder;
import com.app.model.CipModelResponse;
import com.app.model.CipTypesModel;
import com.app.utils.Utility;
import com.google.gson.GsonBuilder;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.List;

public class CipListAdapter extends RecyclerView.Adapter<CipListAdapter.ItemViewHolder> {

    /**
     * Owns the database; kept so the handle can be reopened in onAttachedToRecyclerView and used
     * by the delete dialog.
     */
    private DataBaseHelper dataBaseHelper;
    private Context mContext;
    /**
     * Writable handle, closed in onDetachedFromRecyclerView.
     */
    private SQLiteDatabase sb;
    ArrayList<CipModelResponse> cipAppDataArrayList;
    private Utility utility;
    private List<CipTypesModel> mRoutines;

    /**
     * A writable database is opened as soon as the adapter is built, and closed when the adapter
     * is detached from its RecyclerView.
     */
    public CipListAdapter(Context mContext, ArrayList<CipModelResponse> cipAppDataArrayList) {

        this.mContext = mContext;
        dataBaseHelper = new DataBaseHelper(this.mContext);
        sb = dataBaseHelper.getWritableDatabase();
        this.cipAppDataArrayList = cipAppDataArrayList;
        utility = new Utility(mContext);
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cip_list_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The stored JSON is parsed again on every bind; only the routine name is used for
        // display.
        String data = cipAppDataArrayList.get(position).getData();
        CipTypesModel cipTypesModelObject = new GsonBuilder().create().fromJson(data, CipTypesModel.class);
        holder.txtview_data.setText(cipTypesModelObject.getRoutine_name() + " (" + Utility.timeStampToDate(cipAppDataArrayList.get(position).getTimeStamp()) + ")");

            // Every row shows the copy action and hides the upload and drag icons, whatever the
            // item.
            holder.textViewCopy.setVisibility(View.VISIBLE);
            holder.upload_icon.setVisibility(View.GONE);
            holder.drag_icon.setVisibility(View.GONE);


        // The listeners capture the bind-time position; after a later change to the list without a
        // rebind, they would act on whatever item now sits at that index.
        holder.main_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CipWashCreateNewActivity.class);
                intent.putExtra("type", "edit");
                // Position is sent as a String (for example 3 becomes "3"), so the receiving
                // activity has to read it as a string extra, not an int.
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
                    // The item's ids are read only when the user confirms, using the captured
                    // position.
                    utility.showAlertDialog1(mContext, R.string.blank, "Are you sure you wish to delete this activity?", R.string.yes, R.string.cancel, new DialogActionCallback() {
                        @Override
                        public void doOnPositive() {
                            try {
                                String timeStamp = cipAppDataArrayList.get(position).getTimeStamp();
                                // Always passes the status "Complete", along with the routine's
                                // cp_id, timestamp and farm id.
                                deleteInvestigationFromServer(cipAppDataArrayList.get(position).getCp_id(), timeStamp, "Complete",
                                        cipAppDataArrayList.get(position).getFarmId());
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

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return cipAppDataArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // After a detach has closed the handle, reattaching the same adapter opens a fresh one, so
        // database work keeps a usable connection.
        if (!sb.isOpen()) {
            sb = dataBaseHelper.getWritableDatabase();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        sb.close();
    }

    /**
     * Delegates to the host; this cast throws ClassCastException unless the context is a
     * CipWashRoutineActivity.
     */
    private void deleteInvestigationFromServer(String cp_id, String timeStamp, String status, String farmId) {
        ((CipWashRoutineActivity) mContext).deleteInvestigationFromServer(cp_id, timeStamp, status, farmId);
    }

    /**
     * Caches a row's views; the two callbacks come from ItemTouchHelperViewHolder and highlight
     * the row while it is selected.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        public ImageView drag_icon, upload_icon;
        public TextView txtview_data, textViewCopy, textViewDeleteRoutine;
        RelativeLayout main_lay;


        // Provide a reference to the views for each data item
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
            // A color value of 0 is fully transparent ARGB, which removes the highlight.
            itemView.setBackgroundColor(0);
        }
    }

    /**
     * Opens a dialog that can only be closed through its buttons, since it is not cancelable. The
     * context must be an Activity for the inflater and window manager casts.
     */
    public void copyRoutineDialog(final int position) {

            AlertDialog dialog;

        final LayoutInflater inflaterDialog = ((Activity) mContext).getLayoutInflater();
        View dialogView = inflaterDialog.inflate(R.layout.copy_routine_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialogView);
        builder.setCancelable(false);

        dialog = builder.create();

        TextView cancelButton = (TextView) dialogView
                .findViewById(R.id.cancel_btn);
        final EditText routinNameEdittext = (EditText) dialogView.findViewById(R.id.routinNameEdittext);


        // A final copy is needed so the anonymous click listeners can reach the dialog.
        final AlertDialog finalDialog1 = dialog;
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before the dialog closes, so it does not stay open over
                // the list.
                InputMethodManager imm = (InputMethodManager) ((Activity) mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finalDialog1.cancel(); // dismissing the popup
            }
        });

        TextView addCategoryButton = (TextView) dialogView
                .findViewById(R.id.create_btn);
        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty name is rejected; a name of just spaces passes.
                if (routinNameEdittext.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Please enter Routine Name", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(mContext, CipWashCreateNewActivity.class);
                    intent.putExtra("type", "copy");
                    intent.putExtra("routine_name", "" + routinNameEdittext.getText().toString());
                    intent.putExtra("pos", "" + position);
                    mContext.startActivity(intent);
                    finalDialog1.cancel();
                }
            }
        });

        // The size is set after show(), and copyFrom keeps the window's other attributes. With a
        // 1080×1920 display the dialog becomes 756×576.
        dialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int Width = displayMetrics.widthPixels;
        int Height = displayMetrics.heightPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = (int)(Width * 0.7F);
        lp.height =(int) (Height * 0.3F);

        dialog.getWindow().setAttributes(lp);


    }

    /**
     * Builds a Delete/cancel dialog. Delete removes the routine from the database by timestamp,
     * removes index pos from the given list and refreshes the adapter; the caller must show the
     * returned dialog.
     */
    private AlertDialog AskOption(final List<CipModelResponse> cipAppDataArrayList, final int pos, final String timeStamp) {
        return new AlertDialog.Builder(mContext)
                // set message and title
                .setTitle("Delete")
                .setMessage("Do you want to Delete")
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dataBaseHelper.deleteCipRoutine(timeStamp);
                        // The list passed in is the one changed; the rows only change if it is the
                        // same list the adapter displays.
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
}
