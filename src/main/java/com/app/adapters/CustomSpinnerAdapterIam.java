/*
 * Spinner adapter that shows each string of items, by position, in the TextView of the
 * i_am_spinner_item layout.
 */
package com.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentelin.dairyapp.R;

/**
 * Spinner rows come only from items by position. getItem returns null and every id is 0.
 */
public class CustomSpinnerAdapterIam extends BaseAdapter {
    Context context;
    String[] items;
    LayoutInflater inflter;
    private String selectedPosition;

    public CustomSpinnerAdapterIam(Context applicationContext, String[] items) {
        this.context = applicationContext;
        this.items = items;
        inflter = (LayoutInflater.from(applicationContext));
    }
    @Override
    public int getCount() {
        // One row per string; a null array throws here.
        return items.length;
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the passed view is never reused. BaseAdapter's
        // getDropDownView defaults to getView, so the same rows also fill the dropdown.
        view = inflter.inflate(R.layout.i_am_spinner_item, null);
        TextView text_item = (TextView) view.findViewById(R.id.txtSpnrItem);

        text_item.setText(items[i]);
        return view;
    }
}
