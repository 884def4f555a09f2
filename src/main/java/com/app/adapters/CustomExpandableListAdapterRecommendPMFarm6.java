/*
 * Shows one expandable group per title, each holding a single child form built from the
 * MilkingMachineCycleObjNew stored under that title. getChildView fills the form from the object.
 * It then wires every input to call NewFarmStep6.updateListPM with the group position, a numeric
 * field code and the new value, so edits go to the hosting activity and this adapter never writes
 * to the object itself. Field codes are 1 for the cycle description; 2 to 7 for volume, cleanser,
 * start temperature, comments, dose and dump temperature; 8 for pass or fail; and 9 to 15 for
 * Monday through Sunday. The context must therefore be a NewFarmStep6, and when the disable flag
 * is set the form is shown read-only.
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

import com.app.activities.NewFarmStep6;
import com.app.dataobject.MilkingMachineCycleObjNew;
import com.app.helpers.DecimalDigitsInputFilter;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * Child rows cache their views in a ViewHolder stored as the view tag; group rows reuse
 * convertView but look their views up on every bind.
 */
public class CustomExpandableListAdapterRecommendPMFarm6 extends BaseExpandableListAdapter {
    /**
     * Every listener casts this to NewFarmStep6, so it must be that activity; it also serves
     * inflation, system services and Utility.
     */
    public   Context context;
    /**
     * Fixed at construction; when true, each child form has its inputs disabled as it is bound.
     */
    private boolean disableFlag;
          /**
           * The order sets the spinner indices: 0 is "Select", and onItemSelected sends
           * cycleDescriptions[position], so reordering changes the stored description.
           */
          String[] cycleDescriptions = {"Select","Pre-Rinse", "Rinse", "Wash", "Sanitise","Final Rinse"};

    /**
     * Group order: position i shows title i, and i is the listPosition sent back to updateListPM.
     */
    private List<String> expandableListTitle;
    /**
     * Per-title cycle data; every title needs an entry, because getChildView dereferences the
     * looked-up object with no null check.
     */
    private HashMap<String, MilkingMachineCycleObjNew> expandableListDetail;

    /**
     * Both collections are kept by reference, so later changes by the caller are seen on the next
     * bind.
     */
    public CustomExpandableListAdapterRecommendPMFarm6(Context context, List<String> expandableListTitle,
                                                 HashMap<String, MilkingMachineCycleObjNew> expandableListDetail, boolean disFlag) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = disFlag;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // The child position is ignored because each group has exactly one child, the object keyed
        // by the group title.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Always 0 in practice, since getChildrenCount returns 1.
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Fetched before the recycle check so every bind, fresh or recycled, refills from the
        // current object.
        final MilkingMachineCycleObjNew milkingMachineCycleObj = (MilkingMachineCycleObjNew)getChild(listPosition, expandedListPosition);

        // Views are looked up only on inflation; recycled rows reuse the holder taken from the
        // tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            convertView = layoutInflater.inflate(R.layout.list_item_wash_am_farm_6, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.edtVol =(EditText) convertView
                    .findViewById(R.id.edtVol);
            viewHolder.edtCleanser =(EditText) convertView
                    .findViewById(R.id.edtCleanser);
            viewHolder.edtStartTemp =(EditText) convertView
                    .findViewById(R.id.edtStartTemp);
            // Set only on inflation; the filter stays on the EditText when the row is recycled.
            viewHolder.edtStartTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 1)});
            viewHolder.edtComments =(EditText) convertView
                    .findViewById(R.id.edtComments);
            viewHolder.edtDose =(EditText) convertView
                    .findViewById(R.id.edtDose);
            viewHolder.spnrDesc =(Spinner) convertView
                    .findViewById(R.id.spnrDesc);
            viewHolder.layoutTempDump = (LinearLayout) convertView.findViewById(R.id.layoutTempDump);
            viewHolder.rbPass =(CheckBox) convertView
                    .findViewById(R.id.rgVacuumYes);
            viewHolder.rbFail =(CheckBox) convertView
                    .findViewById(R.id.rgVacuumNo);
            viewHolder.edtDumpTemp =(EditText) convertView
                    .findViewById(R.id.edtTempDump);

            viewHolder.rgVacuumYesMon =(CheckBox) convertView
                    .findViewById(R.id.rgVacuumYesMon);
            viewHolder.rgVacuumYesTue =(CheckBox) convertView
                    .findViewById(R.id.rgVacuumYesTue);
            viewHolder.rgVacuumYesWed =(CheckBox) convertView
                    .findViewById(R.id.rgVacuumYesWed);
            viewHolder.rgVacuumYesThu =(CheckBox) convertView
                    .findViewById(R.id.rgVacuumYesThu);
            viewHolder.rgVacuumYesFri =(CheckBox) convertView
                    .findViewById(R.id.rgVacuumYesFri);
            viewHolder.rgVacuumYesSat =(CheckBox) convertView
                    .findViewById(R.id.rgVacuumYesSat);
            viewHolder.rgVacuumYesSun =(CheckBox) convertView
                    .findViewById(R.id.rgVacuumYesSun);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only ever disables; the day checkboxes are included.
        if(disableFlag)
        {
            viewHolder.rgVacuumYesMon.setEnabled(false);
            viewHolder.rgVacuumYesTue.setEnabled(false);
            viewHolder.rgVacuumYesWed.setEnabled(false);
            viewHolder.rgVacuumYesThu.setEnabled(false);
            viewHolder.rgVacuumYesFri.setEnabled(false);
            viewHolder.rgVacuumYesSat.setEnabled(false);
            viewHolder.rgVacuumYesSun.setEnabled(false);
            viewHolder.edtVol.setEnabled(false);
            viewHolder.edtCleanser.setEnabled(false);
            viewHolder.edtStartTemp.setEnabled(false);
            viewHolder.edtStartTemp.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            viewHolder.edtComments.setEnabled(false);
            viewHolder.edtDose.setEnabled(false);
            viewHolder.spnrDesc.setEnabled(false);
            // Disabling the layout does not disable its children, which is why edtDumpTemp is
            // disabled on its own below.
            viewHolder.layoutTempDump.setEnabled(false);
            viewHolder.rbPass.setEnabled(false);
            viewHolder.rbFail.setEnabled(false);
            viewHolder.edtDumpTemp.setEnabled(false);
        }
        // A new adapter is built on each bind; positions match cycleDescriptions.
        CustomDescriptionAdapter customSpinnerAdapter = new CustomDescriptionAdapter(this.context, cycleDescriptions);
        viewHolder.spnrDesc.setAdapter(customSpinnerAdapter);
        // Group 0 hides the dump-temperature block and every other group shows it; both branches
        // are needed because a recycled view keeps its last visibility.
        if(listPosition == 0)
        {
            viewHolder.layoutTempDump.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.layoutTempDump.setVisibility(View.VISIBLE);
        }

        // Every text field is refilled on each bind so a recycled row never shows another group's
        // values.
        viewHolder.edtVol.setText(milkingMachineCycleObj.getVolume());
        viewHolder.edtCleanser.setText(milkingMachineCycleObj.getCleanser());
        viewHolder.edtStartTemp.setText(milkingMachineCycleObj.getStartTemp());
        viewHolder.edtComments.setText(milkingMachineCycleObj.getComments());
        viewHolder.edtDose.setText(milkingMachineCycleObj.getDose());
        viewHolder.edtDumpTemp.setText(milkingMachineCycleObj.getDumpTemp());
        // Finds the spinner index for the stored description, ignoring case, e.g. "wash" gives 3.
        // A null or unknown value leaves descIndex at length and falls back below.
        int descIndex =0;
        for (String s: cycleDescriptions)

        {
            if(s.equalsIgnoreCase(milkingMachineCycleObj.getCycleDesc()))
                break;
            descIndex++;


        }
        // Unknown description falls back to "Select"
        if (descIndex >= cycleDescriptions.length)
            descIndex = 0;

        viewHolder.spnrDesc.setSelection(descIndex);
        // A one-element array lets the anonymous listener update the last shown index. For
        // example, bound at 3 ("Wash"), picking 3 again sends nothing, while picking 4 sends
        // "Sanitise" and stores 4.
        final int[] shownCount = {descIndex};


        // finalViewHolder and finalViewHolder1 are the same holder; the checkbox listeners read
        // the first and the focus listeners receive the second through init.
        final ViewHolder finalViewHolder = viewHolder;
        // Returning false leaves the touch unconsumed, so the spinner still opens after the
        // keyboard is hidden.
        viewHolder.spnrDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                new Utility(context).hideVirtualKeyboard(context);
                return false;
            }
        });
        final ViewHolder finalViewHolder1 = viewHolder;
        // Set after setSelection, so a selection event delivered later on layout reports the bound
        // description; that one is already shown and is not written back with field code 1.
        viewHolder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                if (position == shownCount[0]) return;
                shownCount[0] = position;
                ((NewFarmStep6)context).updateListPM(listPosition,1,cycleDescriptions[position]);
                // toggleSoftInput flips the keyboard state, showing it if hidden and hiding it if
                // shown, after each real change.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        0);




            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        viewHolder.edtVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Focus listeners fire on both gaining and losing focus and ignore hasFocus, so the field
        // text is sent each time, even when unchanged. An anonymous class has no constructor, so
        // init hands in the holder and returns this so the listener can go straight into the
        // setter.
        viewHolder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            private ViewHolder finalViewHolder;
            public View.OnFocusChangeListener init(ViewHolder viewHolder) {
                this.finalViewHolder = viewHolder;
                return this;
            }
            public void onFocusChange(final View v, final boolean hasFocus) {

                ((NewFarmStep6)context).updateListPM(listPosition,2,finalViewHolder.edtVol.getText().toString());

            }
        }.init(finalViewHolder1));
        // Same pattern as volume, sending the cleanser text as field 3.
        viewHolder.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            private ViewHolder finalViewHolder;
            public View.OnFocusChangeListener init(ViewHolder viewHolder) {
                this.finalViewHolder = viewHolder;
                return this;
            }
            public void onFocusChange(final View v, final boolean hasFocus) {

                ((NewFarmStep6)context).updateListPM(listPosition,3,finalViewHolder.edtCleanser.getText().toString());

            }
        }.init(finalViewHolder1));

        // Sends the raw filtered text as field 4 with no parsing, so an empty field sends an empty
        // string.
        viewHolder.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            private ViewHolder finalViewHolder;
            public View.OnFocusChangeListener init(ViewHolder viewHolder) {
                this.finalViewHolder = viewHolder;
                return this;
            }
            public void onFocusChange(final View v, final boolean hasFocus) {

                ((NewFarmStep6)context).updateListPM(listPosition,4,finalViewHolder.edtStartTemp.getText().toString());

            }
        }.init(finalViewHolder1));

        // Same pattern, comments as field 5.
        viewHolder.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            private ViewHolder finalViewHolder;
            public View.OnFocusChangeListener init(ViewHolder viewHolder) {
                this.finalViewHolder = viewHolder;
                return this;
            }
            public void onFocusChange(final View v, final boolean hasFocus) {

                ((NewFarmStep6)context).updateListPM(listPosition,5,finalViewHolder.edtComments.getText().toString());

            }
        }.init(finalViewHolder1));
        // Same pattern, dose as field 6.
        viewHolder.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            private ViewHolder finalViewHolder;
            public View.OnFocusChangeListener init(ViewHolder viewHolder) {
                this.finalViewHolder = viewHolder;
                return this;
            }
            public void onFocusChange(final View v, final boolean hasFocus) {

                ((NewFarmStep6)context).updateListPM(listPosition,6,finalViewHolder.edtDose.getText().toString());

            }
        }.init(finalViewHolder1));
        // Field 7; attached for every group, including group 0, whose dump block is hidden.
        viewHolder.edtDumpTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            private ViewHolder finalViewHolder;
            public View.OnFocusChangeListener init(ViewHolder viewHolder) {
                this.finalViewHolder = viewHolder;
                return this;
            }
            public void onFocusChange(final View v, final boolean hasFocus) {

                ((NewFarmStep6)context).updateListPM(listPosition,7,finalViewHolder.edtDumpTemp.getText().toString());

            }
        }.init(finalViewHolder1));

        // Toggles from the bound object's stored value, not from the checkbox's own state. "0"
        // checks the box and sends "1" as field 9, and "1" unchecks it and sends "0". Any other
        // value sends nothing, and a null value throws. The click has already toggled the box, so
        // setChecked fixes the final state to match the value sent.
        viewHolder.rgVacuumYesMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(milkingMachineCycleObj.getMon().equalsIgnoreCase("0"))
                {
                    finalViewHolder.rgVacuumYesMon.setChecked(true);
                    ((NewFarmStep6)context).updateListPM(listPosition,9,"1");
                }
                else if(milkingMachineCycleObj.getMon().equalsIgnoreCase("1"))
                {
                    finalViewHolder.rgVacuumYesMon.setChecked(false);
                    ((NewFarmStep6)context).updateListPM(listPosition,9,"0");
                }

            }
        });

        // Same toggle as Monday, field 10.
        viewHolder.rgVacuumYesTue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(milkingMachineCycleObj.getTue().equalsIgnoreCase("0"))
                {
                    finalViewHolder.rgVacuumYesTue.setChecked(true);
                    ((NewFarmStep6)context).updateListPM(listPosition,10,"1");
                }
                else if(milkingMachineCycleObj.getTue().equalsIgnoreCase("1"))
                {
                    finalViewHolder.rgVacuumYesTue.setChecked(false);
                    ((NewFarmStep6)context).updateListPM(listPosition,10,"0");
                }

            }
        });

        // Same toggle, field 11.
        viewHolder.rgVacuumYesWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(milkingMachineCycleObj.getWed().equalsIgnoreCase("0"))
                {
                    finalViewHolder.rgVacuumYesWed.setChecked(true);
                    ((NewFarmStep6)context).updateListPM(listPosition,11,"1");
                }
                else if(milkingMachineCycleObj.getWed().equalsIgnoreCase("1"))
                {
                    finalViewHolder.rgVacuumYesWed.setChecked(false);
                    ((NewFarmStep6)context).updateListPM(listPosition,11,"0");
                }

            }
        });

        // Same toggle, field 12.
        viewHolder.rgVacuumYesThu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(milkingMachineCycleObj.getThu().equalsIgnoreCase("0"))
                {
                    finalViewHolder.rgVacuumYesThu.setChecked(true);
                    ((NewFarmStep6)context).updateListPM(listPosition,12,"1");
                }
                else if(milkingMachineCycleObj.getThu().equalsIgnoreCase("1"))
                {
                    finalViewHolder.rgVacuumYesThu.setChecked(false);
                    ((NewFarmStep6)context).updateListPM(listPosition,12,"0");
                }

            }
        });

        // Same toggle, field 13.
        viewHolder.rgVacuumYesFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(milkingMachineCycleObj.getFri().equalsIgnoreCase("0"))
                {
                    finalViewHolder.rgVacuumYesFri.setChecked(true);
                    ((NewFarmStep6)context).updateListPM(listPosition,13,"1");
                }
                else if(milkingMachineCycleObj.getFri().equalsIgnoreCase("1"))
                {
                    finalViewHolder.rgVacuumYesFri.setChecked(false);
                    ((NewFarmStep6)context).updateListPM(listPosition,13,"0");
                }

            }
        });

        // Same toggle, field 14.
        viewHolder.rgVacuumYesSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(milkingMachineCycleObj.getSat().equalsIgnoreCase("0"))
                {
                    finalViewHolder.rgVacuumYesSat.setChecked(true);
                    ((NewFarmStep6)context).updateListPM(listPosition,14,"1");
                }
                else if(milkingMachineCycleObj.getSat().equalsIgnoreCase("1"))
                {
                    finalViewHolder.rgVacuumYesSat.setChecked(false);
                    ((NewFarmStep6)context).updateListPM(listPosition,14,"0");
                }

            }
        });

        // Same toggle, field 15.
        viewHolder.rgVacuumYesSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(milkingMachineCycleObj.getSun().equalsIgnoreCase("0"))
                {
                    finalViewHolder.rgVacuumYesSun.setChecked(true);
                    ((NewFarmStep6)context).updateListPM(listPosition,15,"1");
                }
                else if(milkingMachineCycleObj.getSun().equalsIgnoreCase("1"))
                {
                    finalViewHolder.rgVacuumYesSun.setChecked(false);
                    ((NewFarmStep6)context).updateListPM(listPosition,15,"0");
                }

            }
        });

        // Pass and Fail act as a two-way choice: each click forces its own box on and the other
        // off, then sends the status as field 8. Clicking an already checked box sends the status
        // again.
        viewHolder.rbFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalViewHolder.rbFail.setChecked(true);
                finalViewHolder.rbPass.setChecked(false);
                ((NewFarmStep6)context).updateListPM(listPosition,8,"Fail");

            }
        });

        // Mirror of the Fail handler, sending "Pass".
        viewHolder.rbPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalViewHolder.rbFail.setChecked(false);
                finalViewHolder.rbPass.setChecked(true);
                ((NewFarmStep6)context).updateListPM(listPosition,8,"Pass");

            }
        });

        // Status is matched ignoring case, and "" clears both boxes. Any other value leaves both
        // boxes as the recycled view had them, and a null status throws.
        if(milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Pass")) {

            viewHolder.rbPass.setChecked(true);
            viewHolder.rbFail.setChecked(false);
        }
        else if(milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Fail")) {

            viewHolder.rbFail.setChecked(true);
            viewHolder.rbPass.setChecked(false);
        }
        else if(milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("")) {

            viewHolder.rbFail.setChecked(false);
            viewHolder.rbPass.setChecked(false);
        }

        // "0" and "1" set each day box, and other values leave it unchanged. Setting these after
        // the listeners are attached is harmless, since setChecked does not fire an
        // OnClickListener.
        if(milkingMachineCycleObj.getMon().equalsIgnoreCase("0"))
        {
            viewHolder.rgVacuumYesMon.setChecked(false);
        }
        else if(milkingMachineCycleObj.getMon().equalsIgnoreCase("1"))
        {
            viewHolder.rgVacuumYesMon.setChecked(true);
        }
        if(milkingMachineCycleObj.getTue().equalsIgnoreCase("0"))
        {
            viewHolder.rgVacuumYesTue.setChecked(false);
        }
        else if(milkingMachineCycleObj.getTue().equalsIgnoreCase("1"))
        {
            viewHolder.rgVacuumYesTue.setChecked(true);
        }
        if(milkingMachineCycleObj.getWed().equalsIgnoreCase("0"))
        {
            viewHolder.rgVacuumYesWed.setChecked(false);
        }
        else if(milkingMachineCycleObj.getWed().equalsIgnoreCase("1"))
        {
            viewHolder.rgVacuumYesWed.setChecked(true);
        }
        if(milkingMachineCycleObj.getThu().equalsIgnoreCase("0"))
        {
            viewHolder.rgVacuumYesThu.setChecked(false);
        }
        else if(milkingMachineCycleObj.getThu().equalsIgnoreCase("1"))
        {
            viewHolder.rgVacuumYesThu.setChecked(true);
        }
        if(milkingMachineCycleObj.getFri().equalsIgnoreCase("0"))
        {
            viewHolder.rgVacuumYesFri.setChecked(false);
        }
        else if(milkingMachineCycleObj.getFri().equalsIgnoreCase("1"))
        {
            viewHolder.rgVacuumYesFri.setChecked(true);
        }
        if(milkingMachineCycleObj.getSat().equalsIgnoreCase("0"))
        {
            viewHolder.rgVacuumYesSat.setChecked(false);
        }
        else if(milkingMachineCycleObj.getSat().equalsIgnoreCase("1"))
        {
            viewHolder.rgVacuumYesSat.setChecked(true);
        }
        if(milkingMachineCycleObj.getSun().equalsIgnoreCase("0"))
        {
            viewHolder.rgVacuumYesSun.setChecked(false);
        }
        else if(milkingMachineCycleObj.getSun().equalsIgnoreCase("1"))
        {
            viewHolder.rgVacuumYesSun.setChecked(true);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Exactly one child per group: the whole cycle form.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        // Titles come straight from the list, so a title without a detail entry still shows as a
        // group and fails only when expanded.
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // Group rows have no holder, so the indicator and title are found again on each bind.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);
        }
        ImageView imgIndicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
        // Set on each bind because a recycled group view keeps its previous image; minus means
        // expanded and plus means collapsed.
        if (isExpanded) {
            imgIndicator.setImageResource(R.drawable.toggle_minus);
        }
        else {
            imgIndicator.setImageResource(R.drawable.toggle_plus);
        }
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
        // Returning false leaves the touch to the list, so the group still expands or collapses
        // after the keyboard is hidden.
        listTitleTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                new Utility(context).hideVirtualKeyboard(context);
                return false;
            }
        });
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Positions are not stable ids, since they shift if the title list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * Holds one child row's views; the private day checkboxes are still reachable from the
     * enclosing adapter.
     */
    private static class ViewHolder {
        public  EditText edtVol, edtCleanser, edtStartTemp,edtDose,edtComments,edtDumpTemp;
        public  CheckBox rbPass,rbFail;
        public   Spinner spnrDesc;
        public   LinearLayout layoutTempDump;
        private  CheckBox rgVacuumYesMon, rgVacuumYesTue, rgVacuumYesWed, rgVacuumYesThu, rgVacuumYesFri, rgVacuumYesSat ,rgVacuumYesSun;


    }
}
