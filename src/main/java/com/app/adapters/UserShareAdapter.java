/*
 * Lists UserShare entries in the same row layout as the farm-user list, but shows only each
 * entry's email and hides the email, phone and status views. The email is placed in the user-name
 * field. Rows are recycled through a holder kept in the view's tag, so the view lookups happen
 * once per inflated row.
 */
package com.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.dataobject.UserShare;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;

public class UserShareAdapter extends ArrayAdapter<UserShare> implements View.OnClickListener {
    private ArrayList<UserShare> dataSet;
    Context mContext;
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder {
        TextView txtUserName;
        TextView txtEmail;
        TextView txtPhone;
        TextView txtInviteStatus;
    }


    public UserShareAdapter(ArrayList<UserShare> data, Context context) {
        super(context, R.layout.list_user_invite_farm_detail, data);
        this.dataSet = data;
        this.mContext = context;

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final UserShare farmUser = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_user_invite_farm_detail, parent, false);
            viewHolder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
            viewHolder.txtEmail = (TextView) convertView.findViewById(R.id.txtEmail);
            viewHolder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
            viewHolder.txtInviteStatus = (TextView) convertView.findViewById(R.id.txtInviteStatus);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // The email goes in the name view because the other three views are hidden. Every row
        // hides the same views, so a recycled row never needs them made visible again.
        viewHolder.txtUserName.setText(farmUser.getEmail());
        viewHolder.txtEmail.setVisibility(View.GONE);
        viewHolder.txtPhone.setVisibility(View.GONE);
        viewHolder.txtInviteStatus.setVisibility(View.GONE);


        return convertView;
    }

}
