/*
 * Binds a list of titled wash cycles to an ExpandableListView: each title is a group, and its
 * MilkingMachineCycleObj fills that group's single child row. The row is a form with text fields,
 * a cycle-description spinner and a pass/fail pair of checkboxes. getChildView loads the object's
 * values into the row, then attaches listeners that send each edit to the hosting
 * DHIBulkWashProgram10 through updateListTank2(group, code, value). Codes 1 to 8 stand for
 * description, volume, cleanser, start temperature, comments, dose, dump temperature and
 * pass/fail. The adapter never writes to the objects itself, so a later bind shows an edit only
 * through changes the activity makes to the shared map or its objects.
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

import com.app.activities.DHIBulkWashProgram10;
import com.app.dataobject.MilkingMachineCycleObj;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

public class CustomExpandableListAdapterDHIBulkWashTank2 extends BaseExpandableListAdapter {

    /**
     * Must be a DHIBulkWashProgram10, because every listener that reports an edit casts it to that
     * activity.
     */
    public Context context;
    /**
     * Spinner entries in display order: the spinner position indexes this array, and the entry's
     * text is the value sent under code 1. Index 0, "Select", is also the fallback when a stored
     * description matches no entry.
     */
    String[] cycleDescriptions = {"Select", "Pre-Rinse", "Rinse", "Wash", "Sanitise", "Final Rinse"};
    private List<String> expandableListTitle;
    /**
     * Keyed by group title. A title with no entry makes getChild return null, and getChildView
     * then fails on its first getter call.
     */
    private HashMap<String, MilkingMachineCycleObj> expandableListDetail;
    /**
     * Set only in the constructor, so it holds for every row this adapter binds. When true, every
     * input in the child rows is read-only.
     */
    private boolean disableFlag;

    public CustomExpandableListAdapterDHIBulkWashTank2(Context context, List<String> expandableListTitle,
                                                       HashMap<String, MilkingMachineCycleObj> expandableListDetail, boolean disableFlag) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = disableFlag;

    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // expandedListPosition is ignored because each group has exactly one child. Two equal
        // titles would share one object.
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

        final MilkingMachineCycleObj data = (MilkingMachineCycleObj) getChild(listPosition, expandedListPosition);
        final ViewHolder holder;
        // A row last shown for another group still carries that group's text watchers, which
        // would write this group's values into it: such a row is not reused.
        if (convertView != null && ((ViewHolder) convertView.getTag()).group != listPosition) {
            convertView = null;
        }
        if (convertView == null) {
            // attachToRoot is false because the ExpandableListView adds the returned row itself;
            // parent is passed only so the layout params resolve.
            convertView = LayoutInflater.from(context).inflate(R.layout.milk_wash_10, parent, false);

            holder = new ViewHolder();
            holder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
            holder.edtCleanser = (EditText) convertView.findViewById(R.id.edtCleanser);
            holder.edtStartTemp = (EditText) convertView.findViewById(R.id.edtStartTemp);
            // Only the start temperature gets this input filter; the other fields accept whatever
            // the layout allows.
            holder.edtStartTemp.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(10,1)});
            holder.edtComments = (EditText) convertView.findViewById(R.id.edtComments);
            holder.edtDose = (EditText) convertView.findViewById(R.id.edtDose);
            holder.spnrDesc = (Spinner) convertView.findViewById(R.id.spnrDesc);
            holder.layoutTempDump = (LinearLayout) convertView.findViewById(R.id.layoutTempDump);
            holder.radioGroupPassFail = (RadioGroup) convertView.findViewById(R.id.rgPassFail);
            holder.rbPass = (CheckBox) convertView.findViewById(R.id.rgVacuumYes);
            holder.rbFail = (CheckBox) convertView.findViewById(R.id.rgVacuumNo);
            holder.edtTempDump= (EditText) convertView.findViewById(R.id.edtTempDump);
            // Recorded only at inflation. Rows from other groups are discarded above, so a reused
            // row's group always equals listPosition.
            holder.group = listPosition;
            convertView.setTag(holder);
        } else {
            // view holder pattern
            holder = (ViewHolder) convertView.getTag();
        }
        // There is no branch that re-enables the inputs. This is consistent because the flag never
        // changes after construction.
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
        // Group 0 hides the dump-temperature section, and every other group shows it. Both
        // branches set the visibility, so the result does not depend on the layout's default.
        if (listPosition == 0) {
            holder.layoutTempDump.setVisibility(View.GONE);
        } else {
            holder.layoutTempDump.setVisibility(View.VISIBLE);
        }

        // The array order must match the watcher slots filled below: comments 0, dump temp 1,
        // volume 2, cleanser 3, start temp 4, dose 5. The previous watchers are removed before
        // setText because setText fires them. Without this, loading values would send every field
        // back to the activity, and each bind would stack another watcher, so one keystroke would
        // cause several updates. On the first bind the slots are still null.
        EditText[] watchedFields = {holder.edtComments, holder.edtTempDump, holder.edtVol, holder.edtCleanser, holder.edtStartTemp, holder.edtDose};
        for (int i = 0; i < watchedFields.length; i++) {
            watchedFields[i].removeTextChangedListener(holder.watchers[i]);
        }
        // A fresh adapter is set on each bind, which resets the spinner before setSelection below.
        CustomDescriptionAdapter customAdapter = new CustomDescriptionAdapter(context, cycleDescriptions);
        holder.spnrDesc.setAdapter(customAdapter);
        holder.edtVol.setText(data.getVolume());
        holder.edtCleanser.setText(data.getCleanser());
        holder.edtStartTemp.setText(data.getStartTemp());
        holder.edtComments.setText(data.getComments());
        holder.edtDose.setText(data.getDose());
        holder.edtTempDump.setText(data.getDumpTemp());
        // The match ignores case: a stored "WASH" matches "Wash" at index 3. A null or unknown
        // description matches nothing and leaves position 0, "Select".
        int selectedPosition = 0;
        for(int i = 0; i < cycleDescriptions.length; i++) {
            if(cycleDescriptions[i].equalsIgnoreCase(data.getCycleDesc())) {
                selectedPosition = i;
                break;
            }
        }
        holder.spnrDesc.setSelection(selectedPosition);
        // A one-element array lets the anonymous listener update the last position it handled.
        // Each bind creates its own array alongside its own listener.
        final int[] shownPosition = {selectedPosition};

        // The listener writes the chosen entry under code 1. This includes "Select" when position
        // 0 is picked. The selection the spinner reports on layout is the one already shown, so
        // it writes nothing.
        holder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == shownPosition[0]) return;
                shownPosition[0] = position;
                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 1, cycleDescriptions[position]);
                // After reporting the choice, the listener toggles the soft keyboard rather than
                // only showing it.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Each character change sends the full comments text under code 5. The watcher is kept in
        // slot 0 so the next bind can remove it.
        holder.edtComments.addTextChangedListener(holder.watchers[0] = new TextWatcher() {

            public void afterTextChanged(Editable s) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 5, holder.edtComments.getText().toString());


            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

        });

        // Sends the dump temperature under code 7; kept in slot 1.
        holder.edtTempDump.addTextChangedListener(holder.watchers[1] = new TextWatcher() {

            public void afterTextChanged(Editable s) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 7, holder.edtTempDump.getText().toString());


            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

        });


        // The volume, cleanser, start temperature and dose watchers follow the same pattern: codes
        // 2, 3, 4 and 6 in slots 2, 3, 4 and 5.
        holder.edtVol.addTextChangedListener(holder.watchers[2] = new TextWatcher() {

            public void afterTextChanged(Editable s) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 2, holder.edtVol.getText().toString());

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

        });
        holder.edtCleanser.addTextChangedListener(holder.watchers[3] = new TextWatcher() {

            public void afterTextChanged(Editable s) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 3, holder.edtCleanser.getText().toString());

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

        });
        holder.edtStartTemp.addTextChangedListener(holder.watchers[4] = new TextWatcher() {

            public void afterTextChanged(Editable s) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 4, holder.edtStartTemp.getText().toString());

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

        });


        holder.edtDose.addTextChangedListener(holder.watchers[5] = new TextWatcher() {

            public void afterTextChanged(Editable s) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 6, holder.edtDose.getText().toString());
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }


            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

        });

        // Only the volume field has this handler: a tap moves focus to it and asks for the
        // keyboard without forcing it.
        holder.edtVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.edtVol.requestFocus();

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(holder.edtVol, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // The focus listeners fire both on gaining and on losing focus, and each sends the current
        // text under the same code as that field's watcher, so unchanged values are resent too.
        // Unlike text watchers, setOnFocusChangeListener replaces the previous listener, so
        // nothing needs removing on rebind.
        holder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 2, holder.edtVol.getText().toString());

            }
        });

        holder.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 3, holder.edtCleanser.getText().toString());

            }
        });
        holder.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 4, holder.edtStartTemp.getText().toString());

            }
        });
        holder.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 5, holder.edtComments.getText().toString());

            }
        });
        holder.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 6, holder.edtDose.getText().toString());

            }
        });

        holder.edtTempDump.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 7, holder.edtTempDump.getText().toString());

            }
        });

        // The two CheckBoxes act as one exclusive choice. A CheckBox toggles itself before its
        // click listener runs, so both states are set explicitly. Tapping an already checked Fail
        // first unchecks it, then this handler checks it again and resends "Fail".
        holder.rbFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rbFail.setChecked(true);
                holder.rbPass.setChecked(false);
                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 8, "Fail");

            }
        });

        holder.rbPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rbFail.setChecked(false);
                holder.rbPass.setChecked(true);
                ((DHIBulkWashProgram10)context).updateListTank2(listPosition, 8, "Pass");

            }
        });

        // This runs after the click listeners are attached. setChecked does not trigger an
        // OnClickListener, so restoring the saved state sends nothing to the activity. The
        // comparison ignores case, and an empty status clears both boxes.
        if(data.getPassFailStatus().equalsIgnoreCase("Pass")) {
            holder.rbPass.setChecked(true);
            holder.rbFail.setChecked(false);
        }
        else if(data.getPassFailStatus().equalsIgnoreCase("Fail")) {
            holder.rbFail.setChecked(true);
            holder.rbPass.setChecked(false);
        }
        else if(data.getPassFailStatus().equalsIgnoreCase("")) {
            holder.rbFail.setChecked(false);
            holder.rbPass.setChecked(false);
        }

        return convertView;
    }


    /**
     * Caches one child row's views, together with the group the row was inflated for and the text
     * watchers currently attached to it.
     */
    private static class ViewHolder {
        int group;
        /**
         * There are six slots, one per watched EditText, in the order of watchedFields in
         * getChildView.
         */
        TextWatcher[] watchers = new TextWatcher[6];
        public EditText edtVol;
        public EditText edtCleanser;
        public EditText edtStartTemp;
        public EditText edtComments;
        public EditText edtDose;
        public EditText edtTempDump;
        public RadioGroup radioGroupPassFail;
        public CheckBox rbPass;
        public CheckBox rbFail;
        public Spinner spnrDesc;
        public LinearLayout layoutTempDump;
    }


    @Override
    public int getChildrenCount(int listPosition) {
        // Each group has exactly one form row, whatever its position.
        return 1;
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
        // Group headers are reused without a group check because they carry no listeners; each
        // bind fully rewrites the indicator and the title.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the list view applies its own layout params to the
            // header.
            convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);
        }
        ImageView imgIndicator = (ImageView)convertView.findViewById(R.id.imgIndicator);
        // The indicator is set in both states because a reused header may still show the opposite
        // one.
        if(isExpanded) {
            imgIndicator.setImageResource(R.drawable.toggle_minus);
        }
        else {
            imgIndicator.setImageResource(R.drawable.toggle_plus);
        }

        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are plain positions (group index and child index), so they do not stay with the
        // data if the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }


}
