/*
 * Binds each invite entry to a list row showing name, email, phone, status text and a radio button
 * that marks the farm owner. The owner is the entry whose email matches, ignoring case, the
 * "owner" string kept in SharedPrefrence. Tapping a row's radio button saves that entry's email
 * there, redraws every row so the check moves to it, and then reports the email to the
 * IMethodCaller. When disableFlag is set at construction, all five views in each row are disabled.
 */
package com.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.dataobject.UserInviteData;
import com.app.helpers.SharedPrefrence;
import com.app.interfaces.IMethodCaller;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;

public class UserAddAdapter extends ArrayAdapter<UserInviteData> implements View.OnClickListener {
    private ArrayList<UserInviteData> dataSet;
    /**
     * Receives changeSelectionStatus with the tapped entry's email and 0 after each owner change.
     */
    private IMethodCaller iMethodCaller;
    Context mContext;
    private int lastPosition = -1;
    /**
     * Fixed at construction; when true, every bound row has its text views and radio button
     * disabled.
     */
    private boolean disableFlag = false;

    // View lookup cache
    private static class ViewHolder {
        TextView txtUserName;
        TextView txtEmail;
        TextView txtPhone;
        TextView txtInviteStatus;
        RadioButton rbOwner;
    }

    public UserAddAdapter(ArrayList<UserInviteData> data, Context context, IMethodCaller iMethodCaller, boolean disableFlag) {
        super(context, R.layout.list_user_invite_farm, data);
        this.dataSet = data;
        this.mContext = context;
        this.iMethodCaller = iMethodCaller;
        this.disableFlag = disableFlag;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final UserInviteData userInviteData = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no recycled row is available, so the layout is inflated without
        // attaching it, because the list attaches it. Its child views are looked up once and kept
        // in the tag, and a recycled row reuses that cached holder.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_user_invite_farm, parent, false);
            viewHolder.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
            viewHolder.txtEmail = (TextView) convertView.findViewById(R.id.txtEmail);
            viewHolder.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
            viewHolder.txtInviteStatus = (TextView) convertView.findViewById(R.id.txtInviteStatus);
            viewHolder.rbOwner = (RadioButton) convertView.findViewById(R.id.rbOwner);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        if (disableFlag) {
            viewHolder.txtUserName.setEnabled(false);
            viewHolder.txtEmail.setEnabled(false);
            viewHolder.txtPhone.setEnabled(false);
            viewHolder.txtInviteStatus.setEnabled(false);
            viewHolder.rbOwner.setEnabled(false);
        }
        if (userInviteData.getSelectedStatus() == 1) {
            viewHolder.rbOwner.setChecked(true);
        } else {
            viewHolder.rbOwner.setChecked(false);
        }
        // This comparison decides the radio button's final checked state for the row. It calls
        // getEmail on the entry, so a null email throws here.
        if (userInviteData.getEmail().equalsIgnoreCase(SharedPrefrence.getInstance(mContext).getString("owner"))) {
            viewHolder.rbOwner.setChecked(true);
        } else {
            viewHolder.rbOwner.setChecked(false);
        }
        viewHolder.rbOwner.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Saving before notifyDataSetChanged matters: the redraw rebinds every visible row
                // against the newly stored owner, so the previously checked row is unchecked and
                // this one is checked.
                SharedPrefrence.getInstance(mContext).saveString("owner",userInviteData.getEmail());
                notifyDataSetChanged();
                iMethodCaller.changeSelectionStatus(userInviteData.getEmail(), 0);
            }
        });

        // The texts are set on every bind so that a recycled row never shows the values of the
        // entry it last displayed.
        viewHolder.txtUserName.setText(userInviteData.getUserName());
        viewHolder.txtEmail.setText(userInviteData.getEmail());
        viewHolder.txtPhone.setText(userInviteData.getMobile());
        viewHolder.txtInviteStatus.setText(userInviteData.getStatus());

        return convertView;
    }

}
