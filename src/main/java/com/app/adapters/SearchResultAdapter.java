/*
 * Shows user search results as rows with a full name and email, and highlights the chosen row. A
 * tap tints the row, reports its position to the AppListeners.OnViewClick supplied by the caller,
 * and redraws the list. During each redraw a row is tinted only if its position matches the
 * "selecteduserposition" string kept in SharedPrefrence, and every other row is reset to white.
 */
package com.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.dataobject.SearchListResponse;
import com.app.helpers.SharedPrefrence;
import com.app.utils.AppListeners;
import com.zentelin.dairyapp.R;

import java.util.List;

public class SearchResultAdapter extends ArrayAdapter<SearchListResponse.SearchUserDetail> implements
        View.OnClickListener {

    private List<SearchListResponse.SearchUserDetail> dataSet;
    Context mContext;
    private AppListeners.OnViewClick onViewClick;

    // View lookup cache
    private static class ViewHolder {
        TextView txtUserName;
        TextView txtEmail;
        TextView txtPhone;
        TextView txtInviteStatus;
        LinearLayout layContainer;
    }

    public SearchResultAdapter(List<SearchListResponse.SearchUserDetail> data, Context context, AppListeners.OnViewClick onViewClick) {
        super(context, R.layout.list_user_invite_farm, data);
        this.dataSet = data;
        this.mContext = context;
        this.onViewClick = onViewClick;
    }

    private int lastPosition = -1;

    @Override
    public void onClick(View v) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        SearchListResponse.SearchUserDetail user = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_user_search_result, parent, false);
            viewHolder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
            viewHolder.txtEmail = (TextView) convertView.findViewById(R.id.txtEmail);
            viewHolder.layContainer = (LinearLayout) convertView.findViewById(R.id.layContainer);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalViewHolder = viewHolder;
        // The tint applied here is immediate, but notifyDataSetChanged re-binds every row, so it
        // survives only if the callback has stored this position under "selecteduserposition".
        viewHolder.layContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalViewHolder.layContainer.setBackgroundColor(Color.parseColor("#e7f4fc"));
                onViewClick.onClick(position);
                notifyDataSetChanged();
            }
        });

        // Positions are compared as strings; for example, a stored "2" highlights only row 2. If
        // the value read is null, equalsIgnoreCase returns false and every row turns white.
        // Resetting to white is also needed because a recycled view keeps the previous row's tint.
        String selectedposition = SharedPrefrence.getInstance(mContext).getString("selecteduserposition");

        if (String.valueOf(position).equalsIgnoreCase(selectedposition)) {
            viewHolder.layContainer.setBackgroundColor(Color.parseColor("#e7f4fc"));
        } else {
            viewHolder.layContainer.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // The name is the first and last names joined by one space; a null part appears as the
        // text "null".
        viewHolder.txtUserName.setText(user.getFirstName() + " " + user.getLastName());
        viewHolder.txtEmail.setText(user.getEmail());

        return convertView;
    }
}
