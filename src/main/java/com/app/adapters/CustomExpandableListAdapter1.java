/*
 * Shows the farm list as an expandable list: each group header is a farm title, and its single
 * child row shows that farm's name, address and owner. Titles come from a list that fixes the
 * group order, and each title looks up its farm in a map. getChildrenCount and getChild both go
 * through that same title-to-farm lookup, so a title with no farm, or one mapped to null, gets no
 * child row. The adapter only reads the list and map it is given, and the recycled rows keep their
 * view lookups in a holder.
 */
package com.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dataobject.FarmListOutput;
import com.zentelin.dairyapp.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Farms tab list. One group per farm name, each with a single child row showing the farm's name,
 * address and town, and its owner. The row sets no click listener of its own, so a tap reaches
 * the ExpandableListView's OnChildClickListener set by MyFarms.
 */
public class CustomExpandableListAdapter1 extends BaseExpandableListAdapter {

    /**
     * Used only to reach the layout inflater when a row or header is inflated.
     */
    private Context context;
    /**
     * Group order. Position n in the list is group n, and its text is the key into
     * expandableListDetail. Two titles with the same text map to the same farm, because the map
     * holds one value per key.
     */
    private List<String> expandableListTitle;
    private LinkedHashMap<String, FarmListOutput.Data> expandableListDetail;

    public CustomExpandableListAdapter1(Context context, List<String> expandableListTitle,
                                       LinkedHashMap<String, FarmListOutput.Data> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Each group has one child: the farm stored under the group's title.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    /**
     * Each group has at most one child, so this is always 0. Since hasStableIds is false, the list
     * view does not rely on these ids.
     */
    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // This can be null if the title has no entry in the map, which is why the null branch
        // below clears the row.
        final FarmListOutput.Data farm = (FarmListOutput.Data) getChild(listPosition, expandedListPosition);
        ViewHolder holder;
        // A recycled row already has its holder in the tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.farm_list_item, parent, false);
            holder = new ViewHolder();
            holder.txtFarmName = (TextView) convertView.findViewById(R.id.txtFarmItemName);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txtFarmItemAddress);
            holder.txtOwner = (TextView) convertView.findViewById(R.id.txtFarmItemOwner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Farms decoded by Gson may lack any field, including user_details, so every value is
        // read null-safely.
        if (farm != null) {
            holder.txtFarmName.setText(text(farm.farm_name));
            holder.txtAddress.setText(address(farm));
            // Extra spaces are trimmed, so a missing first name with last name "Smith" gives
            // "Owner: Smith", and a missing user_details gives "Owner: ".
            String owner = "";
            if (farm.user_details != null) {
                owner = (text(farm.user_details.first_name) + " " + text(farm.user_details.last_name)).trim();
            }
            holder.txtOwner.setText("Owner: " + owner);
        } else {
            holder.txtFarmName.setText("");
            holder.txtAddress.setText("");
            holder.txtOwner.setText("");
        }
        return convertView;
    }

    /**
     * Joins address, town and post code, skipping empty parts, e.g. "12 Main Rd, Hamilton 3200".
     */
    private String address(FarmListOutput.Data farm) {
        // Separators are added only after an earlier non-empty part. For example, an address with
        // no town but post code "3200" gives "12 Main Rd 3200", and a town alone gives just the
        // town.
        StringBuilder builder = new StringBuilder(text(farm.farm_address).trim());
        String town = text(farm.farm_town).trim();
        if (!town.isEmpty()) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(town);
        }
        String postCode = text(farm.farm_post_code).trim();
        if (!postCode.isEmpty()) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(postCode);
        }
        return builder.toString();
    }

    /**
     * Treats a missing Gson field as empty text, so a TextView never shows "null".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Returns 1 only when the farm lookup finds a non-null value, so a group with no farm
        // expands to nothing.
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
        // Ids are positions, so they change whenever the title list is reordered. This matches
        // hasStableIds returning false.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.farm_list_group, parent, false);
        }
        // Group headers have no holder, so both views are looked up on every bind.
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.txtFarmGroupTitle);
        listTitleTextView.setText(listTitle);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgFarmGroupIndicator);
        // Set on every bind, because a recycled group view keeps the icon it last showed.
        if (isExpanded)
            imageView.setImageResource(R.drawable.toggle_minus);
        else
            imageView.setImageResource(R.drawable.toggle_plus);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // With false here, the list view does not try to keep expansion state tied to ids when the
        // data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Must be true, or the list view never calls MyFarms' onChildClick.
        return true;
    }

    private static class ViewHolder {
        TextView txtFarmName, txtAddress, txtOwner;
    }
}
