/*
 * Binds an expandable list in which each group title maps to one MilkingMachineCycleObjNew, shown
 * as a single child row of wash-cycle inputs. getChildView inflates or reuses a row through
 * ViewHolder, fills it from the object, and attaches listeners that send each edit to the hosting
 * NewFarmStep6 through updateListAM(group index, field code, string value). Every listener casts
 * context to NewFarmStep6, so the adapter must be built with that activity as its context.
 * disableFlag is set once at construction and turns every row into a read-only display. Group rows
 * show the title and a plus or minus indicator that follows the expanded state.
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

public class CustomExpandableListAdapterRecommendAMFarm6 extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Choices for the description spinner, where index 0, "Select", is the fallback when the
     * stored description matches no entry. The selection listener saves
     * cycleDescriptions[position], so this order decides the text that gets stored.
     */
    String[] cycleDescriptions = {"Select", "Pre-Rinse", "Rinse", "Wash", "Sanitise", "Final Rinse"};

    private List<String> expandableListTitle;
    /**
     * Keyed by group title, and getChild looks values up by title, so each title in
     * expandableListTitle must be a key here. A missing key yields null from HashMap.get, and
     * getChildView would then throw as soon as it reads the object.
     */
    private HashMap<String, MilkingMachineCycleObjNew> expandableListDetail;

    /**
     * Assigned only in the constructor, so every row of one adapter is either editable or
     * disabled; getChildView can disable views without ever re-enabling a recycled row.
     */
    private boolean disableFlag;

    public CustomExpandableListAdapterRecommendAMFarm6(Context context, List<String> expandableListTitle,
                                                       HashMap<String, MilkingMachineCycleObjNew> expandableListDetail, boolean disableFlag) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = disableFlag;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // expandedListPosition is ignored because each group has exactly one child
        // (getChildrenCount returns 1); the child is the object mapped to the group's title.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        final ViewHolder holder;

        // Both the initial fill and the day-checkbox click listeners read this object, so the
        // listeners decide from the object captured at bind time, not from the checkbox state.
        MilkingMachineCycleObjNew itemDbObj = (MilkingMachineCycleObjNew) getChild(listPosition,
                expandedListPosition);

        // Views are looked up only when no recycled view is passed in; the holder is stored as the
        // view's tag, so later binds of a reused row skip findViewById.
        if (convertView == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.list_item_wash_am_farm_6, parent, false);

            holder = new ViewHolder();

            holder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
            holder.edtCleanser = (EditText) convertView.findViewById(R.id.edtCleanser);
            holder.edtStartTemp = (EditText) convertView.findViewById(R.id.edtStartTemp);
            // The input filter is attached only when the row is created; a recycled row keeps it,
            // so it need not be set again on each bind.
            holder.edtStartTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 1)});
            holder.edtComments = (EditText) convertView.findViewById(R.id.edtComments);
            holder.edtDose = (EditText) convertView.findViewById(R.id.edtDose);
            holder.spnrDesc = (Spinner) convertView.findViewById(R.id.spnrDesc);
            holder.layoutTempDump = (LinearLayout) convertView.findViewById(R.id.layoutTempDump);
            // The pass and fail controls are separate CheckBoxes, so their click listeners below
            // have to keep them mutually exclusive by hand.
            holder.rbPass = (CheckBox) convertView.findViewById(R.id.rgVacuumYes);
            holder.rbFail = (CheckBox) convertView.findViewById(R.id.rgVacuumNo);
            holder.edtTempDump = (EditText) convertView.findViewById(R.id.edtTempDump);

            holder.rgVacuumYesMon = convertView.findViewById(R.id.rgVacuumYesMon);
            holder.rgVacuumYesTue = convertView.findViewById(R.id.rgVacuumYesTue);
            holder.rgVacuumYesWed = convertView.findViewById(R.id.rgVacuumYesWed);
            holder.rgVacuumYesThu = convertView.findViewById(R.id.rgVacuumYesThu);
            holder.rgVacuumYesFri = convertView.findViewById(R.id.rgVacuumYesFri);
            holder.rgVacuumYesSat = convertView.findViewById(R.id.rgVacuumYesSat);
            holder.rgVacuumYesSun = convertView.findViewById(R.id.rgVacuumYesSun);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // No else branch is needed, because disableFlag cannot change after construction and no
        // row of an editable adapter is ever disabled.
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

        // The adapter must be set before setSelection, since the selected index refers to the
        // adapter's items.
        CustomDescriptionAdapter adapter = new CustomDescriptionAdapter(context, cycleDescriptions);
        holder.spnrDesc.setAdapter(adapter);

        // Both branches are needed because a recycled row may come from the other kind of group;
        // only group 0 hides the dump-temperature section.
        if (listPosition == 0) {
            holder.layoutTempDump.setVisibility(View.GONE);
        } else {
            holder.layoutTempDump.setVisibility(View.VISIBLE);
        }

        // Set data from local object here

        holder.edtVol.setText(itemDbObj.getVolume());
        holder.edtCleanser.setText(itemDbObj.getCleanser());
        holder.edtStartTemp.setText(itemDbObj.getStartTemp());
        holder.edtComments.setText(itemDbObj.getComments());
        holder.edtDose.setText(itemDbObj.getDose());
        holder.edtTempDump.setText(itemDbObj.getDumpTemp());

        // Finds the stored description case-insensitively: a stored "wash" gives index 3. A null
        // or unmatched value leaves index 0, "Select", because equalsIgnoreCase returns false for
        // null.
        int spinPosition = 0;
        for (int i = 0; i < cycleDescriptions.length; i++) {
            if (cycleDescriptions[i].equalsIgnoreCase(itemDbObj.getCycleDesc())) {
                spinPosition = i;
                break;
            }
        }
        holder.spnrDesc.setSelection(spinPosition);
        // A one-element array lets the anonymous listener both read and update the last shown
        // position, since a captured local must be effectively final.
        final int[] shownPos = {spinPosition};

        // Touching the spinner hides the soft keyboard; returning false leaves the touch
        // unconsumed, so the spinner still opens.
        holder.spnrDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utility utility = new Utility(context);
                utility.hideVirtualKeyboard(context);
                return false;
            }
        });

        // A Spinner reports a selection after layout as well as when the user picks one; the one
        // reported after layout is the description already shown, so only a change is written as
        // field 1. position indexes cycleDescriptions directly, so the adapter must list the same
        // entries in the same order.
        holder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == shownPos[0]) return;
                shownPos[0] = position;
                ((NewFarmStep6) context).updateListAM(listPosition, 1, cycleDescriptions[position]);

                // After saving a new description, the keyboard is also hidden if the spinner holds
                // focus.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (holder.spnrDesc.isFocused()) {
                    inputMethodManager.hideSoftInputFromWindow(holder.spnrDesc.getWindowToken(), 0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A tap on the volume field asks for the keyboard implicitly, on top of the normal focus
        // behaviour.
        holder.edtVol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(holder.edtVol, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // hasFocus is ignored, so the current text is written as field 2 both when the field gains
        // focus and when it loses it. Text typed here reaches the activity only on the next focus
        // change.
        holder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((NewFarmStep6) context).updateListAM(listPosition, 2, holder.edtVol.getText().toString());
            }
        });

        // The same focus-driven save as volume, sent as field 3.
        holder.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((NewFarmStep6) context).updateListAM(listPosition, 3, holder.edtCleanser.getText().toString());
            }
        });

        // Start temperature is saved as field 4 on each focus change, holding whatever the filter
        // allowed.
        holder.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((NewFarmStep6) context).updateListAM(listPosition, 4, holder.edtStartTemp.getText().toString());
            }
        });

        // Comments are saved as field 5 on each focus change.
        holder.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((NewFarmStep6) context).updateListAM(listPosition, 5, holder.edtComments.getText().toString());
            }
        });

        // Dose is saved as field 6 on each focus change.
        holder.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((NewFarmStep6) context).updateListAM(listPosition, 6, holder.edtDose.getText().toString());
            }
        });

        // Dump temperature is saved as field 7. It is saved even for group 0, where its section is
        // hidden, should it ever take focus.
        holder.edtTempDump.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                ((NewFarmStep6) context).updateListAM(listPosition, 7, holder.edtTempDump.getText().toString());
            }
        });

        // A click has already toggled the box, so setChecked(true) undoes that toggle: tapping an
        // already checked Fail leaves it checked and sends "Fail" again as field 8.
        holder.rbFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.rbFail.setChecked(true);
                holder.rbPass.setChecked(false);

                ((NewFarmStep6) context).updateListAM(listPosition, 8, "Fail");
            }
        });

        // Mirror of the Fail listener: Pass becomes the only checked box, and "Pass" is sent as
        // field 8.
        holder.rbPass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.rbFail.setChecked(false);
                holder.rbPass.setChecked(true);

                ((NewFarmStep6) context).updateListAM(listPosition, 8, "Pass");
            }
        });

        // The new state is chosen from the stored value, not from the checkbox: "0" checks the box
        // and sends "1", and "1" unchecks it and sends "0", as field 9. For any other stored value
        // neither branch runs, and the box keeps the toggle made by the click itself.
        holder.rgVacuumYesMon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemDbObj.getMon().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesMon.setChecked(true);
                    ((NewFarmStep6) context).updateListAM(listPosition, 9, "1");

                } else if (itemDbObj.getMon().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesMon.setChecked(false);
                    ((NewFarmStep6) context).updateListAM(listPosition, 9, "0");
                }
            }
        });

        // The same stored-value toggle as Monday, for Tuesday as field 10.
        holder.rgVacuumYesTue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemDbObj.getTue().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesTue.setChecked(true);
                    ((NewFarmStep6) context).updateListAM(listPosition, 10, "1");

                } else if (itemDbObj.getTue().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesTue.setChecked(false);
                    ((NewFarmStep6) context).updateListAM(listPosition, 10, "0");
                }
            }
        });

        // The same toggle for Wednesday as field 11.
        holder.rgVacuumYesWed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemDbObj.getWed().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesWed.setChecked(true);
                    ((NewFarmStep6) context).updateListAM(listPosition, 11, "1");

                } else if (itemDbObj.getWed().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesWed.setChecked(false);
                    ((NewFarmStep6) context).updateListAM(listPosition, 11, "0");
                }
            }
        });

        // The same toggle for Thursday as field 12.
        holder.rgVacuumYesThu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemDbObj.getThu().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesThu.setChecked(true);
                    ((NewFarmStep6) context).updateListAM(listPosition, 12, "1");

                } else if (itemDbObj.getThu().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesThu.setChecked(false);
                    ((NewFarmStep6) context).updateListAM(listPosition, 12, "0");
                }
            }
        });

        // The same toggle for Friday as field 13.
        holder.rgVacuumYesFri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemDbObj.getFri().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesFri.setChecked(true);
                    ((NewFarmStep6) context).updateListAM(listPosition, 13, "1");

                } else if (itemDbObj.getFri().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesFri.setChecked(false);
                    ((NewFarmStep6) context).updateListAM(listPosition, 13, "0");
                }
            }
        });

        // The same toggle for Saturday as field 14.
        holder.rgVacuumYesSat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemDbObj.getSat().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesSat.setChecked(true);
                    ((NewFarmStep6) context).updateListAM(listPosition, 14, "1");

                } else if (itemDbObj.getSat().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesSat.setChecked(false);
                    ((NewFarmStep6) context).updateListAM(listPosition, 14, "0");
                }
            }
        });

        // The same toggle for Sunday as field 15.
        holder.rgVacuumYesSun.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (itemDbObj.getSun().equalsIgnoreCase("0")) {
                    holder.rgVacuumYesSun.setChecked(true);
                    ((NewFarmStep6) context).updateListAM(listPosition, 15, "1");

                } else if (itemDbObj.getSun().equalsIgnoreCase("1")) {
                    holder.rgVacuumYesSun.setChecked(false);
                    ((NewFarmStep6) context).updateListAM(listPosition, 15, "0");
                }
            }
        });

        // The check state is restored from the object after the listeners are set. setChecked does
        // not call OnClickListener, so restoring sends nothing back to the activity. A status
        // other than "Pass", "Fail" or "" leaves both boxes as they were on the reused view.
        if (itemDbObj.getPassFailStatus().equalsIgnoreCase("Pass")) {
            holder.rbPass.setChecked(true);
            holder.rbFail.setChecked(false);

        } else if (itemDbObj.getPassFailStatus().equalsIgnoreCase("Fail")) {
            holder.rbFail.setChecked(true);
            holder.rbPass.setChecked(false);

        } else if (itemDbObj.getPassFailStatus().equalsIgnoreCase("")) {
            holder.rbFail.setChecked(false);
            holder.rbPass.setChecked(false);
        }

        // Each day box follows its stored flag: "1" checks it and "0" clears it. Any other value
        // leaves the state from the previous bind of a recycled row.
        if (itemDbObj.getMon().equalsIgnoreCase("0")) {
            holder.rgVacuumYesMon.setChecked(false);
        } else if (itemDbObj.getMon().equalsIgnoreCase("1")) {
            holder.rgVacuumYesMon.setChecked(true);
        }

        if (itemDbObj.getTue().equalsIgnoreCase("0")) {
            holder.rgVacuumYesTue.setChecked(false);
        } else if (itemDbObj.getTue().equalsIgnoreCase("1")) {
            holder.rgVacuumYesTue.setChecked(true);
        }

        if (itemDbObj.getWed().equalsIgnoreCase("0")) {
            holder.rgVacuumYesWed.setChecked(false);
        } else if (itemDbObj.getWed().equalsIgnoreCase("1")) {
            holder.rgVacuumYesWed.setChecked(true);
        }

        if (itemDbObj.getThu().equalsIgnoreCase("0")) {
            holder.rgVacuumYesThu.setChecked(false);
        } else if (itemDbObj.getThu().equalsIgnoreCase("1")) {
            holder.rgVacuumYesThu.setChecked(true);
        }

        if (itemDbObj.getFri().equalsIgnoreCase("0")) {
            holder.rgVacuumYesFri.setChecked(false);
        } else if (itemDbObj.getFri().equalsIgnoreCase("1")) {
            holder.rgVacuumYesFri.setChecked(true);
        }

        if (itemDbObj.getSat().equalsIgnoreCase("0")) {
            holder.rgVacuumYesSat.setChecked(false);
        } else if (itemDbObj.getSat().equalsIgnoreCase("1")) {
            holder.rgVacuumYesSat.setChecked(true);
        }

        if (itemDbObj.getSun().equalsIgnoreCase("0")) {
            holder.rgVacuumYesSun.setChecked(false);
        } else if (itemDbObj.getSun().equalsIgnoreCase("1")) {
            holder.rgVacuumYesSun.setChecked(true);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Every group has a single child, the whole form for that cycle, so getChild and
        // getChildView can ignore the child index.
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
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // The group row is inflated only when no view is recycled; the title and indicator are set
        // on every call.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);
        }

        // Image Set Start
        ImageView imgIndicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
        // The indicator is reset on every bind, so a recycled group view always matches this
        // group's expanded state.
        if (isExpanded) {
            imgIndicator.setImageResource(R.drawable.toggle_minus);
        } else {
            imgIndicator.setImageResource(R.drawable.toggle_plus);
        }
        // Image Set End

        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.listTitle);

        // Touching the title hides the keyboard. Returning false does not consume the touch, so
        // the list can still expand or collapse the group.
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

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (getGroupId and getChildId return their indexes), so they are
        // not declared stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * Caches one row's view references as the view's tag, so reused rows are rebound without
     * searching the layout again.
     */
    private static class ViewHolder {

        public EditText edtVol, edtCleanser, edtStartTemp, edtComments, edtDose, edtTempDump;
        public Spinner spnrDesc;
        public LinearLayout layoutTempDump;
        public CheckBox rbPass, rbFail;

        private CheckBox rgVacuumYesMon, rgVacuumYesTue, rgVacuumYesWed, rgVacuumYesThu, rgVacuumYesFri,
                rgVacuumYesSat, rgVacuumYesSun;
    }
}
