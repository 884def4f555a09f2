/*
 * Shows closed actions as an expandable list: each group header is one action, and its single
 * child row repeats the action's details, labelled "Closed". Titles fix the group order and act as
 * keys into the action map. Both rows decode the stored action JSON through
 * CustomExpandableListAdapterActions.ActionItem, so they show the same text as the open list, with
 * missing values shown as "". Unlike the open-actions adapter, the header's summary line and
 * toggle icon follow the list view's isExpanded flag rather than the action's showStatus, so no
 * caller has to flip state before refreshing.
 */
package com.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dataobject.ActionDatabaseData;
import com.zentelin.dairyapp.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Closed actions of the Actions tab: the same rows as CustomExpandableListAdapterActions, read
 * only. Groups are keyed by action id and show the action name, with the farm and date line while
 * collapsed; the single child shows action name, farm name and create date. Nothing opens from a
 * closed action.
 */
public class CustomExpandableListAdapterClosedActions extends BaseExpandableListAdapter {

    /**
     * Used only to get the layout inflater when a row is inflated.
     */
    private Context context;
    /**
     * Position n is group n, and the string at n is the key into expandableListDetail.
     */
    private List<String> expandableListTitle;
    private LinkedHashMap<String, ActionDatabaseData> expandableListDetail;

    public CustomExpandableListAdapterClosedActions(Context context, List<String> expandableListTitle,
                                                    LinkedHashMap<String, ActionDatabaseData> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    /**
     * Each group's only child is the action stored under its title. This is null when the title
     * has no entry.
     */
    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // A null action still binds: ActionItem.from returns empty fields, so the row reads "Farm:
        // " and "Created: ".
        ActionDatabaseData actionDatabaseData = (ActionDatabaseData) getChild(listPosition, expandedListPosition);
        ChildViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.action_list_item, parent, false);
            holder = new ChildViewHolder();
            holder.txtActionName = (TextView) convertView.findViewById(R.id.txtActionItemName);
            holder.txtFarmName = (TextView) convertView.findViewById(R.id.txtActionItemFarm);
            holder.txtCreateDate = (TextView) convertView.findViewById(R.id.txtActionItemDate);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txtActionItemStatus);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Parses the action JSON again on every bind, and the group header does the same for the
        // same action. Nothing is cached between binds.
        CustomExpandableListAdapterActions.ActionItem item = CustomExpandableListAdapterActions.ActionItem.from(actionDatabaseData);
        holder.txtActionName.setText(item.actionName);
        holder.txtFarmName.setText("Farm: " + item.farmName);
        holder.txtCreateDate.setText("Created: " + item.createDate);
        // The status text is fixed here because every row in this adapter is a closed action.
        holder.txtStatus.setText("Closed");
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // One child when the action is present, otherwise none, so a group without data cannot
        // expand into a row.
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
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // This is looked up directly rather than through getChild, since headers bind even for
        // groups with no child.
        ActionDatabaseData actionDatabaseData = this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
        GroupViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.action_list_group, parent, false);
            holder = new GroupViewHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtActionGroupTitle);
            holder.txtSummary = (TextView) convertView.findViewById(R.id.txtActionGroupSummary);
            holder.imgIndicator = (ImageView) convertView.findViewById(R.id.imgActionGroupIndicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The date is already reformatted by ActionItem, turning yyyy-MM-dd into dd/MM/yyyy. Text
        // that does not parse is passed through unchanged.
        CustomExpandableListAdapterActions.ActionItem item = CustomExpandableListAdapterActions.ActionItem.from(actionDatabaseData);
        holder.txtTitle.setText(item.actionName);
        holder.txtSummary.setText(item.farmName + "  " + item.createDate);
        // The closed list follows the list view's own expansion state.
        holder.txtSummary.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        // The icon is set on every bind, because a recycled header would otherwise keep the icon
        // of the group it showed before.
        holder.imgIndicator.setImageResource(isExpanded ? R.drawable.toggle_minus : R.drawable.toggle_plus);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // This lets the list view treat child rows as clickable. The adapter itself attaches no
        // click handling to them.
        return true;
    }

    private static class GroupViewHolder {
        TextView txtTitle, txtSummary;
        ImageView imgIndicator;
    }

    private static class ChildViewHolder {
        TextView txtActionName, txtFarmName, txtCreateDate, txtStatus;
    }
}
