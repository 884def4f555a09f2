/*
 * Shows a row's image paths as a horizontal strip of thumbnails. A path without "http" is read as
 * a file from the dairy folder in external storage, while any other path is loaded by Picasso. A
 * null entry is hidden. Tapping a thumbnail opens ShowEquipmentDialog with that path. The delete
 * icon removes the path from the list passed in, so the owning row's data changes too.
 */
package com.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.fragments.ShowEquipmentDialog;
import com.app.interfaces.ItemTouchHelperViewHolder;
import com.zentelin.dairyapp.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AfterMilkingHorizontalAdapter extends RecyclerView.Adapter<AfterMilkingHorizontalAdapter.ItemViewHolder> {
  /**
   * The list passed in is shared with the caller and edited in place by delete.
   */
  private List<String> mImagePaths;
  private Context mContext;
  int count=0;
  /**
   * Compared case-insensitively with "disable" to hide the delete icon; it must be non-null.
   */
  String enableDisableStatus;

  public AfterMilkingHorizontalAdapter(List<String> imagePaths, Context context,String enableDisableStatus) {
    mImagePaths = imagePaths;
    mContext = context;
    this.count = count;
    this.enableDisableStatus=enableDisableStatus;
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    public ImageView image_item,delImageView;

    public ItemViewHolder(View itemView) {
      super(itemView);
      image_item = (ImageView) itemView.findViewById(R.id.image_item);
      delImageView = (ImageView) itemView.findViewById(R.id.delImageView);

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

  @Override
  public AfterMilkingHorizontalAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.image_item, viewGroup, false);
    return new AfterMilkingHorizontalAdapter.ItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final AfterMilkingHorizontalAdapter.ItemViewHolder holder, final int position) {
    count++;

    // A null entry keeps its slot in the list but hides the thumbnail.
    if (mImagePaths.get(position) != null) {

      holder.image_item.setVisibility(View.VISIBLE);
      Log.e("yesss","yess");
      // Any path containing "http" anywhere, including "https" URLs, goes to Picasso; everything
      // else is treated as a file name.
      if (!mImagePaths.get(position).contains("http")) {
        // local images are stored under <external storage>/dairy
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "dairy" + File.separator, mImagePaths.get(position));

        // If the file is missing, the image is cleared.
        if (file.exists()) {
          Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
          holder.image_item.setImageBitmap(myBitmap);
        } else {
          // Cancelling first stops an earlier Picasso load into this recycled view from finishing
          // later and replacing the cleared image.
          Picasso.with(mContext).cancelRequest(holder.image_item);
          holder.image_item.setImageDrawable(null);
        }
      } else {
        Picasso.with(mContext).load(mImagePaths.get(position)).into(holder.image_item, new Callback() {
          @Override
          public void onSuccess() {
          }

          @Override
          public void onError() {

          }
        });
      }
    } else
      holder.image_item.setVisibility(View.GONE);

    holder.image_item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // The tapped path is passed under the "ImagePath" key; mContext must be a FragmentActivity
        // for the cast that shows the dialog.
        ShowEquipmentDialog newFragment = new ShowEquipmentDialog();
        Bundle b = new Bundle();
      b.putString("ImagePath", mImagePaths.get(position));
      newFragment.setArguments(b);
      newFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "recommendation2");

      }
    });

    // In disabled mode only the delete icon is hidden; tapping to view a thumbnail still works.
    if(enableDisableStatus.equalsIgnoreCase("disable"))
    {
      holder.delImageView.setVisibility(View.GONE);
    }else{
      holder.delImageView.setVisibility(View.VISIBLE);
    }

    holder.delImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Removes by the position captured at bind time, then rebinds the whole strip so the
        // remaining positions are refreshed.
        mImagePaths.remove(position);
        notifyDataSetChanged();
      }
    });
  }

  @Override
  public int getItemCount() {
    return mImagePaths.size();
  }

}
