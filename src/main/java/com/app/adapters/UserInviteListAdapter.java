/*
 * Binds farm users from a FarmListOutput to list rows, showing full name, email, mobile and an
 * invite status. The status number maps to a label and colour: 1 gives green "Accepted", 2 gives
 * red "Declined", and any other value gives green "Invite Pending". Rows are recycled through a
 * holder stored in each view's tag.
 */
package com.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.dataobject.FarmListOutput;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;

public class UserInviteListAdapter extends ArrayAdapter<FarmListOutput.Data.FarmUser> implements View.OnClickListener {
    private ArrayList<FarmListOutput.Data.FarmUser> dataSet;
    Context mContext;
    private int lastPosition = -1;

    // View lookup cache
    private static class ViewHolder {
        TextView txtUserName;
        TextView txtEmail;
        TextView txtPhone;
        TextView txtInviteStatus;
    }


    public UserInviteListAdapter(ArrayList<FarmListOutput.Data.FarmUser> data, Context context) {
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
        final FarmListOutput.Data.FarmUser farmUser = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // Only a freshly inflated row looks up its four text views; recycled rows take the holder
        // from the tag set here.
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

        // A null last name leaves just the first name, so first_name "Sam" with last_name null
        // shows "Sam" rather than "Sam null".
        if (farmUser.last_name != null)
            viewHolder.txtUserName.setText(farmUser.first_name + " " + farmUser.last_name);
        else viewHolder.txtUserName.setText(farmUser.first_name);
        viewHolder.txtEmail.setText(farmUser.email);
        viewHolder.txtPhone.setText(farmUser.mobile);
        // Each branch sets both the text and the colour, because a recycled row would otherwise
        // keep the colour of the entry it last showed, such as red after a declined invite.
        if (farmUser.invite_status == 1) {
            viewHolder.txtInviteStatus.setText("Accepted");
            viewHolder.txtInviteStatus.setTextColor(Color.parseColor("#63B825"));
        } else if (farmUser.invite_status == 2) {
            viewHolder.txtInviteStatus.setTextColor(Color.RED);
            viewHolder.txtInviteStatus.setText("Declined");
        } else {
            viewHolder.txtInviteStatus.setTextColor(Color.parseColor("#63B825"));
            viewHolder.txtInviteStatus.setText("Invite Pending");

        }


        return convertView;
    }

}
