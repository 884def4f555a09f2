/*
 * Shows a list of milking-machine wash cycles in an expandable list and writes each edit back to
 * the hosting screen. Each group title in expandableListTitle maps through expandableListDetail to
 * one MilkingMachineCycleObj, shown as a single child row of text fields, a cycle-description
 * spinner and a pair of pass/fail check boxes. Every change is sent to
 * DHIRecommendation3.updateListTank3 with the group index, a numeric field code and the new text,
 * so the Context passed in must be that activity. Rows are cached in a ViewHolder and reused only
 * for the group that first inflated them, which keeps the once-added text watchers tied to the
 * right group.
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
 * Each group has exactly one child row, which edits every field of one cycle object.
 */
public class CustomExpandableListAdapterRecommend3_3 extends BaseExpandableListAdapter {

    /**
     * Group order comes from this list, and a title's index here is the listPosition passed to
     * updateListTank3.
     */
    private List<String> expandableListTitle;
    /**
     * Keyed by group title, so every title in expandableListTitle needs an entry here or getChild
     * returns null for that group.
     */
    private HashMap<String, MilkingMachineCycleObj> expandableListDetail;
    /**
     * Every listener casts this to DHIRecommendation3, so the adapter only works when built with
     * that activity as its context.
     */
    public Context context;
    /**
     * Spinner entries in display order; index 0, "Select", is the selection used when the stored
     * description matches no entry.
     */
    String []cycleDescriptions = {"Select","Pre-Rinse","Rinse","Wash","Sanitise","Final Rinse"};
    /**
     * Set once in the constructor and applied on every child bind; nothing in the adapter enables
     * the inputs again.
     */
    private boolean disableFlag;

    public CustomExpandableListAdapterRecommend3_3(Context context, List<String> expandableListTitle,
                                                   HashMap<String, MilkingMachineCycleObj> expandableListDetail, boolean disable) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = disable;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Only unique within one group, which is enough here since every group has child id 0.
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final MilkingMachineCycleObj milkingMachineCycleObj = (MilkingMachineCycleObj) getChild(listPosition, expandedListPosition);
        final EditText edtVol, edtCleanser, edtStartTemp;
        final Spinner spnrDesc;
        final EditText edtComments, edtDose, edtDumpTemp;
        final LinearLayout layoutTempDump;
        // A row last shown for another group still carries that group's text watchers, which
        // would write this group's values into it: such a row is not reused.
        if (convertView != null && ((ViewHolder) convertView.getTag()).group != listPosition) {
            convertView = null;
        }
        View row = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false lets the row's layout params come
            // from the list without adding it twice.
            row = LayoutInflater.from(context).inflate(R.layout.recommedation_13_item, parent, false);
            holder = new ViewHolder();
            holder.edtVol = (EditText) row.findViewById(R.id.edtVol);
            holder.edtCleanser = (EditText) row.findViewById(R.id.edtCleanser);
            holder.edtStartTemp = (EditText) row.findViewById(R.id.edtStartTemp);
            // The filter is set only when the row is inflated; a reused row keeps the filter it
            // already has.
            holder.edtStartTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 1)});
            holder.edtComments = (EditText) row.findViewById(R.id.edtComments);
            holder.edtDose = (EditText) row.findViewById(R.id.edtDose);
            holder.spnrDesc = (Spinner) row.findViewById(R.id.spnrDesc);
            holder.layoutTempDump= (LinearLayout) row.findViewById(R.id.layoutTempDump);
            holder.radioGroupPassFail = (RadioGroup) row.findViewById(R.id.rgPassFail);
            holder.rbPass = (CheckBox) row.findViewById(R.id.rgVacuumYes);
            holder.rbFail = (CheckBox) row.findViewById(R.id.rgVacuumNo);
            holder.edtTempDump = (EditText) row.findViewById(R.id.edtTempDump);
            // Recorded once, so the reuse check above can refuse this row for any other group
            // later.
            holder.group = listPosition;
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Only disables; a row keeps its earlier enabled state when disableFlag is false.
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
            holder.edtTempDump.setEnabled(false);
        }
        // These lookups return the same views held in the holder, so edtVol and holder.edtVol are
        // one widget.
        edtVol = (EditText) row.findViewById(R.id.edtVol);
        edtCleanser = (EditText) row.findViewById(R.id.edtCleanser);
        edtStartTemp = (EditText) row.findViewById(R.id.edtStartTemp);
        edtComments = (EditText) row.findViewById(R.id.edtComments);
        edtDose = (EditText) row.findViewById(R.id.edtDose);
        edtDumpTemp = (EditText) row.findViewById(R.id.edtTempDump);
        layoutTempDump = (LinearLayout) row.findViewById(R.id.layoutTempDump);
        spnrDesc = (Spinner) row. findViewById(R.id.spnrDesc);

        // The first cycle has no dump temperature
        if(listPosition==0){
            // The other cycles show the dump-temperature field; the first has it hidden.
            layoutTempDump.setVisibility(View.GONE);
        } else {
            layoutTempDump.setVisibility(View.VISIBLE);
        }



        // On a reused row the watchers already exist, so each setText fires them and resends the
        // stored value for the same group; on a first bind the watchers are added afterwards and
        // nothing is sent.
        edtVol.setText(milkingMachineCycleObj.getVolume());
        edtCleanser.setText(milkingMachineCycleObj.getCleanser());
        edtStartTemp.setText(milkingMachineCycleObj.getStartTemp());
        edtComments.setText(milkingMachineCycleObj.getComments());
        edtDose.setText(milkingMachineCycleObj.getDose());
        edtDumpTemp.setText(milkingMachineCycleObj.getDumpTemp());

        // A new spinner adapter is made on each bind, which resets the spinner before the stored
        // selection is applied below.
        CustomDescriptionAdapter adapter = new
                CustomDescriptionAdapter(context, cycleDescriptions);
        spnrDesc.setAdapter(adapter);

        // Case-insensitive match of the stored text against cycleDescriptions; for example "wash"
        // gives index 3, and an empty or unknown value keeps index 0.
        int position = 0;
        String desc = milkingMachineCycleObj.getCycleDesc();
        for(int countid =0; countid < cycleDescriptions.length ; countid++){
            if(cycleDescriptions[countid].equalsIgnoreCase(desc)){
                position = countid;
                break;
            }
        }
        holder.spnrDesc.setSelection(position);
        final int boundPosition = position;
        // Set on every bind, replacing the previous listener, so lastPosition always starts from
        // this bind's selection.
        holder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner reports the bound selection on layout; only a change from it is handled.
            private int lastPosition = boundPosition;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == lastPosition) {
                    return;
                }
                lastPosition = position;
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                // Field code 1 carries the description text, not the index; choosing position 4
                // sends "Sanitise".
                dhiRecommendation.updateListTank3(listPosition, 1, cycleDescriptions[position]);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard each time the cycle description changes.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // A reused row belongs to the same group, so the watchers added on its first bind still apply.
        if (!holder.watchersAdded) {
        // Set before the watchers are added, so a later bind of this row skips the whole block.
        holder.watchersAdded = true;
        // Each watcher sends its own field code: 5 comments, 7 dump temperature, 2 volume, 3
        // cleanser, 4 start temperature, 6 dose. The listPosition they capture is the row's only
        // group.
        edtComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                // Reads the field rather than the Editable; both hold the same text once the
                // change is applied.
                dhiRecommendation.updateListTank3(listPosition, 5, edtComments.getText().toString());
            }
        });

        edtDumpTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 7, edtDumpTemp.getText().toString());
            }
        });

        edtVol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 2, edtVol.getText().toString());
            }
        });

        edtCleanser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 3, edtCleanser.getText().toString());
            }
        });

        edtStartTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 4, edtStartTemp.getText().toString());
            }
        });

        edtDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 6, edtDose.getText().toString());
            }
        });
        }

        // Replaces any earlier click listener, so unlike the text watchers these do not pile up
        // across binds.
        holder.edtVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.edtVol.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(holder.edtVol, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The focus flag is ignored, so gaining and losing focus both resend the current text with
        // the same code as the watcher.
        edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 2, edtVol.getText().toString());
            }
        });

        edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 3, edtCleanser.getText().toString());
            }
        });

        edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 4, edtStartTemp.getText().toString());
            }
        });

        edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 5, edtComments.getText().toString());
            }
        });

        edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 6, edtDose.getText().toString());
            }
        });

        edtDumpTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 7, edtDumpTemp.getText().toString());
            }
        });

        // The two check boxes are kept mutually exclusive by hand; tapping Fail clears Pass and
        // sends code 8 with "Fail".
        holder.rbFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rbFail.setChecked(true);
                holder.rbPass.setChecked(false);
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 8, "Fail");
            }
        });

        // Mirror of the Fail handler: checks Pass, clears Fail and sends code 8 with "Pass".
        holder.rbPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rbFail.setChecked(false);
                holder.rbPass.setChecked(true);
                DHIRecommendation3 dhiRecommendation = (DHIRecommendation3) context;
                dhiRecommendation.updateListTank3(listPosition, 8, "Pass");
            }
        });

        // Runs after the click listeners are set; setChecked does not call an OnClickListener, so
        // restoring the boxes sends nothing back. The status match ignores case.
        if(milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Pass")){
            holder.rbPass.setChecked(true);
            holder.rbFail.setChecked(false);
        } else if(milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Fail")){
            holder.rbFail.setChecked(true);
            holder.rbPass.setChecked(false);
        } else if(milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("")){
            holder.rbFail.setChecked(false);
            holder.rbPass.setChecked(false);
        }

        return row;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Fixed at one because each cycle object fills a single child row.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per title, so an empty title list gives an empty list.
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // The group's position doubles as its id, which matches hasStableIds returning false.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The title string is shown as-is; the cycle object is only read by the child row.
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root, so the group row's layout params come from the list
            // rather than from the layout's root.
            convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);
        }

        ImageView imgIndicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
        // The plus or minus icon is set on every bind, so a reused group row always shows its
        // current expanded state.
        if (isExpanded) {
            imgIndicator.setImageResource(R.drawable.toggle_minus);
        } else {
            imgIndicator.setImageResource(R.drawable.toggle_plus);
        }

        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.listTitle);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids follow positions, so the list must not assume an id still names the same item after
        // the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Lets the list treat the child row as selectable so its input widgets can take touches.
        return true;
    }

    /**
     * Caches one child row's widgets along with the group it was inflated for and whether that
     * row's text watchers are already attached.
     */
    private static class ViewHolder {
        /**
         * Compared against listPosition on every bind; a mismatch makes getChildView inflate a new
         * row.
         */
        int group;
        /**
         * Stops a reused row from gaining a second set of text watchers, which would send each
         * edit twice.
         */
        boolean watchersAdded;
        public EditText edtVol, edtCleanser, edtStartTemp, edtComments, edtDose,edtTempDump;
        public Spinner spnrDesc;
        public LinearLayout layoutTempDump;
        public RadioGroup radioGroupPassFail;
        public CheckBox rbPass, rbFail;
    }
}
