/*
 * Shows one group per title in an expandable list, and each group expands to a single form row
 * that edits the MilkingMachineCycleObjNew mapped to that title. getChildView fills the form from
 * that object, then wires every spinner, text field and checkbox. Each edit goes back to the
 * hosting NewFarmStep5 through updateListAM, with the group position, a numeric field code and the
 * new value as text. The adapter only calls getters on the cycle objects and never changes them
 * itself. A flag given at construction disables every input so the rows are read only.
 */
package com.app.adapters;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.activities.NewFarmStep5;
import com.app.dataobject.MilkingMachineCycleObjNew;
import com.app.helpers.DecimalDigitsInputFilter;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

public class CustomExpandableListAdapterRecommendAMFarm extends BaseExpandableListAdapter {

    /**
     * Must be a NewFarmStep5 instance, because every listener casts it to that activity; any other
     * context type fails with a ClassCastException on the first edit.
     */
    public Context context;
    /**
     * Sets the group order and labels; each title is also the key used to look up the group's
     * object in expandableListDetail.
     */
    private List<String> expandableListTitle;
    /**
     * Maps each title to the cycle object its form row shows. Every title needs an entry, because
     * getChildView calls getters on the looked-up object without a null check.
     */
    private HashMap<String, MilkingMachineCycleObjNew> expandableListDetail;
    /**
     * When true, getChildView disables every input on each bind. It is set only in the
     * constructor, so it stays the same for the adapter's life.
     */
    private boolean disableFlag = false;
    /**
     * Supplies the spinner choices. The stored description picks an item by its index, and the
     * text of the chosen item is what gets reported. Index 0 is the placeholder shown when the
     * stored description matches no entry.
     */
    String[] cycleDescriptions = {
            "Select",
            "Pre-Rinse",
            "Rinse",
            "Wash",
            "Sanitise",
            "Final Rinse"
    };

    /**
     * Stores the given list and map references directly, so later changes to them show up the next
     * time rows are bound.
     */
    public CustomExpandableListAdapterRecommendAMFarm(Context context, List<String> expandableListTitle,
                                                      HashMap<String, MilkingMachineCycleObjNew> expandableListDetail, boolean flag) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = flag;
    }

    /**
     * Each group has exactly one child, which holds the whole form for that cycle.
     */
    @Override
    public int getChildrenCount(int listPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.expandableListTitle.get(groupPosition);
    }

    /**
     * Ignores the child index, since each group has one child, and looks the object up by the
     * group's title.
     */
    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    /**
     * Ids are plain positions, which is why hasStableIds reports false.
     */
    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getChildView(final int listPosition, int expandedListPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {

        // getChild finds the object by the group's title. It is final so the anonymous listeners
        // below can read it.
        final MilkingMachineCycleObjNew milkingMachineCycleObjNew = (MilkingMachineCycleObjNew) getChild(listPosition, expandedListPosition);
        final ViewHolder holder;

        // Inflates the form and caches its views in a ViewHolder stored as the row's tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_wash_am_farm, parent, false);
            holder = new ViewHolder();
            holder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
            holder.edtCleanser = (EditText) convertView.findViewById(R.id.edtCleanser);
            holder.edtStartTemp = (EditText) convertView.findViewById(R.id.edtStartTemp);
            // The input filter, built with 10 and 1, is attached once at inflation and stays on
            // the field when the row is reused.
            holder.edtStartTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10,1)});
            holder.edtComments = (EditText) convertView.findViewById(R.id.edtComments);
            holder.edtDose = (EditText) convertView.findViewById(R.id.edtDose);
            holder.spnrDesc = (Spinner) convertView.findViewById(R.id.spnrDesc);
            holder.layoutTempDump = (LinearLayout) convertView.findViewById(R.id.layoutTempDump);
            holder.rbPass = (CheckBox) convertView.findViewById(R.id.rgVacuumYes);
            holder.rbFail = (CheckBox) convertView.findViewById(R.id.rgVacuumNo);
            holder.edtTempDump = (EditText) convertView.findViewById(R.id.edtTempDump);
            holder.rgVacuumYesMon = (CheckBox) convertView.findViewById(R.id.rgVacuumYesMon);
            holder.rgVacuumYesTue = (CheckBox) convertView.findViewById(R.id.rgVacuumYesTue);
            holder.rgVacuumYesWed = (CheckBox) convertView.findViewById(R.id.rgVacuumYesWed);
            holder.rgVacuumYesThu = (CheckBox) convertView.findViewById(R.id.rgVacuumYesThu);
            holder.rgVacuumYesFri = (CheckBox) convertView.findViewById(R.id.rgVacuumYesFri);
            holder.rgVacuumYesSat = (CheckBox) convertView.findViewById(R.id.rgVacuumYesSat);
            holder.rgVacuumYesSun = (CheckBox) convertView.findViewById(R.id.rgVacuumYesSun);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // Applied on each bind. Because disableFlag never changes, every row of one adapter ends
        // up in the same enabled or disabled state.
        if (disableFlag) {
            holder.edtVol.setEnabled(false);
            holder.edtCleanser.setEnabled(false);
            holder.edtStartTemp.setEnabled(false);
            holder.edtStartTemp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.edtComments.setEnabled(false);
            holder.edtDose.setEnabled(false);
            holder.spnrDesc.setEnabled(false);
            holder.layoutTempDump.setEnabled(false);
            holder.rbPass.setEnabled(false);
            holder.rbFail.setEnabled(false);
            holder.edtTempDump.setEnabled(false);
            holder.rgVacuumYesMon.setEnabled(false);
            holder.rgVacuumYesTue.setEnabled(false);
            holder.rgVacuumYesWed.setEnabled(false);
            holder.rgVacuumYesThu.setEnabled(false);
            holder.rgVacuumYesFri.setEnabled(false);
            holder.rgVacuumYesSat.setEnabled(false);
            holder.rgVacuumYesSun.setEnabled(false);
        }

        // A fresh description adapter over the same array is set on every bind.
        CustomDescriptionAdapter adapter = new CustomDescriptionAdapter(this.context, cycleDescriptions);
        holder.spnrDesc.setAdapter(adapter);

        // The first group hides the dump temperature section and every later group shows it. Both
        // branches are needed because a recycled row may come from a different group.
        if (listPosition == 0)
            holder.layoutTempDump.setVisibility(View.GONE);
        else
            holder.layoutTempDump.setVisibility(View.VISIBLE);

        // Fields are refilled on every bind, so a recycled row never keeps text from the group it
        // showed before.
        holder.edtVol.setText(milkingMachineCycleObjNew.getVolume());
        holder.edtCleanser.setText(milkingMachineCycleObjNew.getCleanser());
        holder.edtStartTemp.setText(milkingMachineCycleObjNew.getStartTemp());
        holder.edtComments.setText(milkingMachineCycleObjNew.getComments());
        holder.edtDose.setText(milkingMachineCycleObjNew.getDose());
        holder.edtTempDump.setText(milkingMachineCycleObjNew.getDumpTemp());

        // Matches the stored description against the choices, ignoring case. For example, "wash"
        // matches "Wash" at index 3, while an unknown or empty value leaves the index at 0, the
        // placeholder.
        int spinnerPosition = 0;
        for (int i = 0; i < cycleDescriptions.length; i++) {
            if(cycleDescriptions[i].equalsIgnoreCase(milkingMachineCycleObjNew.getCycleDesc())) {
                spinnerPosition = i;
                break;
            }
        }
        holder.spnrDesc.setSelection(spinnerPosition);
        // Held in a one-element array because the anonymous listener below must both read and
        // update it, and a captured local must be final.
        final int[] shownPos = {spinnerPosition};

        // Touching the spinner hides the keyboard. Returning false leaves the touch unconsumed, so
        // the spinner still opens its dropdown.
        holder.spnrDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Utility utility = new Utility(context);
                utility.hideVirtualKeyboard(context);
                return false;
            }
        });

        holder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection reported on layout is the one already shown: nothing is written.
                if (position == shownPos[0]) return;
                // Records the new position before reporting, so a repeated callback for the same
                // item writes nothing. Code 1 carries the chosen text; for example, position 3
                // sends "Wash".
                shownPos[0] = position;
                ((NewFarmStep5)context).updateListAM(listPosition, 1, cycleDescriptions[position]);
                InputMethodManager inputMethodManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Keeps the keyboard hidden once a description is chosen.
                inputMethodManager.hideSoftInputFromWindow(parent.getWindowToken(), 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        holder.edtVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });

        // Focus listeners fire on both gaining and losing focus, so the current text is reported
        // each time the field is entered or left. Codes 2 to 7 tag volume, cleanser, start
        // temperature, comments, dose and dump temperature, in that order.
        holder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((NewFarmStep5)context).updateListAM(listPosition, 2, holder.edtVol.getText().toString());
            }
        });

        holder.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((NewFarmStep5)context).updateListAM(listPosition, 3, holder.edtCleanser.getText().toString());
            }
        });

        holder.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((NewFarmStep5)context).updateListAM(listPosition, 4, holder.edtStartTemp.getText().toString());
            }
        });

        holder.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((NewFarmStep5)context).updateListAM(listPosition, 5, holder.edtComments.getText().toString());
            }
        });

        holder.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((NewFarmStep5)context).updateListAM(listPosition, 6, holder.edtDose.getText().toString());
            }
        });

        holder.edtTempDump.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((NewFarmStep5)context).updateListAM(listPosition, 7, holder.edtTempDump.getText().toString());
            }
        });

        // Pass and Fail act as a pair: clicking one checks it and unchecks the other, and code 8
        // carries "Pass" or "Fail". Clicking the box that is already checked keeps it checked and
        // reports the same value again.
        holder.rbFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rbFail.setChecked(true);
                holder.rbPass.setChecked(false);
                ((NewFarmStep5) context).updateListAM(listPosition, 8, "Fail");
            }
        });

        holder.rbPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rbFail.setChecked(false);
                holder.rbPass.setChecked(true);
                ((NewFarmStep5) context).updateListAM(listPosition, 8, "Pass");
            }
        });

        // Day checkboxes toggle the stored "0"/"1" flag for each weekday
        holder.rgVacuumYesMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next state comes from the bound object's stored flag, not from the box. "0"
                // checks the box and reports "1"; "1" unchecks it and reports "0"; any other value
                // runs neither branch, so nothing is reported. Codes 9 to 15 cover Monday to
                // Sunday.
                if(milkingMachineCycleObjNew.getMon().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesMon.setChecked(true);
                    ((NewFarmStep5) context).updateListAM(listPosition, 9, "1");
                }
                else if(milkingMachineCycleObjNew.getMon().equalsIgnoreCase("1")){
                    holder.rgVacuumYesMon.setChecked(false);
                    ((NewFarmStep5) context).updateListAM(listPosition, 9, "0");
                }
            }
        });
        holder.rgVacuumYesTue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(milkingMachineCycleObjNew.getTue().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesTue.setChecked(true);
                    ((NewFarmStep5) context).updateListAM(listPosition, 10, "1");
                }
                else if(milkingMachineCycleObjNew.getTue().equalsIgnoreCase("1")){
                    holder.rgVacuumYesTue.setChecked(false);
                    ((NewFarmStep5) context).updateListAM(listPosition, 10, "0");
                }
            }
        });
        holder.rgVacuumYesWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(milkingMachineCycleObjNew.getWed().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesWed.setChecked(true);
                    ((NewFarmStep5) context).updateListAM(listPosition, 11, "1");
                }
                else if(milkingMachineCycleObjNew.getWed().equalsIgnoreCase("1")){
                    holder.rgVacuumYesWed.setChecked(false);
                    ((NewFarmStep5) context).updateListAM(listPosition, 11, "0");
                }
            }
        });
        holder.rgVacuumYesThu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(milkingMachineCycleObjNew.getThu().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesThu.setChecked(true);
                    ((NewFarmStep5) context).updateListAM(listPosition, 12, "1");
                }
                else if(milkingMachineCycleObjNew.getThu().equalsIgnoreCase("1")){
                    holder.rgVacuumYesThu.setChecked(false);
                    ((NewFarmStep5) context).updateListAM(listPosition, 12, "0");
                }
            }
        });
        holder.rgVacuumYesFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(milkingMachineCycleObjNew.getFri().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesFri.setChecked(true);
                    ((NewFarmStep5) context).updateListAM(listPosition, 13, "1");
                }
                else if(milkingMachineCycleObjNew.getFri().equalsIgnoreCase("1")){
                    holder.rgVacuumYesFri.setChecked(false);
                    ((NewFarmStep5) context).updateListAM(listPosition, 13, "0");
                }
            }
        });
        holder.rgVacuumYesSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(milkingMachineCycleObjNew.getSat().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesSat.setChecked(true);
                    ((NewFarmStep5) context).updateListAM(listPosition, 14, "1");
                }
                else if(milkingMachineCycleObjNew.getSat().equalsIgnoreCase("1")){
                    holder.rgVacuumYesSat.setChecked(false);
                    ((NewFarmStep5) context).updateListAM(listPosition, 14, "0");
                }
            }
        });
        holder.rgVacuumYesSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(milkingMachineCycleObjNew.getSun().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesSun.setChecked(true);
                    ((NewFarmStep5) context).updateListAM(listPosition, 15, "1");
                }
                else if(milkingMachineCycleObjNew.getSun().equalsIgnoreCase("1")){
                    holder.rgVacuumYesSun.setChecked(false);
                    ((NewFarmStep5) context).updateListAM(listPosition, 15, "0");
                }
            }
        });

        // Restores the pass/fail pair from the stored text, compared ignoring case. An empty
        // status clears both boxes, and any other value leaves them as they are. setChecked does
        // not trigger the click listeners, so restoring the state writes nothing back.
        if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Pass")) {
            holder.rbPass.setChecked(true);
            holder.rbFail.setChecked(false);
        } else if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("Fail")) {
            holder.rbFail.setChecked(true);
            holder.rbPass.setChecked(false);
        } else if (milkingMachineCycleObjNew.getPassFailStatus().equalsIgnoreCase("")) {
            holder.rbFail.setChecked(false);
            holder.rbPass.setChecked(false);
        }

        // Each weekday box follows its stored flag: "1" is checked and "0" is unchecked, and other
        // values leave the box untouched. getMon through getSun must not return null, since
        // equalsIgnoreCase is called on their results directly.
        if (milkingMachineCycleObjNew.getMon().equalsIgnoreCase("0"))
            holder.rgVacuumYesMon.setChecked(false);
        else if (milkingMachineCycleObjNew.getMon().equalsIgnoreCase("1"))
            holder.rgVacuumYesMon.setChecked(true);

        if (milkingMachineCycleObjNew.getTue().equalsIgnoreCase("0"))
            holder.rgVacuumYesTue.setChecked(false);
        else if (milkingMachineCycleObjNew.getTue().equalsIgnoreCase("1"))
            holder.rgVacuumYesTue.setChecked(true);

        if (milkingMachineCycleObjNew.getWed().equalsIgnoreCase("0"))
            holder.rgVacuumYesWed.setChecked(false);
        else if (milkingMachineCycleObjNew.getWed().equalsIgnoreCase("1"))
            holder.rgVacuumYesWed.setChecked(true);

        if (milkingMachineCycleObjNew.getThu().equalsIgnoreCase("0"))
            holder.rgVacuumYesThu.setChecked(false);
        else if (milkingMachineCycleObjNew.getThu().equalsIgnoreCase("1"))
            holder.rgVacuumYesThu.setChecked(true);

        if (milkingMachineCycleObjNew.getFri().equalsIgnoreCase("0"))
            holder.rgVacuumYesFri.setChecked(false);
        else if (milkingMachineCycleObjNew.getFri().equalsIgnoreCase("1"))
            holder.rgVacuumYesFri.setChecked(true);

        if (milkingMachineCycleObjNew.getSat().equalsIgnoreCase("0"))
            holder.rgVacuumYesSat.setChecked(false);
        else if (milkingMachineCycleObjNew.getSat().equalsIgnoreCase("1"))
            holder.rgVacuumYesSat.setChecked(true);

        if (milkingMachineCycleObjNew.getSun().equalsIgnoreCase("0"))
            holder.rgVacuumYesSun.setChecked(false);
        else if (milkingMachineCycleObjNew.getSun().equalsIgnoreCase("1"))
            holder.rgVacuumYesSun.setChecked(true);

        return convertView;
    }

    /**
     * Reuses convertView when one is given and inflates the group layout only for a new row; the
     * indicator and title are set on every call.
     */
    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the list does not supply layout parameters for the
            // row's root.
            convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgIndicator);

        // The indicator shows minus when the group is expanded and plus when it is collapsed. It
        // is reset on each bind so recycled headers match their new group.
        if(isExpanded)
            imageView.setImageResource(R.drawable.toggle_minus);
        else
            imageView.setImageResource(R.drawable.toggle_plus);

        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.listTitle);
        // Any touch on the title hides the keyboard. Returning false leaves the touch unconsumed,
        // so the list can still expand or collapse the group.
        listTitleTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utility utility = new Utility(context);
                utility.hideVirtualKeyboard(context);
                return false;
            }
        });
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    /**
     * Returns false because getGroupId and getChildId return positions, which shift when titles
     * are added or removed.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * Holds the looked-up views of one form row and is stored as that row's tag.
     */
    private static class ViewHolder {

        public Spinner spnrDesc;
        public EditText edtVol;
        public EditText edtCleanser;
        public EditText edtDose;
        public EditText edtStartTemp;
        public EditText edtTempDump;
        public EditText edtComments;
        public LinearLayout layoutTempDump;
        public CheckBox rbPass;
        public CheckBox rbFail;
        /**
         * The seven weekday boxes, Monday to Sunday, each tied to its own "0"/"1" flag on the
         * cycle object.
         */
        private CheckBox rgVacuumYesMon, rgVacuumYesTue, rgVacuumYesWed, rgVacuumYesThu, rgVacuumYesFri, rgVacuumYesSat, rgVacuumYesSun;
    }
}
