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

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Open actions of the Actions tab. Groups are keyed by action id; each group has one child, the
 * action itself, whose getActionData() is the action item JSON (action_name, create_date
 * yyyy-MM-dd, farm_details{farm_name}). The group header shows the action name, plus a farm and
 * date line while the action's showStatus is true. Actions sets showStatus to false when the group
 * expands and back to true when it collapses, then calls notifyDataSetChanged, so that line is
 * hidden while the child row shows the details. A child tap reaches Actions' OnChildClickListener.
 */
public class CustomExpandableListAdapterActions extends BaseExpandableListAdapter {

    private Context context;
    private List<String> expandableListTitle;
    private LinkedHashMap<String, ActionDatabaseData> expandableListDetail;

    public CustomExpandableListAdapterActions(Context context, List<String> expandableListTitle,
                                              LinkedHashMap<String, ActionDatabaseData> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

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

        ActionItem item = ActionItem.from(actionDatabaseData);
        holder.txtActionName.setText(item.actionName);
        holder.txtFarmName.setText("Farm: " + item.farmName);
        holder.txtCreateDate.setText("Created: " + item.createDate);
        holder.txtStatus.setText("Open");
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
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

        ActionItem item = ActionItem.from(actionDatabaseData);
        holder.txtTitle.setText(item.actionName);
        holder.txtSummary.setText(item.farmName + "  " + item.createDate);

        // showStatus true means collapsed (the database loads every row with true); Actions sets it
        // false while the group is expanded.
        boolean collapsed = actionDatabaseData == null || actionDatabaseData.isShowStatus();
        holder.txtSummary.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        holder.imgIndicator.setImageResource(collapsed ? R.drawable.toggle_plus : R.drawable.toggle_minus);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Must be true, or Actions' onChildClick never runs and the investigation cannot open.
        return true;
    }

    private static class GroupViewHolder {
        TextView txtTitle, txtSummary;
        ImageView imgIndicator;
    }

    private static class ChildViewHolder {
        TextView txtActionName, txtFarmName, txtCreateDate, txtStatus;
    }

    /**
     * The displayed fields of one action item JSON. Missing keys or unparsable JSON give "".
     * Shared with CustomExpandableListAdapterClosedActions.
     */
    static class ActionItem {
        String actionName = "";
        String farmName = "";
        String createDate = "";

        static ActionItem from(ActionDatabaseData actionDatabaseData) {
            ActionItem item = new ActionItem();
            if (actionDatabaseData == null || actionDatabaseData.getActionData() == null) {
                return item;
            }
            try {
                JSONObject jsonObject = new JSONObject(actionDatabaseData.getActionData());
                item.actionName = jsonObject.optString("action_name", "");
                JSONObject farmDetails = jsonObject.optJSONObject("farm_details");
                if (farmDetails != null) {
                    item.farmName = farmDetails.optString("farm_name", "");
                }
                item.createDate = formatDate(jsonObject.optString("create_date", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

        /**
         * yyyy-MM-dd (optionally followed by a time) becomes dd/MM/yyyy, the date form used by the
         * other lists; anything else is shown as it came.
         */
        static String formatDate(String createDate) {
            try {
                if (createDate.length() >= 10) {
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(createDate.substring(0, 10));
                    return new SimpleDateFormat("dd/MM/yyyy").format(date);
                }
            } catch (Exception e) {
                // not in the expected form: shown unchanged
            }
            return createDate;
        }
    }
}
