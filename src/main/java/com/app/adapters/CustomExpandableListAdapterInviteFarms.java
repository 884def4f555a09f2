/*
 * Backs an expandable list of farm invites with one group per key in the title list and at most
 * one child, the invite for that key. getChildView fills the row, sends Accept at once and routes
 * Reject through a confirmation dialog. respond checks connectivity, looks up a host with findHost
 * and sends the answer through LoginManager. On success, removeInvite removes the invite from the
 * adapter's key list and map and from the cached farm invite list in AppInstance, then refreshes.
 * findHost is package-visible and is also called by the action invites adapter to pick its
 * callback target.
 */
package com.app.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dataobject.AppInstance;
import com.app.dataobject.InviteListOutput;
import com.app.fragments.Invites;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Farm invites of the Invites tab. Groups are keyed by farm id and show the farm name; the single
 * child shows the farm's address and who invited, with Accept and Reject. Both call
 * LoginManager.acceptRejectInvitation(farm_invitation_id, 1 = accept | 2 = reject). The result
 * goes to the host (the Invites fragment, found in the activity given as context) through
 * ServiceRedirection; on success the invite is also removed from this list and from the cached
 * invite response, so the tab's search does not bring it back.
 */
public class CustomExpandableListAdapterInviteFarms extends BaseExpandableListAdapter {

    /**
     * Status codes passed to the server call; respond also uses them to choose the success toast
     * text.
     */
    private static final int ACCEPT = 1;
    private static final int REJECT = 2;

    private Context context;
    /**
     * Group keys in display order, the caller's own list held by reference, so removeInvite
     * changes the caller's copy too.
     */
    private List<String> expandableListTitle;
    /**
     * Maps each key to its invite. A missing or null entry yields a blank group title and no
     * child.
     */
    private LinkedHashMap<String, InviteListOutput.FarmInviteList> expandableListDetail;
    private Utility utility;

    public CustomExpandableListAdapterInviteFarms(Context context, List<String> expandableListTitle,
                                                  LinkedHashMap<String, InviteListOutput.FarmInviteList> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.utility = new Utility(context);
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // A group has at most one child, so the child position is ignored.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Captured as finals so the listeners set below answer the invite this row was bound to.
        final String key = this.expandableListTitle.get(listPosition);
        final InviteListOutput.FarmInviteList invite = this.expandableListDetail.get(key);
        final ChildViewHolder holder;
        // Inflates the row and builds a holder only for a new row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.invite_farm_list_item, parent, false);
            holder = new ChildViewHolder();
            holder.txtFarmName = (TextView) convertView.findViewById(R.id.txtInviteFarmName);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txtInviteFarmAddress);
            holder.txtCreatedBy = (TextView) convertView.findViewById(R.id.txtInviteFarmCreatedBy);
            holder.txtAccept = (TextView) convertView.findViewById(R.id.txtInviteFarmAccept);
            holder.txtReject = (TextView) convertView.findViewById(R.id.txtInviteFarmReject);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // getChildrenCount reports no child for a null invite; this guard returns the row without
        // binding it.
        if (invite == null) {
            return convertView;
        }
        holder.txtFarmName.setText(text(invite.getFarm_name()));
        // Appends the post code to the address, e.g. "12 Mill Rd" and "AB1 2CD" give "12 Mill Rd
        // AB1 2CD"; an empty address shows just the post code, and an empty post code leaves the
        // address alone.
        String address = text(invite.getFarm_address()).trim();
        String postCode = text(invite.getFarm_post_code()).trim();
        if (!postCode.isEmpty()) {
            address = address.isEmpty() ? postCode : address + " " + postCode;
        }
        holder.txtAddress.setText(address);
        String createdBy = text(invite.getCreated_by()).trim();
        // With no inviter the text is cleared and the view hidden.
        holder.txtCreatedBy.setText(createdBy.isEmpty() ? "" : "Invited by: " + createdBy);
        holder.txtCreatedBy.setVisibility(createdBy.isEmpty() ? View.GONE : View.VISIBLE);

        // Accept sends immediately, while Reject below waits for the dialog's positive button.
        holder.txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respond(key, invite, ACCEPT);
            }
        });
        holder.txtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the dialog does nothing, so the invite stays listed.
                utility.showAlertDialog1(context, R.string.blank, "Are you sure you wish to reject this invitation?",
                        R.string.yes, R.string.cancel, new DialogActionCallback() {
                            @Override
                            public void doOnPositive() {
                                respond(key, invite, REJECT);
                            }

                            @Override
                            public void doOnNegative() {

                            }
                        });
            }
        });
        return convertView;
    }

    /**
     * Sends the answer.
     */
    private void respond(final String key, final InviteListOutput.FarmInviteList invite, final int status) {
        // When offline, only a toast is shown and nothing is sent or removed.
        if (!utility.isNetworkConnected()) {
            Toast.makeText(context, R.string.network_service_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The host is resolved on each answer; if none is found, success still updates the list
        // and failure falls back to a toast.
        final ServiceRedirection host = findHost(context);
        LoginManager loginManager = new LoginManager(context, new ServiceRedirection() {
            @Override
            public void onSuccessRedirection(int taskID) {
                // The cache and list are updated before the host's success callback runs, so the
                // host acts on data that no longer holds this invite.
                removeInvite(key, invite);
                Toast.makeText(context, status == ACCEPT ? "Invitation accepted" : "Invitation rejected",
                        Toast.LENGTH_SHORT).show();
                if (host != null) {
                    host.onSuccessRedirection(taskID);
                }
            }

            @Override
            public void onFailureRedirection(String failureMessage) {
                // A failure leaves the list untouched. A null message with no host shows nothing.
                if (host != null) {
                    host.onFailureRedirection(failureMessage);
                } else if (failureMessage != null) {
                    Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        loginManager.acceptRejectInvitation(invite.getFarm_invitation_id(), status);
    }

    /**
     * Drops the answered invite from this list and from the cached invite response that Invites
     * filters when searching.
     */
    private void removeInvite(String key, InviteListOutput.FarmInviteList invite) {
        // The map entry is removed only when it is still this exact object (identity check), while
        // the key is removed from the list regardless.
        if (expandableListDetail.get(key) == invite) {
            expandableListDetail.remove(key);
        }
        expandableListTitle.remove(key);
        // A failure while updating the cache is printed, not rethrown, so the view still
        // refreshes.
        try {
            InviteListOutput inviteListOutput = AppInstance.getAppInstance().inviteListOutput;
            if (inviteListOutput != null && inviteListOutput.getData() != null
                    && inviteListOutput.getData().getFarmInviteList() != null) {
                // Removes the invite from the cached farm list using its equals; nothing changes
                // if the invite is absent.
                inviteListOutput.getData().getFarmInviteList().remove(invite);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * The Invites fragment shown in the activity given as context (the invite actions adapter
     * uses it too); failing that, any shown
     * fragment or the activity itself that takes ServiceRedirection callbacks.
     */
    static ServiceRedirection findHost(Context context) {
        // Fragments are searched only when the context is a support FragmentActivity; any other
        // context skips to the activity check.
        if (context instanceof FragmentActivity) {
            List<Fragment> fragments = ((FragmentActivity) context).getSupportFragmentManager().getFragments();
            // The fragment list is null-checked before either pass loops over it.
            if (fragments != null) {
                // First pass: the first added Invites fragment wins, even if another added
                // fragment also takes callbacks.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof Invites && fragment.isAdded()) {
                        return (ServiceRedirection) fragment;
                    }
                }
                // Second pass: the first added fragment in the manager's order that implements
                // ServiceRedirection.
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ServiceRedirection && fragment.isAdded()) {
                        return (ServiceRedirection) fragment;
                    }
                }
            }
        }
        // Falls back to the activity itself. A null result makes both adapters skip the host and
        // show failures as toasts.
        if (context instanceof ServiceRedirection) {
            return (ServiceRedirection) context;
        }
        return null;
    }

    private static String text(String value) {
        // Turns null into an empty string so trim and isEmpty are safe in getChildView.
        return value == null ? "" : value;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // One child when the key maps to a non-null invite, otherwise none.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition)) != null ? 1 : 0;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // Positions double as ids; they shift after a removal, which is why hasStableIds returns
        // false.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        InviteListOutput.FarmInviteList invite = this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.invite_farm_list_group, parent, false);
        }
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.txtInviteFarmGroupTitle);
        // The group key is the farm id; the farm name is what the user sees.
        listTitleTextView.setText(invite != null ? text(invite.getFarm_name()) : "");
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgInviteFarmGroupIndicator);
        // Minus icon when expanded, plus when collapsed; it is reset on every bind because views
        // are recycled.
        if (isExpanded)
            imageView.setImageResource(R.drawable.toggle_minus);
        else
            imageView.setImageResource(R.drawable.toggle_plus);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * Holds the child row's views so a recycled row is rebound without new lookups.
     */
    private static class ChildViewHolder {
        TextView txtFarmName, txtAddress, txtCreatedBy, txtAccept, txtReject;
    }
}
