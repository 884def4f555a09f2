/*
 * Shows one wash stage's rows in a RecyclerView, each with a running number, a name, a horizontal
 * strip of images and controls to upload, delete or drag. Row numbers come from the static counter
 * CipWashCreateNewActivity.count, which is shared by four lists: each bind increments it. Every
 * move or delete therefore resets it to zero and rebinds all four adapters so the numbering is
 * rebuilt. Dragging goes through the ItemTouchHelper supplied by setTouchHelper and the
 * SwipeAndDragHelper callbacks onViewMoved and moved. A status of "disable" blocks upload, delete
 * and drag.
 */
package com.app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activities.CipWashCreateNewActivity;
import com.app.interfaces.ItemTouchHelperViewHolder;
import com.app.interfaces.OnCustomerListChangedListener;
import com.app.interfaces.OnStartDragListener;
import com.app.model.CipTypesModel;
import com.app.services.SwipeAndDragHelper;
import com.zentelin.dairyapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.List;

/**
 * The four lists referenced through CipWashCreateNewActivity must all use this adapter, because
 * the renumbering code casts each of their adapters to it.
 */
public class AfterMilkingAdapter extends RecyclerView.Adapter<AfterMilkingAdapter.ItemViewHolder>
implements SwipeAndDragHelper.ActionCompletionContract {

  /**
   * The caller's list, which is changed in place by drag moves and deletes, so the caller sees the
   * new order and removals.
   */
  private List<CipTypesModel.Row> mRows;
  private Context mContext;
  private OnCustomerListChangedListener mListChangedListener;
  private OnStartDragListener mDragStartListener;
  Listener mListener;
  Activity activity;
  private ItemTouchHelper touchHelper;
  /**
   * type is copied into CipWashCreateNewActivity.mCIPTypeImages on upload; enableDisableStatus is
   * compared case-insensitively with "disable" and must be non-null.
   */
  String type,enableDisableStatus;
  int count_temp=0;
  public AfterMilkingAdapter()
  {
  }
  public AfterMilkingAdapter(List<CipTypesModel.Row> rows, Context context, Listener listener,int count_temp,Activity act, String TYPE,String enableDisableStatus) {
    mRows = rows;
    mContext = context;
    this.mListener = listener;
    this.activity =act;
    this.type=TYPE;
    this.enableDisableStatus=enableDisableStatus;
    this.count_temp=count_temp;
  }

  /**
   * Moves the row by removing it and reinserting it; for example, with [A,B,C], old 0 and new 2,
   * removal gives [B,C] and insertion at 2 gives [B,C,A].
   */
  @Override
  public void onViewMoved(int oldPosition, int newPosition) {
    CipTypesModel.Row prev = mRows.get(oldPosition);
    mRows.remove(oldPosition);
    mRows.add( newPosition, prev);
    notifyItemMoved(oldPosition, newPosition);
  }


  /**
   * Left empty, so a swipe does not remove or change any row.
   */
  @Override
  public void onViewSwiped(int position) {
  }

  /**
   * Other states are only logged; renumbering waits for state 0 so it runs once per drag instead
   * of on every step.
   */
  @Override
  public void moved(int state) {

    Log.e("state",""+state);
    if(state==0) {
      // drag finished: restart numbering and rebind every list
      CipWashCreateNewActivity.count=0;
      ((AfterMilkingAdapter)CipWashCreateNewActivity.listViewAfterMilking.getAdapter()).notifyDataSetChanged();
      ((AfterMilkingAdapter)CipWashCreateNewActivity.listViewPreRinse.getAdapter()).notifyDataSetChanged();
      ((AfterMilkingAdapter)CipWashCreateNewActivity.listViewWash.getAdapter()).notifyDataSetChanged();
      ((AfterMilkingAdapter)CipWashCreateNewActivity.listViewFinalRinse.getAdapter()).notifyDataSetChanged();
    }

  }

  /**
   * Holds one row's views and reacts to drag selection through ItemTouchHelperViewHolder.
   */
  public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    public TextView txtview_data,textViewDeleteCip;
    public ImageView selected_imageview;
    public ImageView drag_icon;
    public ImageView upload_icon;
    RecyclerView horizontal_recycler_view;
    RelativeLayout main_lay;
    public TextView header_txt;

    public ItemViewHolder(View itemView) {
      super(itemView);
      txtview_data = (TextView) itemView.findViewById(R.id.txtview_data);
      textViewDeleteCip = (TextView) itemView.findViewById(R.id.textViewDeleteCip);
      main_lay = (RelativeLayout) itemView.findViewById(R.id.main_lay);
      horizontal_recycler_view=(RecyclerView)itemView.findViewById(R.id.horizontal_list);
      header_txt=(TextView)itemView.findViewById(R.id.header_txt);
      drag_icon = (ImageView) itemView.findViewById(R.id.drag_icon);
      upload_icon = (ImageView) itemView.findViewById(R.id.upload_icon);
      selected_imageview = (ImageView) itemView.findViewById(R.id.selected_imageview);
    }

    /**
     * Turns the row white while it is being dragged.
     */
    @Override
    public void onItemSelected() {
      itemView.setBackgroundColor(Color.WHITE);
    }

    /**
     * Colour 0 is fully transparent, which clears the drag highlight.
     */
    @Override
    public void onItemClear() {
      itemView.setBackgroundColor(0);
    }
  }


  @Override
  public AfterMilkingAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.row_cip_adapter, viewGroup, false);
    return new AfterMilkingAdapter.ItemViewHolder(view);
  }

  /**
   * The label number is the shared counter's value at bind time, not the position, so numbers
   * continue across the four lists in the order rows are bound; for example, three bound rows
   * followed by two more give 1, 2, 3, 4, 5.
   */
  @Override
  public void onBindViewHolder(final AfterMilkingAdapter.ItemViewHolder holder, final int position)
  {
    final CipTypesModel.Row row = mRows.get(position);
    CipWashCreateNewActivity.count++;

    holder.txtview_data.setText(String.valueOf(CipWashCreateNewActivity.count)+". "+row.getName());

        // When there are no images, the adapter is cleared so a recycled holder does not keep
        // showing the previous row's images.
        if (mRows.get(position).getImage()!=null) {
          holder.horizontal_recycler_view.setHasFixedSize(true);
          // The row's own image list is passed, so deletions in the strip change this row's model
          // directly.
          AfterMilkingHorizontalAdapter horizontalAdapter = new AfterMilkingHorizontalAdapter(mRows.get(position).getImage(), mContext, enableDisableStatus);
          holder.horizontal_recycler_view.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
          holder.horizontal_recycler_view.setAdapter(horizontalAdapter);
        } else {
          holder.horizontal_recycler_view.setAdapter(null);
        }


    holder.upload_icon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The list type and the position captured at bind time are recorded in static fields
        // before the crop screen opens, so the chosen image can be tied to this list and row.
        if(!enableDisableStatus.equalsIgnoreCase("disable")) {
          CipWashCreateNewActivity.mCIPTypeImages = type;
          CipWashCreateNewActivity.selectedImagePos = position;
          CropImage.activity()
                  .setGuidelines(CropImageView.Guidelines.OFF)
                  .start(activity);
        }
      }
    });

    holder.textViewDeleteCip.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {


        if(!enableDisableStatus.equalsIgnoreCase("disable")) {
          AskOption(mRows, position).show();

        }
      }
    });


    // The drag icon acts as the handle; touchHelper must have been set through setTouchHelper
    // before it is touched.
    holder.drag_icon.setOnTouchListener(new View.OnTouchListener() {


      @Override
      public boolean onTouch(View view, MotionEvent event) {

        if(!enableDisableStatus.equalsIgnoreCase("disable")) {
          // A drag starts only on the first touch-down, not on later move events.
          if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchHelper.startDrag(holder);
          }
        }
        // Returning true consumes every touch on the handle, including when it is disabled.
        return true;
      }
    });


  }

  /**
   * Builds a confirmation dialog; Delete removes the row at pos and rebuilds the numbering across
   * all four lists, while cancel just closes it.
   */
  private AlertDialog AskOption(final List<CipTypesModel.Row> list, final int pos)
  {
    return new AlertDialog.Builder(mContext)
            //set message and title

            .setTitle("Delete")
            .setMessage("Do you want to Delete")

            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

              public void onClick(DialogInterface dialog, int whichButton) {
                list.remove(pos);
                // This adapter is rebound first, then count is reset and all four lists are
                // rebound, so the numbering is rebuilt from 1.
                notifyDataSetChanged();

                CipWashCreateNewActivity.count=0;
                ((AfterMilkingAdapter)CipWashCreateNewActivity.listViewAfterMilking.getAdapter()).notifyDataSetChanged();
                ((AfterMilkingAdapter)CipWashCreateNewActivity.listViewPreRinse.getAdapter()).notifyDataSetChanged();
                ((AfterMilkingAdapter)CipWashCreateNewActivity.listViewWash.getAdapter()).notifyDataSetChanged();
                ((AfterMilkingAdapter)CipWashCreateNewActivity.listViewFinalRinse.getAdapter()).notifyDataSetChanged();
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
  public int getItemCount() {
    return mRows.size();
  }

  /**
   * Callback for reporting whether the list is empty; it is stored by the constructor.
   */
  public interface Listener {
    public void setEmptyList(boolean isListEmpty);
  }

  /**
   * Must be called before any drag starts, because the drag icon's touch handler uses this helper.
   */
  public void setTouchHelper(ItemTouchHelper touchHelper) {
    this.touchHelper = touchHelper;
  }

}
