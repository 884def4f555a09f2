/*
 * Backs an expandable list of action invites with one group per key in the title list and at most
 * one child, the invite mapped to that key. getChildView fills the child row, sends Accept
 * straight to respond and routes Reject through a confirmation dialog first. respond checks
 * connectivity and sends the answer through LoginManager. On success, removeInvite drops the
 * invite from the adapter's key list and map and from every category of the cached response in
 * AppInstance, then refreshes the list. The key list and map are the caller's own objects, held by
 * reference, so these removals change the caller's collections too.
 */
package com.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dataobject.AppInstance;
import com.app.dataobject.InviteListOutput;
import com.app.interfaces.DialogActionCallback;
import com.app.interfaces.ServiceRedirection;
import com.app.managers.LoginManager;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import java.util.List;
import java.util.LinkedHashMap;

/**
 * Action invites of the Invites tab, gathered by Invites from the seven action categories. Groups
 * are keyed by action invite id and show the action name; the single child shows the action, its farm and
 * who invited, with Accept and Reject. Both call LoginManager.acceptRejectInvite(action_invite_id,
 * 1 = accept | 2 = reject). The result goes to the host (the Invites fragment, found in the
 * activity given as context) through ServiceRedirection; on success the invite is also removed
 * from this list and from the cached invite response, so the tab's search does not bring it back.
 */
public class CustomExpandableListAdapterInviteActions extends BaseExpandableListAdapter {

    /**
     * Status codes passed to the server call; respond also uses them to pick the success toast
     * text.
     */
    private static final int ACCEPT = 1;
    private static final int REJECT = 2;

    private Context context;
    /**
     * Group keys in display order. getGroupCount is this list's size, and removeInvite removes
     * from this same list object.
     */
    private List<String> expandableListTitle;
    /**
     * Maps each key to its invite. A key with no entry or a null value gives a group with a blank
     * title and zero children.
     */
    private LinkedHashMap<String, InviteListOutput.FarmDetailReponse> expandableListDetail;
    private Utility utility;

    public CustomExpandableListAdapterInviteActions(Context context, List<String> expandableListTitle,
                                                    LinkedHashMap<String, InviteListOutput.FarmDetailReponse> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.utility = new Utility(context);
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Every child position of a group returns the same invite, because a group has at most one
        // child.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // key and invite are captured as finals, so the listeners set below answer the invite this
        // row was bound to.
        final String key = this.expandableListTitle.get(listPosition);
        final InviteListOutput.FarmDetailReponse invite = this.expandableListDetail.get(key);
        final ChildViewHolder holder;
        // Inflates the row and caches its views in a holder only for a new row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.invite_action_list_item, parent, false);
            holder = new ChildViewHolder();
            holder.txtActionName = (TextView) convertView.findViewById(R.id.txtInviteActionName);
            holder.txtFarmName = (TextView) convertView.findViewById(R.id.txtInviteActionFarm);
            holder.txtCreatedBy = (TextView) convertView.findViewById(R.id.txtInviteActionCreatedBy);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtInviteActionDate);
            holder.txtAccept = (TextView) convertView.findViewById(R.id.txtInviteActionAccept);
            holder.txtReject = (TextView) convertView.findViewById(R.id.txtInviteActionReject);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // getChildrenCount reports no child for a null invite, so this guard only returns the row
        // without binding text or listeners.
        if (invite == null) {
            return convertView;
        }
        holder.txtActionName.setText(text(invite.getAction_name()));
        // Joins farm name and address, e.g. "Green Acres" and "Lane 4" give "Farm: Green Acres,
        // Lane 4"; an empty name gives "Farm: Lane 4"; an empty address leaves the name alone.
        String farm = text(invite.getFarm_name()).trim();
        String address = text(invite.getFarm_address()).trim();
        if (!address.isEmpty()) {
            farm = farm.isEmpty() ? address : farm + ", " + address;
        }
        holder.txtFarmName.setText("Farm: " + farm);
        String createdBy = text(invite.getCreated_by()).trim();
        // With no inviter the text is cleared and the view hidden, so no bare "Invited by: " label
        // shows.
        holder.txtCreatedBy.setText(createdBy.isEmpty() ? "" : "Invited by: " + createdBy);
        holder.txtCreatedBy.setVisibility(createdBy.isEmpty() ? View.GONE : View.VISIBLE);
        // Date formatting is shared with the actions adapter; an empty result hides the date line
        // instead of showing a bare label.
        String date = CustomExpandableListAdapterActions.ActionItem.formatDate(text(invite.getCreate_date()));
        holder.txtDate.setText(date.isEmpty() ? "" : "Created: " + date);
        holder.txtDate.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);

        // Accept sends the answer at once, while Reject below asks for confirmation first.
        holder.txtAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                respond(key, invite, ACCEPT);
            }
        });
        holder.txtReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button rejects; cancelling does nothing and leaves the invite
                // in place.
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
    private void respond(final String key, final InviteListOutput.FarmDetailReponse invite, final int status) {
        // When offline, a toast is shown and no request is sent, so the list stays unchanged.
        if (!utility.isNetworkConnected()) {
            Toast.makeText(context, R.string.network_service_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The host is looked up on each answer rather than stored, using the farm adapter's shared
        // lookup; it may be null.
        final ServiceRedirection host = CustomExpandableListAdapterInviteFarms.findHost(context);
        LoginManager loginManager = new LoginManager(context, new ServiceRedirection() {
            @Override
            public void onSuccessRedirection(int taskID) {
                // The invite is removed before the host is told, so the list and cache are already
                // updated when host.onSuccessRedirection runs.
                removeInvite(key, invite);
                Toast.makeText(context, status == ACCEPT ? "Invitation accepted" : "Invitation rejected",
                        Toast.LENGTH_SHORT).show();
                if (host != null) {
                    host.onSuccessRedirection(taskID);
                }
            }

            @Override
            public void onFailureRedirection(String failureMessage) {
                // On failure the list is left as is. The host gets the message if there is one;
                // otherwise the message is shown as a toast, and a null message without a host
                // shows nothing.
                if (host != null) {
                    host.onFailureRedirection(failureMessage);
                } else if (failureMessage != null) {
                    Toast.makeText(context, failureMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
        loginManager.acceptRejectInvite(invite.getAction_invite_id(), status);
    }

    /**
     * Drops the answered invite from this list and from every category of the cached invite
     * response that Invites filters when searching.
     */
    private void removeInvite(String key, InviteListOutput.FarmDetailReponse invite) {
        // The map entry is removed only if it still holds this very invite object (identity
        // check), so a key that has since been rebound to another invite keeps its entry.
        if (expandableListDetail.get(key) == invite) {
            expandableListDetail.remove(key);
        }
        // List.remove(Object) drops only the first occurrence of the key.
        expandableListTitle.remove(key);
        // Any exception while updating the cache is printed and swallowed, so notifyDataSetChanged
        // below still runs.
        try {
            InviteListOutput inviteListOutput = AppInstance.getAppInstance().inviteListOutput;
            if (inviteListOutput != null && inviteListOutput.getData() != null
                    && inviteListOutput.getData().getActionInviteList() != null) {
                InviteListOutput.ActionInviteList lists = inviteListOutput.getData().getActionInviteList();
                // The invite is removed from each of the seven category lists in turn; a list that
                // does not contain it is left unchanged.
                remove(lists.getMilkMachineCleaning(), invite);
                remove(lists.getHygeineTracker(), invite);
                remove(lists.getMilkTankCleaning(), invite);
                remove(lists.getCipCleaning(), invite);
                remove(lists.getCoolingPerformance(), invite);
                remove(lists.getHygeineInvestigation(), invite);
                remove(lists.getHygeineInvestigationRecommendation(), invite);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    private static void remove(List<InviteListOutput.FarmDetailReponse> list, InviteListOutput.FarmDetailReponse invite) {
        // Null category lists are skipped.
        if (list != null) {
            list.remove(invite);
        }
    }

    /**
     * Maps null to an empty string, so the trim and isEmpty calls in getChildView never see null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Returns 1 when the key maps to a non-null invite, else 0.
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
        // Ids are list positions, which shift when removeInvite drops a group; hasStableIds
        // therefore returns false.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        InviteListOutput.FarmDetailReponse invite = this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.invite_action_list_group, parent, false);
        }
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.txtInviteActionGroupTitle);
        // The group key is the action invite id; the action name is what the user sees.
        listTitleTextView.setText(invite != null ? text(invite.getAction_name()) : "");
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgInviteActionGroupIndicator);
        // The indicator shows minus for an expanded group and plus for a collapsed one.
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
     * Caches the child row's views so a recycled row skips findViewById.
     */
    private static class ChildViewHolder {
        TextView txtActionName, txtFarmName, txtCreatedBy, txtDate, txtAccept, txtReject;
    }
}
