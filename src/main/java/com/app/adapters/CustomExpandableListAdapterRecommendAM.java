/*
 * Builds an expandable list of milking-machine wash cycles for the morning form. Each group is one
 * cycle title, and each group has exactly one child row that edits the MilkingMachineCycleObjNew
 * stored under that title. getChildView fills the row's text fields, description spinner and
 * checkboxes from that object. It then attaches listeners that send each edit to
 * DHIRecommendation2.updateListAM with the group position, a field code and the new string value.
 * The codes are 1 description, 2 volume, 3 cleanser, 4 start temperature, 5 comments, 6 dose, 7
 * dump temperature, 8 pass/fail, and 9 to 15 for Monday to Sunday. The Context passed in must be
 * that activity, since every listener casts it.
 */
package com.app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.app.activities.DHIRecommendation2;
import com.app.dataobject.MilkingMachineCycleObjNew;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

public class CustomExpandableListAdapterRecommendAM extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Titles in group order. A group's position indexes this list, and the title is the key into
     * expandableListDetail, so getGroupCount is this list's size.
     */
    private List<String> expandableListTitle;
    /**
     * Maps each title to its cycle record. Every title in expandableListTitle needs an entry,
     * because getChildView reads fields from the looked-up object without a null check.
     */
    private HashMap<String, MilkingMachineCycleObjNew> expandableListDetail;
    /**
     * Spinner position i both shows and sends cycleDescriptions[i], so the order here is the
     * mapping between spinner index and stored text. Index 0, "Select", is also the fallback when
     * the stored description matches no entry.
     */
    String[] cycleDescriptions = {"Select", "Pre-Rinse", "Rinse", "Wash", "Sanitise", "Final Rinse"};
    /**
     * Fixed for the adapter's life. When true, every child control is disabled on each bind.
     */
    private boolean disableFlag;

    public CustomExpandableListAdapterRecommendAM(Context context, List<String> expandableListTitle,
                                                  HashMap<String, MilkingMachineCycleObjNew> expandableListDetail, boolean disableFlag) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = disableFlag;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // Ignores expandedListPosition because each group has a single child. The record is found
        // by the group's title, so a title without a map entry yields null.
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
        // Every listener created below captures this object and listPosition, so a row's handlers
        // act on the group it was bound for.
        final MilkingMachineCycleObjNew editableObj = (MilkingMachineCycleObjNew) getChild(listPosition, expandedListPosition);

        final ViewHolder holder;
        // A row last shown for another group still carries that group's text watchers, which
        // would write this group's values into it: such a row is not reused.
        if (convertView != null && ((ViewHolder) convertView.getTag()).group != listPosition) {
            convertView = null;
        }
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated against the parent for its layout params, with attachToRoot false so the
            // list itself adds the row.
            convertView = layoutInflater.inflate(R.layout.list_item_wash_am_new, parent, false);
            holder = new ViewHolder();

            holder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
            holder.edtCleanser = (EditText) convertView.findViewById(R.id.edtCleanser);
            holder.edtStartTemp = (EditText) convertView.findViewById(R.id.edtStartTemp);
            // The filter is set only when the row is built, and a reused row keeps it from then
            // on.
            holder.edtStartTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 1)});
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


            // Records the owning group so the reuse check above can reject this row for any other
            // group.
            holder.group = listPosition;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This branch only disables and nothing here re-enables. Because the flag is the same for
        // every row of this adapter, a reused row is already in the matching state.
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
            holder.rgVacuumYesSun.setEnabled(false);
            holder.rgVacuumYesMon.setEnabled(false);
            holder.rgVacuumYesTue.setEnabled(false);
            holder.rgVacuumYesWed.setEnabled(false);
            holder.rgVacuumYesThu.setEnabled(false);
            holder.rgVacuumYesFri.setEnabled(false);
            holder.rgVacuumYesSat.setEnabled(false);
        }
        // The adapter is set before setSelection, so the selection below refers to this adapter's
        // items.
        CustomDescriptionAdapter imageAdapter = new CustomDescriptionAdapter(context, cycleDescriptions);
        holder.spnrDesc.setAdapter(imageAdapter);

        // Only the first group hides the dump-temperature section. Both branches set visibility
        // explicitly, so the row never keeps a stale state.
        if (listPosition == 0) {
            holder.layoutTempDump.setVisibility(View.GONE);
        } else {
            holder.layoutTempDump.setVisibility(View.VISIBLE);
        }

        // On a new row, values are written before the listeners are first added, so these setText
        // calls do not reach the watchers added below.
        holder.edtVol.setText(editableObj.getVolume());
        // On a reused row the watchers already exist, so this and the neighbouring setText calls
        // each send the value just read straight back through updateListAM under the same group
        // and code.
        holder.edtCleanser.setText(editableObj.getCleanser());
        holder.edtStartTemp.setText(editableObj.getStartTemp());
        holder.edtComments.setText(editableObj.getComments());
        holder.edtDose.setText(editableObj.getDose());

        holder.edtTempDump.setText(editableObj.getDumpTemp());


        // The match ignores case, so a stored "wash" selects index 3, "Wash". A stored value found
        // nowhere in the array leaves spnrPos at 0, "Select".
        int spnrPos = 0;
        for (int i = 0; i < cycleDescriptions.length; i++) {
            if (cycleDescriptions[i].equalsIgnoreCase(editableObj.getCycleDesc())) {
                spnrPos = i;
                break;
            }
        }
        holder.spnrDesc.setSelection(spnrPos);
        // A one-element array serves as a mutable box, because the anonymous listener can only
        // capture effectively final locals. It starts at the position just shown.
        final int[] shownPos = {spnrPos};

        // This listener is attached after setSelection. A Spinner reports its selection on layout;
        // that is the selection already shown, so nothing is written back for it.
        holder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == shownPos[0]) return;
                // Remembering the new position means a repeated report of the same selection is
                // not sent a second time. Picking index 2, for example, sends "Rinse" with code 1
                // once.
                shownPos[0] = position;
                ((DHIRecommendation2) context).updateListAM(listPosition, 1, cycleDescriptions[position]);
                // The keyboard is closed after a new description is chosen, since a text field in
                // the row may still hold focus.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden if it is showing and left hidden if it is not.
                imm.hideSoftInputFromWindow(adapterView.getWindowToken(), 0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each TextWatcher sends the full text after every edit, not just the changed part. An
        // empty field sends "". They are added once per row, since a reused row keeps them.
        if (!holder.watchersAdded) {
        // The flag is set before any watcher is added, so this block runs once for each inflated
        // row.
        holder.watchersAdded = true;
        // Comments go out under code 5. The text is read from the holder's field, which is the
        // same view that fired the watcher.
        holder.edtComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 5, holder.edtComments.getText().toString());
            }
        });

        // Dump temperature goes out under code 7, including on group 0, where its section is
        // hidden.
        holder.edtTempDump.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 7, holder.edtTempDump.getText().toString());
            }
        });
        // Volume goes out under code 2, the same code its focus listener uses.
        holder.edtVol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 2, holder.edtVol.getText().toString());
            }
        });
        // Cleanser goes out under code 3.
        holder.edtCleanser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 3, holder.edtCleanser.getText().toString());
            }
        });
        // Start temperature goes out under code 4, after the decimal filter has already shaped the
        // text.
        holder.edtStartTemp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 4, holder.edtStartTemp.getText().toString());
            }
        });

        // Dose goes out under code 6.
        holder.edtDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 6, holder.edtDose.getText().toString());
            }
        });
        }

        // Tapping the volume field explicitly takes focus and asks for the keyboard with
        // SHOW_IMPLICIT. Unlike the others, this field gets such a click handler.
        holder.edtVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.edtVol.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(holder.edtVol, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The focus flag b is ignored, so the current text is sent both when the field gains focus
        // and when it loses it. setOnFocusChangeListener replaces any earlier listener, so setting
        // it on every bind does not pile up handlers the way addTextChangedListener would.
        holder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 2, holder.edtVol.getText().toString());
            }
        });

        // Same pattern as volume, with code 3 for cleanser.
        holder.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 3, holder.edtCleanser.getText().toString());
            }
        });
        // Same pattern, with code 4 for start temperature.
        holder.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 4, holder.edtStartTemp.getText().toString());
            }
        });
        // Same pattern, with code 5 for comments.
        holder.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 5, holder.edtComments.getText().toString());
            }
        });
        // Same pattern, with code 6 for dose.
        holder.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 6, holder.edtDose.getText().toString());
            }
        });
        // Same pattern, with code 7 for dump temperature.
        holder.edtTempDump.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((DHIRecommendation2) context).updateListAM(listPosition, 7, holder.edtTempDump.getText().toString());
            }
        });

        // The next state comes from the model value, not the checkbox. "0" becomes "1" and "1"
        // becomes "0", and "" counts as "0". Any other value leaves the model untouched. The next click
        // reads getMon() again, so the box only flips back if updateListAM changed that stored
        // value. The same pattern is repeated for Tuesday to Sunday with codes 10 to 15.
        holder.rgVacuumYesMon.setOnClickListener(new View.OnClickListener() {
            // A CheckBox has already toggled itself when onClick runs, and setChecked then
            // overrides that with the state derived from the model. If the stored value is neither
            // "0", "1" nor empty, neither branch runs and the box keeps its self-toggled state
            // while the model stays unchanged.
            @Override
            public void onClick(View view) {
                if (editableObj.getMon().equalsIgnoreCase("0") || editableObj.getMon().isEmpty()) {
                    holder.rgVacuumYesMon.setChecked(true);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 9, "1");
                } else if (editableObj.getMon().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesMon.setChecked(false);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 9, "0");
                }
            }
        });

        // Tuesday follows Monday's logic with code 10.
        holder.rgVacuumYesTue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editableObj.getTue().equalsIgnoreCase("0") || editableObj.getTue().isEmpty()) {
                    holder.rgVacuumYesTue.setChecked(true);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 10, "1");
                } else if (editableObj.getTue().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesTue.setChecked(false);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 10, "0");
                }
            }
        });

        // Wednesday uses code 11.
        holder.rgVacuumYesWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editableObj.getWed().equalsIgnoreCase("0") || editableObj.getWed().isEmpty()) {
                    holder.rgVacuumYesWed.setChecked(true);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 11, "1");
                } else if (editableObj.getWed().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesWed.setChecked(false);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 11, "0");
                }
            }
        });

        // Thursday uses code 12.
        holder.rgVacuumYesThu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editableObj.getThu().equalsIgnoreCase("0") || editableObj.getThu().isEmpty()) {
                    holder.rgVacuumYesThu.setChecked(true);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 12, "1");
                } else if (editableObj.getThu().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesThu.setChecked(false);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 12, "0");
                }
            }
        });

        // Friday uses code 13.
        holder.rgVacuumYesFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editableObj.getFri().equalsIgnoreCase("0") || editableObj.getFri().isEmpty()) {
                    holder.rgVacuumYesFri.setChecked(true);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 13, "1");
                } else if (editableObj.getFri().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesFri.setChecked(false);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 13, "0");
                }
            }
        });

        // Saturday uses code 14.
        holder.rgVacuumYesSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editableObj.getSat().equalsIgnoreCase("0") || editableObj.getSat().isEmpty()) {
                    holder.rgVacuumYesSat.setChecked(true);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 14, "1");
                } else if (editableObj.getSat().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesSat.setChecked(false);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 14, "0");
                }
            }
        });

        // Sunday uses code 15, the last of the day codes.
        holder.rgVacuumYesSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editableObj.getSun().equalsIgnoreCase("0") || editableObj.getSun().isEmpty()) {
                    holder.rgVacuumYesSun.setChecked(true);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 15, "1");
                } else if (editableObj.getSun().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesSun.setChecked(false);
                    ((DHIRecommendation2) context).updateListAM(listPosition, 15, "0");
                }
            }
        });

        // Fail and Pass act as a pair. Each click sets both boxes, so exactly one is checked
        // afterwards, and code 8 receives "Fail" or "Pass".
        holder.rbFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rbFail.setChecked(true);
                holder.rbPass.setChecked(false);
                ((DHIRecommendation2) context).updateListAM(listPosition, 8, "Fail");
            }
        });
        // The mirror of the Fail handler. Clicking Pass again re-sends "Pass" rather than clearing
        // it.
        holder.rbPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.rbFail.setChecked(false);
                holder.rbPass.setChecked(true);
                ((DHIRecommendation2) context).updateListAM(listPosition, 8, "Pass");
            }
        });

        // Restores the pair from the model, ignoring case. An empty status clears both boxes. Any
        // other status leaves the boxes as they were: a new row keeps its layout defaults and a
        // reused row keeps its last state. The getter must not return null, since it is
        // dereferenced directly.
        if (editableObj.getPassFailStatus().equalsIgnoreCase("Pass")) {
            holder.rbPass.setChecked(true);
            holder.rbFail.setChecked(false);
        } else if (editableObj.getPassFailStatus().equalsIgnoreCase("Fail")) {
            holder.rbFail.setChecked(true);
            holder.rbPass.setChecked(false);
        } else if (editableObj.getPassFailStatus().equalsIgnoreCase("")) {
            holder.rbFail.setChecked(false);
            holder.rbPass.setChecked(false);
        }


        // Day boxes are restored the same way. "1" checks the box, while "0" and "" uncheck it.
        // Any other value, such as "2", leaves the box as it was.
        if (editableObj.getMon().equalsIgnoreCase("0")) {
            holder.rgVacuumYesMon.setChecked(false);
        } else if (editableObj.getMon().equalsIgnoreCase("1")) {
            holder.rgVacuumYesMon.setChecked(true);
        } else if (editableObj.getMon().equalsIgnoreCase("")) {
            holder.rgVacuumYesMon.setChecked(false);
        }

        if (editableObj.getTue().equalsIgnoreCase("0")) {
            holder.rgVacuumYesTue.setChecked(false);
        } else if (editableObj.getTue().equalsIgnoreCase("1")) {
            holder.rgVacuumYesTue.setChecked(true);
        } else if (editableObj.getTue().equalsIgnoreCase("")) {
            holder.rgVacuumYesTue.setChecked(false);
        }

        if (editableObj.getWed().equalsIgnoreCase("0")) {
            holder.rgVacuumYesWed.setChecked(false);
        } else if (editableObj.getWed().equalsIgnoreCase("1")) {
            holder.rgVacuumYesWed.setChecked(true);
        } else if (editableObj.getWed().equalsIgnoreCase("")) {
            holder.rgVacuumYesWed.setChecked(false);
        }

        if (editableObj.getThu().equalsIgnoreCase("0")) {
            holder.rgVacuumYesThu.setChecked(false);
        } else if (editableObj.getThu().equalsIgnoreCase("1")) {
            holder.rgVacuumYesThu.setChecked(true);
        } else if (editableObj.getThu().equalsIgnoreCase("")) {
            holder.rgVacuumYesThu.setChecked(false);
        }

        if (editableObj.getFri().equalsIgnoreCase("0")) {
            holder.rgVacuumYesFri.setChecked(false);
        } else if (editableObj.getFri().equalsIgnoreCase("1")) {
            holder.rgVacuumYesFri.setChecked(true);
        } else if (editableObj.getFri().equalsIgnoreCase("")) {
            holder.rgVacuumYesFri.setChecked(false);
        }

        if (editableObj.getSat().equalsIgnoreCase("0")) {
            holder.rgVacuumYesSat.setChecked(false);
        } else if (editableObj.getSat().equalsIgnoreCase("1")) {
            holder.rgVacuumYesSat.setChecked(true);
        } else if (editableObj.getSat().equalsIgnoreCase("")) {
            holder.rgVacuumYesSat.setChecked(false);
        }

        if (editableObj.getSun().equalsIgnoreCase("0")) {
            holder.rgVacuumYesSun.setChecked(false);
        } else if (editableObj.getSun().equalsIgnoreCase("1")) {
            holder.rgVacuumYesSun.setChecked(true);
        } else if (editableObj.getSun().equalsIgnoreCase("")) {
            holder.rgVacuumYesSun.setChecked(false);
        }


        // The listeners above were attached after the values were written, so restoring the states
        // here sends nothing back, because setChecked does not fire click handlers.
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Each group has exactly one child, the row holding the whole cycle record.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        // Returns the title string. getGroupView casts it back to String.
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        // One group per title, so an empty title list shows an empty list.
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return listPosition;
    }

    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // Group rows are reused without a group check, because they carry no listeners and every
        // field is rewritten below.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);

        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgIndicator);
        // The indicator shows minus while the group is expanded and plus while it is collapsed. It
        // is reset on every call, so a reused row never keeps the wrong icon.
        if (isExpanded) {
            imageView.setImageResource(R.drawable.toggle_minus);
        } else {
            imageView.setImageResource(R.drawable.toggle_plus);
        }
        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.listTitle);

        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not promised to follow an item when the title list
        // changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        // Child rows report as selectable.
        return true;
    }


    /**
     * Caches the child row's views so a reused row skips findViewById. It also carries the state
     * that getChildView relies on for reuse.
     */
    private static class ViewHolder {
        /**
         * The group this row was inflated for. getChildView reuses the row only when this equals
         * the requested group.
         */
        int group;
        /**
         * True once the six text watchers are attached, so a reused row does not receive a second
         * set.
         */
        boolean watchersAdded;
        public EditText edtVol;
        public EditText edtCleanser;
        public EditText edtStartTemp;
        public EditText edtComments;
        public EditText edtDose;
        public Spinner spnrDesc;
        public LinearLayout layoutTempDump;
        public CheckBox rbPass;
        private CheckBox rgVacuumYesMon;
        private CheckBox rgVacuumYesTue;
        private CheckBox rgVacuumYesWed;
        private CheckBox rgVacuumYesThu;
        private CheckBox rgVacuumYesFri;
        private CheckBox rgVacuumYesSat;
        private CheckBox rgVacuumYesSun;
        public EditText edtTempDump;
        public CheckBox rbFail;

    }

}
