/*
 * Binds an expandable list in which each group title maps to one MilkingMachineCycleObj and each
 * group has a single child row for editing that object's fields. getChildView fills the row's
 * inputs from the object, then sends each edit to the hosting DHIWashProgram05 activity's
 * updateList as the group index, a field code and the new text. The codes are 1 description, 2
 * volume, 3 cleanser, 4 start temperature, 5 comments, 6 dose, 7 dump temperature and 8 pass/fail.
 * Child rows are recycled through a ViewHolder tag, and text watchers are attached only once per
 * inflated row.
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

import com.app.activities.DHIWashProgram05;
import com.app.dataobject.MilkingMachineCycleObj;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

public class CustomExpandableListAdapterDHIWashProg extends BaseExpandableListAdapter {

    /**
     * Every listener below casts this to DHIWashProgram05, so the adapter must be created with
     * that activity as its context or the first edit throws ClassCastException.
     */
    public Context context;
    /**
     * The array order defines the spinner positions. onItemSelected writes cycleDescriptions[position]
     * back, so picking index 0 stores the literal "Select".
     */
    String[] cycleDescriptions = {"Select", "Pre-Rinse", "Rinse", "Wash", "Sanitise","Final Rinse"};
    /**
     * Group order sets the listPosition that getChildView passes to updateList, so the caller must
     * keep this order in step with its own cycle data.
     */
    private List<String> expandableListTitle;
    /**
     * Keyed by group title. getChild looks the object up by title, so every title in
     * expandableListTitle must be a key here, or getChildView gets null and fails on its first
     * getter.
     */
    private HashMap<String, MilkingMachineCycleObj> expandableListDetail;
    /**
     * When true, getChildView disables the row's inputs on each bind, making the list read-only.
     */
    private boolean disableFlag = false;

    /**
     * Keeps the caller's list and map references, so changes the caller makes to them appear at
     * the next bind.
     */
    public CustomExpandableListAdapterDHIWashProg(Context context, List<String> expandableListTitle,
                                                  HashMap<String, MilkingMachineCycleObj> expandableListDetail
            , boolean disableFlag) {

        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = disableFlag;

    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // childPosititon is ignored because getChildrenCount gives each group exactly one child.
        return this.expandableListDetail.get(this.expandableListTitle.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int listPosition, int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The object comes from the shared map, so the values shown are whatever updateList has
        // stored there so far.
        final MilkingMachineCycleObj milkingMachineCycleObj = (MilkingMachineCycleObj) getChild(listPosition, expandedListPosition);
        View v = convertView;

        // A row last shown for another group still carries that group's text watchers, which
        // would write this group's values into it: such a row is not reused.
        if (v != null && ((ViewHolder) v.getTag()).group != listPosition) {
            v = null;
        }
        // Only a freshly inflated row gets text watchers later on. addTextChangedListener adds
        // listeners rather than replacing them, so attaching them on every bind would stack
        // duplicates that each call updateList.
        final boolean newRow = v == null;
        final ViewHolder holderView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_wash_prog_cycle, null);
            holderView = new ViewHolder();
            holderView.edtVol = (EditText) v.findViewById(R.id.edtVol);
            holderView.edtCleanser = (EditText) v.findViewById(R.id.edtCleanser);
            holderView.edtStartTemp = (EditText) v.findViewById(R.id.edtStartTemp);
            // Only the start temperature field gets the decimal filter; the other fields accept
            // whatever their layout allows.
            holderView.edtStartTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 1)});
            holderView.edtComments = (EditText) v.findViewById(R.id.edtComments);
            holderView.edtDose = (EditText) v.findViewById(R.id.edtDose);
            holderView.edtTempDump = (EditText) v.findViewById(R.id.edtTempDump);
            holderView.radioGroupPassFail = (RadioGroup) v.findViewById(R.id.rgPassFail);
            holderView.layoutTempDump = (LinearLayout) v.findViewById(R.id.layoutTempDump);
            holderView.rbPass = (CheckBox) v.findViewById(R.id.rgPass);
            holderView.rbFail = (CheckBox) v.findViewById(R.id.rgFail);
            holderView.spnrDesc = (Spinner) v.findViewById(R.id.spnrDesc);
            // Records the group this row was built for; the reuse check above compares it with
            // listPosition.
            holderView.group = listPosition;
            v.setTag(holderView);
        } else {
            holderView = (ViewHolder) v.getTag();
        }

        if (disableFlag) {
            holderView.edtVol.setEnabled(false);
            holderView.edtCleanser.setEnabled(false);
            holderView.edtStartTemp.setEnabled(false);
            holderView.edtStartTemp.setEnabled(false);
            holderView.edtComments.setEnabled(false);
            holderView.edtDose.setEnabled(false);
            holderView.edtTempDump.setEnabled(false);
            holderView.radioGroupPassFail.setEnabled(false);
            holderView.layoutTempDump.setEnabled(false);
            holderView.rbPass.setEnabled(false);
            holderView.rbFail.setEnabled(false);
            holderView.spnrDesc.setEnabled(false);
        }

        // Setting a new adapter resets the spinner, so the stored description must be selected
        // again below.
        holderView.spnrDesc.setVisibility(View.VISIBLE);
        // A new adapter is built on every bind. setSelection below relies on its positions
        // matching cycleDescriptions.
        CustomDescriptionAdapter  customAdapter = new CustomDescriptionAdapter(context, cycleDescriptions);
        holderView.spnrDesc.setAdapter(customAdapter);

        // The first group hides the dump temperature section; every later group shows it.
        if (listPosition == 0)
            holderView.layoutTempDump.setVisibility(View.GONE);
        else
            holderView.layoutTempDump.setVisibility(View.VISIBLE);

        // setText fires this row's text watchers, which call updateList with the same value for
        // the same group. This write-back is harmless only because rows are never reused across
        // groups.
        holderView.edtVol.setText(milkingMachineCycleObj.getVolume());
        holderView.edtCleanser.setText(milkingMachineCycleObj.getCleanser());
        holderView.edtStartTemp.setText(milkingMachineCycleObj.getStartTemp());
        holderView.edtComments.setText(milkingMachineCycleObj.getComments());
        holderView.edtDose.setText(milkingMachineCycleObj.getDose());
        holderView.edtTempDump.setText(milkingMachineCycleObj.getDumpTemp());

        // getPassFailStatus must not be null. A value other than "Pass", "Fail" or empty leaves
        // both checkboxes as they were, which on a reused row is the state from the last bind.
        if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Pass")) {
            holderView.rbPass.setChecked(true);
            holderView.rbFail.setChecked(false);
        } else if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("Fail")) {
            holderView.rbFail.setChecked(true);
            holderView.rbPass.setChecked(false);
        } else if (milkingMachineCycleObj.getPassFailStatus().equalsIgnoreCase("")) {
            holderView.rbFail.setChecked(false);
            holderView.rbPass.setChecked(false);
        }

        // Preselect the stored cycle description, falling back to "Select"
        int spinnerPosition = 0;
        // Case-insensitive match, e.g. a stored "wash" finds index 3. A value not in the array
        // keeps position 0, and so does a stored "Select".
        for(int i=0; i< cycleDescriptions.length; i++){
            if(cycleDescriptions[i].equalsIgnoreCase(milkingMachineCycleObj.getCycleDesc()))
            {
                spinnerPosition = i;
                break;
            }

        }

        holderView.spnrDesc.setSelection(spinnerPosition);
        // A one-element array, so the anonymous listener can update the value. The spinner reports
        // the selection made by setSelection, and that first callback carries the same position
        // and is skipped. For example, a stored "Rinse" gives 2, the initial callback with 2
        // returns, and picking "Wash" later sends code 1 with "Wash".
        final int[] lastPosition = {spinnerPosition};
        holderView.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Also skips a reselection of the current item, so updateList only hears of real
                // changes.
                if (position == lastPosition[0]) return;
                lastPosition[0] = position;
                ((DHIWashProgram05) context).updateList(listPosition, 1, cycleDescriptions[position]);
                InputMethodManager inputManager = (InputMethodManager)
                        context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard after a choice is made in the spinner.
                inputManager.toggleSoftInput(1, 0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        // A tap on the volume field focuses it and asks for the keyboard explicitly, since it sits
        // inside a list row.
        holderView.edtVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderView.edtVol.requestFocus();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(holderView.edtVol, 1);
            }
        });

        // Called on both gaining and losing focus, so the current text is sent each time. Each
        // bind replaces the previous focus listener, so these always point at the current
        // listPosition.
        holderView.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIWashProgram05) context).updateList(listPosition, 2, holderView.edtVol.getText().toString());
            }
        });

        holderView.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIWashProgram05) context).updateList(listPosition, 3, holderView.edtCleanser.getText().toString());
            }
        });
        holderView.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIWashProgram05) context).updateList(listPosition, 4, holderView.edtStartTemp.getText().toString());
            }
        });
        holderView.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIWashProgram05) context).updateList(listPosition, 5, holderView.edtComments.getText().toString());
            }
        });
        holderView.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIWashProgram05) context).updateList(listPosition, 6, holderView.edtDose.getText().toString());
            }
        });
        holderView.edtTempDump.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((DHIWashProgram05) context).updateList(listPosition, 7, holderView.edtTempDump.getText().toString());
            }
        });
        // These watchers capture listPosition for good. That is why the reuse check discards a row
        // whose group differs.
        if (newRow) {
        holderView.edtVol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIWashProgram05) context).updateList(listPosition, 2, holderView.edtVol.getText().toString());

            }
        });
        holderView.edtCleanser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIWashProgram05) context).updateList(listPosition, 3, holderView.edtCleanser.getText().toString());

            }
        });
        holderView.edtStartTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIWashProgram05) context).updateList(listPosition, 4, holderView.edtStartTemp.getText().toString());

            }
        });
        holderView.edtComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIWashProgram05) context).updateList(listPosition, 5, holderView.edtComments.getText().toString());

            }
        });
        holderView.edtDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIWashProgram05) context).updateList(listPosition, 6, holderView.edtDose.getText().toString());

            }
        });
        holderView.edtTempDump.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((DHIWashProgram05) context).updateList(listPosition, 7, holderView.edtTempDump.getText().toString());

            }
        });
        }

        // The two checkboxes act as a pair kept exclusive by hand. Each click sets both states
        // explicitly, so tapping an already checked box keeps it checked instead of clearing it,
        // and then sends code 8.
        holderView.rbFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderView.rbFail.setChecked(true);
                holderView.rbPass.setChecked(false);
                ((DHIWashProgram05) context).updateList(listPosition, 8, "Fail");
            }
        });
        // Mirror of the Fail handler, storing "Pass"; neither handler can reset the status to
        // empty.
        holderView.rbPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holderView.rbFail.setChecked(false);
                holderView.rbPass.setChecked(true);
                ((DHIWashProgram05) context).updateList(listPosition, 8, "Pass");
            }
        });

        // The row returned may be a new inflation even when convertView was supplied, if
        // convertView belonged to another group.
        return v;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Every group has exactly one child row holding all fields of its cycle object.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        // The title string doubles as the key for getChild.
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
        View v = convertView;
        // Group rows hold no per-group listeners, so any recycled group view can be reused
        // directly.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_group_wash_prog_cycle, null);
        }
        ImageView imageView = (ImageView) v.findViewById(R.id.imgIndicator);
        // Switches the indicator image on each bind so it follows the expanded state.
        if (isExpanded)
            imageView.setImageResource(R.drawable.toggle_minus);
        else
            imageView.setImageResource(R.drawable.toggle_plus);
        TextView listTitleTextView = (TextView) v
                .findViewById(R.id.listTitle);
        listTitleTextView.setText(listTitle);
        return v;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions, so the list cannot keep track of items across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Returning true lets the child row be selected as well as its own inputs.
        return true;
    }

    /**
     * Caches the row's views so rebinding avoids repeated findViewById calls. It is stored as the
     * row's tag.
     */
    private static class ViewHolder {
        EditText edtVol, edtStartTemp, edtCleanser, edtComments, edtDose, edtTempDump, edtCycleDesc;
        RadioGroup radioGroupPassFail;
        LinearLayout layoutTempDump;
        CheckBox rbPass, rbFail;
        Spinner spnrDesc;
        /**
         * Group index the row was built for, set only when it is inflated.
         */
        int group;
    }
}
