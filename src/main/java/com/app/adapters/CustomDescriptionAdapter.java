package com.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentelin.dairyapp.R;

/**
 * Spinner adapter for the cycle description ("Select", "Pre-Rinse", "Rinse", "Wash", "Sanitise",
 * "Final Rinse") of the wash-cycle rows. Rows come from the array by position, so the callers'
 * setSelection(index) and cycleDescriptions[position] lookups line up with what is shown.
 */
public class CustomDescriptionAdapter extends BaseAdapter {
    Context context;
    String[] descriptions;
    LayoutInflater inflter;

    public CustomDescriptionAdapter(Context context, String[] descriptions) {
        this.context = context;
        this.descriptions = descriptions;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return descriptions.length;
    }

    @Override
    public Object getItem(int i) {
        return descriptions[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflter.inflate(R.layout.description_spinner_item, viewGroup, false);
            holder = new ViewHolder();
            holder.txtDescription = (TextView) view.findViewById(R.id.txtDescriptionItem);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtDescription.setText(descriptions[i]);
        return view;
    }

    private static class ViewHolder {
        TextView txtDescription;
    }
}
