/*
 * Shows the equipment inspection as an expandable list: each group is an equipment item, with a
 * header summarising its chosen statuses and one editable child row. The adapter only reads
 * ImspectionCommentData. Every edit goes out through report, or through the photo callbacks, to
 * the DHIEquipmentInspection that hosts it, identified by group position. Each row's ViewHolder
 * stores the group it currently shows and a binding flag. Listeners attached once at inflation
 * read that state, so recycling a row retargets its edits, and filling the row during a bind is
 * never mistaken for user input. Thumbnails are rebuilt on every bind from the bitmap and name
 * lists.
 */
package com.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activities.DHIEquipmentInspection;
import com.app.dataobject.ImspectionCommentData;
import com.app.fragments.ShowEquipmentDialog;
import com.squareup.picasso.Picasso;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Equipment inspection list (step 4). One group per equipment name, each with a single editable
 * child row: clean/dirty, pass/fail, deposit found/not found (each pair works like a radio pair
 * that can also be cleared), condition, comment, and the row's photos. Every edit is reported to
 * the hosting DHIEquipmentInspection by group position (updateCleanDirty, updatePassFail,
 * updateDeposit, updateCondition, updateComment); "Add photo" calls selectImage, tapping a photo
 * shows it large in ShowEquipmentDialog and a photo's "Remove" calls updateImageList. With
 * disableFlag every input is disabled and photos can only be viewed.
 */
public class CustomExpandableListAdapterInspection extends BaseExpandableListAdapter {

    /**
     * This must be a DHIEquipmentInspection for edits, photo adds and removes to go anywhere,
     * because each callback checks instanceof and otherwise does nothing.
     */
    private Context context;
    private List<String> expandableListTitle;
    /**
     * This is keyed by the strings in expandableListTitle. A title with no entry gives a group
     * with no child and an empty summary.
     */
    private HashMap<String, ImspectionCommentData> expandableListDetail;
    /**
     * This is fixed at construction. When true, inputs are disabled, "Add photo" and "Remove" are
     * hidden, and thumbnails can only be tapped to view.
     */
    private boolean disableFlag = false;

    public CustomExpandableListAdapterInspection(Context context, List<String> expandableListTitle,
                                                 HashMap<String, ImspectionCommentData> expandableListDetail,
                                                 boolean disableFlag) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = disableFlag;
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
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // This is normally non-null, since getChildrenCount returns 0 for groups without data.
        final ImspectionCommentData data = (ImspectionCommentData) getChild(listPosition, expandedListPosition);
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.inspection_list_item, parent, false);
            holder = new ViewHolder();
            holder.chkClean = (CheckBox) convertView.findViewById(R.id.chkInspectionClean);
            holder.chkDirty = (CheckBox) convertView.findViewById(R.id.chkInspectionDirty);
            holder.chkPass = (CheckBox) convertView.findViewById(R.id.chkInspectionPass);
            holder.chkFail = (CheckBox) convertView.findViewById(R.id.chkInspectionFail);
            holder.chkDepositFound = (CheckBox) convertView.findViewById(R.id.chkInspectionDepositFound);
            holder.chkDepositNotFound = (CheckBox) convertView.findViewById(R.id.chkInspectionDepositNotFound);
            holder.edtCondition = (EditText) convertView.findViewById(R.id.edtInspectionCondition);
            holder.edtComment = (EditText) convertView.findViewById(R.id.edtInspectionComment);
            holder.layoutImages = (LinearLayout) convertView.findViewById(R.id.layoutInspectionImages);
            holder.txtAddPhoto = (TextView) convertView.findViewById(R.id.txtInspectionAddPhoto);
            convertView.setTag(holder);
            // Listeners are attached once per inflated row and read the row's current group from
            // the holder, so a recycled row never writes into the group it showed before. While a
            // row is being bound, the "binding" flag keeps the setText/setChecked calls below from
            // reporting back as edits.
            bindPair(holder, holder.chkClean, holder.chkDirty, "clean", "dirty", UPDATE_CLEAN_DIRTY);
            bindPair(holder, holder.chkPass, holder.chkFail, "pass", "fail", UPDATE_PASS_FAIL);
            bindPair(holder, holder.chkDepositFound, holder.chkDepositNotFound, "found", "notfound", UPDATE_DEPOSIT);
            holder.edtCondition.addTextChangedListener(new RowWatcher(holder, UPDATE_CONDITION));
            holder.edtComment.addTextChangedListener(new RowWatcher(holder, UPDATE_COMMENT));
            // The group is read from the holder at click time, so a recycled row asks for a photo
            // for the group it shows now.
            holder.txtAddPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!disableFlag && context instanceof DHIEquipmentInspection) {
                        ((DHIEquipmentInspection) context).selectImage(holder.groupPosition);
                    }
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This must be set before binding is cleared. Otherwise a recycled row's first real edit
        // would still target its old group.
        holder.groupPosition = listPosition;
        // While this is true, every listener fired by the setChecked and setText calls below
        // returns without reporting.
        holder.binding = true;
        if (data != null) {
            String cleanDirty = text(data.getCleanDirtyStatus());
            // Comparison ignores case, so "CLEAN" checks Clean. An empty or unknown value leaves
            // both boxes of the pair unchecked.
            holder.chkClean.setChecked(cleanDirty.equalsIgnoreCase("clean"));
            holder.chkDirty.setChecked(cleanDirty.equalsIgnoreCase("dirty"));
            String passFail = text(data.getStatus());
            holder.chkPass.setChecked(passFail.equalsIgnoreCase("pass"));
            holder.chkFail.setChecked(passFail.equalsIgnoreCase("fail"));
            String deposit = text(data.getDepositStatus());
            holder.chkDepositFound.setChecked(deposit.equalsIgnoreCase("found"));
            holder.chkDepositNotFound.setChecked(deposit.equalsIgnoreCase("notfound"));
            // Only changed text is set, so a rebind while the user types keeps the cursor.
            setIfChanged(holder.edtCondition, text(data.getCondition()));
            setIfChanged(holder.edtComment, text(data.getComment()));
        }
        // This is cleared only after every programmatic change above, so from here on only user
        // input reaches report.
        holder.binding = false;

        // The enabled state is applied on every bind, because a recycled row keeps whatever state
        // it was last given.
        boolean enabled = !disableFlag;
        holder.chkClean.setEnabled(enabled);
        holder.chkDirty.setEnabled(enabled);
        holder.chkPass.setEnabled(enabled);
        holder.chkFail.setEnabled(enabled);
        holder.chkDepositFound.setEnabled(enabled);
        holder.chkDepositNotFound.setEnabled(enabled);
        holder.edtCondition.setEnabled(enabled);
        holder.edtComment.setEnabled(enabled);
        holder.txtAddPhoto.setVisibility(enabled ? View.VISIBLE : View.GONE);

        // Thumbnails come last, and their click handlers capture this bind's group position.
        showImages(holder, data, listPosition);
        return convertView;
    }

    /**
     * One inflated thumbnail per bitmap in the row's image list. A blank placeholder stands for a
     * photo already uploaded; when the name list lines up with the bitmaps, that photo's URL is
     * loaded instead.
     */
    private void showImages(ViewHolder holder, ImspectionCommentData data, final int listPosition) {
        // The previous group's thumbnails are dropped from a recycled row before the current ones
        // are added.
        holder.layoutImages.removeAllViews();
        if (data == null || data.getImageList() == null) {
            return;
        }
        ArrayList<Bitmap> bitmaps = data.getImageList();
        ArrayList<String> names = data.getImageName();
        // Names are used only when there is one per bitmap. For example, 3 bitmaps and 2 names
        // show three plain bitmaps with no tap-to-view and no URL loading.
        boolean aligned = names != null && names.size() == bitmaps.size();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        for (int i = 0; i < bitmaps.size(); i++) {
            // Each thumbnail's Remove handler needs its own copy of the loop index.
            final int imageIndex = i;
            View imageRow = layoutInflater.inflate(R.layout.inspection_image_item, holder.layoutImages, false);
            ImageView imageView = (ImageView) imageRow.findViewById(R.id.imgInspectionPhoto);
            TextView txtRemove = (TextView) imageRow.findViewById(R.id.txtInspectionRemovePhoto);
            if (aligned && names.get(i) != null && names.get(i).startsWith("http")) {
                // The bitmap shows straight away as a placeholder, and Picasso replaces it once
                // the URL image has loaded.
                imageView.setImageBitmap(bitmaps.get(i));
                Picasso.with(context).load(names.get(i)).into(imageView);
            } else {
                imageView.setImageBitmap(bitmaps.get(i));
            }
            if (aligned) {
                // The name, a URL or otherwise, is passed to ShowEquipmentDialog under the
                // "ImagePath" key.
                final String imagePath = names.get(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowEquipmentDialog dialog = new ShowEquipmentDialog();
                        Bundle b = new Bundle();
                        b.putString("ImagePath", imagePath);
                        dialog.setArguments(b);
                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "recommendation2");
                    }
                });
            }
            if (disableFlag) {
                txtRemove.setVisibility(View.GONE);
            } else {
                txtRemove.setVisibility(View.VISIBLE);
                // This captures listPosition from this bind rather than reading the holder. That
                // works because thumbnails are rebuilt, with new handlers, each time the row is
                // rebound.
                txtRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context instanceof DHIEquipmentInspection) {
                            ((DHIEquipmentInspection) context).updateImageList(listPosition, imageIndex);
                        }
                    }
                });
            }
            holder.layoutImages.addView(imageRow);
        }
    }

    /**
     * These codes are shared only between the listeners and report's switch, and each selects one
     * host update method.
     */
    private static final int UPDATE_CLEAN_DIRTY = 0;
    private static final int UPDATE_PASS_FAIL = 1;
    private static final int UPDATE_DEPOSIT = 2;
    private static final int UPDATE_CONDITION = 3;
    private static final int UPDATE_COMMENT = 4;

    /**
     * Makes two check boxes behave as one choice: checking one clears the other and reports its
     * value; clearing the checked one reports "".
     */
    private void bindPair(final ViewHolder holder, final CheckBox first, final CheckBox second,
                          final String firstValue, final String secondValue, final int type) {
        // For example, checking Clean while Dirty is checked unchecks Dirty quietly and reports
        // "clean". Then unchecking Clean, with Dirty already clear, reports "" so the host clears
        // the choice.
        first.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (holder.binding) {
                    return;
                }
                if (isChecked) {
                    // This makes the other box's listener ignore the programmatic uncheck, so one
                    // tap sends exactly one report.
                    holder.binding = true;
                    second.setChecked(false);
                    holder.binding = false;
                    report(type, holder.groupPosition, firstValue);
                } else if (!second.isChecked()) {
                    report(type, holder.groupPosition, "");
                }
            }
        });
        second.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (holder.binding) {
                    return;
                }
                if (isChecked) {
                    holder.binding = true;
                    first.setChecked(false);
                    holder.binding = false;
                    report(type, holder.groupPosition, secondValue);
                } else if (!first.isChecked()) {
                    report(type, holder.groupPosition, "");
                }
            }
        });
    }

    /**
     * Reports are dropped when the host is missing or the position is out of range. That covers
     * -1, on a holder not yet bound, and a position past the end after the title list shrinks.
     */
    private void report(int type, int groupPosition, String value) {
        if (!(context instanceof DHIEquipmentInspection) || groupPosition < 0
                || groupPosition >= expandableListTitle.size()) {
            return;
        }
        DHIEquipmentInspection host = (DHIEquipmentInspection) context;
        // An unknown code falls through to default and sends nothing.
        switch (type) {
            case UPDATE_CLEAN_DIRTY:
                host.updateCleanDirty(groupPosition, value);
                break;
            case UPDATE_PASS_FAIL:
                host.updatePassFail(groupPosition, value);
                break;
            case UPDATE_DEPOSIT:
                host.updateDeposit(groupPosition, value);
                break;
            case UPDATE_CONDITION:
                host.updateCondition(groupPosition, value);
                break;
            case UPDATE_COMMENT:
                host.updateComment(groupPosition, value);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a text field's new value for the row's current group.
     */
    private class RowWatcher implements TextWatcher {
        /**
         * This is the same holder the row's other listeners use, so the watcher follows the row as
         * it is recycled.
         */
        private final ViewHolder holder;
        private final int type;

        RowWatcher(ViewHolder holder, int type) {
            this.holder = holder;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This fires on every keystroke with the field's full text. Text set during a bind is
            // skipped by the binding check.
            if (!holder.binding) {
                report(type, holder.groupPosition, s.toString());
            }
        }
    }

    /**
     * Leaves the field alone when its text already matches, so the cursor position stays put and
     * the watcher is not triggered.
     */
    private static void setIfChanged(EditText editText, String value) {
        if (!editText.getText().toString().equals(value)) {
            editText.setText(value);
        }
    }

    /**
     * Treats a null status or text as "", so the comparisons and setText calls never deal with
     * null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // One editable child when the title maps to data, otherwise none.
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
        String listTitle = (String) getGroup(listPosition);
        // This may be null, and summary then returns "", which hides the summary line.
        ImspectionCommentData data = this.expandableListDetail.get(listTitle);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.inspection_list_group, parent, false);
        }
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.txtInspectionGroupTitle);
        listTitleTextView.setText(listTitle);
        TextView summary = (TextView) convertView.findViewById(R.id.txtInspectionGroupSummary);
        String summaryText = summary(data);
        summary.setText(summaryText);
        // The summary view is collapsed when nothing is chosen, so the header shows only the
        // title.
        summary.setVisibility(summaryText.isEmpty() ? View.GONE : View.VISIBLE);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgInspectionGroupIndicator);
        // The icon is set on every bind, because a recycled header keeps whatever icon it showed
        // last.
        if (isExpanded)
            imageView.setImageResource(R.drawable.toggle_minus);
        else
            imageView.setImageResource(R.drawable.toggle_plus);
        return convertView;
    }

    /**
     * The chosen statuses in words, e.g. "Clean, Pass, Deposit Not Found"; "" when none is set.
     */
    private static String summary(ImspectionCommentData data) {
        // Only recognised values are included, joined by ", " between the parts that are present.
        // For example, "dirty", an empty status and "NOTFOUND" give "Dirty, Deposit Not Found".
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String cleanDirty = text(data.getCleanDirtyStatus());
        if (cleanDirty.equalsIgnoreCase("clean")) {
            builder.append("Clean");
        } else if (cleanDirty.equalsIgnoreCase("dirty")) {
            builder.append("Dirty");
        }
        String passFail = text(data.getStatus());
        if (passFail.equalsIgnoreCase("pass") || passFail.equalsIgnoreCase("fail")) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(passFail.equalsIgnoreCase("pass") ? "Pass" : "Fail");
        }
        String deposit = text(data.getDepositStatus());
        if (deposit.equalsIgnoreCase("found") || deposit.equalsIgnoreCase("notfound")) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(deposit.equalsIgnoreCase("found") ? "Deposit Found" : "Deposit Not Found");
        }
        return builder.toString();
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are positions, which are not stable when the title list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Returning true lets the list view treat the editable child row as selectable.
        return true;
    }

    private static class ViewHolder {
        CheckBox chkClean, chkDirty, chkPass, chkFail, chkDepositFound, chkDepositNotFound;
        EditText edtCondition, edtComment;
        LinearLayout layoutImages;
        TextView txtAddPhoto;
        /**
         * This stays at -1 until the first bind, which report rejects, so no input reaches the
         * host before the row knows its group.
         */
        int groupPosition = -1;
        /**
         * This is true during a bind and during bindPair's programmatic uncheck of the other box.
         * Every listener checks it before reporting.
         */
        boolean binding;
    }
}
