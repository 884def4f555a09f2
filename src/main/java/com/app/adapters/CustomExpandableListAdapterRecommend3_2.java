/*
 * Shows a list of wash-cycle groups, each expanding to exactly one editable form row bound to the
 * MilkingMachineCycleObj stored under that group's title. The row's edit boxes, description
 * spinner and pass/fail boxes are filled from that object. Each user change is reported to the
 * hosting DHIRecommendation3 through updateListPM(group, fieldCode, value), with code 1 for the
 * description, 2 volume, 3 cleanser, 4 start temp, 5 comments, 6 dose, 7 dump temp and 8
 * pass/fail. The context passed in must therefore be a DHIRecommendation3, or every callback fails
 * its cast.
 */
package com.app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.activities.DHIRecommendation3;
import com.app.dataobject.MilkingMachineCycleObj;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * Group titles and the detail map are held by reference, not copied, and are read on every bind,
 * so the view shows the caller's current data whenever it is redrawn.
 */
public class CustomExpandableListAdapterRecommend3_2 extends BaseExpandableListAdapter {
    public Context context;
    private List<String> expandableListTitle;
    /**
     * Keyed by group title; each title in expandableListTitle needs an entry here, because
     * getChildView reads the object's fields without a null check.
     */
    private HashMap<String, MilkingMachineCycleObj> expandableListDetail;
    /**
     * When true, each bind disables every input in the row; nothing in this adapter enables them
     * again.
     */
    private boolean disableFlag;
    /**
     * The spinner shows this array, and a selected position is written back as
     * cycleDescriptions[position], so the order here must match what the adapter displays. Index 0,
     * "Select", is also the fallback for an unmatched description.
     */
    String cycleDescriptions[] = {"Select", "Pre-Rinse", "Rinse", "Wash", "Sanitise", "Final Rinse"};

    public CustomExpandableListAdapterRecommend3_2(Context context, List<String> expandableListTitle,
                                                   HashMap<String, MilkingMachineCycleObj> expandableListDetail, boolean flag) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = flag;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // expandedListPosition is ignored because each group has a single child: the group's title
        // is looked up in the map, e.g. group 2 returns the entry for expandableListTitle.get(2).
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // With one child per group this is always 0, and hasStableIds reports false, so the list
        // does not rely on these ids.
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        MilkingMachineCycleObj obj = (MilkingMachineCycleObj) getChild(listPosition, expandedListPosition);
        final ViewHolder holder;
        // A row last shown for another group still carries that group's text watchers, which
        // would write this group's values into it: such a row is not reused.
        if (convertView != null && ((ViewHolder) convertView.getTag()).group != listPosition) {
            convertView = null;
        }
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.recommedation_13_item, parent, false);

            holder = new ViewHolder();

            holder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
            holder.edtCleanser = (EditText) convertView.findViewById(R.id.edtCleanser);
            holder.edtStartTemp = (EditText) convertView.findViewById(R.id.edtStartTemp);
            holder.edtStartTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 1)});
            holder.edtComments = (EditText) convertView.findViewById(R.id.edtComments);
            holder.edtDose = (EditText) convertView.findViewById(R.id.edtDose);
            holder.spnrDesc = (Spinner) convertView.findViewById(R.id.spnrDesc);
            holder.layoutTempDump = (LinearLayout) convertView.findViewById(R.id.layoutTempDump);
            holder.radioGroupPassFail = (RadioGroup) convertView.findViewById(R.id.rgPassFail);
            holder.rbPass = convertView.findViewById(R.id.rgVacuumYes);
            holder.rbFail = convertView.findViewById(R.id.rgVacuumNo);
            holder.edtDumpTemp = (EditText) convertView.findViewById(R.id.edtTempDump);

            // Records which group this row was built for; the check above compares against it on
            // later reuse.
            holder.group = listPosition;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only disables; a row bound while the flag is false keeps the layout's default enabled
        // state.
        if (disableFlag) {
            holder.edtVol.setEnabled(false);
            holder.edtCleanser.setEnabled(false);
            holder.edtStartTemp.setEnabled(false);
            holder.edtComments.setEnabled(false);
            holder.edtDose.setEnabled(false);
            holder.spnrDesc.setEnabled(false);
            holder.layoutTempDump.setEnabled(false);
            holder.rbPass.setEnabled(false);
            holder.rbFail.setEnabled(false);
            holder.edtDumpTemp.setEnabled(false);
        }

        // The first cycle has no temp dump
        if (listPosition == 0)
            holder.layoutTempDump.setVisibility(View.GONE);
        else
            holder.layoutTempDump.setVisibility(View.VISIBLE);

        // A fresh spinner adapter is set on every bind, which resets the spinner before
        // setSelection below chooses the stored value.
        CustomDescriptionAdapter customDescriptionAdapter = new CustomDescriptionAdapter(context, cycleDescriptions);
        holder.spnrDesc.setAdapter(customDescriptionAdapter);

        // On a reused row the watchers from its first bind already exist, so each setText here
        // fires them and calls updateListPM with the value just read from obj; on a new row the
        // watchers are only added later in this method.
        holder.edtVol.setText(obj.getVolume());
        holder.edtCleanser.setText(obj.getCleanser());
        holder.edtStartTemp.setText(obj.getStartTemp());
        holder.edtComments.setText(obj.getComments());
        holder.edtDose.setText(obj.getDose());
        holder.edtDumpTemp.setText(obj.getDumpTemp());

        // Matching ignores case and falls back to 0 ("Select") when nothing matches or the
        // description is null, e.g. "wash" gives 3 and "Drain" gives 0.
        int pos = 0;
        for (int i = 0; i < cycleDescriptions.length; i++) {
            if (cycleDescriptions[i].equalsIgnoreCase(obj.getCycleDesc())) {
                pos = i;
                break;
            }
        }


        holder.spnrDesc.setSelection(pos);
        final int selectedPos = pos;
        // Setting a listener replaces the previous one, so only this bind's listener, holding this
        // listPosition, stays on a reused spinner.
        holder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner reports the selection set above once after layout; that is not a user choice.
            private boolean initialReport = true;

            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // If the first report already differs from the stored selection, it is treated as
                // a real change and written back.
                if (initialReport) {
                    initialReport = false;
                    if (position == selectedPos)
                        return;
                }
                ((DHIRecommendation3) context).updateListPM(listPosition, 1, cycleDescriptions[position]);// update spinner values to list
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard after each choice; toggling hides it if it is already
                // shown.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });

        // Kept as a separate final reference so the anonymous watchers and listeners below can
        // read the row's fields.
        final ViewHolder finalHolder = holder;
        // A reused row belongs to the same group, so the watchers added on its first bind still apply.
        if (!holder.watchersAdded) {
        // addTextChangedListener adds to the existing watchers rather than replacing them, so
        // without this guard every rebind would add another set and each keystroke would call
        // updateListPM once per set.
        holder.watchersAdded = true;
        holder.edtComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 5, finalHolder.edtComments.getText().toString()); // update comments field
            }
        });

        holder.edtDumpTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 7, finalHolder.edtDumpTemp.getText().toString()); // update temp dump field
            }
        });

        holder.edtVol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 2, finalHolder.edtVol.getText().toString()); // update vol field
            }
        });
        holder.edtCleanser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 3, finalHolder.edtCleanser.getText().toString());// update cleanser field
            }
        });
        holder.edtStartTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 4, finalHolder.edtStartTemp.getText().toString());// update start temp field

            }
        });

        holder.edtDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 6, finalHolder.edtDose.getText().toString()); // updte dose field
            }
        });
        }

        // Unlike the watchers, click and focus listeners replace earlier ones, so they are safely
        // set again on every bind.
        holder.edtVol.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focus is requested first because showSoftInput acts on the view that has focus.
                holder.edtVol.requestFocus();
                imm.showSoftInput(holder.edtVol, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // hasFocus is not checked, so the current text is written both when the box gains focus
        // and when it loses it.
        holder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 2, finalHolder.edtVol.getText().toString()); // update vol field
            }
        });

        holder.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 3, finalHolder.edtCleanser.getText().toString()); // update cleanser field
            }
        });

        holder.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 4, finalHolder.edtStartTemp.getText().toString()); // update start temp field
            }
        });

        holder.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 5, finalHolder.edtComments.getText().toString()); // update comments field
            }
        });

        holder.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 6, finalHolder.edtDose.getText().toString()); // updte dose field
            }
        });

        // Dump temp is written for every group, including group 0 where its layout is hidden.
        holder.edtDumpTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIRecommendation3) context).updateListPM(listPosition, 7, finalHolder.edtDumpTemp.getText().toString()); // update temp dump field
            }
        });

        // rbPass and rbFail are CheckBoxes, which do not exclude each other, so each click handler
        // clears the other box by hand to act like a radio pair.
        holder.rbFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the box explicitly so a click on an already checked box still leaves it
                // checked rather than toggled off.
                holder.rbFail.setChecked(true);
                holder.rbPass.setChecked(false);
                ((DHIRecommendation3) context).updateListPM(listPosition, 8, "Fail");
            }
        });

        holder.rbPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rbFail.setChecked(false);
                holder.rbPass.setChecked(true);
                ((DHIRecommendation3) context).updateListPM(listPosition, 8, "Pass");

            }
        });

        // Pass and Fail are matched ignoring case; an empty status clears both boxes, and any
        // other value leaves them as they were, which on a reused row is the state from its last
        // bind.
        if (obj.getPassFailStatus().equalsIgnoreCase("Pass")) {
            holder.rbPass.setChecked(true);
            holder.rbFail.setChecked(false);
        } else if (obj.getPassFailStatus().equalsIgnoreCase("Fail")) {
            holder.rbFail.setChecked(true);
            holder.rbPass.setChecked(false);

        } else if (obj.getPassFailStatus().equalsIgnoreCase("")) {
            holder.rbFail.setChecked(false);
            holder.rbPass.setChecked(false);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Each group always expands to a single form row, whatever data the detail object holds.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        // Group count comes from the title list alone, so a title without a map entry still shows
        // a group.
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
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied against the list.
            convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);
        }
        ImageView imgIndicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
        // The indicator is set on every bind because a reused group view may carry the other
        // state's image.
        if (isExpanded)
            imgIndicator.setImageResource(R.drawable.toggle_minus);
        else {
            imgIndicator.setImageResource(R.drawable.toggle_plus);
        }
        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.listTitle);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are plain positions, which change when the title list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Returning true lets the list deliver clicks to the child row as well as to its inputs.
        return true;
    }

    /**
     * Caches the row's views so a reused row skips the findViewById lookups done on inflation.
     */
    private static class ViewHolder {
        int group;
        /**
         * Set once the text watchers are attached; because a row is only reused for its own group,
         * those watchers' listPosition stays correct.
         */
        boolean watchersAdded;
        public Spinner spnrDesc;
        public EditText edtVol;
        public EditText edtCleanser;
        public EditText edtStartTemp;
        public EditText edtComments;
        public EditText edtDose;
        public LinearLayout layoutTempDump;
        /**
         * Looked up on inflation but never read; pass and fail exclusion is handled by the two
         * CheckBox click handlers.
         */
        public RadioGroup radioGroupPassFail;
        public CheckBox rbPass, rbFail;
        public EditText edtDumpTemp;
    }
}
