/*
 * Binds a list of BulkMilkModel.Row steps into a RecyclerView, numbering each row and showing its
 * images in a nested horizontal list, with upload, delete and drag controls on every row. Changes
 * reach the hosting screen through static fields on MilkWashCreateNewActivity. An image pick
 * stores the step type and row position there before the cropper opens, and the count field is
 * rewritten on every bind and reset to 0 after moves and removals. An item touch helper drives
 * reordering and swipe removal through onItemMove and onItemDismiss, and the drag handle starts
 * drags through the OnStartDragListener. When enableDisableStatus equals "disable" in any letter
 * case, the upload, delete and drag-handle controls do nothing.
 */
package com.app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activities.MilkWashCreateNewActivity;
import com.app.interfaces.ItemTouchHelperAdapter;
import com.app.interfaces.ItemTouchHelperViewHolder;
import com.app.interfaces.OnCustomerListChangedListener;
import com.app.interfaces.OnStartDragListener;
import com.app.model.BulkMilkModel;
import com.zentelin.dairyapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for the milk wash steps; supports drag-to-reorder, swipe-to-dismiss
 * and attaching images to a step.
 */
public class BulkMilkAdapter extends RecyclerView.Adapter<BulkMilkAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    int count_temp = 0;
    /**
     * Backing list, held by reference. Moves, swipes and deletes change it in place, so the list
     * the caller passed in changes too.
     */
    private List<BulkMilkModel.Row> mRows;
    private Context mContext;
    private OnStartDragListener mDragStartListener;
    private OnCustomerListChangedListener mListChangedListener;
    Activity activity;
    /**
     * Copied into the static mCIPTypeImages when an upload starts, together with the row position
     * in selectedImagePos.
     */
    String type;
    /**
     * Compared case-insensitively with "disable" in every control handler, so it must not be null.
     */
    String enableDisableStatus;

    public BulkMilkAdapter(List<BulkMilkModel.Row> rows, Context context, OnStartDragListener dragLlistener,
                           int count, Activity activity, String type,String enableDisableStatus) {
        mRows = rows;
        mContext = context;
        mDragStartListener = dragLlistener;
        this.activity = activity;
        this.type = type;
        this.enableDisableStatus=enableDisableStatus;
        this.count_temp = count;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cip_adapter, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        BulkMilkModel.Row row = mRows.get(position);
        // The static count is overwritten with position + 1 on each bind, so afterwards it holds
        // the number of the last row bound, not the list size. For example, binding position 2
        // writes 3 and the row shows "3. " plus its name.
        MilkWashCreateNewActivity.count = position + 1;
        holder.txtview_data.setText(String.valueOf( MilkWashCreateNewActivity.count) + ". " + row.getName());
        // A row with an image list gets a new horizontal adapter on every bind. A null list clears
        // the adapter so a recycled holder does not keep showing the previous row's images.
        if (mRows.get(position).getImage() != null) {
            holder.horizontal_recycler_view.setHasFixedSize(true);
            AfterMilkingHorizontalAdapter horizontalAdapter = new AfterMilkingHorizontalAdapter(mRows.get(position).getImage(), mContext,enableDisableStatus);
            holder.horizontal_recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            holder.horizontal_recycler_view.setAdapter(horizontalAdapter);
        } else {
            holder.horizontal_recycler_view.setAdapter(null);
        }
        holder.upload_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, because rows
                // can move after binding. NO_POSITION means the holder is no longer tied to a row,
                // so the tap is ignored.
                int currentPos = holder.getAdapterPosition();
                if (!enableDisableStatus.equalsIgnoreCase("disable") && currentPos != RecyclerView.NO_POSITION) {
                    MilkWashCreateNewActivity.mCIPTypeImages = type;
                    MilkWashCreateNewActivity.selectedImagePos = currentPos;
                    // The cropper is started from the activity, so its result comes back to that
                    // activity. It arrives after the two statics above have been set.
                    CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.OFF)
                            .start(activity);
                }
            }
        });
        holder.textViewDeleteCip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPos = holder.getAdapterPosition();
                if (!enableDisableStatus.equalsIgnoreCase("disable") && currentPos != RecyclerView.NO_POSITION) {
                    // The position is the row's current adapter position at the time of the tap.
                    AskOption(mRows, currentPos).show();
                }
            }
        });
        // ACTION_DOWN on the handle starts a drag and ACTION_UP reports its end. Returning false
        // leaves the touch unconsumed, so other handlers still receive it.
        holder.drag_icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!enableDisableStatus.equalsIgnoreCase("disable")) {
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    if ((MotionEventCompat.getActionMasked(event)) == ((MotionEvent.ACTION_UP))) {
                        Log.e("5555", "5");
                        mDragStartListener.onStopDrag();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    public List<BulkMilkModel.Row> getCustomList() {
        return mRows;
    }

    /**
     * Swaps the list without notifying, so the caller has to trigger a refresh itself.
     */
    public void updateCustomList(List<BulkMilkModel.Row> update) {
        mRows = update;
    }

    /**
     * Builds the delete confirmation. The positive button removes the element at pos from the list
     * it is given, and callers pass the adapter's own mRows. The index is fixed when the dialog is
     * built.
     */
    private AlertDialog AskOption(final List<BulkMilkModel.Row> list, final int pos) {
        return new AlertDialog.Builder(mContext)
                .setTitle("Delete")
                .setMessage("Do you want to Delete")

                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        list.remove(pos);
                        notifyDataSetChanged();
                        // Resetting count before the rebinds lets the numbering start again from
                        // the top. The static listViewAfterMilking's adapter is cast to this
                        // class, so that list must use a BulkMilkAdapter.
                        MilkWashCreateNewActivity.count = 0;
                        ((BulkMilkAdapter) MilkWashCreateNewActivity.listViewAfterMilking.getAdapter()).notifyDataSetChanged();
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
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // Both indices must be below the size. Otherwise nothing moves, but the method still
        // returns true.
        if (fromPosition < mRows.size() && toPosition < mRows.size()) {
            // Adjacent swaps move one row and shift the rows between the two indices by one. For
            // example, moving 1 to 3 in [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B].
            if (fromPosition < toPosition) {
                Log.e("1", "1");
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mRows, i, i + 1);
                }
            } else {
                Log.e("3", "3");
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mRows, i, i - 1);
                }
            }
            Log.e("4", "4");
            MilkWashCreateNewActivity.count = 0;
            notifyItemMoved(fromPosition, toPosition);
        } else {
            Log.e("2", "2");
        }


        return true;
    }

    @Override
    public void onItemDismiss(final int position) {
        Log.e("444", "4");
        // Removes the row and animates its removal, then rebinds everything so the numbering stays
        // consecutive. A position outside the list makes remove throw IndexOutOfBoundsException.
        mRows.remove(position);
        notifyItemRemoved(position);
        MilkWashCreateNewActivity.count = 0;
        notifyDataSetChanged();
    }

    public interface Listener {
        public void setEmptyList(boolean isEmptyList);
    }

    /**
     * Unlike updateCustomList, this replaces the list and refreshes the view at once.
     */
    public void updateList(List<BulkMilkModel.Row> arrayList) {
        mRows = arrayList;
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public TextView txtview_data, textViewDeleteCip;
        public TextView header_txt;
        public ImageView drag_icon;
        public ImageView upload_icon;
        RecyclerView horizontal_recycler_view;
        public ImageView selected_imageview;
        RelativeLayout main_lay;
        RelativeLayout cardView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txtview_data = (TextView) itemView.findViewById(R.id.txtview_data);
            textViewDeleteCip = (TextView) itemView.findViewById(R.id.textViewDeleteCip);
            main_lay = (RelativeLayout) itemView.findViewById(R.id.main_lay);
            cardView = (RelativeLayout) itemView.findViewById(R.id.cardView);
            horizontal_recycler_view = (RecyclerView) itemView.findViewById(R.id.horizontal_list);
            header_txt = (TextView) itemView.findViewById(R.id.header_txt);
            drag_icon = (ImageView) itemView.findViewById(R.id.drag_icon);
            upload_icon = (ImageView) itemView.findViewById(R.id.upload_icon);
            selected_imageview = (ImageView) itemView.findViewById(R.id.selected_imageview);

        }

        /**
         * A dragged or swiped row turns light grey. onItemClear sets the color to 0, which is
         * fully transparent.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            Log.e("1212", "1212");
            itemView.setBackgroundColor(0);
        }
    }
}
